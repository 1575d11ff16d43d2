/*
 * Sends debug text to the core library's logDebug after a fixed banner line and a tag; logWith
 * drops the message when its flag is off or no sink is given.
 */
package app.common;

import androidx.core.util.Consumer;

public class DebugLog {
    public static void log(String musg) {
        logWith(true, "Debug=", musg, lib.core.utils.DebugLog::logDebug);
    }

    public static void logIf(boolean isOn, String musg) {
        logWith(isOn, "Debug=", musg, lib.core.utils.DebugLog::logDebug);
    }

    public static void logWith(boolean isOn, String tag, String musg, Consumer<String> logFunction) {
        if (logFunction == null || !isOn) {
            return;
        }
        logFunction.accept("\nFMDebugUtil……@……" + tag + "-----\n" + musg);
    }
}
