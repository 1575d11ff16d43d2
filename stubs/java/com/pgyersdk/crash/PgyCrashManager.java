package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pgyer (pgyersdk) crash reporting SDK, which no package registry serves. It
 * keeps only the members the app calls: nothing is uploaded; a reported exception is only logged.
 */
public class PgyCrashManager {

    public static void register(Context context) {
    }

    public static void reportCaughtException(Context context, Exception e) {
        Log.w("PgyCrashManager", "caught exception (not uploaded)", e);
    }
}
