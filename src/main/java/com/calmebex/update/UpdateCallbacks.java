/*
 * Defines hooks for downloading an update with a DownloadCallback, reporting an error or no
 * update, and installing an APK path.
 */
package com.calmebex.update;

public interface UpdateCallbacks<T extends Updatable> {
    void download(T updatable, DownloadCallback callback);
    void onError(String message);
    void onNoUpdate();
    void install(String apkPath);
}
