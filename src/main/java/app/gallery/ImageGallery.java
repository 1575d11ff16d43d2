/*
 * Keeps one process-wide gallery that loads images newest first, in pages of at most 100, from
 * MediaStore and from recent JPGs in a cache directory, and tracks which images are selected. init
 * registers a ContentObserver and reads the special bucket names. startLoad then runs the single
 * reused LoadTask on AppExecutor. onLoadResult either appends the page to images and notifies
 * listeners, or reports failure. The selection set, resolver and observer are guarded by the
 * ImageGallery class lock because LoadTask also reads them. Removing the last listener cancels
 * reading and resets everything, so init must run again before loading.
 */
package app.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.callbacks.Task;

import app.common.ImageCacheCleaner;

import app.task.AppExecutor;

import com.fn.b2b.common.R;
import com.fn.b2b.widget.multipleimageselect.bean.Image;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.core.StoragePaths;
import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;

public final class ImageGallery {
    /**
     * readImages looks these up by name; index 0 to 3 means id, display name, file path and date
     * added.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };

    /**
     * Volatile because LoadTask.execute reads it once per run while setBucket may change it.
     */
    private volatile String bucketName;
    /**
     * Checked after each row in readImages to stop early; set when the last listener leaves and
     * cleared by init.
     */
    private volatile boolean cancelled = false;
    /**
     * Pages accumulate here in display order; getImages hands out this same list, so callers see
     * later appends and clears.
     */
    private ArrayList<Image> images = new ArrayList<>(10);
    private Set<Image> selected = new HashSet<>(10);
    private Set<Listener> listeners = new HashSet<>(2);

    private int total;

    private ContentResolver resolver;
    private ContentObserver observer;

    private String allImagesName;
    private String fnbImagesName;

    /**
     * -1 means the next load starts again from the newest image and replaces the list; otherwise
     * it is the gallery position where the last page stopped.
     */
    private int cursorPos;
    /**
     * Blocks a second submission until onLoadResult clears it, so requests made during a load are
     * dropped, not queued.
     */
    private boolean loading;
    /**
     * Created once and reused; its skipped and tempCount carry over between loads, and startLoad
     * changes only offset.
     */
    private LoadTask loadTask;
    private File tempDir;

