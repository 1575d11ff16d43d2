package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push), which no package registry serves.
 * Without the OPPO push service, registering reports an error to the callback.
 */
public class HeytapPushManager {

    /** Error code for a device without the push service. */
    private static final int ERROR_NOT_SUPPORTED = -2;

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret,
                                ICallBackResultService callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_SUPPORTED, "push service not supported",
                    context.getPackageName(), null);
        }
    }
}
