package com.huawei.cloud.drive.hms;

import com.huawei.cloud.base.auth.DriveCredential;

/**
 * Stand-in for the Drive Kit sample's CredentialManager: keeps the drive credential of the
 * signed-in account, which the local drive (com.huawei.cloud.services.drive.Drive) requires.
 */
public class CredentialManager {
    public static final int INIT_OK = 0;
    public static final int INIT_NO_ACCOUNT = 1;
    private static final CredentialManager INSTANCE = new CredentialManager();
    private DriveCredential mCredential;

    public static CredentialManager getInstance() {
        return INSTANCE;
    }

    public int init(String unionId, String accessToken, DriveCredential.AccessMethod refreshAT) {
        if (unionId == null || unionId.isEmpty() || accessToken == null || accessToken.isEmpty()) {
            return INIT_NO_ACCOUNT;
        }
        mCredential = new DriveCredential(accessToken);
        return INIT_OK;
    }

    public DriveCredential getCredential() {
        return mCredential;
    }
}
