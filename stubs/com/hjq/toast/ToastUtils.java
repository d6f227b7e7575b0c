package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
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
        // Like the library, a call from another thread shows the toast on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        Toast.makeText(sApp, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int id) {
        show(sApp.getText(id));
    }
}
