/*
 * Gates log output behind a per-call flag and a global switch, then hands the formatted message to
 * a caller-supplied consumer.
 */
package lib.core.utils;

import androidx.core.util.Consumer;

/**
 * 打印日志
 */

public class DebugUtil {

    public static boolean enabled = true;
    private static Boolean debugCache = null;

    public static void log(boolean model, String tag, String msg, Consumer<String> method) {
        // Nothing is logged unless the consumer is non-null, model is true and enabled is set.
        if (method != null && model && enabled) {
            method.accept("ExDebugUtil…@…" + tag + "-----\n" + msg);
        }
    }

    public static boolean isDebug() {
        // A null cache counts as false.
        return debugCache != null && debugCache;
    }
}
