package com.calmebex.update.util;

import android.util.Log;

/**
 * Debug log of the update library.
 */
public final class Logger {

    private static final String TAG = "Update";

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
