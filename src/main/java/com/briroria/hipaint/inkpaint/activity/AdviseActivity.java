/*
 * Collects user feedback and emails it through MailManager2. The user picks one of three mutually
 * exclusive feedback types, writes up to 400 characters and may add contact details. A live
 * counter shows how many characters are left. On submit, text of 10 characters or more is combined
 * with device, OS, app-version, usage-count and GPU details. The latest log files and the app
 * database are attached only when the attach prompt is visible and checked. For the "zh_CN"
 * language, a QQ group row opens the QQ app with a group key that comes from remote config and
 * falls back to preferences. Static helpers read vendor OS data by reflection and can render a
 * directory tree as text.
 */
package com.briroria.hipaint.inkpaint.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.common.base.FileTool;
import com.briroria.hipaint.common.base.LogTool;
import com.briroria.hipaint.common.base.MyApp;
import com.briroria.hipaint.inkpaint.R;
import com.briroria.hipaint.inkpaint.mode.MailManager2;
import com.hjq.toast.ToastUtils;
import com.umeng.cconfig.UMRemoteConfig;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

//意见反馈窗口

public class AdviseActivity extends BaseActivity {

    /**
     * Set from a string resource in setUpViewAndData. It is used in the QQ group label and in
     * every mail subject.
     */
    public String appnamestr = "";
    /**
     * Holds the remote-config key when it is non-blank; otherwise holds the last key stored in
     * preferences.
     */
    public String appqqgroupkey;

    public EditText iv_editext_mailqq;

    public View iv_qq_group_layout;
    public TextView iv_qq_group;

    public View iv_works_lost_layout;
    public View iv_type_lost;
    public View iv_type_lost_checked;

    public View iv_suggest_layout;
    public View iv_type_suggest;
    public View iv_type_suggest_checked;

    public View iv_bug_report_layout;
    public View iv_type_bug;
    public View iv_type_bug_checked;

    public TextView iv_debug_info;


    public View iv_advise_prompt_layout;
    public CheckBox iv_advise_prompt_check;


    public EditText iv_advise_editext;
    public View iv_advise_submit;
    public TextView iv_caninputcharnum;
    public View iv_back;

