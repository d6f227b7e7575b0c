package com.briroria.hipaint.common.base;

/**
 * Small helpers the screens share.
 */
public class MyUtil {
    //取字符串资源 (系统语言)
    public static String getString(int stringID) {
        return MyApp.getAppContext().getString(stringID);
    }
}
