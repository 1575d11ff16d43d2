package com.calmebex.update.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, for results that must reach the UI.
 */
public final class ThreadUtils {

    private static Handler mainHandler;

    public static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
