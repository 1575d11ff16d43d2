package app.cache;

import java.util.concurrent.ConcurrentLinkedQueue;

import lib.core.utils.StringUtils;
import collection.ParamMap;

/**
 * RequestQueue owns the singleton bookkeeping for pending cache requests.
 * It provides helpers to enqueue, find, and remove pending work.
 */
public class RequestQueue {

    /**
     * Queue of pending requests shared by all instances.
     */
    private static ConcurrentLinkedQueue<PendingRequest> pending = new ConcurrentLinkedQueue<PendingRequest>();


    /**
     * Return the singleton queue instance.
     * @return queue singleton
     */
    public static final RequestQueue getInstance() {
        // The holder class is initialized on the first call, so the instance is created lazily
        // under JVM class-init locking.
        return InstanceHolder.INSTANCE;
    }


    /**
     * Add a request to the queue.
     * @param request pending request record
     */
    public void enqueue(final PendingRequest request) {
       // No duplicate check is made here; callers use hasRequest first.
       pending.add(request);
    }


    /**
     * Return the live queue for inspection or iteration.
     * @return queue instance
     */
    public ConcurrentLinkedQueue<PendingRequest> getQueue() {
        // The live queue is returned, so changes made through it affect all users.
        return pending;
    }

    /**
     * Remove a request from the queue.
     * @param request pending request record
     */
    public void remove(final PendingRequest request) {
        // PendingRequest keeps Object.equals, so only this same record is removed.
        pending.remove(request);
    }


    /**
     * Search for an existing pending request matching a key and payload.
     * @param key cache key
     * @param data request payload
     * @return true if a matching request is already queued
     */
    public boolean hasRequest(String key, Object data) {
        boolean found = false;

        // Only hasRequest takes this lock; enqueue and remove rely on the queue's own thread
        // safety.
        synchronized (pending) {
            for (PendingRequest entry : pending) {
                // The key argument must be non-null; entries with a null key never match.
                if (key.equals(entry.getKey())) {
                    // With no payload, any entry with the same key counts as a match.
                    if (StringUtils.isNull(data)) {
                        found = true;
                        break;
                    }

                    if ((data instanceof ParamMap) && (entry.getData() instanceof ParamMap)) {
                        ParamMap incomingParams = (ParamMap) data;
                        ParamMap storedParams = (ParamMap) entry.getData();

                        if (incomingParams.equals(storedParams)) {
                            found = true;
                            break;
                        }
                    } else if (data.equals(entry.getData())) {
                        found = true;
                        break;
                    }
                }
            }
        }

        return found;
    }

    /**
     * Remove the first queued request with the given key.
     * @param key cache key
     */
    public void removeByKey(String key) {
        // Stops after the first match, so duplicate keys need repeated calls; the iterator
        // tolerates concurrent changes.
        for (PendingRequest req : pending) {
            if (key.equals(req.getKey())) {
                pending.remove(req);
                break;
            }
        }

    }

    /**
     * Private initializer for the singleton instance.
     */
    private RequestQueue() {

    }

    /**
     * InstanceHolder initializes the RequestQueue singleton lazily.
     */
    private static class InstanceHolder {
        private static final RequestQueue INSTANCE = new RequestQueue();
    }
}
