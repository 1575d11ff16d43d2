/*
 * Builds the app's cache and file directory paths from two base values passed to the inherited
 * config, and creates those directories on demand. Each getter appends a name obtained through
 * readMetaData with its own key. getInstance hands out one holder-created instance.
 */
package app.storage;

import java.io.File;

import app.setup.BaseConfig;
import app.setup.StorageKeys;

public class AppStorage extends BaseConfig {

    public static AppStorage getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final AppStorage instance = new AppStorage();
    }

    public AppStorage() {
        super(StorageKeys.getFirst(), StorageKeys.getSecond());
    }

    /**
     * Cache paths sit under the first base value and file paths under the second. Each getter
     * returns its path only when the directory exists or can be created, otherwise an empty string.
     */
    public String httpCacheDir() {
        String path = this.getFirstValue() + File.separator + this.readMetaData(httpKey, "com.fn.lib.storage.cache.http");
        return ensureDir(path) ? path : "";
    }

    private static boolean ensureDir(String path) {
        File dir = new File(path);
        // Succeeds if the directory already exists or if mkdirs creates it along with any missing
        // parents; a plain file at the path makes it fail.
        return dir.isDirectory() || dir.mkdirs();
    }

    public String imageCacheDir() {
        String path = this.getFirstValue() + File.separator + this.readMetaData(imageKey, "com.fn.lib.storage.cache.image");
        return ensureDir(path) ? path : "";
    }

    public String crashLogDir() {
        String path = this.getSecondValue() + File.separator + this.readMetaData(crashLogKey, "com.fn.lib.storage.files.crashLog");
        return ensureDir(path) ? path : "";
    }

    public String downloadDir() {
        String path = this.getSecondValue() + File.separator + this.readMetaData(downloadKey, "com.fn.lib.storage.files.download");
        return ensureDir(path) ? path : "";
    }

    public String logDir() {
        String path = this.getSecondValue() + File.separator + this.readMetaData(logKey, "com.fn.lib.storage.files.log");
        return ensureDir(path) ? path : "";
    }

    /**
     * Calls each getter only for its side effect of creating the directory; the returned paths,
     * including empty ones, are discarded.
     */
    public void prepareDirectories() {
        this.imageCacheDir();
        this.httpCacheDir();
        this.logDir();
        this.downloadDir();
        this.crashLogDir();
    }
}
