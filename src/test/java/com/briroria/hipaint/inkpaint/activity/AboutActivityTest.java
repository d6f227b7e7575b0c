package com.briroria.hipaint.inkpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private SharedPreferenceUtil prefs;

    @Before
    public void setUp() {
        SharedPreferenceUtil.mPreferences = null;
        LanguageTool.res = null;
        prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // Harmony keeps its store between tests too.
        SharedPreferenceUtil.mPreferences.edit().clear().commit();
        prefs.setAppLanguage("EN");
    }

    private AboutActivity open() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void showsVersionAndCopyright() {
        AboutActivity about = open();
        assertEquals("Version 4.3.0", ((TextView) about.findViewById(R.id.iv_app_ver)).getText().toString());
        assertEquals("Copyright 2022-" + Calendar.getInstance().get(Calendar.YEAR) + " Example Studio All Rights Reserved",
                ((TextView) about.findViewById(R.id.iv_copyright_note)).getText().toString());
    }

    @Test
    public void agreementAndPrivacyOpenThePageOfTheLanguageAndTheLanguageIsRestoredAfter() {
        AboutActivity about = open();
        about.findViewById(R.id.iv_protocol).performClick();
        Intent page = shadowOf(about).getNextStartedActivityForResult().intent;
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/register_protocol_en.html", page.getStringExtra("Url"));
        assertEquals("User agreement", page.getStringExtra("Title"));

        // Only the stored value changes here, without LanguageTool.init. The next clicks still
        // pick the Chinese files, and for Chinese the agreement uses the file with no language
        // suffix.
        prefs.setAppLanguage("zh_CN");
        about.findViewById(R.id.iv_privacy_txt).performClick();
        page = shadowOf(about).getNextStartedActivityForResult().intent;
        assertEquals("file:///android_asset/privacy_cn.html", page.getStringExtra("Url"));
        about.findViewById(R.id.iv_protocol).performClick();
        assertEquals("file:///android_asset/register_protocol.html",
                shadowOf(about).getNextStartedActivityForResult().intent.getStringExtra("Url"));

        // Once the web page's result comes back, LanguageTool returns the Chinese string, matching
        // the stored zh_CN.
        shadowOf(about).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals("隐私政策", LanguageTool.get(R.string.privacy_policy));
    }

    @Test
    public void sevenLogoTapsGoToTheUnroutedDeveloperPageAndBackFinishes() {
        AboutActivity about = open();
        for (int i = 0; i < 7; i++) {
            about.findViewById(R.id.iv_logo_bar).performClick();
        }
        // Seven taps leave clickCount back at 0 and the activity open; only back finishes it.
        assertEquals(0, about.clickCount);
        assertFalse(about.isFinishing());
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }
}
