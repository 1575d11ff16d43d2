/*
 * Pages images from the MediaStore for a gallery picker and tracks which of them are selected, as
 * one process-wide instance. register resets the state and installs a content observer; every
 * change, and each reload call, starts a background ImageScanTask from the last stored cursor
 * position. The task walks the query newest first in batches of up to 100, and applyResult appends
 * the batch, stores the new position and total, then notifies every listener. The class object is
 * the lock for the resolver, observer and selected list, which both the caller's thread and the
 * task touch. Removing the last listener cancels scanning and clears everything.
 */
package gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import app.callbacks.Task;
import app.task.AppExecutor;

import lib.component.pictureselector.core.bean.Image;
import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Scans the device media store for images and keeps the gallery picker's
 * selection. Loading runs on {@link AppExecutor} in batches of up to 100 images.
 */
public final class MediaImageLoader {

    /** Receives load progress and results. */
    public interface LoadListener {
        void onStart();
        void onError();
        /**
         * reset is true when the batch replaces the list instead of extending it. count is the row
         * total minus the missing files skipped so far.
         */
        void onResult(List<Image> items, int count, boolean reset);
    }

    /**
     * Carries one batch back from the background task: position is the cursor row where reading
     * stopped, and count is the adjusted total.
     */
    private static final class LoadResult {
        int count;
        List<Image> images;

        int position;

        LoadResult(int position, int count, List<Image> images) {
            this.position = position;
            this.count = count;
            this.images = images;
        }
    }

