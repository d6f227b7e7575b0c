/*
 * Runs the personal "me" screen: it shows the cached login profile, refreshes that profile from
 * the server, and sends each tapped entry to another screen, a browser page or the login screen.
 * setUpViewAndData creates the handler and preference helpers first. initView then wires the click
 * handlers and reads remote config for the store badge and the store link, and initData fills the
 * profile fields from preferences. For a logged-in user, getUserInfo posts a request whose
 * callback stores the returned profile, downloads the avatar through downloadImage and sends a
 * message to handleMessage, which repaints the views or retries. The preference helper is the
 * shared store: the network callback writes it and every repaint reads it.
 */
package com.briroria.hipaint.inkpaint.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.BLE.UartService;
import com.briroria.hipaint.common.USB.USBUtil;
import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.common.base.FileTool;
import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.LogTool;
import com.briroria.hipaint.common.base.MyApp;
import com.briroria.hipaint.common.base.MyUtil;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.common.db.DBHelper;
import com.briroria.hipaint.common.imagefetcher.ImageResizer;
import com.briroria.hipaint.inkpaint.DraftDraw;
import com.briroria.hipaint.inkpaint.R;
import com.briroria.hipaint.inkpaint.net.HuionJsonDataParser;
import com.briroria.hipaint.inkpaint.net.mode.GetUserInfoReturnVo;
import com.hjq.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FragmentMeActivity extends BaseActivity implements Handler.Callback {
    /**
     * Request code whose result makes onActivityResult reinitialise the language and store the
     * remote recommend version as seen, which hides both "new" badges.
     */
    public static final int EXIT_WEBACTIVITY_REQUEST_CODE = 2002;
    public SharedPreferences prefs;
    public View iv_suggest_feedback;
    public View iv_user_info;
    public View iv_use_info_enter;
    public CircleImageView iv_user_avatar;
    public TextView iv_nickname;
    public TextView iv_signature;
    public View iv_device;
    public View iv_advise;
    public View iv_setting;
    public View iv_backup_setting;
    public View iv_back;
    public View iv_webshop;
    public View iv_app_newver;
    /**
     * Trimmed remote-config value for the store link, read on each store tap: null or "0" picks
     * the default store, "1" picks the pen-tablet collection, and any other text is used as the
     * URL itself.
     */
    public String newWebShopUrlStr;

    /**
     * Recommend version read from remote config; it stays 0 when the value is missing or does not
     * parse as an integer.
     */
    public int newWebRecommendVer=0;

    /**
     * Logged-in user id from preferences, where 0 means no user is logged in; the click handler
     * and initData branch on it.
     */
    public int mUserID;

    public DBHelper mDBHelper;

    public static final int SET_USERINFO_REQUEST_CODE = 2001;//设置个人信息页面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment_me);
        mContext=this;
        mActivity=this;
        // The handler must exist before initData runs, because getUserInfo's callback posts its
        // results through mHandler.
        mHandler = new Handler(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // initView and initData both read mPreferenceUtil, so it has to be set before they are
        // called.
        mPreferenceUtil=SharedPreferenceUtil.getInstance(mContext);
        mDBHelper = DBHelper.getInstance(mContext);

        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * initView
     */
    public final void initView() {
        iv_suggest_feedback = (View) findViewById(R.id.iv_suggest_feedback);
        iv_user_info = (View) findViewById(R.id.iv_user_info);
        iv_use_info_enter = (View) findViewById(R.id.iv_use_info_enter);
        iv_device=(View) findViewById(R.id.iv_device);
        iv_webshop=(View) findViewById(R.id.iv_webshop);
        iv_advise =(View) findViewById(R.id.iv_advise);
        iv_setting =(View) findViewById(R.id.iv_setting);
        iv_backup_setting =(View) findViewById(R.id.iv_backup_setting);
        iv_back =(View) findViewById(R.id.iv_back);
        iv_nickname =(TextView) findViewById(R.id.iv_nickname);
        iv_signature =(TextView) findViewById(R.id.iv_signature);
        iv_user_avatar =(CircleImageView) findViewById(R.id.iv_user_avatar);
        iv_app_newver =(View) findViewById(R.id.iv_app_newver);

        iv_suggest_feedback.setOnClickListener(onClick);
        iv_user_info.setOnClickListener(onClick);
        iv_use_info_enter.setOnClickListener(onClick);
        iv_user_avatar.setOnClickListener(onClick);
        iv_device.setOnClickListener(onClick);
        iv_webshop.setOnClickListener(onClick);
        iv_advise.setOnClickListener(onClick);
        iv_setting.setOnClickListener(onClick);
        iv_backup_setting.setOnClickListener(onClick);
        iv_back.setOnClickListener(onClick);

        //读取线上配置->决定最新Web Shop页面需要的版本，如果比本地保存的版本高，就显示最新标识
        String RecommendStr = UMRemoteConfig.getInstance().getConfigValue("Huion_Web_Recommend");
        // Example: remote "3" with a stored version of 2 shows both badges, while a stored 3 or
        // higher hides them. A non-numeric value throws inside the try, so the badges keep their
        // layout visibility and newWebRecommendVer stays 0.
        if(RecommendStr!=null){//来自友盟的配置可能为null
            RecommendStr = RecommendStr.trim();
            try {
                newWebRecommendVer = Integer.parseInt(RecommendStr);
                int curWebRecommendVer=mPreferenceUtil.getHuionWebRecommendVer();
                View iv_me_recommend=(View)findViewById(R.id.iv_me_recommend);
                View iv_web_new_recommend=(View)findViewById(R.id.iv_web_new_recommend);
                if(newWebRecommendVer>curWebRecommendVer){
                    //如果更新了，显示新标识
                    iv_me_recommend.setVisibility(View.VISIBLE);
                    iv_web_new_recommend.setVisibility(View.VISIBLE);
                }else {
                    iv_me_recommend.setVisibility(View.GONE);
                    iv_web_new_recommend.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        String newWebShopUrlStr_tmp = UMRemoteConfig.getInstance().getConfigValue("Huion_WebShop_Url");
        newWebShopUrlStr=newWebShopUrlStr_tmp;
        if(newWebShopUrlStr_tmp!=null){//来自友盟的配置可能为null
            newWebShopUrlStr=newWebShopUrlStr_tmp.trim();
        }

        //华为或者荣耀手机才支持该功能
        String manufacturerStr=Build.MANUFACTURER;
        // The cloud-backup entry is hidden unless the manufacturer string matches one of these two
        // names, ignoring case; a null manufacturer also hides it.
        if (manufacturerStr==null || !(manufacturerStr.equalsIgnoreCase("HUAWEI") || manufacturerStr.equalsIgnoreCase("HONOR"))){
            iv_backup_setting.setVisibility(View.GONE);
        }

    }
    /**
     * init 数据初始化
     */
    public final void initData() {
        // The profile is painted first from values cached in preferences, so the screen fills in
        // without waiting for the network; getUserInfo then refreshes those values.
        mUserID = mPreferenceUtil.getLoginedUserID();
        if(mUserID==0){
            iv_nickname.setText(R.string.login_no);
            iv_signature.setText(R.string.login_prompt);
            iv_user_avatar.setImageResource(R.drawable.ic_default_avatar);
        }else {
            iv_nickname.setText(mPreferenceUtil.getUserNickname());
            iv_signature.setText(mPreferenceUtil.getUserSignature());
            String avatarImgPath=mPreferenceUtil.getUserAvatarImgPath();
            if(avatarImgPath==null || avatarImgPath.isEmpty()){
                iv_user_avatar.setImageResource(R.drawable.ic_default_avatar);
            }else {
                // The avatar is loaded from the local file whose path an earlier download saved,
                // not from the remote URL.
                iv_user_avatar.setImageURI(Uri.fromFile(new File(avatarImgPath)));
            }

            getUserInfo(mUserID);
        }

        // The new-version marker is visible only while the preference flag reports a completed app
        // download.
        if(!mPreferenceUtil.getAppNewverIsDownOk()){
            iv_app_newver.setVisibility(View.GONE);
        }else {
            iv_app_newver.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves every entry and dispatches on the view id. Several branches call
     * finish() after starting the next screen, so this screen is replaced instead of staying on
     * the back stack.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_use_info_enter || id == R.id.iv_user_info || id == R.id.iv_user_avatar) {
                // A logged-in user tapping the profile area gets no action from this branch; only
                // a logged-out user is sent to the login screen, with an extra naming this screen
                // as the origin.
                if(mUserID==0){
                    //未登录，跳转到登录界面
                    Intent intent=new Intent(mContext, LoginActivity.class);
                    intent.putExtra("From","FragmentMeActivity");
                    startActivity(intent);
                    // anim_no is passed for both the enter and exit transitions, and finish()
                    // follows, so the switch to the login screen looks like an in-place
                    // replacement.
                    overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    finish();
                }
            } else if (id == R.id.iv_device) {
                Intent intent = new Intent(mContext, DeviceActivity.class);
                startActivity(intent);
            } else if (id == R.id.iv_webshop) {
                MobclickAgent.onEvent(mContext, "FragmentMeActivity_webshop");

                Uri uri=null;

                // The zh_CN language gets a fixed store link and ignores the remote value; every
                // other language uses the remote-config rules.
                if(mPreferenceUtil.getAppLanguage().equals("zh_CN")){
                    uri = Uri.parse("https://store.paint-vendor-cn.example/?utm_medium=app&utm_source=sketchapp&utm_term=sketchapp");
                }else {//默认英文
                    if(newWebShopUrlStr==null || newWebShopUrlStr.equals("0")){
                        uri = Uri.parse("https://store.paint-vendor.example/?utm_medium=app&utm_source=sketchapp&utm_term=sketchapp");
                    }else {
                        // Trimming in initView means a config value of " 1 " also matches here.
                        if(newWebShopUrlStr.equals("1")){//数字1表示使用数位板页面的链接
                            uri = Uri.parse("https://store.paint-vendor.example/collections/pen-tablet?utm_medium=app&utm_source=sketchapp&utm_term=pentablet");
                        }else {//除上面条件以外的字符串直接作为链接
                            uri = Uri.parse(newWebShopUrlStr);
                        }
                    }

                }

                // Unlike the feedback branch, this ACTION_VIEW start has no fallback for
                // ActivityNotFoundException.
                Intent it = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(it);
            } else if (id == R.id.iv_advise) {
                Intent intent = new Intent(mContext, AdviseActivity.class);
                startActivity(intent);
            } else if (id == R.id.iv_suggest_feedback) {//反馈与建议入口
                Uri uri=null;
                // The help page opens in an external browser first; if no activity can handle
                // ACTION_VIEW, the catch opens it in the in-app WebActivity, passing the Url and
                // Title extras.
                try {
                    if(mPreferenceUtil.getAppLanguage().equals("zh_CN")){
                        uri = Uri.parse("http://sketch-help.paint-vendor.example/en/support/home");
                    }else {//默认英文
                        uri = Uri.parse("http://sketch-help.paint-vendor.example/en/support/home");
                    }
                    Intent it = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(it);

                }catch (ActivityNotFoundException e){
                    Intent intent = new Intent(mContext, WebActivity.class);
                    if(mPreferenceUtil.getAppLanguage().equals("zh_CN")){
                        intent.putExtra("Url", "http://sketch-help.paint-vendor.example/en/support/home");
                    }else {//默认英文
                        intent.putExtra("Url", "http://sketch-help.paint-vendor.example/en/support/home");
                    }
                    intent.putExtra("Title",MyUtil.getString(R.string.advise));
                    startActivity(intent);
                }
            } else if (id == R.id.iv_setting) {
                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                finish();
            } else if (id == R.id.iv_backup_setting) {
                Intent intent = new Intent(mContext, ColoudSettingActivity.class);
                startActivity(intent);
            } else if (id == R.id.iv_back) {
                Intent intent = new Intent(mContext, DraftDraw.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                finish();
            }
        }
    };

    /**
     * Back is redirected to the back entry, which opens the drawing screen and finishes this one
     * instead of popping the stack. All other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            iv_back.performClick();
            return true;
        }
        return false;
    }

    /**
     * Time in milliseconds of the last exit press; onAppExit compares the current time against it.
     */
    public long firstClick;

    public void onAppExit() {
        // Example: a first press at t=10000 stores firstClick and shows the toast. A second press
        // at 11500 is 1500 ms later, within 2000, so the app shuts down. A press at 12500 would
        // instead reset the window and show the toast again.
        if ((System.currentTimeMillis() - firstClick) > 2000L) {
            firstClick = System.currentTimeMillis();
            ToastUtils.show(MyUtil.getString(R.string.close_app));
        } else {
            // Shutdown order: close the UART service, unregister the USB receiver, clear the
            // startup flag, finish this activity, then end the process.
            UartService.close();
            USBUtil.getInstance().unRegisterReceiver();
            MyApp.IsHaveStartUp=false;
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code repaints or updates independently; any other code is ignored after the
        // base class has handled it.
        switch (requestCode) {
            case SET_USERINFO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    mUserID = mPreferenceUtil.getLoginedUserID();
                    if(mUserID==0){
                        iv_nickname.setText(R.string.login_no);
                        iv_signature.setText(R.string.login_prompt);
                        iv_user_avatar.setImageResource(R.drawable.ic_default_avatar);
                    }else {
                        iv_nickname.setText(mPreferenceUtil.getUserNickname());
                        iv_signature.setText(mPreferenceUtil.getUserSignature());
                        String avatarImgPath=mPreferenceUtil.getUserAvatarImgPath();
                        if(avatarImgPath==null || avatarImgPath.isEmpty()){
                            iv_user_avatar.setImageResource(R.drawable.ic_default_avatar);
                        }else {
                            // ImageView skips reloading when it receives a URI equal to its
                            // current one, so it is cleared first; this forces a re-read of an
                            // avatar file rewritten at the same path.
                            iv_user_avatar.setImageURI(null);
                            iv_user_avatar.setImageURI(Uri.fromFile(new File(avatarImgPath)));
                        }

                    }

                }
                break;
            case EXIT_WEBACTIVITY_REQUEST_CODE:
                //切换语言之后，重新加载推荐标识的显示状态

                //重新初始化语言
                LanguageTool.init(mContext);
                LanguageTool.init(MyApp.getAppContext());

                int curWebRecommendVer=mPreferenceUtil.getHuionWebRecommendVer();
                // Storing the newer version marks the recommendation as seen, so initView will
                // keep the badges hidden on later visits until remote config raises the number
                // again.
                if(newWebRecommendVer>curWebRecommendVer){
                    //更新状态值
                    mPreferenceUtil.setHuionWebRecommendVer(newWebRecommendVer);
                    View iv_me_recommend=(View)findViewById(R.id.iv_me_recommend);
                    View iv_web_new_recommend=(View)findViewById(R.id.iv_web_new_recommend);
                    iv_me_recommend.setVisibility(View.GONE);
                    iv_web_new_recommend.setVisibility(View.GONE);
                }

                break;
            default:
        }
    }

    /**
     * Retry limit for failed profile fetches; failure and success messages carry the codes 55 and
     * 66, and mErrorCnt counts retries across failures.
     */
    public static final int MAX_ERROR_REPEAT_NUM=3;
    public static final int GET_USER_INFO_FAIL_MESSAGE=55;
    public static final int GET_USER_INFO_OK_MESSAGE=66;
    public int mErrorCnt=0;
    @Override
    public boolean handleMessage(Message msg) {
        // Always returns true, so every message is consumed here.
        switch (msg.what) {
            case GET_USER_INFO_FAIL_MESSAGE:{
                // Trace: failures 1 to 3 each start a new request and raise the count to 1, 2 and
                // then 3. A fourth failure resets the count to 0 and shows the error toast, so
                // there are at most four requests in a row. A success does not reset the count.
                if(mErrorCnt<MAX_ERROR_REPEAT_NUM){
                    getUserInfo(mPreferenceUtil.getLoginedUserID());
                    mErrorCnt++;
                }else {
                    mErrorCnt=0;
                    ToastUtils.show(R.string.get_user_info_error);
                }
                break;
            }
            case GET_USER_INFO_OK_MESSAGE:{
                // The callback has already written the fresh profile into preferences, so the
                // views are repainted from there rather than from the message itself.
                iv_nickname.setText(mPreferenceUtil.getUserNickname());
                iv_signature.setText(mPreferenceUtil.getUserSignature());
                String avatarImgPath=mPreferenceUtil.getUserAvatarImgPath();
                if(avatarImgPath==null || avatarImgPath.isEmpty()){
                    iv_user_avatar.setImageResource(R.drawable.ic_default_avatar);
                }else {
                    iv_user_avatar.setImageURI(Uri.fromFile(new File(avatarImgPath)));
                }
                break;
            }
        }
        return true;
    }

    /*
     *功能：获取用户信息
     *参数：userId 用户ID
     *返回值：无
     */
    public final void getUserInfo(int userId){
        // With no network, a toast is shown and no message is sent, so a retry chain started by
        // handleMessage stops here silently.
        if(!MyUtil.isNetworkAvailable(mContext)){
            ToastUtils.show(R.string.toast_check_network);
            return;
        }
        if(userId==0)
            return;
        // The request body carries only the user id; the callback either saves the profile and
        // signals success or sends the failure message that drives retries.
        MyUtil.HttpPostByAsyn("https://www.paint-vendor.example/index.php?m=member&c=app&a=app_queryname", "&uid=" + userId, new MyUtil.HttpCallBack() {
            @Override
            public void onRequestComplete(String result) {
                if (result == null) {
                    mHandler.sendEmptyMessage(GET_USER_INFO_FAIL_MESSAGE);
                    return;
                }

                GetUserInfoReturnVo getInfoReturnVo = HuionJsonDataParser.getUserinfoReturn(result);
                if(getInfoReturnVo==null){
                    mHandler.sendEmptyMessage(GET_USER_INFO_FAIL_MESSAGE);
                    return;
                }

                // Status 1 is the only success. Status 0 or any other value shows the error toast
                // and sends no message, so no retry is made and mErrorCnt stays unchanged.
                switch (getInfoReturnVo.mStatus) {
                    case 0:
                    default:
                        ToastUtils.show(R.string.get_user_info_error);
                        return;
                    case 1:
                        // The preferences are written before the OK message is sent, so
                        // handleMessage reads the updated values.
                        mPreferenceUtil.setUserSexType(getInfoReturnVo.mInfo.sextype);
                        mPreferenceUtil.setUserNickname(getInfoReturnVo.mInfo.nickname);
                        mPreferenceUtil.setUserBindMail(getInfoReturnVo.mInfo.email);
                        mPreferenceUtil.setUserSignature(getInfoReturnVo.mInfo.endorse);
                        mPreferenceUtil.setUserID(getInfoReturnVo.mInfo.userid);
                        mPreferenceUtil.setUserAvatarImgUrl(getInfoReturnVo.mInfo.avatar_url);
                        // The avatar is downloaded inside this callback before the OK message is
                        // sent, into the avatar file of the work folder. 180x180 are the sampling
                        // target bounds. The path is saved only when it is non-empty; otherwise
                        // the earlier cached path remains.
                        String avatarPath = downloadImage(getInfoReturnVo.mInfo.avatar_url,FileTool.getFilePath(FileTool.getRoot(), "user_avatar.png", true),180,180);
                        if(avatarPath!=null && !avatarPath.isEmpty()){
                            mPreferenceUtil.setUserAvatarImgPath(avatarPath);
                        }
                        mHandler.sendEmptyMessage(GET_USER_INFO_OK_MESSAGE);
                        break;
                }

            }

            @Override
            public void onRequestError(String error) {
                mHandler.sendEmptyMessage(GET_USER_INFO_FAIL_MESSAGE);
            }
        });
    }

    //获取服务器的用户头像
    public static String downloadImage(String url,String folderPath,int desWidth,int desHeight){
        // Returns null for a null or empty URL, for any exception, or when decoding runs out of
        // memory twice. Otherwise it returns the given target path after the bitmap has been saved
        // there.
        if(url==null||url.equals("")){
            LogTool.d("downloadImage path is null");
            return null;
        }
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try{
            url = URLEncoder.encode(url, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("%3A", ":")
                    .replaceAll("%2F", "/")
                    .replaceAll("%3F", "?")
                    .replaceAll("%3D", "=")
                    .replaceAll("%26", "&")
                    .replaceAll("%25", "%");
            URL reqURL = new URL(url);
            conn = (HttpURLConnection) reqURL.openConnection();
            // Connecting may take up to 5 seconds and each read up to 10 seconds before an
            // exception ends the download with null.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept",
                    "image/png,image/gif, image/jpeg, image/pjpeg, image/pjpeg, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", reqURL.toString());
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty(
                    "User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();

            // The whole response is buffered in memory in 8 KB reads, because it is decoded twice:
            // once for the bounds and once for the pixels.
            inputStream = conn.getInputStream();
            byte[] buffre = new byte[8192];
            outputStream = new ByteArrayOutputStream();
            int len;
            while ((len = inputStream.read(buffre)) != -1) {
                outputStream.write(buffre, 0, len);
            }
            byte[] data = outputStream.toByteArray();


            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this decode only fills the width and height in options
            // and allocates no pixels; those sizes feed the sample-size calculation against the
            // 180x180 target passed by the caller.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);

            options.inSampleSize = ImageResizer.calculateInSampleSize(options, desWidth, desHeight);
            options.inJustDecodeBounds = false;
            options.inDither = true;
            // A null preferred config lets the decoder choose the pixel format.
            options.inPreferredConfig = null;

            Bitmap srcBitMap = null;

            try {
                srcBitMap =  BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (OutOfMemoryError outOfMemoryError) {
                LogTool.e("out of memeory, try smaller." + outOfMemoryError.getMessage());
                try {
                    // On OutOfMemoryError the sample size is raised by one and decoding is tried
                    // once more; a second failure releases the stream and connection and returns
                    // null.
                    options.inSampleSize++;
                    options.inJustDecodeBounds = false;
                    srcBitMap =  BitmapFactory.decodeByteArray(data, 0, data.length, options);
                } catch (OutOfMemoryError e2) {
                    LogTool.e("e2:" + e2.getMessage());
                    inputStream.close();
                    conn.disconnect();
                    System.gc();
                    return null;
                }
            }
            // The decoded bitmap is written to the target path and then recycled, because only the
            // saved file is used afterwards.
            MyUtil.saveBitmap(srcBitMap,folderPath);
            srcBitMap.recycle();
            if(!srcBitMap.isRecycled()){
                srcBitMap.recycle();
                System.gc();
            }

            conn.disconnect();
        }catch (Exception e){
            LogTool.e(e.getMessage());
            return null;
        }finally {
            // The finally block runs on success, on the exception path and on the early null
            // return, closing whichever streams were opened; a close failure is only logged.
            try {
                if(inputStream!=null)
                    inputStream.close();
                if(outputStream!=null){
                    outputStream.flush();
                    outputStream.close();
                }

            } catch (IOException e){
                LogTool.e(e.getMessage());
            }
        }
        return folderPath;
    }
}
