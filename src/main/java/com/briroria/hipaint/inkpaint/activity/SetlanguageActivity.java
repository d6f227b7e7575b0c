/*
 * Shows a language picker in which tapping a language row hides every check mark, shows that row's
 * own mark and records the row's code in mSelLanguageType. The confirm button writes that code to
 * preferences, re-applies it through LanguageTool on both this activity and the application
 * context, and then leaves through the back handler. initView must run before initData, because
 * initData replays the stored choice with performClick and so depends on the click listeners being
 * attached. The back button and the system back key both open SettingActivity and finish this
 * screen, which discards any choice that was not confirmed.
 */
package com.briroria.hipaint.inkpaint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.MyApp;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;

public class SetlanguageActivity extends BaseActivity {
    public View iv_back;
    public View iv_change_language;

    public View iv_simplified_chinese;
    public View iv_traditional_chinese;
    public View iv_english;
    public View iv_japanese;
    public View iv_french;
    public View iv_german;
    public View iv_spanish;
    public View iv_russian;
    public View iv_language_ar;//阿拉伯语
    public View iv_language_rid;//印度尼西亚语
    public View iv_language_it;//意大利语
    public View iv_language_ko;//韩语
    public View iv_language_pl;//波兰语
    public View iv_language_pt;//葡萄牙语
    public View iv_language_th;//泰语

    public View iv_check_cn;
    public View iv_check_tw;
    public View iv_check_en;
    public View iv_check_japanese;
    public View iv_check_french;
    public View iv_check_german;
    public View iv_check_spanish;
    public View iv_check_russian;
    public View iv_check_ar;
    public View iv_check_rid;
    public View iv_check_it;
    public View iv_check_ko;
    public View iv_check_pl;
    public View iv_check_pt;
    public View iv_check_th;

    /**
     * Pending language code such as "zh_CN", "zh_TW" or "EN", set by each row click. It only
     * reaches preferences when the confirm button is pressed, so leaving by back keeps the old
     * setting.
     */
    public String mSelLanguageType;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        // mContext and mPreferenceUtil are assigned before initView and initData because the click
        // handler and initData both read them.
        setContentView(R.layout.activity_languageset);
        mContext = this;
        mPreferenceUtil = SharedPreferenceUtil.getInstance(this);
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
     * Binds the back button, the confirm button, fifteen language rows and fifteen check marks.
     * Only the buttons and rows get the shared listener; the check marks are display-only and are
     * toggled by the listener.
     */
    public final void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_change_language = findViewById(R.id.iv_change_language);

        iv_simplified_chinese = findViewById(R.id.iv_simplified_chinese);//zh_CN
        iv_traditional_chinese = findViewById(R.id.iv_traditional_chinese);//zh_TW
        iv_english = findViewById(R.id.iv_english);//EN
        iv_japanese = findViewById(R.id.iv_japanese);//JA
        iv_french = findViewById(R.id.iv_french);//FR
        iv_german = findViewById(R.id.iv_german);//DE
        iv_spanish = findViewById(R.id.iv_spanish);//ES
        iv_russian = findViewById(R.id.iv_russian);//RU
        iv_language_ar = findViewById(R.id.iv_language_ar);//AR
        iv_language_rid = findViewById(R.id.iv_language_rid);//ID
        iv_language_it = findViewById(R.id.iv_language_it);//IT
        iv_language_ko = findViewById(R.id.iv_language_ko);//KO
        iv_language_pl = findViewById(R.id.iv_language_pl);//PL
        iv_language_pt = findViewById(R.id.iv_language_pt);//PT
        iv_language_th = findViewById(R.id.iv_language_th);//TH

        iv_check_cn = findViewById(R.id.iv_check_cn);
        iv_check_tw = findViewById(R.id.iv_check_tw);
        iv_check_en = findViewById(R.id.iv_check_en);
        iv_check_japanese = findViewById(R.id.iv_check_japanese);
        iv_check_french = findViewById(R.id.iv_check_french);
        iv_check_german = findViewById(R.id.iv_check_german);
        iv_check_spanish = findViewById(R.id.iv_check_spanish);
        iv_check_russian = findViewById(R.id.iv_check_russian);
        iv_check_ar = findViewById(R.id.iv_check_ar);
        iv_check_rid = findViewById(R.id.iv_check_rid);
        iv_check_it = findViewById(R.id.iv_check_it);
        iv_check_ko = findViewById(R.id.iv_check_ko);
        iv_check_pl = findViewById(R.id.iv_check_pl);
        iv_check_pt = findViewById(R.id.iv_check_pt);
        iv_check_th = findViewById(R.id.iv_check_th);

