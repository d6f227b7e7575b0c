package com.briroria.hipaint.inkpaint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.inkpaint.R;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Calendar;

public class AboutActivity extends BaseActivity {
    /**
     * Marks WebActivity launches so that onActivityResult can tell their returns apart from any
     * other result.
     */
    public static final int EXIT_WEBACTIVITY_REQUEST_CODE = 2003;   //退出webactivity的请求号
    /**
     * Counts logo-bar taps while this activity instance lives. The count is not time-limited, so
     * the seven taps may be spread out.
     */
    public int clickCount = 0;
    /**
     * Kept as a field because onBackPressed replays its click.
     */
    public View iv_back;
    public View iv_logo_bar;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView runs, since every findViewById there depends on
        // it.
        setContentView(R.layout.activity_about);

        mContext = this;
        mPreferenceUtil = SharedPreferenceUtil.getInstance(this);

        initView();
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


    //初始化显示
    public final void initView() {
        TextView iv_app_ver = findViewById(R.id.iv_app_ver);
        View iv_protocol = findViewById(R.id.iv_protocol);
        View iv_privacy_txt = findViewById(R.id.iv_privacy_txt);
        TextView iv_copyright_note = findViewById(R.id.iv_copyright_note);

        //设置返回区域
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(onClick);
        iv_protocol.setOnClickListener(onClick);
        iv_privacy_txt.setOnClickListener(onClick);

        iv_app_ver.setText("Version 4.3.0");
        // The upper year comes from the device clock each time the view is built.
        iv_copyright_note.setText("Copyright 2022-" + Calendar.getInstance().get(Calendar.YEAR)+" Example Studio All Rights Reserved");

        //连续点击标志栏7次进入开发者页面
        iv_logo_bar = findViewById(R.id.iv_logo_bar);
        iv_logo_bar.setOnClickListener(v -> {
            clickCount++;
            // On the seventh tap the counter goes back to 0 before navigating, so another seven
            // taps are needed to open the screen again.
            if (clickCount >= 7) {
                clickCount = 0;

                ARouter.getInstance().build("/dev/activity/dev_main_view_activity")
                        .navigation();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the same handler as the back view, so the no-animation
        // transition and finish are applied in one place.
        iv_back.performClick();
    }


    /**
     * One listener serves the back, agreement and privacy views and dispatches on the clicked
     * view's id.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();

            if (id == R.id.iv_back) {
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                AboutActivity.this.finish();
            } else if (id == R.id.iv_protocol) {
                readProtocol();
            } else if (id == R.id.iv_privacy_txt) {
                readPrivacy();
            }

        }
    };

    /**
     * 读取协议文本内容进行浏览
     */
    public final void readProtocol() {
        String fileName;

        String languageString = mPreferenceUtil.getAppLanguage();

        // Only the exact value "zh_CN" selects the Chinese asset. Every other language value gets
        // the English file.
        if (languageString.equals("zh_CN")) {
            fileName = "register_protocol.html";
        } else {
            fileName = "register_protocol_en.html";
        }
        // The extension chooses the viewer: ".txt" goes to TextInfoActivity under the "txtflag"
        // extra, and ".html" or ".htm" goes to WebActivity as an android_asset URL.
        if (fileName.endsWith(".txt")) {
            Intent intent = new Intent(mContext, TextInfoActivity.class);
            intent.putExtra("txtflag", fileName);
            startActivity(intent);
        } else if (fileName.endsWith(".html") || fileName.endsWith(".htm")) {

            //跳转到网页显示方式
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("Url", "file:///android_asset/" + fileName);
            intent.putExtra("Title", LanguageTool.get(R.string.huion_app_protocol));

            // Started for a result so that returning from the page triggers the language
            // re-initialisation in onActivityResult.
            startActivityForResult(intent, EXIT_WEBACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * 读取隐私政策
     */
    public final void readPrivacy() {
        String fileName;

        String languageString = mPreferenceUtil.getAppLanguage();

        // Follows the same language rule and viewer choice as readProtocol, but with the privacy
        // assets and title.
        if (languageString.equals("zh_CN")) {
            fileName = "privacy_cn.html";
        } else {
            fileName = "privacy_en.html";
        }


        if (fileName.endsWith(".txt")) {
            Intent intent = new Intent(mContext, TextInfoActivity.class);
            intent.putExtra("txtflag", fileName);
            startActivity(intent);
        } else if (fileName.endsWith(".html") || fileName.endsWith(".htm")) {
            //跳转到网页显示方式
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("Url", "file:///android_asset/" + fileName);
            intent.putExtra("Title", LanguageTool.get(R.string.privacy_policy));

            startActivityForResult(intent, EXIT_WEBACTIVITY_REQUEST_CODE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only returns tagged with this code reload the language. Other results are just passed to
        // super.
        if (requestCode == EXIT_WEBACTIVITY_REQUEST_CODE) {
            //重新初始化语言
            LanguageTool.init(mContext);
        }
    }
}