    private ImageGallery() {
        this.cursorPos = -1;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static List<Image> getImages() {
        return getInstance().images;
    }

    public static ImageGallery getInstance() {
        return Holder.INSTANCE;
    }

    public static int getSelectedCount() {
        return getInstance().selected.size();
    }

    public static int getTotal() {
        return getInstance().total;
    }

    public static boolean isSelectionEmpty() {
        return getSelectedCount() == 0;
    }

    /**
     * Lists .jpg files newer than the cache cleaner's create time, each with a fresh random id, so
     * the same file gets a different id on every call; the result is empty when the directory is
     * missing or holds no match.
     */
    private static List<Image> listDirectoryImages(File temp, Collection<Image> previousSelected) {
        if (temp != null && temp.exists() && temp.isDirectory()) {
            File[] jpgs = temp.listFiles(file -> isNewJpg(file));
            if (jpgs != null) {
                if (jpgs.length != 0) {
                    ArrayList<Image> images = new ArrayList<>(jpgs.length);
                    for (File jpg : jpgs) {
                        // Long addition wraps on overflow, so ids may be negative.
                        long id = System.currentTimeMillis() + new SecureRandom().nextLong();
                        String name = jpg.getName();
                        String path = jpg.getAbsolutePath();
                        File f = new File(path);
                        // Files deleted between listing and this check are dropped.
                        if (f.exists()) {
                            Image image =
                                    new Image(id, name, path, false, jpg.lastModified());
                            if (previousSelected != null) {
                                image.setSelected(previousSelected.contains(image));
                            }
                            images.add(image);
                        }
                    }
                    return images;
                }
            }
            return Collections.emptyList();
        }
        return Collections.emptyList();
    }

    /**
     * Resumes from the current cursorPos, so after a reset it rebuilds from the newest image; does
     * nothing while a load is running.
     */
    public static void refresh() {
        ImageGallery gallery = getInstance();
        gallery.startLoad(gallery.cursorPos);
    }

    public static void removeListener(Listener listener) {
        if (listener != null) {
            ImageGallery gallery = getInstance();
            gallery.listeners.remove(listener);
            // The last listener leaving stops any running read and unregisters the observer.
            if (StringUtils.isEmptySet(gallery.listeners)) {
                gallery.cancelled = true;
                gallery.reset();
            }
        }
    }

    public void setSelectedAt(int pos, boolean selected) {
        setImageSelected(images.get(pos), selected);
    }

    private void applyLoadResult(LoadResult r) {
        // cursorPos -1 marks a first page, so the list is replaced rather than extended and
        // listeners get reset=true.
        boolean clear = cursorPos == -1;
        if (clear) {
            images.clear();
        }
        images.addAll(r.items);
        this.total = r.totalCount;
        this.cursorPos = r.position;
        for (Listener listener : listeners) {
            // Listeners receive totalCount plus one, e.g. 42 becomes 43, while getTotal keeps 42.
            listener.onImagesLoaded(r.items, r.totalCount + 1, clear);
        }
    }

    /**
     * Returns the live set without the lock; copySelected is the locked snapshot.
     */
    public Collection<Image> getSelectedImages() {
        return this.selected;
    }

    public void init(Handler workThread) {
        // Dropping any earlier observer and state first keeps repeated init calls from registering
        // two observers.
        reset();
        this.cancelled = false;
        Context ctx = AppUtil.getAppContext();
        synchronized (ImageGallery.class) {
            // The observer runs on the workThread handler and posts to the main looper, so reloads
            // from media changes start on the main thread.
            observer = new ContentObserver(workThread) {
                public void onChange(boolean selfChange) {
                    new Handler(Looper.getMainLooper()).post(() -> startLoad(cursorPos));
                }
            };
            resolver = ctx.getContentResolver();
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
                    observer);
        }
        // These two resource strings act as bucket names that pick special load paths in
        // LoadTask.execute.
        allImagesName = ctx.getString(R.string.image_select_all_image);
        fnbImagesName = ctx.getString(R.string.image_select_fnb2b_image);
        tempDir = new File(StoragePaths.getCachePath() + File.separator + "photo_disk_temp");
    }

    /**
     * Case-sensitive suffix match; only files modified after the cleaner's create time count.
     */
    private static boolean isNewJpg(File f) {
        return f.getName().endsWith(".jpg") && f.lastModified() > ImageCacheCleaner.getInstance()
                .getCreateTime();
    }

    /**
     * Copied under the lock so listDirectoryImages can call contains without holding it.
     */
    private Set<Image> copySelected() {
        synchronized (ImageGallery.class) {
            return new HashSet<>(selected);
        }
    }

    private void onLoadResult(Object r) {
        // Cleared first so a listener may start another load; anything that is not a LoadResult,
        // including null when the query could not run, is reported as onLoadFailed.
        loading = false;
        if (r instanceof LoadResult) {
            applyLoadResult((LoadResult) r);
        } else {
            for (Listener listener : listeners) {
                listener.onLoadFailed();
            }
        }
    }

    private void reset() {
        // Unregistering and nulling the resolver under the lock makes a concurrent queryCursor see
        // null and give up.
        synchronized (ImageGallery.class) {
            if (resolver != null && observer != null) {
                resolver.unregisterContentObserver(observer);
            }
            resolver = null;
            observer = null;
            if (!StringUtils.isEmptySet(selected)) {
                selected.clear();
            }
        }
        if (!StringUtils.isEmptyList(images)) {
            images.clear();
        }
        total = 0;
        cursorPos = -1;
    }

