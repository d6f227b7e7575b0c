/*
 * Backs up and restores the app's local data (its database and root file folder) to the user's
 * Drive storage. Turning the toggle on starts sign-in, and initDrive then sets up a Drive
 * credential on a TaskManager task. After that, an about query reads the storage quota and a
 * listing fills the restore list. A backup copies the database out, zips the root folder into a
 * password-protected Backup_ .dat file and uploads it into a HiPaint folder. A restore downloads
 * the chosen file, moves the current data aside, unzips the archive and rolls back if the database
 * check fails. Worker tasks never touch views: they post a message code with SUCCESS, FAIL, a
 * percentage or a position in arg1, and handleMessage changes the screen.
 */
package com.briroria.hipaint.inkpaint.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.common.base.DialogUtil;
import com.briroria.hipaint.common.base.FileTool;
import com.briroria.hipaint.common.base.LogTool;
import com.briroria.hipaint.common.base.MyApp;
import com.briroria.hipaint.common.base.ZipUtil;
import com.briroria.hipaint.common.db.DBHelper;
import com.briroria.hipaint.inkpaint.R;
import com.hjq.toast.ToastUtils;
import com.huawei.cloud.base.auth.DriveCredential;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.media.MediaHttpDownloader;
import com.huawei.cloud.base.media.MediaHttpDownloaderProgressListener;
import com.huawei.cloud.base.media.MediaHttpUploader;
import com.huawei.cloud.base.media.MediaHttpUploaderProgressListener;
import com.huawei.cloud.base.services.AbstractClientRequest;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.cloud.drive.HmsProxyImpl;
import com.huawei.cloud.drive.constants.MimeType;
import com.huawei.cloud.drive.hms.CredentialManager;
import com.huawei.cloud.drive.log.Logger;
import com.huawei.cloud.drive.task.task.DriveTask;
import com.huawei.cloud.drive.task.task.TaskManager;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.About;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Handler.Callback so the handler built in setUpViewAndData delivers every posted
 * message to handleMessage.
 */
public class ColoudSettingActivity extends BaseActivity implements Handler.Callback {
    public static final String TAG = "ColoudSettingActivity";

    /**
     * Result values carried in Message.arg1; progress messages use arg1 for a whole percentage
     * instead, and MESSAGE_RESTORE_BACKUP_DATA_CHECK uses it for a list position.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    /**
     * Result codes for sign-in and Drive queries, each posted with SUCCESS or FAIL in arg1.
     */
    public static final int MESSAGE_HMS_LOGIN = 100;
    public static final int MESSAGE_DRIVE_ABOUT = 101;
    public static final int MESSAGE_DRIVE_FILES_LIST = 102;

    /**
     * Codes that drive the backup and restore steps; each one has a case in handleMessage.
     */
    public static final int MESSAGE_INIT_LOGIN = 200;
    public static final int MESSAGE_UPLOAD_APP_BACKUP_DATA = 201;
    public static final int MESSAGE_GET_APP_BACKUP_DATA = 202;
    public static final int MESSAGE_UPLOAD_PROGRESS = 203;
    public static final int MESSAGE_DOWNLOAD_APP_BACKUP_DATA = 204;
    public static final int MESSAGE_DOWNLOAD_PROGRESS = 205;
    public static final int MESSAGE_BACKUP_DATA_HANDLE_START = 206;
    public static final int MESSAGE_RESTORE_BACKUP_DATA_CHECK = 207;

    /**
     * 20 MiB, that is 20971520 bytes; a file strictly smaller than this is moved with direct
     * transfer enabled, one of this size or larger is not.
     */
    public static final long DIRECT_UPLOAD_MAX_SIZE = 20 * 1024 * 1024;
    public static final long DIRECT_DOWNLOAD_MAX_SIZE = 20 * 1024 * 1024;

    /**
     * Token refresher handed to CredentialManager.init in initDrive, so the credential can get a
     * new access token through the proxy.
     */
    public static final DriveCredential.AccessMethod refreshAT = () -> {
        return HmsProxyImpl.getInstance().refreshAccessToken();
    };

    /**
     * Produces backup names made of Backup_, a year_month_day_hourminutesecond stamp and .dat,
     * which pass the Backup_ and .dat checks in uploadAppBackupFileTask.
     */
    public static final SimpleDateFormat BACKUP_FILE_DATE_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HHmmss");

    /**
     * Byte counts from the storage quota, written by checkUpdateProtocol on a worker thread; -1
     * means no quota has been read yet, which both the quota display and the free-space check in
     * backupHuionSketchAppDataHandle reject.
     */
    public double mHuaweiCloudyUsedSpace = -1;
    public double mHuaweiCloudyUserCapacity = -1;

    /**
     * Adapter bound to restoreFilesList; the list view shows whatever that list holds after
     * notifyDataSetChanged.
     */
    public RestoreFileListAdapter restoreFileListAdapter;
    public ListView iv_cloudy_backup_history;

    /**
     * restoreFilesList is read and written on the handler's thread and backs the adapter;
     * appBackupfileList is filled by getAppBackupFilesListTask on a worker and copied over only
     * when MESSAGE_GET_APP_BACKUP_DATA reports SUCCESS.
     */
    public List<File> restoreFilesList = new ArrayList<>();
    public List<File> appBackupfileList = new ArrayList<>();

    public View iv_back;
    public View iv_cloudy_backup_huawei_onoff_layout;
    public View iv_cloudy_backup_huawei_on;
    public View iv_cloudy_backup_huawei_off;
    public View iv_cloudy_size_layout;
    public View iv_cloudy_backup_layout;
    public TextView iv_cloudy_huawei_size;
    public View iv_cloudy_backup_start;
    /**
     * Waiting indicator shown from a successful sign-in until the backup list result arrives, the
     * quota query fails, or a restore is confirmed.
     */
    public View iv_waiting;

