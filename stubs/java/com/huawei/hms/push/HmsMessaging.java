package com.huawei.hms.push;

import android.content.Context;

/**
 * Stand-in for Huawei Mobile Services push (com.huawei.hms), which no package registry reachable
 * here serves.
 */
public class HmsMessaging {

    public static final String DEFAULT_TOKEN_SCOPE = "HCM";

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public void turnOnPush() {
    }
}
