/*
 * Application subclass that stores the application context for static access, records the display
 * height and starts the routing, toast and language libraries. onCreate runs before any activity,
 * so screens can rely on getAppContext once they start.
 */
package com.briroria.hipaint.common.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.toast.ToastUtils;

/**
 * The application: sets up what the screens need before the first one opens.
 */
public class MyApp extends Application {
    //弹窗页面在手机上距顶部的距离，在平板上的宽度 (dp)
    public static final int POPUP_ACTIVITY_TOPMARGIN_DP_FOR_PHONE = 80;
    public static final int POPUP_ACTIVITY_WIDTH_DP_FOR_PAD = 420;

    //APP是否已启动
    public static boolean IsHaveStartUp = false;
    //窗口高度 (px)
    public static int mAppWindowHeight;

    private static Context mAppContext;

    public static Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
        // Taken once at start-up, in the orientation of that moment; nothing here updates it after
        // a rotation.
        mAppWindowHeight = getResources().getDisplayMetrics().heightPixels;
        ARouter.init(this);
        ToastUtils.init(this);
        LanguageTool.init(this);
        // Set last, so it becomes true only after all the inits above have returned.
        IsHaveStartUp = true;
    }
}