    /**
     * iv_hint shows upload and download percentages, iv_pr is the progress layout, and
     * iv_close_progress is its cancel control.
     */
    public TextView iv_hint;
    public View iv_close_progress;
    public View iv_pr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUpViewAndData(@Nullable Bundle extras) {
        setContentView(R.layout.activity_cloudysetting);
        mContext = this;
        // The handler and preference helper must exist before initData, which reads the stored
        // toggle state and may post MESSAGE_INIT_LOGIN; initView runs first so that the views
        // initData uses are already looked up.
        mHandler = new Handler(this);
        mPreferenceUtil = SharedPreferenceUtil.getInstance(mContext);
        initView();
        InitPermission();
        initData();
    }

    public final void initView() {
        iv_pr = findViewById(R.id.iv_progress_layout);
        iv_waiting = findViewById(R.id.iv_waiting);

        iv_back = findViewById(R.id.iv_back);

        iv_cloudy_backup_huawei_onoff_layout = findViewById(R.id.iv_cloudy_backup_huawei);
        iv_cloudy_backup_huawei_on = findViewById(R.id.iv_cloudy_backup_huawei_on);
        iv_cloudy_backup_huawei_off = findViewById(R.id.iv_cloudy_backup_huawei_off);
        iv_cloudy_size_layout = findViewById(R.id.iv_cloudy_size_layout);
        iv_cloudy_backup_layout = findViewById(R.id.iv_cloudy_backup_layout);
        iv_cloudy_huawei_size = findViewById(R.id.iv_cloudy_huawei_size);
        iv_cloudy_backup_start = findViewById(R.id.iv_cloudy_backup_start);
        iv_close_progress = findViewById(R.id.iv_close_progress);

        // Every clickable control shares the one onClick listener, which tells them apart by view
        // id.
        iv_back.setOnClickListener(onClick);
        iv_cloudy_backup_huawei_on.setOnClickListener(onClick);
        iv_cloudy_backup_huawei_off.setOnClickListener(onClick);
        iv_cloudy_backup_start.setOnClickListener(onClick);
        iv_close_progress.setOnClickListener(onClick);


        iv_hint = findViewById(R.id.iv_hint);
        iv_cloudy_backup_history = findViewById(R.id.iv_cloudy_backup_history);
    }

