/*
 * Writes Android log lines in the form "Class.method:line>message", naming the code that called
 * the log method, and writes only once StoragePaths.initialized is set; every public method finds
 * its caller the same way through getCallerElement.
 */
package lib.core.utils;

import android.util.Log;

import lib.core.StoragePaths;

public class DebugLog {

    private final static String TAG = "n";


    public final static void logDebug(String message) {
        if (StoragePaths.initialized) {
            Log.d(TAG, formatCaller(getCallerElement()) + ">" + message);
        }
    }

    public final static void logDebugWithTag(String tag, String message) {
        if (StoragePaths.initialized) {
            Log.d(tag, formatCaller(getCallerElement()) + ">" + message);
        }
    }

    public final static void logError(String message) {
        if (StoragePaths.initialized) {
            Log.e(TAG, formatCaller(getCallerElement()) + ">" + message);
        }
    }

    public final static void logErrorWithValue(String TAG, int value) {
        if (StoragePaths.initialized) {
            Log.e(TAG, formatCaller(getCallerElement()) + ">" + value);
        }
    }

    public final static void logErrorWithTag(String TAG, String message) {
        if (StoragePaths.initialized) {
            Log.e(TAG, formatCaller(getCallerElement()) + ">" + message);
        }
    }

    private final static String formatCaller(StackTraceElement element) {
        return String.format("%s.%s:%d", element.getClassName(), element.getMethodName(), element.getLineNumber());
    }

    private final static StackTraceElement getCallerElement() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Index 4 is the frame of whoever called the public log method, past the stack walk's own
        // frames, getCallerElement and the public method; this holds only while each public method
        // calls getCallerElement directly, so a wrapper in between would shift it to the wrong
        // frame.
        return stackTrace[4];
    }


    public final static void logInfoWithTag(String TAG, String message) {
        if (StoragePaths.initialized) {
            Log.i(TAG, formatCaller(getCallerElement()) + ">" + message);
        }
    }
}
