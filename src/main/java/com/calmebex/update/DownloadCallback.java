/*
 * Receives download start, integer progress and a final success flag with a message.
 */
package com.calmebex.update;

public interface DownloadCallback {
    void onStart();
    void onProgress(int progress);
    void onFinish(boolean result, String message);
}