    public void setBucket(String bucket) {
        // A changed bucket, compared null-safely, restarts from the newest image; setting the same
        // bucket again does nothing.
        if (!app.common.StringUtils.equalsNullSafe(bucketName, bucket)) {
            bucketName = bucket;
            cursorPos = -1;
            images.clear();
            refresh();
        }
    }

    private void setImageSelected(Image image, boolean selected) {
        // The image's own flag is set outside the lock; only the shared set is changed under it.
        image.setSelected(selected);
        synchronized (ImageGallery.class) {
            if (selected) {
                this.selected.add(image);
            } else {
                this.selected.remove(image);
            }
        }
    }

    public static Image getImage(int pos) {
        return getInstance().images.get(pos);
    }

    private void startLoad(int offset) {
        // onLoadStart fires only when a load is actually submitted.
        if (!loading) {
            for (Listener listener : listeners) {
                listener.onLoadStart();
            }
            if (loadTask == null) {
                loadTask = new LoadTask(offset);
            } else {
                loadTask.offset = offset;
            }
            loading = true;
            ImageGallery gallery = this;
            AppExecutor.getInstance().submit(loadTask, r -> gallery.onLoadResult(r));
        }
    }

    public interface Listener {
        void onImagesLoaded(List<Image> images, int total, boolean reset);

        void onLoadFailed();

        void onLoadStart();
    }

    private static class Holder {
        private static final ImageGallery INSTANCE = new ImageGallery();
    }

    /**
     * position is the next gallery offset, counting temp JPGs; totalCount is the size the gallery
     * reports.
     */
    private static class LoadResult {
        List<Image> items;
        int position;
        int totalCount;

        LoadResult(int position, int total, List<Image> items) {
            this.position = position;
            this.totalCount = total;
            this.items = items;
        }
    }

    private class LoadTask implements Task {
        private int offset;
        private int skipped;
        private int tempCount;

        public LoadTask(int offset) {
            this.tempCount = 0;
            this.skipped = 0;
            this.offset = offset;
        }

        /**
         * Returns null when the file behind a MediaStore row no longer exists, which the caller
         * counts as skipped.
         */
        private Image buildImage(long id, String name, String path, long milliseconds) {
            File f = new File(path);
            if (!f.exists()) {
                return null;
            } else {
                Image image =
                        new Image(id, name, path, false,
                                milliseconds);
                synchronized (ImageGallery.class) {
                    if (selected.contains(image)) {
                        image.setSelected(true);
                    }
                }
                return image;
            }
        }

        private Cursor queryCursor(String bucket) {
            String selection;
            String[] selectionArgs;
            // The all-images name queries without a filter; any other name filters on
            // bucket_display_name. Rows sort by DATE_ADDED ascending, so the last row is the
            // newest.
            if (!allImagesName.equals(bucket)) {
                selection = "bucket_display_name =?";
                selectionArgs = new String[]{bucket};
            } else {
                selectionArgs = null;
                selection = null;
            }
            ContentResolver contentResolver;
            synchronized (ImageGallery.class) {
                // After reset the resolver is null and no query is made.
                if (resolver == null) {
                    return null;
                }
                contentResolver = resolver;
            }
            return contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, selection, selectionArgs,
                    MediaStore.Images.ImageColumns.DATE_ADDED);
        }

