/*
 * Singleton that removes leftover image files from the app cache directory. Creating it records a
 * creation time and schedules a background pass that gathers files modified before that time from
 * the cache root, its luban_disk_cache directory and its photo_disk_temp directory, then deletes
 * them all at once. Separately, callers queue paths with addPendingDelete, and flushPendingDeletes
 * hands a snapshot of the queue to the executor for deletion. The creation time is the cut-off
 * that spares files written during the current run.
 */
package app.common;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Pattern;

import app.task.AppExecutor;
import lib.core.StoragePaths;

public class ImageCacheCleaner {
    /**
     * Filled by the three collect methods and emptied by deleteCachedFiles, all inside the single
     * cleanOldFiles task.
     */
    private ArrayList<File> cacheFiles;
    private long createTime = System.currentTimeMillis();
    private Pattern jpgNamePattern;
    private ArrayList<String> pendingDeletePaths;

    private void deleteCachedFiles() {
        for (File f : this.cacheFiles) {
            if (f.exists()) {
                f.delete();
            }
        }
        this.cacheFiles.clear();
    }

    private void collectRootCache() {
        File dir = new File(StoragePaths.getCachePath());
        if (dir.exists()) {
            // listFiles gives null when the directory cannot be listed; addAll then throws,
            // cleanOldFiles catches it, and the remaining collect and delete steps are skipped.
            Collections.addAll(this.cacheFiles, dir.listFiles(pathname -> isStaleJpg(pathname)));
        }
    }

    public static ImageCacheCleaner getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void collectLubanCache() {
        File dir = new File(StoragePaths.getCachePath() + File.separator + "luban_disk_cache");
        if (dir.exists()) {
            Collections.addAll(this.cacheFiles, dir.listFiles(pathname -> isStaleLuban(pathname)));
        }
    }

    private void collectPhotoTempCache() {
        File dir = new File(StoragePaths.getCachePath() + File.separator + "photo_disk_temp");
        if (dir.exists()) {
            Collections.addAll(this.cacheFiles, dir.listFiles(pathname -> isStalePhoto(pathname)));
        }
    }

    private static void deleteFiles(ArrayList<String> files) {
        try {
            for (String path : files) {
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isStaleJpg(File f) {
        // With a 13-digit createTime, a name such as 1234567890123.jpg matches and photo_1.jpg
        // does not; a match is taken only if it is older than this instance.
        return this.jpgNamePattern.matcher(f.getName()).find() && f.lastModified() < this.createTime;
    }

    private boolean isStaleLuban(File f) {
        return f.lastModified() < this.createTime;
    }

    private boolean isStalePhoto(File f) {
        return f.lastModified() < this.createTime;
    }

    private void cleanOldFiles() {
        try {
            collectPhotoTempCache();
            collectRootCache();
            collectLubanCache();
            // Deletion happens once, after all three directories are collected, so a failure while
            // collecting means nothing is deleted in this pass.
            deleteCachedFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flushPendingDeletes() {
        // A copy is taken and the live list cleared, so paths added after this call wait for the
        // next flush while the background task works on its own list.
        final ArrayList<String> toDelete = (ArrayList) this.pendingDeletePaths.clone();
        this.pendingDeletePaths.clear();
        AppExecutor.getInstance().execute(() -> deleteFiles(toDelete));
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void addPendingDelete(String path) {
        this.pendingDeletePaths.add(path);
    }

    private ImageCacheCleaner() {
        // Matches names made of at least as many digits as a millisecond timestamp, ending in ".jpg"
        this.jpgNamePattern = Pattern.compile(String.format(Locale.CHINA, "^\\d{%d,}%s$", new Object[]{Integer.valueOf(String.valueOf(this.createTime).length()), ".jpg"}));
        this.cacheFiles = new ArrayList(5);
        this.pendingDeletePaths = new ArrayList(5);
        // Runs last because the task reads jpgNamePattern and cacheFiles, which must already be
        // set when it starts on another thread.
        AppExecutor.getInstance().execute(() -> cleanOldFiles());
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and that call also starts
     * the cleaning pass.
     */
    private static class SingletonHolder {
        public static ImageCacheCleaner INSTANCE = new ImageCacheCleaner();
    }
}