    /** Columns requested from the MediaStore query projection. */
    public static final String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
    };

    private static final class ImageLoaderHolder {
        private static final MediaImageLoader instance = new MediaImageLoader();
    }

    public static MediaImageLoader getInstance() {
        return ImageLoaderHolder.instance;
    }

    /**
     * Only when the last listener goes does it set cancelled, which stops a running scan after its
     * current row, and call reset, which unregisters the observer and empties both lists.
     */
    public static void removeListener(@Nullable LoadListener listener) {
        if (listener == null) return;
        MediaImageLoader i = getInstance();
        i.listeners.remove(listener);
        if (!StringUtils.isEmpty(i.listeners)) return;
        i.cancelled = true;
        i.reset();
    }

    // ----------------------------------------------------------------------
    // State
    // ----------------------------------------------------------------------

    private ContentObserver contentObserver;
    private ContentResolver contentResolver;
    /**
     * volatile because the background task reads it between rows while another thread may set it.
     */
    private volatile boolean cancelled = false;

    private ImageScanTask loadTask;
    private final Set<LoadListener> listeners = new HashSet<>(2);

    /** Images loaded so far, newest first. */
    private final ArrayList<Image> images;
    private final ArrayList<Image> selectedImages;
    private int totalCount;
    private boolean loading;
    /**
     * Cursor row where the last batch stopped. -1 means nothing is loaded, so the next load starts
     * from the newest image and replaces the list.
     */
    private int position = -1;

    private MediaImageLoader() {
        images = new ArrayList<>(10);
        selectedImages = new ArrayList<>(10);
    }

    /** Adds a listener; remove it with {@link #removeListener}. */
    public void addListener(LoadListener listener) {
        listeners.add(listener);
    }

    /**
     * Resets the state and starts observing the MediaStore images table.
     */
    public void register() {
        reset();
        // reset leaves cancelled untouched, so it is cleared here to let a scan run after an
        // earlier removeListener.
        this.cancelled = false;
        Context context = AppUtil.getAppContext();

        synchronized (MediaImageLoader.class) {
            // With a main-looper Handler, onChange is delivered on the main thread.
            this.contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    // Reloads from the current position, not from scratch. The loading flag drops
                    // the change if a scan is already running.
                    startLoad(position);
                }
            };
            this.contentResolver = context.getContentResolver();
            this.contentResolver.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    false, this.contentObserver);
        }
    }

    /** Drops observers, clears cached data, and resets the paging position. */
    private void reset() {
        synchronized (MediaImageLoader.class) {
            if (contentResolver != null && contentObserver != null) {
                contentResolver.unregisterContentObserver(contentObserver);
            }
            this.contentResolver = null;
            this.contentObserver = null;

            if (!StringUtils.isListEmpty(this.selectedImages)) {
                this.selectedImages.clear();
            }
        }

        if (!StringUtils.isListEmpty(this.images)) {
            this.images.clear();
        }

        this.totalCount = 0;
        this.position = -1;
    }

    public static int getSelectedCount() {
        return getInstance().selectedImages.size();
    }

    public static ArrayList<Image> getSelectedImages() {
        return getInstance().selectedImages;
    }

    public void setImageSelected(int index, boolean selected) {
        // index refers to the loaded list; an index outside it throws from ArrayList.get.
        setSelected(images.get(index), selected);
    }

    /** Sets an image's selection flag and updates the selected list under the shared lock. */
    private void setSelected(Image item, boolean selected) {
        item.setSelected(selected);
        synchronized (MediaImageLoader.class) {
            if (selected) {
                selectedImages.add(item);
            } else {
                selectedImages.remove(item);
            }
        }
    }

    public static Image getImage(int index) {
        return getInstance().images.get(index);
    }

    public static List<Image> getImages() {
        return getInstance().images;
    }

    @Nullable
    public static Image readImage(@Nullable Cursor cursor) {
        if (cursor == null) return null;
        String[] proj = MediaImageLoader.projection;

        String imagePath = getStringColumn(cursor, proj[2]);
        // Rows whose file no longer exists are dropped, and the scan counts them as skipped.
        if (!new File(imagePath).exists()) {
            return null;
        }
        long id = getLongColumn(cursor, proj[0]);
        // getLongColumn returns -1 when the _ID column is missing, which also rejects the row.
        if (id < 0) return null;

        String name = getStringColumn(cursor, proj[1]);
        // DATE_ADDED is stored in seconds, and multiplying by 1000 gives milliseconds: 1700
        // seconds becomes 1700000.
        long timestamp = 1000 * getLongColumn(cursor, proj[3]);
        return new Image(id, name, imagePath, false, false, timestamp);
    }

    private static long getLongColumn(Cursor cursor, String name) {
        int column = cursor.getColumnIndex(name);
        // A missing column gives -1 here instead of a call to getLong with a negative index.
        return column < 0 ? -1 : cursor.getLong(column);
    }

    private static String getStringColumn(Cursor cursor, String name) {
        int column = cursor.getColumnIndex(name);
        return column < 0 ? "" : cursor.getString(column);
    }

    public static int getTotalCount() {
        return getInstance().totalCount;
    }

    public static boolean isSelectedEmpty() {
        return getSelectedCount() == 0;
    }

    private void onLoadFinished(Object result) {
        // The flag is cleared before the result is handled, so a listener can start the next batch
        // from its callback.
        loading = false;
        if (result instanceof LoadResult) {
            applyResult((LoadResult) result);
        } else {
            // A null result means the resolver was released or the query threw.
            for (LoadListener listener : listeners) {
                listener.onError();
            }
        }
    }

    /** Continues the scan from the last loaded position. */
    public static void reload() {
        MediaImageLoader global = getInstance();
        global.startLoad(global.position);
    }

    /** Schedules a background scan unless one is already running. */
    private void startLoad(int position) {
        // Only one scan runs at a time. A call made while loading is dropped, not queued.
        if (loading) return;

        for (LoadListener listener : listeners) {
            listener.onStart();
        }
        // The task is reused across loads, which keeps its skipped-row count between batches.
        if (this.loadTask == null) {
            this.loadTask = new ImageScanTask(position);
        } else {
            this.loadTask.startPosition = position;
        }
        loading = true;
        AppExecutor.getInstance().submit(this.loadTask, result -> onLoadFinished(result));
    }

    private void applyResult(LoadResult result) {
        // position -1 means this is the first batch or a restart, so previously loaded images are
        // discarded and listeners are told to replace their list.
        boolean reset = this.position == -1;
        if (reset) {
            this.images.clear();
        }

        this.images.addAll(result.images);
        this.totalCount = result.count;
        this.position = result.position;

        for (LoadListener listener : listeners) {
            listener.onResult(result.images, result.count, reset);
        }
    }

    // ==================================================================
    // Background task
    // ==================================================================

    /**
     * Reads one batch of up to 100 images from the MediaStore, newest first,
     * skipping images whose file is missing.
     */
    private class ImageScanTask implements Task {
        private int startPosition;
        /**
         * Rows dropped by readImage, summed across the batches of one scan and zeroed when a scan
         * starts from -1.
         */
        private int skippedCount = 0;

        ImageScanTask(int startPosition) {
            this.startPosition = startPosition;
        }

        /**
         * Queries the MediaStore; returns null if the resolver has been released.
         */
        @Nullable
        private Cursor openCursor() {
            ContentResolver cr;
            // The resolver is copied under the lock so a concurrent reset cannot null it between
            // the check and the use; the query itself runs outside the lock.
            synchronized (MediaImageLoader.class) {
                if (contentResolver == null) {
                    return null;
                }
                cr = contentResolver;
            }

            // Rows are sorted ascending by DATE_ADDED, so readImages walks backwards from the last
            // row to get the newest first.
            return cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED);
        }

        private List<Image> readImages(Cursor cursor, int position) {
            if (!cursor.moveToLast()) return Collections.emptyList();

            // Resumes one row before the stored position, which is the last row the previous batch
            // read.
            if (position != -1) {
                cursor.moveToPosition(position);
                cursor.moveToPrevious();
            }

            int cursorPosition = cursor.getPosition();
            int batchSize;
            // A negative position means the stored position was row 0, so no rows remain.
            if (cursorPosition < 0) {
                batchSize = 0;
            } else {
                // Caps the batch at 100, or at the rows left when fewer remain. Row 250 gives 100.
                // Row 42 gives 42 % 100 + 1 = 43, counting rows 42 down to 0.
                int quotient = cursorPosition / 100;
                batchSize = cursorPosition % 100;
                batchSize = quotient > 0 ? 100 : batchSize + 1;
            }

            ArrayList<Image> loadImages = new ArrayList<>(batchSize);
            // An interrupted worker thread ends with an empty list.
            while (!Thread.interrupted()) {
                if (cursor.getPosition() < 0) {
                    return loadImages;
                }
                Image image = markSelected(readImage(cursor));
                if (image != null) {
                    loadImages.add(image);
                    // Only kept images count toward the batch, so missing files push the walk
                    // further back.
                    --batchSize;
                } else {
                    ++skippedCount;
                }
                // The checks run in order. A full batch stops with the cursor still on the last
                // read row, and that row is reported as the position. Otherwise the cursor steps
                // back, and the walk stops at the first row or on cancel.
                if (batchSize <= 0 || !cursor.moveToPrevious() || cancelled) {
                    return loadImages;
                }
            }
            return Collections.emptyList();
        }

        /** Marks the image selected if it is in the selected list. */
        @Nullable
        private Image markSelected(@Nullable Image image) {
            if (image == null) {
                return null;
            }
            synchronized (MediaImageLoader.class) {
                // Keeps the selection flag across reloads, as far as Image's equals matches the
                // new object to the stored one.
                if (selectedImages.contains(image)) {
                    image.setSelected(true);
                }
                return image;
            }
        }

        @Override
        public LoadResult execute() {
            Cursor cursor = null;
            try {
                cursor = openCursor();
                if (cursor == null) {
                    return null;
                }
                int startPos = startPosition;
                if (startPos == -1) {
                    skippedCount = 0;
                }
                List<Image> loadImages = readImages(cursor, startPos);
                // This is the total reported to listeners: 500 rows with 3 missing files seen so
                // far gives 497.
                int adjustedCount = cursor.getCount() - skippedCount;

                int pos = cursor.getPosition();
                cursor.close();
                return new LoadResult(pos, adjustedCount, loadImages);
            } catch (Exception e) {
                // Any query or read failure closes the cursor and returns null, which
                // onLoadFinished reports as an error.
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        }
    }
}
