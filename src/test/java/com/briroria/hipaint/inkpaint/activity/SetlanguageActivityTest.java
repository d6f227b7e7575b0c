/*
 * Robolectric tests of the language picker. setUp empties the store, stores "EN" and initialises
 * LanguageTool. checked() lists the resource names of the check marks now visible. Tests open the
 * screen, tap rows, then check the selected code, what is stored, the activity started next and
 * the strings resolved in the chosen language.
 */
package com.briroria.hipaint.inkpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.MyApp;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetlanguageActivityTest {
    private Context app;
    private SharedPreferenceUtil prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.mPreferences = null;
        prefs = SharedPreferenceUtil.getInstance(app);
        SharedPreferenceUtil.mPreferences.edit().clear().commit();
        // "EN" is stored before LanguageTool.init, so every test starts from English.
        prefs.setAppLanguage("EN");
        LanguageTool.init(app);
    }

    private SetlanguageActivity open() {
        return Robolectric.buildActivity(SetlanguageActivity.class).setup().get();
    }

    // The rows whose check mark shows.
    private static String checked(SetlanguageActivity l) {
        // Names are joined by spaces in the fixed order below, e.g. "iv_check_rid". When no mark
        // shows, trim leaves "".
        StringBuilder b = new StringBuilder();
        for (View v : new View[]{l.iv_check_cn, l.iv_check_tw, l.iv_check_en, l.iv_check_japanese, l.iv_check_french,
                l.iv_check_german, l.iv_check_spanish, l.iv_check_russian, l.iv_check_ar, l.iv_check_rid, l.iv_check_it,
                l.iv_check_ko, l.iv_check_pl, l.iv_check_pt, l.iv_check_th}) {
            if (v.getVisibility() == View.VISIBLE) {
                // getResourceEntryName gives the bare id name, without package or type.
                b.append(l.getResources().getResourceEntryName(v.getId())).append(' ');
            }
        }
        return b.toString().trim();
    }

    @Test
    public void theStoredLanguageIsMarkedARowMarksItselfAndBackDiscardsIt() {
        // The stored code "ID" marks the iv_check_rid row, so codes and row names do not match
        // letter for letter.
        prefs.setAppLanguage("ID");
        SetlanguageActivity l = open();
        assertEquals("iv_check_rid", checked(l));
        // A tap only moves the mark and sets mSelLanguageType ("DE" for the German row). Nothing
        // is stored until apply.
        l.iv_german.performClick();
        assertEquals("iv_check_german", checked(l));
        assertEquals("DE", l.mSelLanguageType);
        // Back leaves for SettingActivity and discards the pending choice, so "ID" is still
        // stored.
        l.onBackPressed();
        assertEquals(SettingActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ID", prefs.getAppLanguage());

        // An unknown code marks no row.
        prefs.setAppLanguage("xx");
        assertEquals("", checked(open()));
    }

    @Test
    public void applyStoresTheLanguageAndSettingsComeBackInIt() {
        SetlanguageActivity l = open();
        assertEquals("iv_check_en", checked(l));
        l.iv_simplified_chinese.performClick();
        // Apply stores the selected code and switches both LanguageTool and the application
        // context's resources, which is why both lookups below give the Chinese title.
        l.iv_change_language.performClick();
        assertEquals("zh_CN", prefs.getAppLanguage());
        assertEquals("设置", LanguageTool.get(R.string.setting_title));
        assertEquals("设置", MyApp.getAppContext().getString(R.string.setting_title));
        Intent next = shadowOf(l).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        // The settings screen built from the started intent shows its row labels in the new
        // language; the label is the first child of the iv_language row.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertEquals("语言", ((TextView) ((ViewGroup) settings.iv_language).getChildAt(0)).getText().toString());
    }
}
