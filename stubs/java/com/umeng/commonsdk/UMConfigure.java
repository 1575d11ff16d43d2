package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk), which no package registry serves.
 * It keeps only the members the app calls and records the settings it is given.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean policyGranted;
    private static boolean initialized;
    private static boolean logEnabled;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void enableImsiCollection(boolean enable) {
    }

    public static void enableIccidCollection(boolean enable) {
    }

    public static void enableImeiCollection(boolean enable) {
    }

    public static void enableWiFiMacCollection(boolean enable) {
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initialized = policyGranted;
    }

    public static void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }
}
