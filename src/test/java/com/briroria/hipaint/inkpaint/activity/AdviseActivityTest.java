package com.briroria.hipaint.inkpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdviseActivityTest {
    @Before
    public void setUp() {
        SharedPreferenceUtil.mPreferences = null;
    }

    @Test
    public void opensWithCounterAndFocus() {
        AdviseActivity a = Robolectric.buildActivity(AdviseActivity.class).setup().get();
        assertEquals("400", ((TextView) a.findViewById(R.id.iv_caninputcharnum)).getText().toString());
        assertTrue(a.findViewById(R.id.iv_advise_editext).isFocused());
        assertEquals(View.GONE, a.findViewById(R.id.iv_advise_prompt_layout).getVisibility());
    }
}
