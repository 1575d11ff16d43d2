/*
 * Callbacks for a task's start, progress counts, per-task values, final result, error codes and
 * generic events.
 */
package net.rallalin;

public interface ProgressListener<T> {
    void onStart(final int taskId);

    void onStatus(final long current, final long total, final boolean stale);

    void onValue(final int taskId, final T value);

    void onResult(final Object status);

    void onError(final int errorCode);

    void onEvent(final int event, final int subtask, final String msg, final Object obj);
}
