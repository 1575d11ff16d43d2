package app.track.lifecycle;

import androidx.fragment.app.Fragment;

import track.log.TrackLog;

/**
 * Debug line that ends with the fragment's class name.
 */
public final class TrackDebugLogger {

    public static void log(Fragment fragment, StringBuilder message, String tag) {
        if (TrackLog.isLoggable(TrackLog.LogLevel.DEBUG)) {
            TrackLog.debug(tag, message.append(fragment.getClass().getSimpleName()).toString());
        }
    }
}
