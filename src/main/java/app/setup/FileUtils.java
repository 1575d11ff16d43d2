/*
 * Static helpers for closing streams, checking external storage and asking the media scanner to
 * index a file.
 */
package app.setup;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import lib.core.utils.AppUtil;

/**
 * 流关闭、外部存储状态及媒体库扫描
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 关闭流，null忽略，关闭失败只打印
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // The two close methods differ only here: this one prints the IOException, while
            // closeQuietly drops it.
            e.printStackTrace();
        }
    }

    /**
     * 关闭流，null及关闭失败都忽略
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * 外部存储已挂载且可写
     */
    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 通知媒体库扫描文件，使其出现在相册中
     */
    public static void scanFile(File file) {
        Context context = AppUtil.getAppContext();
        // A null file or a missing app context skips the scan without error.
        if (file == null || context == null) {
            return;
        }
        // No mime types and no completion callback are given, so the caller is never told when the
        // scan finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
