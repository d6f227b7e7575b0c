package com.huawei.cloud.base.util;

/**
 * Stand-in for the HUAWEI Drive SDK's StringUtils.
 */
public class StringUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
