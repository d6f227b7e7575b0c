/*
 * Robolectric tests of the drawing-settings screen. Each test starts from an empty preference
 * store and opens the activity through open(), which injects the intent extras before the
 * lifecycle runs. The tests then tap one view of an on/off pair and check two things: the value
 * SharedPreferenceUtil reads back, and which view of the pair is visible. Screens opened again
 * later must show what earlier taps stored.
 */
package com.briroria.hipaint.inkpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;
import com.briroria.hipaint.inkpaint.databinding.ActivityDrawSettingBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SetDrawActivityTest {
    /**
     * Reads back what the activity writes, so the assertions check the stored state and not just
     * the views.
     */
    private SharedPreferenceUtil prefs;

    @Before
    public void setUp() {
        // Clearing the static first lets getInstance set it up again for this test's application,
        // since Robolectric builds a fresh application per test; getInstance must run before the
        // next line, which relies on mPreferences being filled.
        SharedPreferenceUtil.mPreferences = null;
        prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // Harmony keeps its store between tests too.
        SharedPreferenceUtil.mPreferences.edit().clear().commit();
    }

    /**
     * Builds the activity with the given intent and fills its ARouter fields before setup() runs
     * onCreate, so values such as pagerIntoType are already set when the views are built;
     * injecting after setup would leave the defaults in place.
     */
    private SetDrawActivity open(Intent intent) {
        ActivityController<SetDrawActivity> c = Robolectric.buildActivity(SetDrawActivity.class, intent);
        // ARouter finds no route under Robolectric, so its generated injector is run by hand.
        new SetDrawActivity$$ARouter$$Autowired().inject(c.get());
        return c.setup().get();
    }

    /**
     * INVISIBLE and GONE both count as not shown here.
     */
    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachOnOffPairFlipsItsStoredValue() {
        SetDrawActivity s = open(new Intent());
        // With the cleared store, long-press straw starts on, so its "on" view is the visible one.
        assertTrue(shown(s.iv_longpress_straw_on) && !shown(s.iv_longpress_straw_off));
        // Each tap hits the view that is showing. An "off" tap stores true and an "on" tap stores
        // false, and the stored values asserted below follow from that.
        s.iv_pen_cursor_off.performClick();
        s.iv_longpress_straw_on.performClick();
        s.iv_left_hand_mode_off.performClick();
        s.iv_doublefinger_undo_on.performClick();
        s.iv_setting_texture_filter_off.performClick();
        assertTrue(prefs.getPenCursorDispState());
        assertFalse(prefs.getLongpressStraw());
        assertTrue(prefs.getLeftHandDrawMode());
        assertFalse(prefs.getIsDoublefingerUndo());
        assertTrue(prefs.getTextureFilter());
        assertTrue(shown(s.iv_pen_cursor_on) && !shown(s.iv_pen_cursor_off));
        assertTrue(shown(s.iv_longpress_straw_off) && !shown(s.iv_longpress_straw_on));

        // A second screen reads the stored values, so the three settings changed above come back
        // in their new state.
        s = open(new Intent());
        assertTrue(shown(s.iv_left_hand_mode_on) && shown(s.iv_doublefinger_undo_off) && shown(s.iv_setting_texture_filter_on));
        s.iv_left_hand_mode_on.performClick();
        assertFalse(prefs.getLeftHandDrawMode());
        s.onBackPressed();
        assertTrue(s.isFinishing());
    }

    /**
     * Stylus-only mode decides whether the multitouch checkbox can be used. With it on, the
     * checkbox is free; turning it off forces multitouch on and locks the box.
     */
    @Test
    public void withoutStylusOnlyMultitouchIsLockedOn() {
        prefs.setOnlyUsedStylus(true);
        prefs.setMultitouchGestureSwitch(false);
        SetDrawActivity s = open(new Intent());
        assertTrue(s.iv_multitouch_gesture_checkbox.isEnabled());
        assertFalse(s.iv_multitouch_gesture_checkbox.isChecked());

        // Tapping "on" while stylus-only is stored true switches stylus-only off. As a side effect
        // it stores multitouch on and disables the checkbox.
        s.iv_pen_model_on.performClick();
        assertFalse(prefs.getOnlyUsedStylus());
        assertTrue(prefs.getMultitouchGestureSwitch());
        assertTrue(s.iv_multitouch_gesture_checkbox.isChecked());
        assertFalse(s.iv_multitouch_gesture_checkbox.isEnabled());

        s.iv_pen_model_off.performClick();
        assertTrue(s.iv_multitouch_gesture_checkbox.isEnabled());
        // Once unlocked, the checkbox tap writes straight to the store.
        s.iv_multitouch_gesture_checkbox.performClick();
        assertFalse(prefs.getMultitouchGestureSwitch());

        // Opening the screen with stylus-only off stores multitouch on again.
        prefs.setOnlyUsedStylus(false);
        s = open(new Intent());
        assertTrue(prefs.getMultitouchGestureSwitch());
        assertFalse(s.iv_multitouch_gesture_checkbox.isEnabled());
    }

    /**
     * Entry type 1 puts a foreground over the texture row and makes its taps do nothing. The
     * cleared store reads false, and the "off" view stays shown after the tap.
     */
    @Test
    public void textureFilterTogglesOnlyForEntryTypeZero() {
        SetDrawActivity s = open(new Intent().putExtra("pagerIntoType", 1));
        assertEquals(1, s.pagerIntoType);
        assertNotNull(s.view_setting_texture_filter.getForeground());
        s.iv_setting_texture_filter_off.performClick();
        assertFalse(prefs.getTextureFilter());
        assertTrue(shown(s.iv_setting_texture_filter_off));

        // An intent without the extra gives a row with no foreground.
        s = open(new Intent());
        assertNull(s.view_setting_texture_filter.getForeground());
    }

    /**
     * Binding the inflated layout must yield the very view objects the activity holds in its
     * fields, which shows the fields and the generated binding use the same ids.
     */
    @Test
    public void bindingFindsEveryViewOfTheScreen() {
        SetDrawActivity s = open(new Intent());
        // The first child of android.R.id.content is the root of the layout set by the activity.
        View root = ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
        ActivityDrawSettingBinding b = ActivityDrawSettingBinding.bind(root);
        assertSame(root, b.getRoot());
        assertSame(s.iv_back, b.ivBack);
        assertSame(s.iv_pen_model_layout, b.ivPenModelLayout);
        assertSame(s.view_setting_texture_filter, b.viewSettingTextureFilter);
        assertSame(s.iv_multitouch_gesture_checkbox, b.ivMultitouchGestureCheckbox);
    }
}
