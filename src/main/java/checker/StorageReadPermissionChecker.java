/*
 * Probes read access by listing the external storage root. A missing root counts as granted, while
 * an unreadable root (a null listing) does not.
 */
package checker;

import android.os.Environment;

import java.io.File;

/**
 * 列出一次外部存储根目录
 */
public class StorageReadPermissionChecker {

    @SuppressWarnings("deprecation")
    public boolean isGranted() {
        File directory = Environment.getExternalStorageDirectory();
        if (directory == null || !directory.exists()) {
            return true;
        }
        return directory.listFiles() != null;
    }
}
