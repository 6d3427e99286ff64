// Stand-in for the core SDK's installed UPI app: its package and label.
package com.cashfree.pg.core.api.utils;

public class CFUPIApp {
    private final String appId;
    private final String displayName;

    public CFUPIApp(String appId, String displayName) {
        this.appId = appId;
        this.displayName = displayName;
    }

    public String getAppId() {
        return appId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
