package com.huawei.cloud.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.lang.reflect.Method;

/**
 * Stand-in for the HUAWEI ID sign-in helper (HMS Core is not here): a plain account that is
 * always signed in. singIn hands the account back to the activity as the result of request 1002,
 * the way the HUAWEI ID sign-in page would.
 */
public class HmsProxyImpl {
    public static final int REQUEST_SIGN_IN_LOGIN = 1002;
    static final String UNION_ID = "local-union-id";
    static final String ACCESS_TOKEN = "local-access-token";
    static final String DISPLAY_NAME = "HiPaint user";

    private static final HmsProxyImpl INSTANCE = new HmsProxyImpl();
    private String unionId;
    private String accessToken;

    public static HmsProxyImpl getInstance() {
        return INSTANCE;
    }

    public void singIn(final Activity activity) {
        final Intent data = new Intent()
                .putExtra(HuaweiIdAuthManager.EXTRA_UNION_ID, UNION_ID)
                .putExtra(HuaweiIdAuthManager.EXTRA_ACCESS_TOKEN, ACCESS_TOKEN)
                .putExtra(HuaweiIdAuthManager.EXTRA_DISPLAY_NAME, DISPLAY_NAME);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, REQUEST_SIGN_IN_LOGIN, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public void dealSignInResult(AuthHuaweiId account) {
        unionId = account.getUnionId();
        accessToken = account.getAccessToken();
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    //账号一直登录，令牌不过期
    public String refreshAccessToken() {
        return accessToken;
    }
}
