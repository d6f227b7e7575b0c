package com.briroria.hipaint.inkpaint.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColoudSettingActivityTest {
    @Before
    public void setUp() {
        SharedPreferenceUtil.mPreferences = null;
    }

    @Test
    public void opensWithToggleOff() {
        ColoudSettingActivity a = Robolectric.buildActivity(ColoudSettingActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.iv_cloudy_backup_huawei_on).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_cloudy_backup_huawei_off).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_cloudy_backup_layout).getVisibility());
        assertEquals(0, a.iv_cloudy_backup_history.getCount());
    }
}
