package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush), which no package registry serves. Without
 * the Xiaomi push service no registration id is ever assigned.
 */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void enablePush(Context context) {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
