package com.hihonor.push.sdk;

import android.content.Context;

/**
 * Stand-in for the Honor push SDK (com.hihonor.push), which no package registry serves. It tells
 * whether the device has the Honor push service, which here means a device made by Honor.
 */
public class HonorPushClient {

    private static final HonorPushClient INSTANCE = new HonorPushClient();

    /** Error code for a device without the push service. */
    private static final int ERROR_NOT_SUPPORTED = 8002008;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "honor".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public void init(Context context, boolean autoInitEnabled) {
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_SUPPORTED, "push service not supported");
        }
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_SUPPORTED, "push service not supported");
        }
    }
}