        // Walks the cursor backwards (newest first) from before the anchor, at most 100 images in total.
        private List<Image> readImages(Cursor cursor, int anchor, int alreadyFetched) {
            List<Image> images;
            // alreadyFetched counts temp JPGs already in the page, e.g. 30 leaves room for 70
            // rows.
            if (alreadyFetched >= 100) {
                return Collections.emptyList();
            }
            if (!cursor.moveToLast()) {
                return Collections.emptyList();
            }
            // The anchor is the row where the last page stopped; stepping back once starts at the
            // next older row.
            if (anchor != -1) {
                cursor.moveToPosition(anchor);
                cursor.moveToPrevious();
            }
            // count tracks free slots; only added images use one, so missing files do not shorten
            // the page.
            int count = cursor.getCount();
            if (count + alreadyFetched > 100) {
                count = 100 - alreadyFetched;
            }
            images = new ArrayList<>(count);
            // Thread.interrupted clears the flag; an interrupted read returns an empty list and
            // drops rows already read.
            while (!Thread.interrupted()) {
                // Position -1 means the start is already past the oldest row.
                if (cursor.getPosition() < 0) {
                    return images;
                } else {
                    // A row missing any column is neither added nor counted as skipped.
                    int pos = cursor.getColumnIndex(PROJECTION[0]);
                    if (pos >= 0) {
                        long id = cursor.getLong(pos);
                        pos = cursor.getColumnIndex(PROJECTION[1]);
                        if (pos >= 0) {
                            String name = cursor.getString(pos);
                            pos = cursor.getColumnIndex(PROJECTION[2]);
                            if (pos >= 0) {
                                String path = cursor.getString(pos);
                                pos = cursor.getColumnIndex(PROJECTION[3]);
                                if (pos >= 0) {
                                    // DATE_ADDED is in seconds, so it is multiplied by 1000, e.g.
                                    // 5 becomes 5000 ms.
                                    Image image =
                                            buildImage(id, name, path,
                                                    cursor.getLong(pos) * 1000);
                                    if (image != null) {
                                        images.add(image);
                                        count--;
                                    } else {
                                        skipped++;
                                    }
                                }
                            }
                        }
                    }
                    // Stops when the page is full, the oldest row is passed, or the gallery is
                    // cancelled.
                    if (count <= 0 || !cursor.moveToPrevious() || cancelled) {
                        return images;
                    }
                }
            }
            return Collections.emptyList();
        }

        private LoadResult loadPage(String bucket, List<Image> images) {
            try {
                int count;
                Cursor cursor = queryCursor(bucket);
                if (cursor == null) {
                    return null;
                }
                count = this.offset;
                // A fresh traversal resets skipped so the total subtracts only this run's missing
                // files.
                if (count == -1) {
                    this.skipped = 0;
                }
                // Gallery offsets include temp JPGs, so they are removed to get a cursor row, e.g.
                // offset 130 with 30 temp JPGs gives row 100.
                images.addAll(readImages(cursor, count == -1 ? -1 : count - tempCount, images.size()));
                // e.g. 200 rows plus 30 temp JPGs with 5 missing files reports 225.
                count = (cursor.getCount() + tempCount) - skipped;
                // The cursor rests on the last row read, so this plus tempCount becomes the next
                // anchor.
                int pos = cursor.getPosition() + tempCount;
                cursor.close();
                return new LoadResult(pos, count, images);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public LoadResult execute() {
            // Read once so a concurrent setBucket cannot mix two buckets in one run.
            String bucket = bucketName;
            // An empty bucket falls back to all images; if that name is empty too, null ends the
            // load as a failure.
            if (StringUtils.isEmpty(bucket)) {
                bucket = allImagesName;
                if (StringUtils.isEmpty(bucket)) {
                    return null;
                }
            }
            // This bucket shows only the temp JPGs, with no MediaStore query; position and total
            // both equal their count.
            if (fnbImagesName.equals(bucket)) {
                List<Image> images = listDirectoryImages(tempDir, copySelected());
                int size = images.size();
                tempCount = size;
                return new LoadResult(size, size, images);
            }
            List<Image> images = new ArrayList<>(10);
            // Temp JPGs lead only the first all-images page; later pages keep tempCount from that
            // page so offsets stay aligned.
            if (allImagesName.equals(bucket) && offset == -1) {
                List<Image> recentImages =
                        listDirectoryImages(tempDir, copySelected());
                if (recentImages == null || recentImages.isEmpty()) {
                    tempCount = 0;
                } else {
                    tempCount = recentImages.size();
                    images.addAll(recentImages);
                }
            } else if (!allImagesName.equals(bucket)) {
                // Named MediaStore buckets hold no temp JPGs.
                tempCount = 0;
            }
            return loadPage(bucket, images);
        }
    }
}
