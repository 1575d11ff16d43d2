package com.calmebex.app.track;

import java.util.List;

import net.rallalin.ProgressListener;

/**
 * Listens to one upload of track lines. When the upload fails (onEvent: no answer, an HTTP error
 * or an error code) the lines go back to the admin's pending list, so the next uploadPending sends
 * them again. onError(taskId) ends every request, the successful ones too.
 */
public class TrackUploadCallback implements ProgressListener<Object> {
    public final TrackAdmin admin;
    public final List<String> lines;

    public TrackUploadCallback(TrackAdmin admin, List lines) {
        this.admin = admin;
        this.lines = lines;
    }

    @Override
    public void onStart(int taskId) {
    }

    @Override
    public void onStatus(long current, long total, boolean stale) {
    }

    @Override
    public void onValue(int taskId, Object value) {
    }

    @Override
    public void onResult(Object status) {
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onEvent(int event, int subtask, String msg, Object obj) {
        admin.pending.addAll(lines);
    }
}
