package app.setup;

import java.io.File;

import lib.core.utils.AppUtil;

/**
 * Base folders of AppStorage: first the app's external cache folder, second its external files
 * folder (null while external storage is not available).
 */
public final class StorageKeys {

    public static String getFirst() {
        File dir = AppUtil.getAppContext().getExternalCacheDir();
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static String getSecond() {
        File dir = AppUtil.getAppContext().getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }
}
