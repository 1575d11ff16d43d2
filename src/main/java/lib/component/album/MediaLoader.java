/*
 * Loads media rows from the MediaStore external files table, one request at a time. loadAsync
 * flags the recorded current request as cancelled, records the new one, and queues a MediaLoadTask
 * on loadExecutor. That task calls loadSync, which passes straight through to loadInternal on the
 * executor's thread. loadInternal returns at once for a request already flagged as cancelled. If
 * loading fails, it logs the error and then marks the request finished.
 */
package lib.component.album;

import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.gallery2.MediaCallback;
import app.gallery2.MediaFolder;
import app.gallery2.MediaItem;

public final class MediaLoader
{
    public interface ScanListener {

    }

    public interface LoadListener {

    }

    public interface ResultListener {

    }

    private static final String[] idProjection = {"_id"};
    /**
     * Columns read for each media row: id, file path, media type, modification time, MIME type,
     * duration, size, width, height and orientation.
     */
    private static final String[] projection = {
        "_id", "_data", "media_type", "date_modified",
        "mime_type", "duration", "_size",
        "width", "height", "orientation"
    };

    /**
     * Content URI for the files table on the "external" volume, computed once when the class
     * loads.
     */
    private static final Uri filesUri = MediaStore.Files.getContentUri("external");

    private static final LoadLock lock = new LoadLock();
    private static final LoadLock loadLock = new LoadLock();
    private static final TaskExecutor loadExecutor = new TaskExecutor();
    private static final TaskExecutor scanExecutor = new TaskExecutor();

    private static LoadRequest currentRequest = null;
    private static boolean scanned = false;
    private static boolean ready = false;
    private static final Set<Integer> pendingIds = new HashSet<>();
    private static final Map<Integer, MediaItem> itemsById = new LinkedHashMap<>();
    private static final Map<String, List<MediaFolder>> albumsByKey = new HashMap<>();

    public static void loadSync(LoadRequest request, MediaCallback callback) {
        loadInternal(request, callback);
    }

    /**
     * Cancelling only sets a flag and never interrupts a running task. loadInternal checks the
     * flag once, before it starts.
     */
    private static void cancelCurrent()
    {
        LoadRequest request = currentRequest;
        if (request != null) {
            request.cancelled = true;
        }
    }

    private static void loadInternal(LoadRequest request, MediaCallback callback)
    {
        // A request replaced while it was still queued is skipped here without touching finished.
        if (request.cancelled) return;

        long start = SystemClock.uptimeMillis();
        try {
            throw null;
        } catch (Throwable e) {
            try {
                Logger.error("MediaLoader", e);
            } finally {
                // In finally, so finished is set even if logging itself throws.
                request.finished = true;
            }
        }
    }

    /**
     * Cancels the current request before queuing this one. cancelled and finished are reset so
     * that a reused request reads as pending.
     */
    public static void loadAsync(MediaCallback callback, LoadRequest request)
    {
        // This must run before currentRequest is replaced, or the previous request would never be
        // flagged.
        cancelCurrent();
        currentRequest = request;
        // If the current request is passed again, cancelCurrent has just flagged it, and this line
        // clears the flag so it still runs.
        request.cancelled = false;
        request.finished = false;
        loadExecutor.execute(new MediaLoadTask(request, callback));
    }
}
