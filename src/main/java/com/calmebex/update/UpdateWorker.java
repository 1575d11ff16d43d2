/*
 * Backend contract for checking versions, downloading an update and the prepare step that cancel
 * uses.
 */
package com.calmebex.update;

public abstract class UpdateWorker<T extends Updatable> {
    protected abstract void check(String packageName, String packageVersion, UpdateListener<T> callback);
    protected abstract void download(T data, DownloadCallback callback);
    protected abstract void prepare();
}
