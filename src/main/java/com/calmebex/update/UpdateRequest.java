/*
 * Mutable builder that collects the worker, listener and manager for one update check. build
 * copies them into a new UpdateSession, and execute starts the check on that session.
 */
package com.calmebex.update;

public class UpdateRequest<T extends Updatable> {
    UpdateWorker<T> worker;
    UpdateListener<T> listener;
    DownloadCallback callback;
    UpdateManager manager;
    private final Class<T> type;

    UpdateRequest(UpdateManager manager, Class<T> tClass) {
        this.manager = manager;
        type = tClass;
    }

    public UpdateCallbacks<T> build() {
        return new UpdateSession<>(this);
    }

    /**
     * Calling onNoUpdate on a fresh session is what runs worker.check, so each call to execute
     * starts a new check.
     */
    public void execute() {
        build().onNoUpdate();
    }

    public UpdateRequest<T> setSpec(UpdateSpec<T> spec) {
        // Wraps the spec in the download package's UpdateManager, a worker distinct from this
        // package's class of the same name, and gives it the model type.
        app.download.UpdateManager<T> updateWorker = new app.download.UpdateManager<>(manager.getContext(), spec);
        updateWorker.setModelClass(type);
        setWorker(updateWorker);
        return this;
    }

    public UpdateRequest<T> setListener(UpdateListener<T> updateCallback) {
        listener = updateCallback;
        return this;
    }

    public UpdateRequest<T> setWorker(UpdateWorker<T> worker) {
        this.worker = worker;
        return this;
    }
}
