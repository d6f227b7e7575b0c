package com.briroria.hipaint.common.base;

import android.content.Context;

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
}
