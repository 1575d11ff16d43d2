package com.meizu.cloud.pushsdk;

import android.content.Context;

/**
 * Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), which no package registry serves.
 * Without the Meizu push service the registration gets no answer.
 */
public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }
}
