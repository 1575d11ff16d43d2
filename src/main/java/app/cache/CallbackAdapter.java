package app.cache;

import net.rallalin.ProgressListener;
import net.rallalin.Tasks;

/**
 * No-op defaults, so subclasses override only the events they need.
 */
public class CallbackAdapter<T> implements ProgressListener<T> {

    @Override
    public void onValue(final int requestId, final T t) {
    }

    // hands the event on without its payload
    @Override
    public void onEvent(int requestId, int code, String value, Object value2) {
        onRequestResult(requestId, code, value);
    }

    @Override
    public void onRequestChained(long s1, long s2, boolean connected) {
    }

    @Override
    public void onLoadFinished(int mJobId) {

    }

    @Override
    public void onLoadStart(int requestId) {

    }

    @Override
    public void onResult(Object result) {
        // Hands the result to Tasks together with this adapter.
        Tasks.notifyListener(this, result);
    }

    /**
     * Receives every onEvent unless onEvent itself is overridden.
     */
    public void onRequestResult(final int mJobId, final int eventType, String eventMessage) {
    }

    public void onResponse(final int mJobId, String eventMessage, T value) {
    }
}
