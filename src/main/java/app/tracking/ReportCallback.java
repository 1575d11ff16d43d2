package app.tracking;

import net.rallalin.ProgressListener;

/**
 * Called with a report URL and a listener for that report's progress.
 */
public interface ReportCallback {

    void report(String url, ProgressListener<?> listener);
}
