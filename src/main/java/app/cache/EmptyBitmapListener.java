package app.cache;

import android.graphics.Bitmap;

import net.rallalin.ProgressListener;
import net.rallalin.Tasks;

/**
 * Listener implementation that ignores all events except final results.
 */
public class EmptyBitmapListener implements ProgressListener<Bitmap> {

    /**
     * Pass the final result on through Tasks.
     */
    @Override
    public void onResult(Object result) {
        // Only the final result is forwarded, with this listener as the source; values, status,
        // start, errors and events are dropped, so a failed task reports nothing through this
        // listener.
        Tasks.notifyListener(this, result);
    }

    /**
     * Ignore intermediate values.
     */
    @Override
    public void onValue(int id, Bitmap value) {

    }

    /**
     * Ignore status updates.
     */
    @Override
    public void onStatus(long current, long total, boolean done) {

    }

    /**
     * Ignore start notifications.
     */
    @Override
    public void onStart(int id) {

    }

    /**
     * Ignore errors.
     */
    @Override
    public void onError(int code) {

    }

    /**
     * Ignore custom events.
     */
    @Override
    public void onEvent(int what, int arg, String message, Object data) {

    }

}
