/*
 * Implements FileOperations over java.io.File, and each method treats a null file or path as
 * failure instead of throwing.
 */
package app.files;

import android.text.TextUtils;

import java.io.File;

import app.image2.FileOperations;

/**
 * 本地文件的基本操作
 */
public class FileOperatorImpl implements FileOperations {

    @Override
    public boolean isWritable(File file) {
        return file != null && file.exists() && file.canWrite();
    }

    @Override
    public boolean delete(File file) {
        // A file that does not exist returns false, not success.
        return file != null && file.exists() && file.delete();
    }

    @Override
    public File toFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }

    /**
     * 确保文件所在目录存在
     */
    @Override
    public boolean mkdirs(File file) {
        if (file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // True when the parent is already a directory or was just created; a bare name with no
        // parent returns false.
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }
}
