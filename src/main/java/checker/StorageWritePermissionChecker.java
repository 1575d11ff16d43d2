/*
 * Probes write access to the external storage root by creating and then deleting a hidden file
 * named after the package. Any failed step or any IOException or SecurityException means not
 * granted.
 */
package checker;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 在外部存储根目录创建并删除一个临时文件
 */
public class StorageWritePermissionChecker {

    private final Context context;

    public StorageWritePermissionChecker(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public boolean isGranted() {
        File directory = Environment.getExternalStorageDirectory();
        if (directory == null || !directory.exists() || !directory.canWrite()) {
            return false;
        }
        File probe = new File(directory, "." + context.getPackageName() + ".probe");
        try {
            // A probe left over from an earlier run is removed first, because createNewFile
            // returns false when the file already exists.
            if (probe.exists() && !probe.delete()) {
                return false;
            }
            boolean created = probe.createNewFile();
            return created && probe.delete();
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
