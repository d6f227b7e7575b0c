/*
 * Shows the settings screen and keeps its switches in step with SharedPreferenceUtil.
 * setUpViewAndData binds the views and reads stored state once, onResume refreshes the login,
 * update and driver-mode views, and one shared click listener handles each row by view id. On API
 * 23 and later the custom-cursor switch needs the overlay permission, so turning it on may go
 * through system settings and finish in onActivityResult, which also reapplies the window pointer
 * icon. Five taps within two seconds on the cursor row show or hide the cursor-correction
 * checkbox.
 */
package com.briroria.hipaint.inkpaint.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.PointerIcon;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.USB.USBUtil;
import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.common.base.DialogUtil;
import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.MyApp;
import com.briroria.hipaint.common.base.MyUtil;
import com.briroria.hipaint.common.base.ScreenAdapterUtil;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;
import com.hjq.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

//设置页面
public class SettingActivity extends BaseActivity implements Handler.Callback{

    /**
     * Request codes that onActivityResult uses to tell which launched screen returned, so each
     * must stay distinct.
     */
    public static final int EXIT_WEBACTIVITY_REQUEST_CODE     = 2003;
    public static final int OVERLAY_PERMISSION_REQUEST_CODE   = 3010;
    public static final int SETTING_DRAW_REQUEST_CODE         = 3003;
    public              TextView   iv_app_ver;
    /**
     * Row views bound in initView; each on/off pair is two views of one switch, and only one of
     * the two is visible at a time.
     */
    public              View iv_back,iv_account,iv_language,iv_privacy_protocol,iv_about,iv_update_app,iv_unlogin,iv_code_licenses,
                             iv_draw_setting,iv_huion_driver_on,iv_huion_driver_off,iv_app_newver,iv_getinfo_list,
                             iv_privacy_policy_for_child,iv_pen_cursor_on,iv_pen_cursor_off,iv_pen_cursor_layout;

    /**
     * Enabled only while the custom cursor is on; its checked state is written to the
     * cursor-correction preference.
     */
    public CheckBox iv_cursor_correction_checkbox;


