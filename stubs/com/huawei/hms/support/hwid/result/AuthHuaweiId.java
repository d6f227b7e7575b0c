package com.huawei.hms.support.hwid.result;

/**
 * Stand-in for HUAWEI ID's signed-in account (Account Kit): its union id, access token and name.
 */
public class AuthHuaweiId {
    private final String unionId;
    private final String accessToken;
    private final String displayName;

    public AuthHuaweiId(String unionId, String accessToken, String displayName) {
        this.unionId = unionId;
        this.accessToken = accessToken;
        this.displayName = displayName;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }
}
