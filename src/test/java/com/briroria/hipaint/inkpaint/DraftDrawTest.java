/*
 * Starts the app and its launcher activity under Robolectric. The application is MyApp with its
 * startup flag set, DraftDraw holds itself in mActivity, and its title shows the English text.
 */
package com.briroria.hipaint.inkpaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.briroria.hipaint.common.base.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DraftDrawTest {
    @Test
    public void appAndLauncherStart() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(MyApp.IsHaveStartUp);
        DraftDraw home = Robolectric.buildActivity(DraftDraw.class).setup().get();
        assertEquals(home, home.mActivity);
        assertEquals("My works", ((TextView) home.findViewById(R.id.iv_title)).getText().toString());
    }
}
