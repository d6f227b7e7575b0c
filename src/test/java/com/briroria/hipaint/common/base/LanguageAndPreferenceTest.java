/*
 * Checks how SharedPreferenceUtil and LanguageTool share the app's preference store, under
 * Robolectric. The areas covered are the per-install key, the stored app language and how
 * LanguageTool.init applies it, the device-name flag and the sex-type mapping. setUp clears the
 * stored language before each test, so every test begins with no language chosen.
 * initWithSystemLocale lets a test set the system locale, run init and read back what init stored.
 */
package com.briroria.hipaint.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.briroria.hipaint.inkpaint.R;
import com.frybits.harmony.Harmony;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndPreferenceTest {
    private Context context;
    private SharedPreferenceUtil prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Robolectric keeps statics between tests: open the store of this test's app.
        SharedPreferenceUtil.mPreferences = null;
        prefs = SharedPreferenceUtil.getInstance(context);
        prefs.setAppLanguage("");
    }

    /**
     * Changes the configuration's locale in place before init, so init sees it as the system
     * locale; the return is what init wrote to the store.
     */
    private String initWithSystemLocale(Locale system) {
        context.getResources().getConfiguration().setLocale(system);
        LanguageTool.init(context);
        return prefs.getAppLanguage();
    }

    @Test
    public void eachInstallMakesAndKeepsItsOwnEncryptionKey() {
        String key = prefs.getAesKey();
        assertEquals(16, key.length());
        assertEquals(key, prefs.getAesKey());
        // Clearing the whole store removes the kept key, so the next read makes a new one that
        // differs from the first.
        SharedPreferenceUtil.mPreferences.edit().clear().commit();
        assertNotEquals(key, prefs.getAesKey());
    }

    @Test
    public void storedLanguageIsAppliedToTheResources() {
        prefs.setAppLanguage("zh_CN");
        LanguageTool.init(context);
        // zh_CN becomes Locale.SIMPLIFIED_CHINESE on the shared configuration and LanguageTool.get
        // reads from it; running init again after storing EN switches the strings back.
        assertEquals(Locale.SIMPLIFIED_CHINESE, context.getResources().getConfiguration().locale);
        assertEquals("我的作品", LanguageTool.get(R.string.draft_draw_title));
        prefs.setAppLanguage("EN");
        LanguageTool.init(context);
        assertEquals("My works", LanguageTool.get(R.string.draft_draw_title));
    }

    @Test
    public void withNoStoredLanguageTheSystemLocaleIsTakenAndStored() {
        // France is stored as FR but applied as plain French without the country. Taiwan keeps
        // zh_TW, Hong Kong falls to zh_CN, and Swedish, with no match, falls to EN and English.
        assertEquals("FR", initWithSystemLocale(Locale.FRANCE));
        assertEquals(Locale.FRENCH, context.getResources().getConfiguration().locale);
        prefs.setAppLanguage("");
        assertEquals("zh_TW", initWithSystemLocale(Locale.TAIWAN));
        prefs.setAppLanguage("");
        assertEquals("zh_CN", initWithSystemLocale(new Locale("zh", "HK")));
        prefs.setAppLanguage("");
        assertEquals("EN", initWithSystemLocale(new Locale("sv", "SE")));
        assertEquals(Locale.ENGLISH, context.getResources().getConfiguration().locale);
    }

    @Test
    public void deviceNameFlagSetsTheGs1331Rule() {
        // Setting a name both stores it and updates the static isGS1331Connected: true for this
        // name, false again for HS64.
        prefs.setConnectedDeviceNameFlag("gs1161-pen");
        assertTrue(SharedPreferenceUtil.isGS1331Connected);
        assertEquals("gs1161-pen", prefs.getConnectedDeviceNameFlag());
        prefs.setConnectedDeviceNameFlag("HS64");
        assertFalse(SharedPreferenceUtil.isGS1331Connected);
    }

    @Test
    public void sexTypeMapsEverythingElseToThreeAndValuesLiveInTheHarmonyStore() {
        prefs.setUserSexType(2);
        assertEquals(2, prefs.getUserSexType());
        prefs.setUserSexType(0);
        // 2 is kept and 0 comes back as 3; the raw store also holds 3, so the mapping is done on
        // write.
        assertEquals(3, prefs.getUserSexType());
        prefs.setPenUpkeyShortcutFunMessage("AA:BB", 7);
        // Opening the Harmony store by the same name shows the raw keys: the shortcut key is the
        // prefix joined to the given address by an underscore.
        SharedPreferences store = Harmony.getSharedPreferences(context, SharedPreferenceUtil.APP_PREFERENCE_NAME);
        assertEquals(3, store.getInt("user_sex_type", -1));
        assertEquals(7, store.getInt("PenUpkeyShortcutFunMessage_AA:BB", -1));
    }
}
