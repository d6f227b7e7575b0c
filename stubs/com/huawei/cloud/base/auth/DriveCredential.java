package com.huawei.cloud.base.auth;

import java.io.IOException;

/**
 * Stand-in for the HUAWEI Drive SDK's DriveCredential (not served): the signed-in account's id and
 * access token, which every request of the local drive (com.huawei.cloud.services.drive.Drive)
 * must carry.
 */
public class DriveCredential {
    public interface AccessMethod {
        String refreshToken() throws IOException;
    }

    private final String unionId;
    private final String accessToken;
    private final AccessMethod refresh;

    public DriveCredential(String unionId, String accessToken, AccessMethod refresh) {
        this.unionId = unionId;
        this.accessToken = accessToken;
        this.refresh = refresh;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