    /**
     * Serves both as the input length cap and as the starting value of the remaining-characters
     * counter.
     */
    public static final int MAX_CANINPUTCHARNUM = 400;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_advise);

        mPreferenceUtil = SharedPreferenceUtil.getInstance(mContext);
        appnamestr = LanguageTool.get(R.string.common_app_name);

        iv_editext_mailqq = findViewById(R.id.iv_editext_mailqq);

        iv_qq_group_layout = findViewById(R.id.iv_qq_group_layout);
        iv_qq_group = findViewById(R.id.iv_qq_group);

        iv_works_lost_layout = findViewById(R.id.iv_works_lost_layout);
        iv_type_lost = findViewById(R.id.iv_type_lost);
        iv_type_lost_checked = findViewById(R.id.iv_type_lost_checked);

        iv_suggest_layout = findViewById(R.id.iv_suggest_layout);
        iv_type_suggest = findViewById(R.id.iv_type_suggest);
        iv_type_suggest_checked = findViewById(R.id.iv_type_suggest_checked);

        iv_bug_report_layout = findViewById(R.id.iv_bug_report_layout);
        iv_type_bug = findViewById(R.id.iv_type_bug);
        iv_type_bug_checked = findViewById(R.id.iv_type_bug_checked);

        iv_advise_prompt_layout = findViewById(R.id.iv_advise_prompt_layout);
        iv_advise_prompt_check = findViewById(R.id.iv_advise_prompt_check);

        iv_debug_info = findViewById(R.id.iv_debug_info);

        // Both null checks leave the debug label with its layout text when the renderer string is
        // unavailable.
        String gpuinfo = GLES20.glGetString(GLES20.GL_RENDERER);//获取GPU信息
        if (gpuinfo != null)
            gpuinfo = gpuinfo.toLowerCase();  //就是把字符串gpuinfo内的字母转换为小写

        if (gpuinfo != null) {
            String debuginfo = "GPU:" + gpuinfo;
            iv_debug_info.setText(debuginfo);
        }

        //中文显示qq群提示，其他语言不显示qq群提示
        String appLanguageAbbre = mPreferenceUtil.getAppLanguage();
        // The QQ group row is shown only for the exact value "zh_CN".
        if (appLanguageAbbre.equals("zh_CN"))
            iv_qq_group_layout.setVisibility(View.VISIBLE);
        else
            iv_qq_group_layout.setVisibility(View.GONE);


        //读取qq群的key
        appqqgroupkey = UMRemoteConfig.getInstance().getConfigValue("HSQQGroup");

        // Whitespace is trimmed before the check, so a blank remote value counts as missing. A
        // usable value is saved, so later sessions can fall back to it; for example, a remote "
        // abc " becomes "abc" and is stored.
        if (appqqgroupkey != null) {
            appqqgroupkey = appqqgroupkey.trim();
            if (!appqqgroupkey.isEmpty()) {
                mPreferenceUtil.setAPPQQGroup(appqqgroupkey);
            } else {
                appqqgroupkey = mPreferenceUtil.getAPPQQGroup();
            }
        } else {
            appqqgroupkey = mPreferenceUtil.getAPPQQGroup();
        }

        iv_qq_group.setText(appnamestr + "问题反馈群");
        iv_qq_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinQQGroup(appqqgroupkey);
            }
        });

        //提示区域增加响应，提示区域关系到是否上报数据，这块需要刻意点一下，因此点击提示区域即可
        iv_advise_prompt_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = iv_advise_prompt_check.isChecked();
                iv_advise_prompt_check.setChecked(!check);
            }
        });
        //意见类型1：作品丢失
        iv_works_lost_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard makes re-selecting the current type do nothing. Otherwise this handler
                // shows its own checked icon, restores the other two unchecked icons, shows the
                // attach prompt and re-checks it.
                if (iv_type_lost_checked.getVisibility() != View.VISIBLE) {
                    iv_type_lost_checked.setVisibility(View.VISIBLE);
                    iv_type_lost.setVisibility(View.GONE);

                    iv_type_suggest.setVisibility(View.VISIBLE);
                    iv_type_suggest_checked.setVisibility(View.GONE);

                    iv_type_bug.setVisibility(View.VISIBLE);
                    iv_type_bug_checked.setVisibility(View.GONE);

                    iv_advise_prompt_layout.setVisibility(View.VISIBLE);
                    iv_advise_prompt_check.setChecked(true);
                }
            }
        });
        //意见类型2：bug反馈
        iv_bug_report_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the lost-work handler, with the bug-report icons as the
                // selected pair.
                if (iv_type_bug_checked.getVisibility() != View.VISIBLE) {
                    iv_type_bug_checked.setVisibility(View.VISIBLE);
                    iv_type_bug.setVisibility(View.GONE);

                    iv_type_lost.setVisibility(View.VISIBLE);
                    iv_type_lost_checked.setVisibility(View.GONE);

                    iv_type_suggest.setVisibility(View.VISIBLE);
                    iv_type_suggest_checked.setVisibility(View.GONE);

                    iv_advise_prompt_layout.setVisibility(View.VISIBLE);
                    iv_advise_prompt_check.setChecked(true);
                }
            }
        });

        //意见类型3：建议
        iv_suggest_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a suggestion hides the attach prompt instead of showing it. The
                // checkbox keeps its state, but submit ignores it because attaching requires the
                // prompt to be visible.
                if (iv_type_suggest_checked.getVisibility() != View.VISIBLE) {
                    iv_type_suggest.setVisibility(View.GONE);
                    iv_type_suggest_checked.setVisibility(View.VISIBLE);

                    iv_type_bug.setVisibility(View.VISIBLE);
                    iv_type_bug_checked.setVisibility(View.GONE);

                    iv_type_lost.setVisibility(View.VISIBLE);
                    iv_type_lost_checked.setVisibility(View.GONE);

                    iv_advise_prompt_layout.setVisibility(View.GONE);

                }
            }
        });


        iv_advise_editext = findViewById(R.id.iv_advise_editext);

        //提交意见按钮
        iv_advise_submit = findViewById(R.id.iv_advise_submit);

        iv_caninputcharnum = findViewById(R.id.iv_caninputcharnum);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                AdviseActivity.this.finish();
            }
        });

        //发送邮件相关
        iv_advise_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = iv_advise_editext.getText().toString();

                // A text under 10 characters only shows a toast; nothing is sent and the screen
                // stays open. For example, 9 characters gives the toast, while 10 sends.
                if (content.length() < 10) {
                    ToastUtils.show(LanguageTool.get(R.string.feedback_prompt));
                }
                if (content.length() >= 10) {//大于10个字符才发送反馈邮件
                    String mailqq = iv_editext_mailqq.getText().toString();


                    String model = android.os.Build.MODEL;
                    String brand = android.os.Build.BRAND;
                    String androidVer = android.os.Build.VERSION.RELEASE;

                    String osBandName = getHuawei_osBandName();
                    String harmonyOSV = getHuawei_harmonyOsv();

                    content += "\r\n";
                    String Sendbody;

                    // getHuawei_osBandName returns "" on any failure, so toLowerCase is always
                    // safe here. A case-insensitive "harmony" match labels the version with the
                    // Harmony platform version instead of the Android release.
                    if (osBandName.toLowerCase().equals("harmony")) {
                        Sendbody = content + "品牌:" + brand + ", 型号:" + model + ", 鸿蒙版本:" + harmonyOSV
                                + ", APP版本:4.3.0, 使用次数:" + mPreferenceUtil.getAppUseCount() + "邮箱或QQ:" + mailqq;
                    } else {
                        Sendbody = content + "品牌:" + brand + ", 型号:" + model + ", 安卓版本:" + androidVer
                                + ", APP版本:4.3.0, 使用次数:" + mPreferenceUtil.getAppUseCount() + "邮箱或QQ:" + mailqq;
                    }

                    String gpuinfo = GLES20.glGetString(GLES20.GL_RENDERER);//获取GPU信息
                    if (gpuinfo != null)
                        gpuinfo = gpuinfo.toLowerCase();  //就是把字符串gpuinfo内的字母转换为小写

                    if (gpuinfo != null)
                        Sendbody += "GPU:" + gpuinfo;


                    // Attachments are sent only when the lost-work or bug type left the prompt
                    // visible and the user kept the box checked.
                    if (iv_advise_prompt_layout.getVisibility() == View.VISIBLE && iv_advise_prompt_check.isChecked()) {//分享日志文件到邮箱

                        String projPath = FileTool.getProjectsPath();
                        File proj = new File(FileTool.getFilePath(projPath, "", true));
                        //输出内存到日志文件
                        LogTool.flushLogFile();
                        try {
                            Thread.sleep(1000); //暂停等待文件更新完毕
                        } catch (Exception e) {

                        }

                        //查找日志文件
                        List<String> last2logfiles = LogTool.getLast2LogFilesPath();
                        // The database path is appended only to a non-null list, so a non-null
                        // list always holds at least one entry.
                        if (last2logfiles != null) {
                            String dbfile = MyApp.getAppContext().getDatabasePath("inkpaint") + ".db";
                            last2logfiles.add(dbfile);
                        }

                        // A list of size 1 uses the single-attachment call, and 2 or more uses the
                        // multi-file call; for example, two logs plus the database make 3 paths. A
                        // null list falls back to a plain mail with the "意见反馈" subject.
                        if (last2logfiles != null && last2logfiles.size() != 0) {
                            if (last2logfiles.size() == 1) {
                                MailManager2.getInstance().sendMailWithFile(appnamestr + "-BUG反馈:", Sendbody, last2logfiles.get(0));

                            } else {

                                MailManager2.getInstance().sendMailWithMultiFile(appnamestr + "-BUG反馈:", Sendbody, last2logfiles);

                            }

                        } else {
                            MailManager2.getInstance().sendMail(appnamestr + "-意见反馈:", Sendbody);
                        }


                    } else {
                        //单独发送邮件给邮箱
                        MailManager2.getInstance().sendMail(appnamestr + "-意见反馈:", Sendbody);
                    }

                    // The confirmation toast and finish follow straight after the mail call, with
                    // no result checked.
                    ToastUtils.show(LanguageTool.get(R.string.mail_advise_ok_prompt));

                    overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    AdviseActivity.this.finish();
                }

            }
        });

        //编辑输入边看边变化，显示剩余可输入字数
        iv_caninputcharnum.setText("" + MAX_CANINPUTCHARNUM);
        // The length filter stops input at 400 characters, so the remaining count below never goes
        // negative.
        iv_advise_editext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_CANINPUTCHARNUM)});

        iv_advise_editext.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;  //监听前的文本
            private int editStart;  //光标开始位置
            private int editEnd;  //光标结束位置


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining = 400 minus the current length; for example, 37 typed characters show
                // "363".
                int number = MAX_CANINPUTCHARNUM - s.toString().length();
                iv_caninputcharnum.setText("" + number);
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = iv_advise_editext.getSelectionStart();
                editEnd = iv_advise_editext.getSelectionEnd();
            }

        });

        iv_advise_editext.requestFocus();

    }//end of setview

    //唤起手Q。
    // 需要QQ群的key，这里的key不是群号，而是通过申请QQ群的加群链接获得，即加群链接中最后的一串字符串。
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as the final query value of the QQ deep-link URI. The intent names
        // no component, so the system resolves it by its data.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.show("未安装手Q或安装的版本不支持");
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        iv_back.performClick();
    }


    //获取鸿蒙OSBand名字
    public static String getHuawei_osBandName() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return (String) osBrand;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }

    //获取鸿蒙OS版本信息
    public static String getHuawei_harmonyOsv() {
        // Passes "" as the default, so a missing or empty property gives "".
        return getProp("hw_sc.build.platform.version", "");
    }


    public static String getProp(String pProperty, String pDefaultValue) {
        try {
            // android.os.SystemProperties is a hidden platform class, so its get(String) is
            // reached by reflection. An empty or null value, or any reflection failure, returns
            // pDefaultValue.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getDeclaredMethod("get", String.class);
            String value = (String) method.invoke(systemPropertiesClass, pProperty);
            if (TextUtils.isEmpty(value)) {
                return pDefaultValue;
            }
            return value;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return pDefaultValue;
        }
    }

    /**
     * Walks a directory recursively and returns a text tree. Each child line is indented with four
     * spaces per level, and a directory whose path contains excludePath (case-insensitive) yields
     * "". An empty excludePath therefore matches every directory. Only directories are checked
     * against the exclusion, never plain files.
     */
    public static String getFilesTree(File dir, int level, String excludePath) {

        if (dir.isDirectory()) {
            String path = dir.getPath();
            if (path.toLowerCase().contains(excludePath.toLowerCase()))
                return "";

            File[] files = dir.listFiles();
            StringBuilder fileInfoBuilder = new StringBuilder();
            fileInfoBuilder.append("\n").append(" dir:").append(dir.getName());
            if (files != null && files.length > 0) {
                fileInfoBuilder.append("    ").append("\n");
                for (File file : files) {
                    for (int i = 0; i < level; i++) {
                        fileInfoBuilder.append("    ");
                    }
                    fileInfoBuilder.append(getFilesTree(file, level + 1, excludePath)).append("\n");
                }
                // Removes the newline added after the last child. For example, directory "a"
                // holding x and y at level 0 gives "\n dir:a    \nfile:x\nfile:y". An empty
                // directory gives just "\n dir:" plus its name.
                fileInfoBuilder.deleteCharAt(fileInfoBuilder.length() - 1);
            }
            return fileInfoBuilder.toString();
        } else {
            return "file:" + dir.getName();
        }
    }


}