    /**
     * Shared by every row except the cursor layout and the checkbox; it branches on view id.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {

            int id = view.getId();
            if (id == R.id.iv_back) {
                // Back returns to FragmentMeActivity without a transition animation and finishes
                // this screen, so it is not left on the stack.
                startActivity(new Intent(mContext, FragmentMeActivity.class));
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                finish();
            } else if (id == R.id.iv_account_set) {
                startActivity(new Intent(mContext, SetAccountActivity.class));
            } else if (id == R.id.iv_language_set) {
                startActivity(new Intent(mContext, SetlanguageActivity.class));
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                // Finishes after launching the language screen, the same way the back branch does.
                finish();
            } else if (id == R.id.iv_privacy_protocol) {
                readPrivacy();
            } else if (id == R.id.iv_privacy_policy_for_child) {
                Intent intent = new Intent(mContext, WebActivity.class);
                // Local asset page; the request code lets onActivityResult re-init LanguageTool
                // when the page closes.
                intent.putExtra("Url", "file:///android_asset/" + "privacy_child.html");
                intent.putExtra("Title", "儿童隐私保护指引");
                startActivityForResult(intent, EXIT_WEBACTIVITY_REQUEST_CODE);
            } else if (id == R.id.iv_getinfo_list) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("Url", "file:///android_asset/" + "getinfo_list.html");
                intent.putExtra("Title", "个人信息收集清单");
                startActivityForResult(intent, EXIT_WEBACTIVITY_REQUEST_CODE);
            } else if (id == R.id.iv_code_licenses) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("Url", "file:///android_asset/" + "licenses.html");
                intent.putExtra("Title", MyUtil.getString(R.string.code_licenses));
                startActivityForResult(intent, EXIT_WEBACTIVITY_REQUEST_CODE);
            } else if (id == R.id.iv_draw_setting) {
                Intent intent = new Intent(mContext, SetDrawActivity.class);
                // Launched for a result so onActivityResult can re-init the language and reapply
                // the pointer icon afterwards.
                startActivityForResult(intent, SETTING_DRAW_REQUEST_CODE);
            } else if (id == R.id.iv_huion_driver_on || id == R.id.iv_huion_driver_off) {
                // Either view of the pair flips the stored mode; the static USBUtil flag is set in
                // the same step, so code that reads it sees the change without re-reading
                // preferences.
                if (mPreferenceUtil.getHuionDriverMode()) {
                    mPreferenceUtil.setHuionDriverMode(false);
                    USBUtil._HAVE_USB_DRIVER_ = false;
                    iv_huion_driver_on.setVisibility(View.GONE);
                    iv_huion_driver_off.setVisibility(View.VISIBLE);
                } else {
                    mPreferenceUtil.setHuionDriverMode(true);
                    USBUtil._HAVE_USB_DRIVER_ = true;
                    iv_huion_driver_on.setVisibility(View.VISIBLE);
                    iv_huion_driver_off.setVisibility(View.GONE);
                }

            } else if (id == R.id.iv_about) {
                startActivity(new Intent(mContext, AboutActivity.class));
            } else if (id == R.id.iv_update_app) {

                // Records an analytics event before checking the download state.
                MobclickAgent.onEvent(mContext, "SettingActivity_update_app");
                // A finished download posts 8888, otherwise 4444, which handleMessage turns into
                // hiding the new-version badge and showing a toast.
                if (mPreferenceUtil.getAppNewverIsDownOk()) {
                    mHandler.sendEmptyMessage(8888);
                }else {
                    mHandler.sendEmptyMessage(4444);
                }
            } else if (id == R.id.iv_unlogin) {
                // 0 is the logged-out value that initData checks; the stored account and password
                // are cleared too.
                mPreferenceUtil.setLoginedUserID(0);
                mPreferenceUtil.setLastLoginAccount("");
                mPreferenceUtil.setLastLoginPassword("");
                startActivity(new Intent(mContext, FragmentMeActivity.class));
                finish();
            }else if (id == R.id.iv_pen_cursor_on) {
                // Tapping the visible "on" view turns the custom cursor off: correction is cleared
                // and its checkbox disabled before the views swap.
                mPreferenceUtil.setCursorCorrectionSwitch(false);
                iv_cursor_correction_checkbox.setChecked(false);
                iv_cursor_correction_checkbox.setEnabled(false);
                iv_pen_cursor_on.setVisibility(View.GONE);
                iv_pen_cursor_off.setVisibility(View.VISIBLE);
                mPreferenceUtil.setCustomCursorDispState(false);


                // Re-measures the notch status-bar height and stores it as both the notch height
                // and the regular status-bar height, as the checkbox listener also does.
                int notchStatusBarHeight = ScreenAdapterUtil.getNotchScreenStatusBarHeight(mActivity);
                mPreferenceUtil.setNotchScreenStatusBarHeight(notchStatusBarHeight);//刘海屏标准状态栏高度

                mPreferenceUtil.setStatusBarHeight(notchStatusBarHeight);
                // The state was just set to false, so on API 24 and later the window's system
                // arrow pointer is restored.
                if (!mPreferenceUtil.getCustomCursorDispState() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    PointerIcon icon = PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_ARROW);
                    getWindow().getDecorView().setPointerIcon(icon);
                }
            }else if (id == R.id.iv_pen_cursor_off) {
                // From API 23 (M) turning the cursor on needs the overlay permission; older
                // versions have no runtime check and go straight in.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mContext)) {
                    iv_cursor_correction_checkbox.setEnabled(true);
                    // The checkbox gets back the last stored correction choice, not a default.
                    boolean isCorrection = mPreferenceUtil.getCursorCorrectionSwitch();
                    iv_cursor_correction_checkbox.setChecked(isCorrection);
                    mPreferenceUtil.setCustomCursorDispState(true);
                    iv_pen_cursor_on.setVisibility(View.VISIBLE);
                    iv_pen_cursor_off.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        PointerIcon icon = null;
                        // TYPE_NULL hides the system pointer over this window while the custom
                        // cursor is on.
                        if (mPreferenceUtil.getCustomCursorDispState()) {
                            icon = PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_NULL);
                        } else {
                            icon = PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_ARROW);
                        }
                        getWindow().getDecorView().setPointerIcon(icon);
                    }
                }else {
                    // Without permission, a dialog offers the system overlay settings page; the
                    // outcome arrives in onActivityResult under OVERLAY_PERMISSION_REQUEST_CODE,
                    // where the state is set.
                    DialogUtil.dialogStyle1(mContext, false, "", LanguageTool.get(R.string.app_overlay_permission_prompt), null, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.dialog_confirm) {
                                // The package: URI opens the overlay settings page for this app
                                // only.
                                Uri uri = Uri.parse("package:" + mContext.getPackageName());
                                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
                                ((Activity) mContext).startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        // Order matters: mContext, mHandler and mPreferenceUtil must be set before initView, which
        // reads preferences, and before any click posts to the handler, whose messages reach
        // handleMessage.
        setContentView(R.layout.activity_setting);

        mContext = this;
        mHandler = new Handler(this);
        mPreferenceUtil = SharedPreferenceUtil.getInstance(mContext);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to this screen, so the login, download and driver state shown
        // follows changes made elsewhere.
        initData();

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
     * Looks up every view, wires the listeners, then sets the cursor switch and checkbox from
     * stored state and the overlay permission.
     */
    public final void initView() {
        iv_pen_cursor_on=findViewById(R.id.iv_pen_cursor_on);
        iv_pen_cursor_off=findViewById(R.id.iv_pen_cursor_off);
        iv_cursor_correction_checkbox = findViewById(R.id.iv_cursor_correction_checkbox);
        iv_app_ver = findViewById(R.id.iv_app_ver);
        iv_back=findViewById(R.id.iv_back);
        iv_account=findViewById(R.id.iv_account_set);
        iv_language=findViewById(R.id.iv_language_set);
        iv_privacy_protocol=findViewById(R.id.iv_privacy_protocol);
        iv_privacy_policy_for_child=findViewById(R.id.iv_privacy_policy_for_child);
        iv_getinfo_list=findViewById(R.id.iv_getinfo_list);
        iv_code_licenses=findViewById(R.id.iv_code_licenses);
        iv_draw_setting=findViewById(R.id.iv_draw_setting);
        iv_huion_driver_on=findViewById(R.id.iv_huion_driver_on);
        iv_huion_driver_off=findViewById(R.id.iv_huion_driver_off);
        iv_about=findViewById(R.id.iv_about);
        iv_update_app=findViewById(R.id.iv_update_app);
        iv_unlogin=findViewById(R.id.iv_unlogin);
        iv_app_newver=findViewById(R.id.iv_app_newver);
        iv_pen_cursor_layout=findViewById(R.id.iv_pen_cursor_layout);

        // The layout takes taps for the hidden five-tap gesture, separate from the on/off views
        // inside it.
        iv_pen_cursor_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continuousClick(COUNTS, DURATION);
            }
        });
        iv_pen_cursor_on.setOnClickListener(onClick);
        iv_pen_cursor_off.setOnClickListener(onClick);
        iv_back.setOnClickListener(onClick);
        iv_account.setOnClickListener(onClick);
        iv_language.setOnClickListener(onClick);
        iv_privacy_protocol.setOnClickListener(onClick);
        iv_code_licenses.setOnClickListener(onClick);
        iv_privacy_policy_for_child.setOnClickListener(onClick);
        iv_getinfo_list.setOnClickListener(onClick);
        iv_draw_setting.setOnClickListener(onClick);
        iv_huion_driver_on.setOnClickListener(onClick);
        iv_huion_driver_off.setOnClickListener(onClick);
        iv_about.setOnClickListener(onClick);
        iv_update_app.setOnClickListener(onClick);
        iv_unlogin.setOnClickListener(onClick);

        // Any change of check state, including setChecked calls elsewhere in this class, stores
        // the choice and refreshes both status-bar heights.
        iv_cursor_correction_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPreferenceUtil.setCursorCorrectionSwitch(isChecked);

                int notchStatusBarHeight = ScreenAdapterUtil.getNotchScreenStatusBarHeight(mActivity);
                mPreferenceUtil.setNotchScreenStatusBarHeight(notchStatusBarHeight);//刘海屏标准状态栏高度

                mPreferenceUtil.setStatusBarHeight(notchStatusBarHeight);


            }
        });

        // The version text is a fixed literal, not read from the package.
        String verName= "4.0.0";
        iv_app_ver.setText(verName);

        // If the overlay permission has been revoked, the stored cursor state is forced off, so
        // the switch below shows off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            mPreferenceUtil.setCustomCursorDispState(false);
        }
        // On: the checkbox is enabled and restored from the stored choice. Off: it is unchecked
        // and disabled.
        if (mPreferenceUtil.getCustomCursorDispState()) {
            iv_cursor_correction_checkbox.setEnabled(true);
            boolean isCorrection = mPreferenceUtil.getCursorCorrectionSwitch();
            iv_cursor_correction_checkbox.setChecked(isCorrection);
            iv_pen_cursor_on.setVisibility(View.VISIBLE);
            iv_pen_cursor_off.setVisibility(View.GONE);
        } else {
            iv_cursor_correction_checkbox.setChecked(false);
            iv_cursor_correction_checkbox.setEnabled(false);
            iv_pen_cursor_on.setVisibility(View.GONE);
            iv_pen_cursor_off.setVisibility(View.VISIBLE);
        }

        // The child-privacy and info-list rows sit in a layout that stays visible only for zh_CN.
        if (!mPreferenceUtil.getAppLanguage().equals("zh_CN")) {
            findViewById(R.id.iv_for_cn_privacy_layout).setVisibility(View.GONE);
        }
    }

    public final void initData() {

        // 0 means no user is logged in; the logout and account rows are hidden then.
        int loginedUserID = mPreferenceUtil.getLoginedUserID();
        if (loginedUserID == 0) {
            iv_unlogin.setVisibility(View.GONE);
            iv_account.setVisibility(View.GONE);
        }

        //更新
        if (!mPreferenceUtil.getAppNewverIsDownOk()) {
            // The new-version badge follows the stored download flag.
            iv_app_newver.setVisibility(View.GONE);
        } else {
            iv_app_newver.setVisibility(View.VISIBLE);
        }

        // Re-syncs the static driver flag with the stored mode on every resume.
        if (mPreferenceUtil.getHuionDriverMode()) {
            USBUtil._HAVE_USB_DRIVER_ = true;
            iv_huion_driver_on.setVisibility(View.VISIBLE);
            iv_huion_driver_off.setVisibility(View.GONE);
        } else {
            USBUtil._HAVE_USB_DRIVER_ = false;
            iv_huion_driver_on.setVisibility(View.GONE);
            iv_huion_driver_off.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Cuts the current language's section out of the stored update note, where sections sit
     * between XX_START and XX_END markers. Each start marker is 8 characters long, so adding 8
     * skips past it. Example: the note "CN_STARThiCN_END" under zh_CN gives stf 0+8=8 and edf 10,
     * so the result is "hi". When no language section is cut, the EN markers are tried on the
     * whole note. When the end marker is absent, the note comes back unchanged.
     */
    public final String getCurLanguageNewvernote() {

        String newvernote = mPreferenceUtil.getAppNewVerNote();
        String curLang = mPreferenceUtil.getAppLanguage();
        // Set to 1 only when a language section was cut, which skips the English fallback.
        int isContainedFlag = 0;
        if (curLang.equals("zh_CN")) {
            int stf = newvernote.indexOf("CN_START") + 8;
            int edf = newvernote.indexOf("CN_END");
            // edf > 0 needs the end marker to be present; otherwise the note stays whole.
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        } else if (curLang.equals("zh_TW")) {
            int stf = newvernote.indexOf("TW_START") + 8;
            int edf = newvernote.indexOf("TW_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }else if (curLang.equals("JA")) {
            int stf = newvernote.indexOf("JA_START") + 8;
            int edf = newvernote.indexOf("JA_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }else if (curLang.equals("FR")) {
            int stf = newvernote.indexOf("FR_START") + 8;
            int edf = newvernote.indexOf("FR_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }else if (curLang.equals("DE")) {
            int stf = newvernote.indexOf("DE_START") + 8;
            int edf = newvernote.indexOf("DE_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }else if (curLang.equals("ES")) {
            int stf = newvernote.indexOf("ES_START") + 8;
            int edf = newvernote.indexOf("ES_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }else if (curLang.equals("RU")) {
            int stf = newvernote.indexOf("RU_START") + 8;
            int edf = newvernote.indexOf("RU_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }else if (curLang.equals("TH")) {
            int stf = newvernote.indexOf("TH_START") + 8;
            int edf = newvernote.indexOf("TH_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }else if (curLang.equals("PT")) {
            int stf = newvernote.indexOf("PT_START") + 8;
            int edf = newvernote.indexOf("PT_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }else if (curLang.equals("PL")) {
            int stf = newvernote.indexOf("PL_START") + 8;
            int edf = newvernote.indexOf("PL_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }else if (curLang.equals("KO")) {
            int stf = newvernote.indexOf("KO_START") + 8;
            int edf = newvernote.indexOf("KO_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }else if (curLang.equals("IT")) {
            int stf = newvernote.indexOf("IT_START") + 8;
            int edf = newvernote.indexOf("IT_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }else if (curLang.equals("ID")) {
            int stf = newvernote.indexOf("ID_START") + 8;
            int edf = newvernote.indexOf("ID_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }else if (curLang.equals("AR")) {
            int stf = newvernote.indexOf("AR_START") + 8;
            int edf = newvernote.indexOf("AR_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
                isContainedFlag = 1;
            }
        }
        // Also reached for any language value not matched above.
        if (isContainedFlag == 0) {
            int stf = newvernote.indexOf("EN_START") + 8;
            int edf = newvernote.indexOf("EN_END");
            if (stf >= 0 && edf > 0) {
                newvernote = newvernote.substring(stf, edf);
            }
        }
        return newvernote;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 4444 means no downloaded update: the badge is hidden and a not-found toast is shown.
        // Returning true marks every message as handled.
        if (msg.what == 4444) {
            iv_app_newver.setVisibility(View.GONE);
            ToastUtils.show(R.string.app_newver_not_find);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the back view, so both paths reach
        // FragmentMeActivity the same way.
        iv_back.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-inits LanguageTool for this activity and for the app context, then reapplies the
        // pointer from the cursor state read fresh from preferences.
        if (requestCode == SETTING_DRAW_REQUEST_CODE) {
            LanguageTool.init(mContext);

            LanguageTool.init(MyApp.getAppContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                PointerIcon icon = null;
                if (mPreferenceUtil.getCustomCursorDispState()) {
                    icon = PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_NULL);
                } else {
                    icon = PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_ARROW);
                }
                getWindow().getDecorView().setPointerIcon(icon);
            }
        }else if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
            // The permission is checked directly; resultCode is not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                // Denied: the cursor and the correction are both turned off, and the checkbox is
                // disabled.
                ToastUtils.show(MyUtil.getString(R.string.app_overlay_permission_fail));
                mPreferenceUtil.setCustomCursorDispState(false);

                iv_pen_cursor_on.setVisibility(View.GONE);
                iv_pen_cursor_off.setVisibility(View.VISIBLE);
                mPreferenceUtil.setCursorCorrectionSwitch(false);
                iv_cursor_correction_checkbox.setChecked(false);
                iv_cursor_correction_checkbox.setEnabled(false);
            }else {
                // Granted, or below API 23: the cursor state goes on and the checkbox gets back
                // the stored correction choice.
                mPreferenceUtil.setCustomCursorDispState(true);
                iv_pen_cursor_on.setVisibility(View.VISIBLE);
                iv_pen_cursor_off.setVisibility(View.GONE);
                iv_cursor_correction_checkbox.setEnabled(true);
                iv_cursor_correction_checkbox.setChecked(mPreferenceUtil.getCursorCorrectionSwitch());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    PointerIcon icon = null;
                    if (mPreferenceUtil.getCustomCursorDispState()) {
                        icon = PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_NULL);
                    } else {
                        icon = PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_ARROW);
                    }
                    getWindow().getDecorView().setPointerIcon(icon);
                }
            }
        } else if (requestCode == EXIT_WEBACTIVITY_REQUEST_CODE) {
            // Pages opened in WebActivity return here; LanguageTool is re-initialised for both
            // contexts.
            LanguageTool.init(mContext);

            LanguageTool.init(MyApp.getAppContext());
        }
    }



    /**
     * Picks the Chinese or English protocol page by app language and opens it by extension: .html
     * or .htm in WebActivity, .txt in TextInfoActivity.
     */
    public final void readProtocol() {
        String textFile = "register_protocol.html";
        if (!mPreferenceUtil.getAppLanguage().equals("zh_CN")) {
            textFile = "register_protocol_en.html";
        }
        if (textFile.endsWith(".txt")) {
            Intent intent = new Intent(mContext, TextInfoActivity.class);
            intent.putExtra("txtflag", textFile);
            startActivity(intent);
        } else if (textFile.endsWith(".html") || textFile.endsWith(".htm")) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("Url", "file:///android_asset/" + textFile);
            intent.putExtra("Title", MyUtil.getString(R.string.huion_app_protocol));
            startActivityForResult(intent, EXIT_WEBACTIVITY_REQUEST_CODE);
        }

    }

    /**
     * Same pattern for the privacy policy, which the privacy-protocol row opens: privacy_cn.html
     * for zh_CN, privacy_en.html otherwise.
     */
    public final void readPrivacy() {
        String textFile = "privacy_cn.html";
        if (!mPreferenceUtil.getAppLanguage().equals("zh_CN")) {
            textFile = "privacy_en.html";
        }
        if (textFile.endsWith(".txt")) {
            Intent intent = new Intent(mContext, TextInfoActivity.class);
            intent.putExtra("txtflag", textFile);
            startActivity(intent);
        } else if (textFile.endsWith(".html") || textFile.endsWith(".htm")) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("Url", "file:///android_asset/" + textFile);
            intent.putExtra("Title", MyUtil.getString(R.string.privacy_policy));
            startActivityForResult(intent, EXIT_WEBACTIVITY_REQUEST_CODE);
        }
    }


    /**
     * Five taps within 2000 ms trigger the hidden gesture.
     */
    public static final int   COUNTS         = 5;//点击次数
    public static final long  DURATION       = 2000;//规定有效时间
    /**
     * Holds the last COUNTS tap times, oldest at index 0.
     */
    public              long[] mHits         = new long[COUNTS];//初始全部为0

    /**
     * 连续点击
     */
    public final void continuousClick(int count, long time) {
        // Shifts every stamp one slot left, dropping the oldest, then stores now in the last slot.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Fires when the oldest of the five stamps is within DURATION of now. Example: taps at
        // uptime 10000, 10400, 10800, 11200 and 11600 give mHits[0]=10000 >= 11600-2000=9600, so
        // it fires. The initial zeros only pass while uptime is 2000 ms or less.
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {

            // Clearing the stamps means a sixth quick tap starts a new count instead of firing
            // again.
            mHits = new long[COUNTS];//重新初始化数组
            // Toggles: the first trigger shows the checkbox with the stored choice, and the next
            // hides it and clears the correction preference.
            if (!mPreferenceUtil.getDispCursorCorrectionSwitch()) {
                iv_cursor_correction_checkbox.setVisibility(View.VISIBLE);
                iv_cursor_correction_checkbox.setChecked(mPreferenceUtil.getCursorCorrectionSwitch());
                mPreferenceUtil.setDispCursorCorrectionSwitch(true);
            }else {
                iv_cursor_correction_checkbox.setVisibility(View.INVISIBLE);
                mPreferenceUtil.setDispCursorCorrectionSwitch(false);
                mPreferenceUtil.setCursorCorrectionSwitch(false);
            }
        }
    }

    /**
     * A thread that raises the shared sIsAlive counter, sleeps 2000 ms, then lowers it, so a
     * nonzero counter means some run is still in progress.
     */
    public static class HideClick extends Thread {
        @Override
        public          void run() {
            sIsAlive++;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The guard keeps the counter from going below zero.
            if (sIsAlive > 0) sIsAlive--;
            super.run();
        }

        /**
         * Shared by all HideClick threads; volatile, so reads on other threads see the latest
         * write.
         */
        public static volatile int sIsAlive = 0;
    }
}
