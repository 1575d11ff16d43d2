/*
 * Writes debug and error lines to Logcat under one fixed tag.
 */
package logging;

import android.util.Log;

/**
 * 裁剪与手势控件的调试日志
 */
public final class Logger {

    private static final String TAG = "Crop";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
