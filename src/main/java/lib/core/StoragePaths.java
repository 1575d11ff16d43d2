/*
 * Holds static directory paths for caches and files, defaulting at class load to the app's cache
 * and files directories with a trailing separator. The getters create a directory when FileUtils
 * reports it missing and return the path either way, while the setters replace a path as given.
 * The app context must be available when this class is first used, because the static initializers
 * read its directories.
 */
package lib.core;

import java.io.File;

import lib.core.utils.AppUtil;
import lib.core.utils.FileUtils;

public class StoragePaths {
    public static boolean initialized = true;
    /**
     * Image and temp caches start on the same directory as cachePath, and filesSubPath on the same
     * directory as filesPath, until a setter changes them.
     */
    private static String cachePath = AppUtil.getAppContext().getCacheDir().getAbsolutePath() + File.separator;
    private static String imageCachePath = AppUtil.getAppContext().getCacheDir().getAbsolutePath() + File.separator;
    private static String tempCachePath = AppUtil.getAppContext().getCacheDir().getAbsolutePath() + File.separator;
    private static String filesPath = AppUtil.getAppContext().getFilesDir().getAbsolutePath() + File.separator;
    private static String filesSubPath = AppUtil.getAppContext().getFilesDir().getAbsolutePath() + File.separator;
    public static String defaultPath;

    public StoragePaths() {
    }

    public static String getCachePath() {
        FileUtils fu = FileUtils.getInstance();
        // mkdirs also creates missing parent directories; the path is returned whether or not
        // creation succeeded.
        if (!fu.ensureFileExists(cachePath)) {
            File dir = new File(cachePath);
            dir.mkdirs();
        }

        return cachePath;
    }

    public static String getTempCachePath() {
        FileUtils fu = FileUtils.getInstance();
        if (!fu.ensureFileExists(tempCachePath)) {
            File dir = new File(tempCachePath);
            dir.mkdirs();
        }

        return tempCachePath;
    }

    public static String getImageCachePath() {
        FileUtils fu = FileUtils.getInstance();
        if (!fu.ensureFileExists(imageCachePath)) {
            File dir = new File(imageCachePath);
            dir.mkdirs();
        }

        return imageCachePath;
    }

    public static String getFilesPath() {
        FileUtils fu = FileUtils.getInstance();
        if (!fu.ensureFileExists(filesPath)) {
            File dir = new File(filesPath);
            dir.mkdirs();
        }

        return filesPath;
    }

    /**
     * The value is stored as given, with no trailing separator added; the next getCachePath call
     * creates the directory if FileUtils reports it missing.
     */
    public static void setCachePath(String path) {
        cachePath = path;
    }

    public static void setFilesSubPath(String filesSubPath) {
        StoragePaths.filesSubPath = filesSubPath;
    }

    public static void setTempCachePath(String tempCachePath) {
        StoragePaths.tempCachePath = tempCachePath;
    }

    public static void setImageCachePath(String imageCachePath) {
        StoragePaths.imageCachePath = imageCachePath;
    }

    public static void setFilesPath(String filesPath) {
        StoragePaths.filesPath = filesPath;
    }
}
