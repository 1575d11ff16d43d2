/*
 * Progress callback pairing an interval setting with byte-count updates.
 */
package app.download;

interface ProgressListener
{
    long getProgressInterval();

    void onProgress(long total, long current);
}
