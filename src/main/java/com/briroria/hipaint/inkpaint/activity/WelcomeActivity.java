package com.briroria.hipaint.inkpaint.activity;

/**
 * What the screens share with the welcome screen (not part of this build): only the flag that
 * asks the works list to reload.
 */
public class WelcomeActivity {
    //作品数据被替换(如云端恢复)，作品列表需要刷新
    public static boolean isImportWorksNeedRefresh = false;
}