        iv_back.setOnClickListener(onClick);
        iv_change_language.setOnClickListener(onClick);

        iv_simplified_chinese.setOnClickListener(onClick);
        iv_traditional_chinese.setOnClickListener(onClick);
        iv_english.setOnClickListener(onClick);
        iv_japanese.setOnClickListener(onClick);
        iv_french.setOnClickListener(onClick);
        iv_german.setOnClickListener(onClick);
        iv_spanish.setOnClickListener(onClick);
        iv_russian.setOnClickListener(onClick);
        iv_language_ar.setOnClickListener(onClick);
        iv_language_rid.setOnClickListener(onClick);
        iv_language_it.setOnClickListener(onClick);
        iv_language_ko.setOnClickListener(onClick);
        iv_language_pl.setOnClickListener(onClick);
        iv_language_pt.setOnClickListener(onClick);
        iv_language_th.setOnClickListener(onClick);
    }

    /**
     * Restores the saved choice by clicking the matching row, so the listener both shows the right
     * check mark and sets mSelLanguageType. For example, a stored "JA" clicks iv_japanese, which
     * hides all marks, shows iv_check_japanese and sets "JA" again. If the stored code matches
     * none of the fifteen branches, nothing is clicked: mSelLanguageType keeps the stored string
     * and the check marks keep the visibility the layout gives them.
     */
    public final void initData() {

        mSelLanguageType = mPreferenceUtil.getAppLanguage();

        if (mSelLanguageType.equals("EN")) {//EN
            iv_english.performClick();
        }else if (mSelLanguageType.equals("zh_CN")) {//zh_CN
            iv_simplified_chinese.performClick();
        }else if (mSelLanguageType.equals("zh_TW")) {//zh_TW
            iv_traditional_chinese.performClick();
        }else if (mSelLanguageType.equals("JA")) {//JA
            iv_japanese.performClick();
        }else if (mSelLanguageType.equals("FR")) {//FR
            iv_french.performClick();
        }else if (mSelLanguageType.equals("DE")) {//DE
            iv_german.performClick();
        }else if (mSelLanguageType.equals("ES")) {//ES
            iv_spanish.performClick();
        }else if (mSelLanguageType.equals("RU")) {//RU
            iv_russian.performClick();
        }else if (mSelLanguageType.equals("AR")) {//AR
            iv_language_ar.performClick();
        }else if (mSelLanguageType.equals("ID")) {//ID
            iv_language_rid.performClick();
        }else if (mSelLanguageType.equals("IT")) {//IT
            iv_language_it.performClick();
        }else if (mSelLanguageType.equals("KO")) {//KO
            iv_language_ko.performClick();
        }else if (mSelLanguageType.equals("PL")) {//PL
            iv_language_pl.performClick();
        }else if (mSelLanguageType.equals("PT")) {//PT
            iv_language_pt.performClick();
        }else if (mSelLanguageType.equals("TH")) {//TH
            iv_language_th.performClick();
        }
    }

    /**
     * Sends the system back key through the same path as the on-screen back button instead of the
     * default finish.
     */
    @Override
    public void onBackPressed() {
        iv_back.performClick();
    }

    /**
     * One listener for every clickable view, dispatching on the view id. Each language branch
     * follows the same three steps: clear all marks, show one mark, store one code.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {

                // Opens SettingActivity explicitly, with anim_no passed for both the enter and the
                // exit transition, and then finishes this activity.
                startActivity(new Intent(mContext, SettingActivity.class));
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                finish();

            } else if (id == R.id.iv_change_language) {
                // The order matters here: the code is saved first, so LanguageTool.init can apply
                // it to both contexts, and only then does the screen leave through the back path.
                mPreferenceUtil.setAppLanguage(mSelLanguageType);
                LanguageTool.init(mContext);//切换语言
                LanguageTool.init(MyApp.getAppContext());//切换应用上下文语言
                iv_back.performClick();

            } else if (id == R.id.iv_simplified_chinese) {
                // Every language branch clears all marks before showing its own, which keeps at
                // most one check mark visible at a time.
                unCheckAllLanguage();
                iv_check_cn.setVisibility(View.VISIBLE);
                mSelLanguageType = "zh_CN";

            } else if (id == R.id.iv_traditional_chinese) {
                unCheckAllLanguage();
                iv_check_tw.setVisibility(View.VISIBLE);
                mSelLanguageType = "zh_TW";


            } else if (id == R.id.iv_english) {
                unCheckAllLanguage();
                iv_check_en.setVisibility(View.VISIBLE);
                mSelLanguageType = "EN";

            } else if (id == R.id.iv_japanese) {
                unCheckAllLanguage();
                iv_check_japanese.setVisibility(View.VISIBLE);
                mSelLanguageType = "JA";

            } else if (id == R.id.iv_french) {
                unCheckAllLanguage();
                iv_check_french.setVisibility(View.VISIBLE);
                mSelLanguageType = "FR";

            } else if (id == R.id.iv_german) {
                unCheckAllLanguage();
                iv_check_german.setVisibility(View.VISIBLE);
                mSelLanguageType = "DE";

            } else if (id == R.id.iv_spanish) {
                unCheckAllLanguage();
                iv_check_spanish.setVisibility(View.VISIBLE);
                mSelLanguageType = "ES";

            } else if (id == R.id.iv_russian) {
                unCheckAllLanguage();
                iv_check_russian.setVisibility(View.VISIBLE);
                mSelLanguageType = "RU";

            }
            else if(id == R.id.iv_language_ar){
                unCheckAllLanguage();
                iv_check_ar.setVisibility(View.VISIBLE);
                mSelLanguageType = "AR";
            }
            else if(id == R.id.iv_language_rid){
                unCheckAllLanguage();
                iv_check_rid.setVisibility(View.VISIBLE);
                mSelLanguageType = "ID";
            }
            else if(id == R.id.iv_language_it){
                unCheckAllLanguage();
                iv_check_it.setVisibility(View.VISIBLE);
                mSelLanguageType = "IT";
            }
            else if(id == R.id.iv_language_ko){
                unCheckAllLanguage();
                iv_check_ko.setVisibility(View.VISIBLE);
                mSelLanguageType = "KO";
            }
            else if(id == R.id.iv_language_pl){
                unCheckAllLanguage();
                iv_check_pl.setVisibility(View.VISIBLE);
                mSelLanguageType = "PL";
            }
            else if(id == R.id.iv_language_pt){
                unCheckAllLanguage();
                iv_check_pt.setVisibility(View.VISIBLE);
                mSelLanguageType = "PT";
            }
            else if(id == R.id.iv_language_th){
                unCheckAllLanguage();
                iv_check_th.setVisibility(View.VISIBLE);
                mSelLanguageType = "TH";
            }
        }
    };

    /**
     * Uses GONE, which removes each mark from the layout rather than just hiding it. The list must
     * cover every iv_check_* field, otherwise a mark from an earlier selection can stay visible
     * next to the new one.
     */
    public final void unCheckAllLanguage() {
        iv_check_cn.setVisibility(View.GONE);
        iv_check_tw.setVisibility(View.GONE);
        iv_check_en.setVisibility(View.GONE);
        iv_check_japanese.setVisibility(View.GONE);
        iv_check_french.setVisibility(View.GONE);
        iv_check_german.setVisibility(View.GONE);
        iv_check_spanish.setVisibility(View.GONE);
        iv_check_russian.setVisibility(View.GONE);
        iv_check_ar.setVisibility(View.GONE);
        iv_check_rid.setVisibility(View.GONE);
        iv_check_it.setVisibility(View.GONE);
        iv_check_ko.setVisibility(View.GONE);
        iv_check_pl.setVisibility(View.GONE);
        iv_check_pt.setVisibility(View.GONE);
        iv_check_th.setVisibility(View.GONE);
    }

}
