package com.umeng.cconfig;

/**
 * Stand-in for Umeng remote config (a vendor service, not served): a value comes from the system
 * property "umeng.<key>" (e.g. -Dumeng.HSQQGroup=...); none means null, as when nothing is
 * configured on the server.
 */
public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        return System.getProperty("umeng." + key);
    }
}
