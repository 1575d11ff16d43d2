package app.cache;

import net.rallalin.Cancelable;

/**
 * PendingRequest tracks metadata for an in-flight cache request.
 * It holds the cancellation state, the request payload, and optional
 * listeners, callbacks and result.
 */
public class PendingRequest {

    /**
     * Priority value given at construction.
     */
    public int priority;

    /**
     * Request identifier.
     */
    public int id;

    /**
     * Cache key used for dedupe and lookups.
     */
    private String key;

    /**
     * The live call reference used for cancellation.
     */
    private Cancelable call;

    /**
     * Caller-provided request payload.
     */
    private Object data;

    /**
     * True when the request has been cancelled.
     */
    private boolean cancelled;

    /**
     * Optional callback.
     */
    private CacheOptions callback;

    /**
     * Optional listener.
     */
    private RequestHeaders listener;

    /**
     * Result stored for the request.
     */
    private Object result;

    /**
     * Option flags given at construction.
     */
    public int flags;


    /**
     * Create a pending request record with key, priority, and payload.
     * @param requestId request id
     * @param key cache key for dedupe
     * @param requestData request payload
     * @param priority priority value
     * @param options option flags
     */
    public PendingRequest(int requestId, String key, Object requestData, int priority, int options) {
        // The call, callback, listener and result start null until their setters run.
        this.id = requestId;
        // RequestQueue matches entries on this key; it has no setter, so it stays fixed for the
        // request's life.
        this.key = key;
        this.priority = priority;
        this.data = requestData;
        this.flags = options;
    }

    /**
     * Mark the request as cancelled and cancel the in-flight call if possible.
     */
    public void cancel() {
       // The flag is set even when no call exists yet; a call given later through setCall is not
       // cancelled by this, so check isCancelled() before starting it.
       cancelled = true;

       // Skips a call that already reports itself cancelled.
       if (call != null && (! call.isCanceled())) {
           call.cancel();
       }
    }


    /**
     * Return the raw request payload.
     * @return data object provided by the caller
     */
    public Object getData() {
        return data;
    }

    /**
     * Return the registered callback, if any.
     * @return callback object or null
     */
    public CacheOptions getCallback() {
        return this.callback;
    }

    /**
     * Return the registered listener, if any.
     * @return listener object or null
     */
    public RequestHeaders getListener() {
        return this.listener;
    }

    /**
     * Return the request identifier.
     * @return request id
     */
    public int getId() {
        return this.id;
    }



    /**
     * Access the result associated with this request.
     * @return result object or null
     */
    public Object getResult() {
        return this.result;
    }


    /**
     * Return the cancellation state.
     * @return true if cancel() was called
     */
    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Assign the live call reference for cancellation support.
     * @param newCall call reference
     */
    public void setCall(Cancelable newCall) {
        // Replaces any earlier call without cancelling it.
        this.call = newCall;
    }

    /**
     * Set the callback for this request.
     * @param newCallback callback
     */
    public void setCallback(CacheOptions newCallback) {
        this.callback = newCallback;
    }

    /**
     * Set the listener for this request.
     * @param newListener listener
     */
    public void setListener(RequestHeaders newListener) {
        this.listener = newListener;
    }


    /**
     * Store the result for this request. HttpCall.cancelByTag (ApiRequest.cancelRequest) matches
     * its tag against this value, so callers set their cancel tag here: execute().setResult(this).
     * @param newResult response object
     */
    public void setResult(Object newResult) {
        // Stored regardless of the cancellation state.
        this.result = newResult;
    }

    public String getKey() {
        return key;
    }
}
