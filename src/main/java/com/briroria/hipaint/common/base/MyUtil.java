package com.briroria.hipaint.common.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

/**
 * Small helpers the screens share.
 */
public class MyUtil {
    //取字符串资源 (系统语言)
    public static String getString(int stringID) {
        return MyApp.getAppContext().getString(stringID);
    }

    //dp 转 px
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //是否平板 (屏幕尺寸 large 及以上)
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    //在主线程执行
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
