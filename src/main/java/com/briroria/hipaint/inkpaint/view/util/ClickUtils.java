package com.briroria.hipaint.inkpaint.view.util;

import android.os.SystemClock;

/**
 * Tells a second click on the same view that comes too soon after the first.
 */
public class ClickUtils {
    //两次点击的最小间隔 (ms)
    public static final int MIN_CLICK_DELAY_TIME = 500;
    public static long lastClickTime;
    public static int lastViewId;

    public static boolean isFastDoubleClick(int viewId) {
        long time = SystemClock.elapsedRealtime();
        if (viewId == lastViewId && time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        lastViewId = viewId;
        return false;
    }
}
