package app.tracking;

import net.rallalin.ProgressListener;

/**
 * Uploads one batch of tracks, given as JSON array text, and reports the upload's progress to the
 * listener.
 */
public interface ReportCallback {

    void report(String tracks, ProgressListener<?> listener);
}
