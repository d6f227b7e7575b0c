package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Stand-in for HUAWEI ID's HuaweiIdAuthManager (Account Kit, not served here): reads the account
 * that the sign-in stand-in (com.huawei.cloud.drive.HmsProxyImpl) put in the result intent.
 */
public class HuaweiIdAuthManager {
    public static final String EXTRA_UNION_ID = "hwid.unionId";
    public static final String EXTRA_ACCESS_TOKEN = "hwid.accessToken";
    public static final String EXTRA_DISPLAY_NAME = "hwid.displayName";
    /** The result holds no account: sign-in was cancelled or did not happen. */
    public static final int STATUS_NOT_SIGNED_IN = 2001;

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_UNION_ID) == null) {
            return new Task<>(null, new ApiException(STATUS_NOT_SIGNED_IN, "not signed in"));
        }
        return new Task<>(new AuthHuaweiId(data.getStringExtra(EXTRA_UNION_ID),
                data.getStringExtra(EXTRA_ACCESS_TOKEN), data.getStringExtra(EXTRA_DISPLAY_NAME)), null);
    }
}
