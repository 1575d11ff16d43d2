package app.cache;

import net.rallalin.ProgressListener;
import net.rallalin.Tasks;

/**
 * No-op defaults, so subclasses override only the events they need.
 * A request reports onStart, then a value (onValue, which hands on to onSuccess; ApiRequest
 * also reports onResult with the server's message) or a failure (onEvent, which hands on to
 * onError with code and message), and always ends with onError(requestId), which hands on to
 * onFinish.
 */
public class CallbackAdapter<T> implements ProgressListener<T> {

    @Override
    public void onValue(final int requestId, final T t) {
        onSuccess(requestId, t);
    }

    // hands the event on without its payload
    @Override
    public void onEvent(int requestId, int code, String value, Object value2) {
        onError(requestId, code, value);
    }

    @Override
    public void onStatus(long current, long total, boolean stale) {
    }

    /**
     * The end of every request, after its value or failure.
     */
    @Override
    public void onError(int mJobId) {
        onFinish(mJobId);
    }

    @Override
    public void onStart(int requestId) {
        onRequestStart(requestId);
    }

    @Override
    public void onResult(Object result) {
        // Hands the result to Tasks together with this adapter.
        Tasks.notifyListener(this, result);
    }

    /**
     * Receives every onEvent unless onEvent itself is overridden.
     */
    public void onError(final int mJobId, final int eventType, String eventMessage) {
    }

    /**
     * Receives every onValue unless onValue itself is overridden.
     */
    public void onSuccess(final int requestId, T value) {
    }

    /**
     * A successful answer together with the server's message, after onValue.
     */
    public void onResult(final int mJobId, String eventMessage, T value) {
    }

    /**
     * The request was answered without a body.
     */
    public void onSkipped(final int requestId) {
    }

    public void onRequestStart(final int requestId) {
    }

    /**
     * Receives every end of request unless onError(int) is overridden.
     */
    public void onFinish(final int requestId) {
        onRequestFinish(requestId);
    }

    public void onRequestFinish(final int requestId) {
    }
}
