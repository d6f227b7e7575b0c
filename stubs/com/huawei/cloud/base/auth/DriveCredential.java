package com.huawei.cloud.base.auth;

import java.io.IOException;

/**
 * Stand-in for the HUAWEI Drive SDK's DriveCredential (not served): the signed-in account's access
 * token, which every request of the local drive (com.huawei.cloud.services.drive.Drive) must carry.
 * The token does not expire here, so nothing asks an AccessMethod for a new one.
 */
public class DriveCredential {
    public interface AccessMethod {
        String refreshToken() throws IOException;
    }

    private final String accessToken;

    public DriveCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
