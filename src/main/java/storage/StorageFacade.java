/*
 * Entry point that forwards each call to the StorageOperate returned by getOperate, which
 * subclasses provide. getOperate is called again on every request, and its result is used without
 * a null check.
 */
package storage;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public abstract class StorageFacade {

    /**
     * 获取操作者
     */
    abstract public StorageOperate getOperate();

    public boolean deleteFileByPath(String path) {
        return getOperate().deleteFileByPath(path);
    }

    public boolean removeFileByPath(String path) {
        return getOperate().removeFileByPath(path);
    }

    @Deprecated
    public File saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        // Passes an empty name, which saveBitmap replaces with the app's package name, together
        // with a fixed quality of 100 and forcePng set to false.
        return saveBitmapWithName(bitmap, "", format, 100, false);
    }

    @Deprecated
    public File saveBitmapWithName(Bitmap bitmap, String name, Bitmap.CompressFormat format, int quality, boolean forcePng) {
        return getOperate().saveBitmap(bitmap, name, format, quality, forcePng);
    }

    // 获取某个文件对应的uri
    public Uri getUriForFile(File file) {
        return getOperate().getUriForFile(file);
    }
    public File getFileForUri(Uri uri) {
        return getOperate().getFileForUri(uri);
    }
}