    public final void initData() {
        // The stored toggle state picks which of the two toggle images is visible; when backup is
        // on, sign-in starts right away through MESSAGE_INIT_LOGIN.
        if (mPreferenceUtil.getHuaweiCloudyBackupState()) {
            iv_cloudy_backup_huawei_on.setVisibility(View.VISIBLE);
            iv_cloudy_backup_huawei_off.setVisibility(View.GONE);
            mHandler.sendEmptyMessage(MESSAGE_INIT_LOGIN);
        } else {
            iv_cloudy_backup_huawei_on.setVisibility(View.GONE);
            iv_cloudy_backup_huawei_off.setVisibility(View.VISIBLE);
        }
        // The adapter's curSelIndex starts at -1, so no row shows its restore button until a row
        // is tapped; a tap stores the position and redraws, so getView shows the button on that
        // row only.
        restoreFilesList.clear();
        restoreFileListAdapter = new RestoreFileListAdapter(mContext, restoreFilesList);
        iv_cloudy_backup_history.setAdapter(restoreFileListAdapter);
        iv_cloudy_backup_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                restoreFileListAdapter.curSelIndex = position;
                restoreFileListAdapter.notifyDataSetChanged();
            }
        });
    }

    public final View.OnClickListener onClick = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Back is ignored while the progress layout is visible and an upload or download task
            // object exists; onBackPressed routes here too.
            if (viewId == R.id.iv_back) {
                if (iv_pr.getVisibility()==View.VISIBLE &&(uploadTask!=null || downloadTask!=null)){
                    return;
                }
                finish();
            } else if (viewId == R.id.iv_cloudy_backup_huawei_on || viewId == R.id.iv_cloudy_backup_huawei_off) {
                if (mPreferenceUtil.getHuaweiCloudyBackupState()) {
                    mPreferenceUtil.setHuaweiCloudyBackupState(false);
                    iv_cloudy_backup_huawei_on.setVisibility(View.GONE);
                    iv_cloudy_backup_huawei_off.setVisibility(View.VISIBLE);
                    iv_cloudy_size_layout.setVisibility(View.GONE);
                    iv_cloudy_backup_layout.setVisibility(View.GONE);
                } else {
                    mPreferenceUtil.setHuaweiCloudyBackupState(true);
                    iv_cloudy_backup_huawei_on.setVisibility(View.VISIBLE);
                    iv_cloudy_backup_huawei_off.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(MESSAGE_INIT_LOGIN);
                }
            } else if (viewId == R.id.iv_cloudy_backup_start) {
                iv_hint.setText("");
                iv_pr.setVisibility(View.VISIBLE);
                iv_close_progress.setVisibility(View.GONE);

                iv_cloudy_backup_start.setVisibility(View.INVISIBLE);
                iv_cloudy_backup_huawei_onoff_layout.setVisibility(View.INVISIBLE);

                mHandler.sendEmptyMessage(MESSAGE_BACKUP_DATA_HANDLE_START);
            } else if (viewId == R.id.iv_close_progress) {
                if (uploadTask != null) {
                    uploadTask.cancel();
                }
                if (downloadTask != null) {
                    downloadTask.cancel();
                }
            }
        }
    };


    @Override
    public boolean handleMessage(Message message) {
        // Worker tasks report here through sendHandleMessage or their progress listeners; each
        // case reads SUCCESS or FAIL, a percentage or a list position from arg1.
        switch (message.what) {
            case MESSAGE_INIT_LOGIN:
                // The toggle stays hidden while sign-in runs; it is shown again on a failed
                // sign-in or quota query, or when the backup list result arrives.
                iv_cloudy_backup_huawei_onoff_layout.setVisibility(View.INVISIBLE);
                HmsProxyImpl.getInstance().singIn(this);
                break;
            case MESSAGE_HMS_LOGIN:
                // SUCCESS is sent only after initDrive has set up the credential, so the about
                // query can use buildDrive.
                if (message.arg1 == SUCCESS) {
                    iv_hint.setText("");
                    iv_pr.setVisibility(View.GONE);
                    iv_waiting.setVisibility(View.VISIBLE);
                    executeAboutGet();
                } else if (message.arg1 == FAIL) {
                    iv_cloudy_backup_huawei_onoff_layout.setVisibility(View.VISIBLE);
                    iv_cloudy_backup_huawei_on.performClick();
                }
                break;
            case MESSAGE_DRIVE_ABOUT:
                if (message.arg1 == SUCCESS) {
                    // The quota is shown only after checkUpdateProtocol has stored real values.
                    // Example: 5368709120 bytes used of 53687091200 gives 5.00GB/50GB. Used space
                    // keeps two decimals, but capacity is cast to int, so a capacity of 53.9 GiB
                    // shows as 53GB.
                    if (mHuaweiCloudyUsedSpace >= 0 && mHuaweiCloudyUserCapacity > 0) {
                        String sizestr = new DecimalFormat("#0.00").format(mHuaweiCloudyUsedSpace / (1024.0 * 1024.0 * 1024.0)) + "GB";
                        String fullsizestr = (int) (mHuaweiCloudyUserCapacity / (1024.0 * 1024.0 * 1024.0)) + "GB";
                        sizestr += "/" + fullsizestr;
                        iv_cloudy_huawei_size.setText(sizestr);
                        iv_cloudy_size_layout.setVisibility(View.VISIBLE);
                        iv_cloudy_backup_layout.setVisibility(View.VISIBLE);

                        // Listing the backups follows only a valid quota.
                        executeGetAppBackupFilesList();
                    }
                } else if (message.arg1 == FAIL) {
                    iv_cloudy_backup_layout.setVisibility(View.GONE);
                    iv_cloudy_size_layout.setVisibility(View.GONE);

                    iv_cloudy_backup_huawei_onoff_layout.setVisibility(View.VISIBLE);
                    iv_cloudy_backup_huawei_on.performClick();

                    iv_waiting.setVisibility(View.GONE);
                }
                break;
            case MESSAGE_BACKUP_DATA_HANDLE_START:
                // backupHuionSketchAppDataHandle runs on this thread and zips synchronously; false
                // means no upload started, so the controls hidden by the start click come back.
                if (!backupHuionSketchAppDataHandle()) {
                    iv_pr.setVisibility(View.GONE);
                    iv_cloudy_backup_start.setVisibility(View.VISIBLE);
                    iv_cloudy_backup_huawei_onoff_layout.setVisibility(View.VISIBLE);
                }
                // The cancel control is shown whether or not the upload started.
                iv_close_progress.setVisibility(View.VISIBLE);
                break;
            case MESSAGE_UPLOAD_APP_BACKUP_DATA:
                // The local zip made for this upload is deleted on success and on failure alike,
                // and the path is cleared so the next backup sets it again.
                if (mLastUploadzipfilePath != null && !mLastUploadzipfilePath.isEmpty()) {
                    java.io.File backupfile = new java.io.File(mLastUploadzipfilePath);
                    if (backupfile.exists())
                        backupfile.delete();
                }
                mLastUploadzipfilePath = null;
                if (message.arg1 == SUCCESS) {
                    ToastUtils.show(LanguageTool.get(R.string.cloudy_backup_ok));
                    // On success the list is fetched again so the new backup appears; the controls
                    // come back when that list result arrives.
                    executeGetAppBackupFilesList();
                } else {
                    ToastUtils.show(LanguageTool.get(R.string.cloudy_backup_fail));
                    iv_pr.setVisibility(View.GONE);
                    iv_cloudy_backup_start.setVisibility(View.VISIBLE);
                    iv_cloudy_backup_huawei_onoff_layout.setVisibility(View.VISIBLE);
                }
                break;
            case MESSAGE_UPLOAD_PROGRESS:
                // Example: arg1 45 shows the uploading text followed by 45%.
                iv_hint.setText(LanguageTool.get(R.string.uploading) + " " + message.arg1 + "%");
                break;
            case MESSAGE_GET_APP_BACKUP_DATA:
                if (message.arg1 == SUCCESS) {
                    // On FAIL the previous list is kept; either way the waiting and progress views
                    // close and the controls return.
                    restoreFilesList.clear();
                    restoreFilesList.addAll(appBackupfileList);
                    restoreFileListAdapter.notifyDataSetChanged();
                }
                iv_pr.setVisibility(View.GONE);
                iv_waiting.setVisibility(View.GONE);
                iv_cloudy_backup_start.setVisibility(View.VISIBLE);
                iv_cloudy_backup_huawei_onoff_layout.setVisibility(View.VISIBLE);
                break;
            case MESSAGE_DOWNLOAD_APP_BACKUP_DATA:
                iv_close_progress.setVisibility(View.GONE);
                if (message.arg1 == SUCCESS) {
                    // The restore swaps data instead of overwriting it. The current root folder
                    // and the inkpaint database are renamed with an old_ prefix and the archive is
                    // unzipped in their place. DBHelper.checkRecoveryDataBaseFromSD then decides
                    // whether to keep the result or to rename the old copies back.
                    String restorefileFullPath = FileTool.getFilePath("", "Restore_HiPaint.dat", true);
                    java.io.File restorefile = new java.io.File(restorefileFullPath);
                    if (!restorefile.exists()) {
                        iv_pr.setVisibility(View.GONE);
                        break;
                    } else {
                        // Leftover old_ copies from an earlier run are removed first, so the
                        // renames below have a free target.
                        String oldfullPathName = FileTool.getFileFullPathName("old_" + FileTool.getRoot());
                        java.io.File oldPath = new java.io.File(oldfullPathName);
                        if (oldPath.exists())
                            FileTool.deleteFile(oldPath);
                        String newfullPathName = FileTool.getFileFullPathName(FileTool.getRoot());
                        java.io.File newPath = new java.io.File(newfullPathName);
                        // Unzipping happens only when a current root folder exists to be set
                        // aside.
                        if (newPath.exists()) {
                            newPath.renameTo(oldPath);

                            java.io.File oldDbfile = new java.io.File(MyApp.getAppContext().getDatabasePath("old_inkpaint") + ".db");
                            if (oldDbfile.exists())
                                oldDbfile.delete();
                            java.io.File newDbfile = new java.io.File(MyApp.getAppContext().getDatabasePath("inkpaint") + ".db");
                            if (newDbfile.exists()) {
                                newDbfile.renameTo(oldDbfile);
                            }

                            // Uses the same password literal that backupHuionSketchAppDataHandle
                            // passes when zipping, and extracts into the base of the app's file
                            // path.
                            if (ZipUtil.unZipFile(restorefile, "YOUR_BACKUP_ZIP_PASSWORD", FileTool.getFilePath("", "", true))) {
                                if (DBHelper.checkRecoveryDataBaseFromSD()) {
                                    // When the check passes, the downloaded archive and both
                                    // set-aside copies are deleted, and the case ends with only
                                    // the progress layout hidden.
                                    restorefile.delete();
                                    FileTool.deleteFile(oldPath);
                                    oldDbfile.delete();

                                    iv_pr.setVisibility(View.GONE);
                                    break;
                                } else {
                                    // When the check fails, the extracted root is removed and the
                                    // old folder and database are renamed back to their original
                                    // names.
                                    newfullPathName = FileTool.getFileFullPathName(FileTool.getRoot());
                                    newPath = new java.io.File(newfullPathName);
                                    if (newPath.exists())
                                        FileTool.deleteFile(newPath);
                                    oldPath.renameTo(newPath);
                                    oldDbfile.renameTo(newDbfile);

                                }
                            } else {
                                // A failed unzip rolls back in the same way as a failed database
                                // check.
                                newfullPathName = FileTool.getFileFullPathName(FileTool.getRoot());
                                newPath = new java.io.File(newfullPathName);
                                if (newPath.exists())
                                    FileTool.deleteFile(newPath);
                                oldPath.renameTo(newPath);
                                oldDbfile.renameTo(newDbfile);
                            }
                        }
                    }
                }
                // Reached after a download failure, after a rollback, or when no current root
                // existed; the controls hidden by the confirm dialog return.
                iv_pr.setVisibility(View.GONE);

                iv_cloudy_backup_start.setVisibility(View.VISIBLE);
                iv_cloudy_backup_huawei_onoff_layout.setVisibility(View.VISIBLE);
                break;
            // Fed by the downloader's progress listener; the fraction times 100 is truncated, so
            // 0.999 shows as 99%.
            case MESSAGE_DOWNLOAD_PROGRESS:
                iv_hint.setText(LanguageTool.get(R.string.downloading) + " " + message.arg1 + "%");
                break;

            case MESSAGE_RESTORE_BACKUP_DATA_CHECK:
                // arg1 is the row position parsed from the restore button's tag in
                // RestoreFileListAdapter.getView; it indexes restoreFilesList as that list stands
                // when the user confirms.
                final int selposition=message.arg1;
                DialogUtil.dialogStyle1(mActivity, true, LanguageTool.get(R.string.cloudy_restore_hint_title),
                    LanguageTool.get(R.string.cloudy_restore_hint_text), null, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.dialog_confirm) {
                                    iv_waiting.setVisibility(View.GONE);
                                    iv_hint.setText("");
                                    iv_close_progress.setVisibility(View.VISIBLE);
                                    iv_pr.setVisibility(View.VISIBLE);

                                    iv_cloudy_backup_start.setVisibility(View.INVISIBLE);
                                    iv_cloudy_backup_huawei_onoff_layout.setVisibility(View.INVISIBLE);

                                    // WelcomeActivity.isImportWorksNeedRefresh is set as soon as
                                    // the download task is queued, not after the download
                                    // succeeds.
                                    File selfile=restoreFilesList.get(selposition);
                                    executeDownLoadAppBackupData(selfile);
                                    WelcomeActivity.isImportWorksNeedRefresh=true;
                                }
                            }
                        });
                break;
        }
        // Returning true marks every message as handled, including codes with no case.
        return true;
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same check as the back control, so it is also ignored
        // during a transfer.
        iv_back.performClick();
    }

    public final void InitPermission() {
        // Below API level S the storage read and write permissions are requested with code 101;
        // the result is only passed on to the superclass.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(ColoudSettingActivity.this, permission, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTool.i("onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Huawei ID sign-in result
        if (requestCode == 1002) {
            try {
                // A failed task or a thrown exception both post FAIL; the cast in the failure
                // branch expects an ApiException, and any other exception type ends up in the
                // catch.
                Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
                if (authHuaweiIdTask.isSuccessful()) {
                    AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                    LogTool.i("onActivityResult, signIn success " + huaweiAccount.getDisplayName());

                    // The proxy records the account first, because initDrive reads its union ID
                    // and access token.
                    HmsProxyImpl.getInstance().dealSignInResult(huaweiAccount);
                    initDrive();
                } else {
                    LogTool.i("onActivityResult, signIn failed: " + ((ApiException) authHuaweiIdTask.getException()).getStatusCode());
                    ToastUtils.show(R.string.login_error);
                    sendHandleMessage(MESSAGE_HMS_LOGIN, FAIL);
                }
            } catch (Exception e) {
                LogTool.i("onActivityResult, catch Exception");
                sendHandleMessage(MESSAGE_HMS_LOGIN, FAIL);
            }
        }
    }

    public final void initDrive() {
        final String unionID = HmsProxyImpl.getInstance().getUnionId();
        final String accessToken = HmsProxyImpl.getInstance().getAccessToken();
        // With either value empty nothing is posted, so no MESSAGE_HMS_LOGIN follows from this
        // path; the log masks the token as *** unless it is empty.
        if (TextUtils.isEmpty(unionID) || TextUtils.isEmpty(accessToken)) {
            LogTool.e("initDrive error, unionID or at is null: unionID:" + unionID + " at " + (TextUtils.isEmpty(accessToken) ? accessToken : "***"));
            return;
        }

        // Credential setup runs as a TaskManager task off the UI thread; buildDrive depends on the
        // credential it creates.
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                // 初始化DriveCredential凭证实例
                int result = CredentialManager.getInstance().init(unionID, accessToken, refreshAT);
                if (result == 0) {
                    sendHandleMessage(MESSAGE_HMS_LOGIN, SUCCESS);
                } else {
                    // This result code gets its own message text. Every other non-zero result
                    // shows the generic init error. Both paths report FAIL.
                    // This runs on the task's thread, so the toast is shown from the UI thread.
                    if (900150003 == result) {
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), "drive is not enabled", Toast.LENGTH_LONG).show());
                    } else {
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), "drive init error", Toast.LENGTH_LONG).show());
                    }
                    sendHandleMessage(MESSAGE_HMS_LOGIN, FAIL);
                }
            }
        });
    }

    /**
     * Both helpers queue a task and return at once; the results arrive later as handler messages.
     */
    public final void executeAboutGet() {
        TaskManager.getInstance().execute(new AboutGetTask());
    }

    public final void executeGetAppBackupFilesList(){
        TaskManager.getInstance().execute(new getAppBackupFilesListTask());
    }

    /**
     * isHaveException tells a folder lookup that threw apart from one that found nothing;
     * mLastUploadzipfilePath holds the local zip so the upload result handler can delete it.
     */
    public boolean isHaveException = false;
    public String mLastUploadzipfilePath = null;

    /**
     * The task is kept in uploadTask so the close control can cancel it and the back control can
     * refuse to leave.
     */
    public final void executeUploadAppBackupData(String uploadfile) {
        uploadTask = new uploadAppBackupFileTask(uploadfile);
        TaskManager.getInstance().execute(uploadTask);
    }

    public final void executeDownLoadAppBackupData(File file){
        downloadTask = new downLoadAppBackupFileTask(file);
        TaskManager.getInstance().execute(downloadTask);
    }

    /**
     * Downloads one Drive file into Restore_HiPaint.dat under the app's file path and reports with
     * MESSAGE_DOWNLOAD_APP_BACKUP_DATA; a null file or any exception reports FAIL.
     */
    public class downLoadAppBackupFileTask extends DriveTask {
        public File mFile = null;
        public downLoadAppBackupFileTask(File backupfile) {
            mFile = backupfile;
        }

        @Override
        public void call() {
            try {
                if (null != mFile) {
                    Drive drive = buildDrive();
                    // The size in the file's metadata sets both the byte range and the transfer
                    // mode. Example: a 1048576 byte file requests range 0 to 1048575 with direct
                    // download enabled, because it is under DIRECT_DOWNLOAD_MAX_SIZE.
                    long fileSize = mFile.getSize();
                    Drive.Files.Get files = drive.files().get(mFile.getId());

                    MediaHttpDownloader downloader = files.getMediaHttpDownloader();
                    boolean isdirect = fileSize < DIRECT_DOWNLOAD_MAX_SIZE;
                    downloader.setContentRange(0, fileSize - 1).setDirectDownloadEnabled(isdirect);
                    downloader.setProgressListener(new MediaHttpDownloaderProgressListener() {
                        @Override
                        public void progressChanged(MediaHttpDownloader mediaHttpDownloader) throws IOException {
                            double progress = mediaHttpDownloader.getProgress();
                            Message msg = mHandler.obtainMessage();
                            msg.what = ColoudSettingActivity.MESSAGE_DOWNLOAD_PROGRESS;
                            msg.arg1 = (int) (progress * 100);
                            mHandler.sendMessage(msg);
                        }
                    });
                    String restorefileFullPath = FileTool.getFilePath("", "Restore_HiPaint.dat", true);
                    java.io.File restorefile = new java.io.File(restorefileFullPath);
                    // An older restore file is removed so a fresh one is written;
                    // try-with-resources closes the stream before SUCCESS is posted, so the
                    // handler reads a complete file.
                    if (restorefile.exists()) {
                        restorefile.delete();
                    }
                    try (FileOutputStream restoreStream = new FileOutputStream(restorefile)) {
                        files.executeContentAndDownloadTo(restoreStream);
                    }
                    Logger.i("DriveTask", "executeFilesGetMedia success.");

                    // Returning here skips the FAIL message below, which every other path reaches.
                    sendHandleMessage(MESSAGE_DOWNLOAD_APP_BACKUP_DATA, SUCCESS);
                    return;
                }
            } catch (Exception e) {
                Logger.e("DriveTask", "executeFilesGet exception: " + e.toString());
            }
            sendHandleMessage(MESSAGE_DOWNLOAD_APP_BACKUP_DATA, FAIL);
        }
    }

    /**
     * Last started tasks, read by onClick for cancel and for blocking back; nothing here sets them
     * back to null.
     */
    public DriveTask downloadTask = null;
    public DriveTask uploadTask = null;

    /**
     * Name of the app's folder at the Drive root, where backups are stored and looked up.
     */
    static final String HUAWEI_DRIVE_ROOTFOLER_PATH="HiPaint";
    /**
     * Uploads one local backup zip into the app folder, first creating the folder when the lookup
     * succeeded but found none, and reports with MESSAGE_UPLOAD_APP_BACKUP_DATA.
     */
    public class uploadAppBackupFileTask extends DriveTask {
        public String backupfilepath = null;

        public uploadAppBackupFileTask(String backupfile) {
            backupfilepath = backupfile;
        }

        @Override
        public void call() {
            // Only paths shaped like the names from backupHuionSketchAppDataHandle pass: ending in
            // .dat and containing Backup_.
            if (backupfilepath == null || backupfilepath.isEmpty() || !backupfilepath.endsWith(".dat") || !backupfilepath.contains("Backup_")) {
                sendHandleMessage(MESSAGE_UPLOAD_APP_BACKUP_DATA, FAIL);
                return;
            }

            // getExistsDirectory resets the flag itself, and after the lookup it is true only if
            // the query threw; in that case no folder is created and FAIL is sent.
            isHaveException = false;
            File huionFolder = getExistsDirectory(null, HUAWEI_DRIVE_ROOTFOLER_PATH);
            if (huionFolder == null && (!isHaveException)) {
                try {
                    Drive drive = buildDrive();
                    Map<String, String> appSetting = new HashMap<>();
                    appSetting.put("appProperties", "property");
                    File huionRootFolder = new File();
                    // The folder MIME type is what getExistsDirectory searches for and what the
                    // backup listing excludes.
                    huionRootFolder.setFileName(HUAWEI_DRIVE_ROOTFOLER_PATH).setAppSettings(appSetting).setMimeType(FILE_TYPE_FOLDER);
                    huionFolder = drive.files().create(huionRootFolder).execute();
                } catch (IOException e) {
                    Logger.e("DriveTask", "createDirectory error: " + e.toString());
                    sendHandleMessage(MESSAGE_UPLOAD_APP_BACKUP_DATA, FAIL);
                    return;
                }
            }

            if (huionFolder == null) {
                sendHandleMessage(MESSAGE_UPLOAD_APP_BACKUP_DATA, FAIL);
            }
            else if(isHaveException) {
                sendHandleMessage(MESSAGE_UPLOAD_APP_BACKUP_DATA, FAIL);
            }
            else {
                String rootFolderId = huionFolder.getId();
                try {
                    // isAppBackupData and dataVersion are the app settings that
                    // getAppBackupFilesListTask filters on; version 1 is within
                    // DRIVE_BACKUP_FILEDATA_VERSION_MAX.
                    Map<String, String> appSetting = new HashMap<>();
                    appSetting.put("isAppBackupData", "true");
                    appSetting.put("dataVersion", "1");

                    java.io.File localFile = new java.io.File(backupfilepath);
                    String fileMimeType = MimeType.mimeType(localFile);
                    FileContent mediaContent = new FileContent(fileMimeType, localFile);
                    File mediaFile = new File()
                            .setAppSettings(appSetting)
                            .setFileName(localFile.getName())
                            .setMimeType(fileMimeType)
                            .setParentFolder(Collections.<String>singletonList(rootFolderId));

                    AbstractClientRequest request = buildDrive().files().create(mediaFile, mediaContent);
                    // Files under 20971520 bytes are sent with direct upload enabled; larger ones
                    // leave it off.
                    boolean direct = localFile.length() < DIRECT_UPLOAD_MAX_SIZE ? true : false;
                    MediaHttpUploader uploader = request.getMediaHttpUploader();
                    uploader.setDirectUploadEnabled(direct);
                    uploader.setProgressListener(new MediaHttpUploaderProgressListener() {
                        @Override
                        public void progressChanged(MediaHttpUploader mediaHttpUploader) throws IOException {
                            double progress = mediaHttpUploader.getProgress();

                            Message msg = mHandler.obtainMessage();
                            msg.what = MESSAGE_UPLOAD_PROGRESS;
                            // Progress is a fraction, so multiplying by 100 and truncating gives a
                            // whole percent, for example 0.456 becomes 45.
                            msg.arg1 = (int) (progress * 100);
                            mHandler.sendMessage(msg);
                        }
                    });
                    File uploadFile = (File) request.execute();
                    Logger.i("DriveTask", "executeUploadBackupFile:" + uploadFile.toString());

                    sendHandleMessage(MESSAGE_UPLOAD_APP_BACKUP_DATA, SUCCESS);
                } catch (Exception e) {
                    sendHandleMessage(MESSAGE_UPLOAD_APP_BACKUP_DATA, FAIL);
                    Logger.e("DriveTask", "executeUploadBackupFile exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Highest dataVersion accepted when listing; a backup tagged 2 or higher is left out.
     */
    private static final long DRIVE_BACKUP_FILEDATA_VERSION_MAX = 1;

    /**
     * Lists the backups in the app folder and keeps the tagged ones with an accepted version; FAIL
     * is sent when the folder is missing or its lookup fails, or when a query or a version parse
     * throws.
     */
    public class getAppBackupFilesListTask extends DriveTask {
        @Override
        public void call() {
            File huionFolder = getExistsDirectory(null, HUAWEI_DRIVE_ROOTFOLER_PATH);
            if (huionFolder == null) {
                sendHandleMessage(MESSAGE_GET_APP_BACKUP_DATA, FAIL);
            }else{
                String rootFolderId = huionFolder.getId();
                try {
                    // The query selects dat-suffixed, non-folder, non-recycled items under the app
                    // folder, ordered by createdTime, ten per page, and getFileList gathers every
                    // page.
                    String queryParams =  "'" + rootFolderId + "' in parentFolder and mimeType != '" +
                            FILE_TYPE_FOLDER + "' and recycled=" +
                            false +  " and fileSuffix='dat'";
                    List<File> fileList = getFileList(
                            queryParams,
                            "createdTime",
                            10,
                            "*");
                    // 过滤版本
                    appBackupfileList.clear();
                    // Walking from the end adds items in the reverse of the returned order. A
                    // missing or empty dataVersion counts as 0 and is kept; a non-numeric one
                    // throws, and the catch turns that into FAIL.
                    for(int i=fileList.size()-1;i>=0;i--) {
                        Map<String, String> appSettings = fileList.get(i).getAppSettings();
                        if (appSettings != null) {
                            String isAppBackupData = appSettings.get("isAppBackupData");
                            if(isAppBackupData!=null && isAppBackupData.equals("true")){
                                String dataVersion=appSettings.get("dataVersion");
                                long aitemVersion=0;
                                if(dataVersion!=null && !dataVersion.isEmpty()){
                                    aitemVersion=Integer.parseInt(dataVersion);
                                }
                                if(aitemVersion<=DRIVE_BACKUP_FILEDATA_VERSION_MAX){
                                    appBackupfileList.add(fileList.get(i));
                                }
                            }
                        }
                    }
                    Logger.i("DriveTask", "executeFilesList: files size = " + fileList.size());

                    sendHandleMessage(MESSAGE_GET_APP_BACKUP_DATA, SUCCESS);
                    return;
                } catch (Exception e) {
                    sendHandleMessage(MESSAGE_GET_APP_BACKUP_DATA, FAIL);
                    Logger.e("DriveTask", "executeFilesList exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Shows one row per Drive file; listFiles is the very list passed in, restoreFilesList, so
     * changes to it appear after notifyDataSetChanged.
     */
    public class RestoreFileListAdapter extends BaseAdapter {
        public List<File> listFiles;
        public final Context m_Context;
        public int curSelIndex = 0;

        public RestoreFileListAdapter(Context context, List<File> list) {
            m_Context = context;
            listFiles = list;
            // Overrides the 0 from the field initializer, so no row counts as selected at first.
            curSelIndex = -1;
        }

        @Override
        public int getCount() {
            return listFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return listFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            WorksViewHolder viewholder = null;
            // Rows are recycled: a view is inflated only when convertView is null, and the holder
            // kept in its tag saves repeated lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(m_Context).inflate(R.layout.layout_cloudy_restore_item, viewGroup, false);
                viewholder = new WorksViewHolder();
                viewholder.iv_name = convertView.findViewById(R.id.iv_name_txt);
                viewholder.iv_btnRestore = convertView.findViewById(R.id.iv_restore);
                convertView.setTag(viewholder);
            } else {
                viewholder = (WorksViewHolder) convertView.getTag();
            }
            File backupitem = listFiles.get(position);
            // Shows the file name with .dat removed, so a backup appears as Backup_ plus its
            // timestamp.
            viewholder.iv_name.setText(backupitem.getFileName().replace(".dat",""));
            viewholder.iv_btnRestore.setVisibility(View.VISIBLE);
            // The position travels as a string tag that is reset on each bind, so a recycled view
            // reports the row it currently shows.
            viewholder.iv_btnRestore.setTag("" + position);
            viewholder.iv_btnRestore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index=Integer.parseInt((String) view.getTag());
                    Message msg_sel=mHandler.obtainMessage();
                    msg_sel.what=MESSAGE_RESTORE_BACKUP_DATA_CHECK;
                    msg_sel.arg1=index;
                    mHandler.sendMessage(msg_sel);
                    // Hiding the tapped button blocks a second tap while the confirm dialog is
                    // open; the next redraw sets its visibility again from curSelIndex.
                    view.setVisibility(View.INVISIBLE);
                }
            });
            // This overrides the VISIBLE set above, so only the selected row keeps its restore
            // button.
            if (position == curSelIndex) {
                viewholder.iv_btnRestore.setVisibility(View.VISIBLE);
            } else {
                viewholder.iv_btnRestore.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class WorksViewHolder {
            public TextView iv_name;
            public View iv_btnRestore;
        }
    }

    /**
     * AboutGetTask and FilesListTask only run doAbout and doFilesList on a TaskManager thread.
     */
    public class AboutGetTask extends DriveTask {
        @Override
        public void call() {
            doAbout();
        }
    }
    public class FilesListTask extends DriveTask {
        @Override
        public void call() {
            doFilesList();
        }
    }

    /**
     * Lets worker tasks hand a result code to handleMessage on the handler's thread; obtainMessage
     * takes a Message from the shared pool.
     */
    public final void sendHandleMessage(int what, int arg1) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }

    /**
     * A new client is built on each call from the credential set up in initDrive, so every Drive
     * call here needs a successful CredentialManager.init first.
     */
    public final Drive buildDrive() {
        return new Drive.Builder(CredentialManager.getInstance().getCredential(), mContext).build();
    }

    /**
     * Requests all about fields, stores the quota through checkUpdateProtocol, then posts
     * MESSAGE_DRIVE_ABOUT; any exception, including one thrown inside checkUpdateProtocol, posts
     * FAIL instead.
     */
    public final void doAbout() {
        try {
            Drive.About about = buildDrive().about();
            LogTool.d("doAbout: " + about.toString());

            About aboutInfo = about.get().set("fields", "*").execute();
            checkUpdateProtocol(aboutInfo);
            sendHandleMessage(MESSAGE_DRIVE_ABOUT, SUCCESS);
        } catch (Exception e) {
            sendHandleMessage(MESSAGE_DRIVE_ABOUT, FAIL);
            LogTool.e("getAboutInfo error: " + e.toString());
        }
    }

    /**
     * Stores the quota, then opens an update page only when needUpdate is a Boolean true and
     * updateUrl is a non-empty string; any other value or type returns quietly.
     */
    public final void checkUpdateProtocol(About about) {
        if (null == about) {
            return;
        }
        LogTool.d("checkUpdate: " + about.toString());
        About.StorageQuota storageQuota=about.getStorageQuota();
        mHuaweiCloudyUsedSpace=storageQuota.getUsedSpace();
        mHuaweiCloudyUserCapacity=storageQuota.getUserCapacity();


        Object property = about.get("needUpdate");
        boolean doNotUpdate;
        if (property instanceof Boolean) {
            doNotUpdate = !((Boolean) property).booleanValue();
        } else {
            doNotUpdate = true;
        }
        if (doNotUpdate) {
            return;
        }
        property = about.get("updateUrl");
        String urlStr;
        if (property instanceof String) {
            urlStr = (String) property;
        } else {
            urlStr = "";
        }
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        Uri uri = Uri.parse(urlStr);
        // Only the https scheme is opened; any other scheme is ignored.
        if (!"https".equals(uri.getScheme())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            logAndStartActivity(this, intent);
        } catch (ActivityNotFoundException e) {
            LogTool.e("Activity Not found");
        }
    }

    /**
     * Folder MIME type used in the queries here to select or exclude folders.
     */
    private static final String FILE_TYPE_FOLDER = "application/vnd.huawei-apps.folder";

    /**
     * Lists the root folders by name, then the non-folder files in the first of them, and only
     * logs the counts; an empty first listing still posts SUCCESS.
     */
    public final void doFilesList() {
        try {
            List<File> fileList = getFileList(
                    "mimeType = '" + FILE_TYPE_FOLDER + "' and recycled = false and parentFolder = 'root'",
                    "fileName",
                    10,
                    "*");
            Logger.i(TAG, "executeFilesList: directory size =  " + fileList.size());

            if (fileList.isEmpty()) {
                sendHandleMessage(MESSAGE_DRIVE_FILES_LIST, SUCCESS);
                return;
            }

            String queryParams = "'" + fileList.get(0).getId() + "' in parentFolder and mimeType != '" +
                    FILE_TYPE_FOLDER + "'";
            fileList = getFileList(
                    queryParams,
                    "fileName",
                    10,
                    "*");
            Logger.i(TAG, "executeFilesList: files size = " + fileList.size());

            sendHandleMessage(MESSAGE_DRIVE_FILES_LIST, SUCCESS);
        } catch (Exception e) {
            sendHandleMessage(MESSAGE_DRIVE_FILES_LIST, FAIL);
            Logger.e(TAG, "executeFilesList exception: " + e.toString());
        }
    }

    public final List<File> getFileList(String queryParams, String orderBy, int pageSize, String fields) throws IOException {
        Drive.Files.List requestFileList = buildDrive().files().list();
        List<File> fileList = new ArrayList<File>();

        // Collects every page: the same request is reused, each response's cursor is set for the
        // next call, and the loop stops when the cursor is null or empty. Example: 23 matches with
        // pageSize 10 take three requests returning 10, 10 and 3 files.
        String nextCursor;
        do {
            FileList fileListT = requestFileList.setQueryParam(queryParams)
                    .setOrderBy(orderBy)
                    .setPageSize(pageSize)
                    .setFields(fields)
                    .execute();
            for (File file : fileListT.getFiles()) {
                fileList.add(file);
            }
            nextCursor = fileListT.getNextCursor();
            requestFileList.setCursor(nextCursor);
        } while (!StringUtils.isNullOrEmpty(nextCursor));
        Logger.i(TAG, "getFileList: get files counts = " + fileList.size());
        return fileList;
    }

    /**
     * Returns the first non-recycled folder named fileName, under the root when parentFolderId is
     * null or empty and under that folder otherwise; null means either not found or a failed
     * query, and isHaveException tells the two apart.
     */
    public final File getExistsDirectory(String parentFolderId, String fileName) {
        isHaveException = false;
        try {
            String queryParams = "mimeType = '" + FILE_TYPE_FOLDER + "' and recycled = false and fileName = '" + fileName + "'";
            if (parentFolderId == null || parentFolderId.isEmpty()) {
                queryParams += "and parentFolder = 'root'";
            } else {
                queryParams += "and '" + parentFolderId + "' in parentFolder";
            }
            List<File> files = getFileList(
                    queryParams,
                    "fileName",
                    10,
                    "*");
            if (files.size() > 0) {
                return files.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isHaveException = true;
        }
        return null;
    }

    /**
     * Runs on the handler's thread. It copies the database out, clears both cache folders so they
     * stay out of the archive, zips the root folder with a password into a Backup_ .dat file, and
     * starts the upload only if the file fits. Returns false when the copy or zip fails or space
     * is short.
     */
    public final boolean backupHuionSketchAppDataHandle() {
        if (DBHelper.copyDataBaseToSD()) {
            FileTool.deleteFile(new java.io.File(FileTool.getFileFullPathName(FileTool.getSubCachePath())));
            FileTool.deleteFile(new java.io.File(FileTool.getFileFullPathName(FileTool.getCachePath())));

            String savefileName = "Backup_" + BACKUP_FILE_DATE_FORMAT.format(new Date()) + ".dat";
            String backupFullPathName = FileTool.getFilePath("", savefileName, true);
            java.io.File backupfile = ZipUtil.doZipFilesWithPassword(new java.io.File(FileTool.getFileFullPathName(FileTool.getRoot())), backupFullPathName, "YOUR_BACKUP_ZIP_PASSWORD");
            if (null != backupfile) {
                // Keeps 10485760 bytes spare and needs a quota already read. Example: capacity
                // 104857600 and used 83886080 leave 104857600 - 83886080 - 10485760 = 10485760, so
                // the zip must be smaller than that; with capacity still -1 the space-full toast
                // shows.
                if(mHuaweiCloudyUserCapacity>0 && backupfile.length() < mHuaweiCloudyUserCapacity-mHuaweiCloudyUsedSpace-1024*1024*10) {
                    mLastUploadzipfilePath = backupFullPathName;
                    executeUploadAppBackupData(backupFullPathName);
                    return true;
                }
                else{
                    ToastUtils.show(LanguageTool.get(R.string.cloudy_space_full));
                }
            }
        }
        return false;
    }

    /**
     * Does nothing for a null intent; otherwise logs a fixed line and starts the activity from the
     * given context, and an ActivityNotFoundException passes to the caller, which catches it.
     */
    public static void logAndStartActivity(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
