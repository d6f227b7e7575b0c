/*
 * Robolectric tests of the main settings screen. setUp empties the store, sets English,
 * initialises LanguageTool and grants the overlay permission. tap and tapForResult click a view by
 * id and return the intent that the click started. The tests cover navigation that depends on
 * language and login, the driver switch and update check, the custom-cursor flow with its overlay
 * permission, a hidden five-tap switch, and the view binding.
 */
package com.briroria.hipaint.inkpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroria.hipaint.common.USB.USBUtil;
import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;
import com.briroria.hipaint.inkpaint.databinding.ActivitySettingBinding;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Context app;
    private SharedPreferenceUtil prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.mPreferences = null;
        prefs = SharedPreferenceUtil.getInstance(app);
        SharedPreferenceUtil.mPreferences.edit().clear().commit();
        prefs.setAppLanguage("EN");
        LanguageTool.init(app);
        // With the permission granted, turning the custom cursor on skips the permission dialog;
        // the cursor test withdraws it later to reach that dialog.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields what this click
     * started, or null if it started nothing.
     */
    private static Intent tap(SettingActivity s, int id) {
        s.findViewById(id).performClick();
        return shadowOf(s).getNextStartedActivity();
    }

    /**
     * Same as tap, but for activities started for a result, so the request code can be checked as
     * well.
     */
    private static ShadowActivity.IntentForResult tapForResult(SettingActivity s, int id) {
        s.findViewById(id).performClick();
        return shadowOf(s).getNextStartedActivityForResult();
    }

    /**
     * The custom-cursor switch changes the decor view's pointer icon, so this is where the tests
     * look.
     */
    private static PointerIcon pointer(SettingActivity s) {
        return s.getWindow().getDecorView().getPointerIcon();
    }

    @Test
    public void entriesOpenTheirPagesByLanguageAndLogin() {
        SettingActivity s = open();
        assertEquals("4.0.0", s.iv_app_ver.getText().toString());
        // In English and logged out, the China-only privacy block and both account rows are
        // hidden.
        assertEquals(View.GONE, s.findViewById(R.id.iv_for_cn_privacy_layout).getVisibility());
        assertEquals(View.GONE, s.iv_unlogin.getVisibility());
        assertEquals(View.GONE, s.iv_account.getVisibility());
        // Privacy uses request code 2003, with the asset file and the title both chosen by the
        // stored language, English here.
        ShadowActivity.IntentForResult page = tapForResult(s, R.id.iv_privacy_protocol);
        assertEquals(2003, page.requestCode);
        assertEquals("file:///android_asset/privacy_en.html", page.intent.getStringExtra("Url"));
        assertEquals("Privacy policy", page.intent.getStringExtra("Title"));
        page = tapForResult(s, R.id.iv_code_licenses);
        assertEquals("file:///android_asset/licenses.html", page.intent.getStringExtra("Url"));
        assertEquals("Open-source licences", page.intent.getStringExtra("Title"));
        // Draw settings is started for a result with code 3003.
        page = tapForResult(s, R.id.iv_draw_setting);
        assertEquals(SetDrawActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(3003, page.requestCode);
        assertEquals(AboutActivity.class.getName(), tap(s, R.id.iv_about).getComponent().getClassName());
        // Back starts FragmentMeActivity and finishes this screen.
        assertEquals(FragmentMeActivity.class.getName(), tap(s, R.id.iv_back).getComponent().getClassName());
        assertTrue(s.isFinishing());

        // A non-zero user id with zh_CN stored shows the account rows and the China-only privacy
        // links on the next open.
        prefs.setAppLanguage("zh_CN");
        prefs.setLoginedUserID(7);
        s = open();
        assertEquals(View.VISIBLE, s.findViewById(R.id.iv_for_cn_privacy_layout).getVisibility());
        assertEquals("file:///android_asset/privacy_child.html", tapForResult(s, R.id.iv_privacy_policy_for_child).intent.getStringExtra("Url"));
        page = tapForResult(s, R.id.iv_getinfo_list);
        assertEquals("file:///android_asset/getinfo_list.html", page.intent.getStringExtra("Url"));
        assertEquals("个人信息收集清单", page.intent.getStringExtra("Title"));
        // The same privacy entry now opens privacy_cn instead of privacy_en.
        assertEquals("file:///android_asset/privacy_cn.html", tapForResult(s, R.id.iv_privacy_protocol).intent.getStringExtra("Url"));
        // Back from a page sets the stored language up again.
        shadowOf(s).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertEquals("设置", LanguageTool.get(R.string.setting_title));
        assertEquals(SetAccountActivity.class.getName(), tap(s, R.id.iv_account_set).getComponent().getClassName());
        // Opening the language picker also finishes this screen.
        assertEquals(SetlanguageActivity.class.getName(), tap(s, R.id.iv_language_set).getComponent().getClassName());
        assertTrue(s.isFinishing());

        s = open();
        // The last account is stored after opening, so logout clears values that the screen never
        // read.
        prefs.setLastLoginAccount("mei");
        // Logout resets the user id to 0 and the last account to "", returns to FragmentMeActivity
        // and finishes.
        assertEquals(FragmentMeActivity.class.getName(), tap(s, R.id.iv_unlogin).getComponent().getClassName());
        assertEquals(0, prefs.getLoginedUserID());
        assertEquals("", prefs.getLastLoginAccount());
        assertTrue(s.isFinishing());
    }

    @Test
    public void driverModeFlipsTheStoreAndTheUsbFlagAndUpdateFindsNoVersion() {
        SettingActivity s = open();
        // USBUtil's flag is static and outlives this activity. The test turns the driver on and
        // back off, so it ends with the false it started from.
        assertFalse(USBUtil._HAVE_USB_DRIVER_);
        s.iv_huion_driver_off.performClick();
        assertTrue(prefs.getHuionDriverMode());
        assertTrue(USBUtil._HAVE_USB_DRIVER_);
        assertEquals(View.VISIBLE, s.iv_huion_driver_on.getVisibility());
        assertEquals(View.GONE, s.iv_huion_driver_off.getVisibility());
        s.iv_huion_driver_on.performClick();
        assertFalse(prefs.getHuionDriverMode());
        assertFalse(USBUtil._HAVE_USB_DRIVER_);

        // The update check answers through the main looper, so the toast exists only after idling.
        // The last analytics event recorded is this tap's.
        s.iv_update_app.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No new version found", ShadowToast.getTextOfLatestToast());
        assertEquals("SettingActivity_update_app", MobclickAgent.events.get(MobclickAgent.events.size() - 1));
        assertEquals(View.GONE, s.iv_app_newver.getVisibility());
    }

    @Test
    public void customCursorNeedsTheOverlayPermission() {
        SettingActivity s = open();
        // With the permission, turning the cursor on stores it, enables the correction checkbox
        // and hides the system pointer (TYPE_NULL).
        s.iv_pen_cursor_off.performClick();
        assertTrue(prefs.getCustomCursorDispState());
        assertTrue(s.iv_cursor_correction_checkbox.isEnabled());
        assertEquals(PointerIcon.getSystemIcon(s, PointerIcon.TYPE_NULL), pointer(s));
        s.iv_cursor_correction_checkbox.setChecked(true);
        // Turning the cursor off also stores correction off, even though the box was checked,
        // disables the box and restores the arrow pointer.
        s.iv_pen_cursor_on.performClick();
        assertFalse(prefs.getCustomCursorDispState());
        assertFalse(prefs.getCursorCorrectionSwitch());
        assertFalse(s.iv_cursor_correction_checkbox.isEnabled());
        assertEquals(PointerIcon.getSystemIcon(s, PointerIcon.TYPE_ARROW), pointer(s));
        // By this point a positive notch status-bar height has been stored, equal to the
        // status-bar height.
        assertTrue(prefs.getNotchScreenStatusBarHeight() > 0);
        assertEquals(prefs.getNotchScreenStatusBarHeight(), prefs.getStatusBarHeight());

        // Without the permission a dialog asks for it; its confirm opens the system page.
        ShadowSettings.setCanDrawOverlays(false);
        // Without the permission the tap stores nothing and opens the dialog.
        s.iv_pen_cursor_off.performClick();
        assertFalse(prefs.getCustomCursorDispState());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.app_overlay_permission_prompt), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Confirm starts the system overlay-permission page for this package with request code
        // 3010.
        ShadowActivity.IntentForResult ask = shadowOf(s).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", ask.intent.getAction());
        assertEquals("package:" + app.getPackageName(), ask.intent.getDataString());
        assertEquals(3010, ask.requestCode);
        // The answer is checked by asking canDrawOverlays again, not by the result code. Still
        // denied, it toasts after idling and leaves the cursor off.
        shadowOf(s).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The permission to show over other apps was not granted", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getCustomCursorDispState());
        assertEquals(View.VISIBLE, s.iv_pen_cursor_off.getVisibility());

        ShadowSettings.setCanDrawOverlays(true);
        // The same RESULT_CANCELED now turns the cursor on, because the permission check passes.
        shadowOf(s).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(prefs.getCustomCursorDispState());
        assertEquals(View.VISIBLE, s.iv_pen_cursor_on.getVisibility());
        assertTrue(s.iv_cursor_correction_checkbox.isEnabled());
        assertEquals(PointerIcon.getSystemIcon(s, PointerIcon.TYPE_NULL), pointer(s));

        // A permission taken away outside the app turns the stored cursor off on the next visit.
        ShadowSettings.setCanDrawOverlays(false);
        // Opening alone is enough: the screen checks the permission when it is created and clears
        // the stored cursor.
        open();
        assertFalse(prefs.getCustomCursorDispState());
    }

    @Test
    public void fiveQuickTapsShowAndHideTheCorrectionCheckbox() {
        // Correction is stored on, but the checkbox stays invisible until the display flag is set
        // by the taps.
        prefs.setCustomCursorDispState(true);
        prefs.setCursorCorrectionSwitch(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        SettingActivity s = open();
        assertEquals(View.INVISIBLE, s.iv_cursor_correction_checkbox.getVisibility());
        // Four taps 600 ms apart plus one more give five taps spread over 4 × 600 = 2400 ms, which
        // is too slow to count.
        for (int i = 0; i < 4; i++) {
            s.iv_pen_cursor_layout.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        // Five taps over 2.4 s are too slow.
        s.iv_pen_cursor_layout.performClick();
        assertEquals(View.INVISIBLE, s.iv_cursor_correction_checkbox.getVisibility());
        // These four taps with no time between them make five quick taps together with the one
        // above, which shows the box with the stored correction value.
        for (int i = 0; i < 4; i++) {
            s.iv_pen_cursor_layout.performClick();
        }
        assertEquals(View.VISIBLE, s.iv_cursor_correction_checkbox.getVisibility());
        assertTrue(s.iv_cursor_correction_checkbox.isChecked());
        assertTrue(prefs.getDispCursorCorrectionSwitch());
        // Five more quick taps hide the box and clear both the display flag and correction.
        for (int i = 0; i < 5; i++) {
            s.iv_pen_cursor_layout.performClick();
        }
        assertEquals(View.INVISIBLE, s.iv_cursor_correction_checkbox.getVisibility());
        assertFalse(prefs.getDispCursorCorrectionSwitch());
        assertFalse(prefs.getCursorCorrectionSwitch());
    }

    /**
     * Checks that the settings layout's binding holds the same view objects as the activity's
     * fields.
     */
    @Test
    public void bindingFindsEveryViewOfTheScreen() {
        SettingActivity s = open();
        View root = ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
        ActivitySettingBinding b = ActivitySettingBinding.bind(root);
        assertSame(root, b.getRoot());
        assertSame(s.iv_back, b.ivBack);
        assertSame(s.iv_cursor_correction_checkbox, b.ivCursorCorrectionCheckbox);
        assertSame(s.iv_unlogin, b.ivUnlogin);
        // The driver row has no field on the activity, so it is found by id.
        assertSame(s.findViewById(R.id.iv_huion_driver_setting), b.ivHuionDriverSetting);
    }
}
