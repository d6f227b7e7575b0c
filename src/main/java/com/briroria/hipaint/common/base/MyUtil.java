/*
 * Static helpers for resources, unit conversion, screen size class, thread posting, network state,
 * a background HTTP form POST and PNG saving. HttpPostByAsyn starts a new thread for each call and
 * reports only through the callback, on that thread. A caller that touches views must switch back,
 * for example with runOnUiThread.
 */
package com.briroria.hipaint.common.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        // Adding 0.5 before the cast rounds to the nearest whole number. For example, 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dpValue * scale + 0.5f);
    }

    //是否平板 (屏幕尺寸 large 及以上)
    public static boolean isPad(Context context) {
        // The masked size classes are ordered small < normal < large < xlarge, so both large and
        // xlarge count as a pad.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    //在主线程执行
    public static void runOnUiThread(Runnable runnable) {
        // A new Handler is made for each call. The runnable is posted even when already on the
        // main thread, so it runs later, not inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    //网络是否可用
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With no active network the info is null, and the result is false.
        return info != null && info.isConnected();
    }

    //HTTP 请求的结果回调 (在请求线程中调用)
    public interface HttpCallBack {
        void onRequestComplete(String result);

        void onRequestError(String error);
    }

    //异步 POST 表单 (formBody 如 "&uid=1")，应答正文交给 callBack
    public static void HttpPostByAsyn(final String url, final String formBody, final HttpCallBack callBack) {
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Allows 5 s to connect and 10 s for each read; a timeout raises an IOException
                // and ends in onRequestError.
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // formBody is sent as it is, so the caller must URL-encode the values.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(formBody.getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                // Only 200 counts as success; any other code, even another 2xx, goes to
                // onRequestError as "HTTP <code>".
                if (code != HttpURLConnection.HTTP_OK) {
                    callBack.onRequestError("HTTP " + code);
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        body.write(buf, 0, len);
                    }
                }
                // The whole body is decoded as UTF-8 at once, after the stream has ended.
                callBack.onRequestComplete(body.toString("UTF-8"));
            } catch (IOException e) {
                LogTool.e("HttpPostByAsyn " + url + ": " + e);
                // String.valueOf turns a null exception message into "null".
                callBack.onRequestError(String.valueOf(e.getMessage()));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();
    }

    //保存图片 (PNG) 到 path
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogTool.e("saveBitmap " + path + ": " + e.getMessage());
        }
    }
}
