package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no package registry serves.
 * It keeps only the members the app calls; page statistics are not sent anywhere.
 */
public class MobclickAgent {

    private static boolean catchUncaughtExceptions;

    public static void setCatchUncaughtExceptions(boolean enable) {
        catchUncaughtExceptions = enable;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
