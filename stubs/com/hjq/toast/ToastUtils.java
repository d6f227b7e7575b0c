package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

/**
 * Stand-in for the Toaster library (com.hjq.toast), which is not served: shows an Android Toast.
 */
public class ToastUtils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static void show(CharSequence text) {
        Toast.makeText(sApp, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int id) {
        show(sApp.getText(id));
    }
}
