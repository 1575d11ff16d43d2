/*
 * Holds stateless java.io file helpers behind a deprecated singleton; the recursive delete,
 * cleanup and size methods call themselves once per child, and directory sizes are sums of
 * getFileSize results.
 */
package lib.core.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

@Deprecated
public class FileUtils {
    private FileUtils() {
    }

    public final void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if ((files == null) || (files.length == 0)) {
                file.delete();
            } else {
                // 递规的方式删除文件夹
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                // Children go first because File.delete cannot remove a directory that still has
                // entries.
                file.delete();// 删除目录本身
            }
        }
    }

    /**
     * Deletes each file last modified more than timeoutMills ago, e.g. with 86400000 a file
     * touched two days ago goes and one from an hour ago stays; a directory is tried only if it is
     * itself older than the timeout, and File.delete leaves it while any younger child survives.
     */
    public final void deleteFilesOlderThan(File file, long timeoutMills) {

        if (file.isFile()) {
            if (System.currentTimeMillis() - file.lastModified() > timeoutMills) {
                file.delete();
            }
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if ((files == null) || (files.length == 0)) {
                if (System.currentTimeMillis() - file.lastModified() > timeoutMills) {
                    file.delete();
                }
                return;
            }
            // 递规的方式删除文件夹
            for (int i = 0; i < files.length; i++) {
                deleteFilesOlderThan(files[i], timeoutMills);
            }
            if (System.currentTimeMillis() - file.lastModified() > timeoutMills) {
                file.delete();
            }// 删除目录本身
        }
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED and the path exists; the path is not
     * checked to lie on that storage.
     */
    public final boolean existsOnExternalStorage(String filePath) {
        File file = new File(filePath);
        boolean isFileExits = file.exists();
        String status = Environment.getExternalStorageState();
        return (Environment.MEDIA_MOUNTED.equals(status))
                && isFileExits;
    }

    public String getMimeType(File file) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // The type is looked up by the file name's extension alone, so no content is read and an
        // unknown extension can give null.
        return fileNameMap.getContentTypeFor(file.getName());
    }

    public final long getFileSize(File file) {
        FileInputStream is = null;
        long size = 0;
        // Size comes from FileInputStream.available on a fresh stream; a missing file is instead
        // created empty and 0 is returned, and open errors are printed and also give 0.
        if (file.exists()) {
            try {
                is = new FileInputStream(file);
                size = is.available();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    public final long getDirectorySize(File file) {
        long size = 0;
        try {
            // When the path is not a listable directory, listFiles gives null, the length access
            // throws, and the catch makes this call return 0.
            File flist[] = file.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirectorySize(flist[i]);
                } else {
                    size = size + getFileSize(flist[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public final boolean ensureFileExists(String filePath) {
        File file = new File(filePath);
        boolean isFileExits = file.exists();
        // Only parent directories are made, not the file: "/a/b/c.txt" makes "/a/b", and a path
        // with no "/" makes substring throw. The result says whether the file existed before the
        // call.
        if (!isFileExits) {
            file = new File(filePath.substring(0,
                    filePath.lastIndexOf("/")));
            file.mkdirs();
        }
        return isFileExits;
    }

    public final String readAssetAsString(String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = AppUtil.getAppContext().getResources()
                    .getAssets().open(fileName);
        } catch (Exception e) {

        }
        return ConvertUtil.getInstance().readString(inputStream);
    }

    public static final FileUtils getInstance() {
        return FileUtilsHolder.instance;
    }

    private static class FileUtilsHolder {
        private static final FileUtils instance = new FileUtils();
    }
}
