/*
 * Works out how far the top system bar reaches into the screen, in px, taking the larger of the
 * status bar dimension and the display cutout's safe top inset.
 */
package com.briroria.hipaint.common.base;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Screen measurements the screens adapt to.
 */
public class ScreenAdapterUtil {

    //刘海屏的状态栏高度 (px): 系统状态栏高度，刘海更高时取刘海的安全高度
    public static int getNotchScreenStatusBarHeight(Activity activity) {
        int height = 0;
        // Reads the platform's status_bar_height dimension by name; when it is missing, resId is 0
        // and the height stays 0.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets is null before the view is attached, so an early call gets only
            // the resource height.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                height = Math.max(height, cutout.getSafeInsetTop());
            }
        }
        return height;
    }
}
