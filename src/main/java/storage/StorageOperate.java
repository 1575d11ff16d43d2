/*
 * Performs file, bitmap-saving and URI-to-file operations for Android storage. File work is
 * delegated to component fields that a subclass's initComponents fills, and the delegating methods
 * return false or null when StringUtils.isNull reports their component as missing. saveBitmap
 * builds a timestamped name and either writes into a DCIM album below Android 10 or inserts a
 * pending MediaStore entry from Android 10 on. In both cases it hands back a File, and the content
 * URI is mapped back to a File through the same resolver chain used by getFileForUri.
 */
package storage;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

import app.image2.BitmapCompressor;
import app.image2.ContentOperator;
import app.image2.DocumentOperator;
import app.image2.ExternalStorageOperator;
import app.image2.FileOperations;
import app.image2.SharedStorageOperator;
import app.image2.UriOperator;
import app.image2.UriProvider;
import app.setup.FileUtils;
import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;

public abstract class StorageOperate {
    private static final String TAG = "d";
    String operateName;

    // 组件
    FileOperations fileOperator;
    ExternalStorageOperator externalStorageOperator;
    DocumentOperator documentOperator;
    UriOperator uriOperator;
    UriProvider uriProvider;
    ContentOperator contentOperator;
    BitmapCompressor bitmapSaver;
    SharedStorageOperator sharedStorageOperator;

    public StorageOperate(String operateName) {
        this.operateName = operateName;
    }

    /**
     * Subclasses assign the component fields here; OperateCreator.createOperate calls this once,
     * right after construction.
     */
    abstract void initComponents();

    public boolean deleteFile(File file) {
        // When StringUtils.isNull reports the file component as missing, the call returns false
        // without touching the file.
        if (StringUtils.isNull(fileOperator)) {
            return false;
        }
        return fileOperator.delete(file);
    }

    public boolean deleteFileByPath(String path) {
        // A null result from getFileByPath is passed on to deleteFile unchanged.
        File file = getFileByPath(path);
        return deleteFile(file);
    }

    public boolean existsFile(File file) {
        if (StringUtils.isNull(fileOperator)) {
            return false;
        }
        // Reports the file component's mkdirs result for the file; saveBitmapToDcim uses this as
        // its gate before writing.
        return fileOperator.mkdirs(file);
    }

    public File getFileByPath(String path) {
        if (StringUtils.isNull(fileOperator)) {
            return null;
        }
        return fileOperator.toFile(path);
    }

    public boolean removeFile(File file) {
        if (StringUtils.isNull(fileOperator)) {
            return false;
        }
        // The result is the file component's isWritable check for the file; this class performs no
        // removal step of its own.
        return fileOperator.isWritable(file);
    }

    public boolean removeFileByPath(String path) {
        if (StringUtils.isNull(fileOperator)) {
            return false;
        }
        File file = getFileByPath(path);
        return removeFile(file);
    }

    @Deprecated
    public File saveBitmap(Bitmap bitmap, String name, Bitmap.CompressFormat format, int quality, boolean forcePng) {
        // A null or empty name falls back to the app's package name as the album folder.
        String albumName = TextUtils.isEmpty(name) ? AppUtil.getAppContext().getPackageName() : name;
        // JPEG maps to the suffix JPG and other formats use their enum name, so quality 90 at time
        // 12345 ms gives 12345_90.JPG.
        String suffix = Bitmap.CompressFormat.JPEG.equals(format) ? "JPG" : format.name();// 统一大写
        String imageName = System.currentTimeMillis() + "_" + quality + "." + suffix;

        // Below API 29 the image is written directly under the public DCIM folder. From API 29 on
        // it goes through MediaStore, and the content URI is then resolved to a File, which can
        // still be null if that lookup fails.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {// android10以下
            return saveBitmapToDcim(bitmap, imageName, albumName, format, quality, forcePng);
        } else {// android 10及以上
            Uri uri = insertBitmapToMediaStore(bitmap, imageName, albumName, format, quality);
            if (StringUtils.isNull(uri)) {
                return null;
            }
            return getFileForUri(uri);
        }
    }

    /**
     * Inserts a MediaStore image row marked as pending, streams the compressed bitmap into it,
     * then clears the pending flag; returns the content URI, or null on any failure.
     */
    private Uri insertBitmapToMediaStore(Bitmap bitmap, String imageName, String albumName, Bitmap.CompressFormat format, int quality) {
        Uri uri = null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        Uri external;
        // Uses the external image collection when external storage is mounted, and the internal
        // one otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            external = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        // RELATIVE_PATH places the image under Pictures/<albumName> on the chosen volume.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + albumName);
        // IS_PENDING 1 keeps the row hidden from other apps while it is being written; it is set
        // back to 0 only after compression succeeds.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        uri = AppUtil.getAppContext().getContentResolver().insert(external, values);
        if (uri == null) {
            return null;
        }
        OutputStream os = null;
        try {
            os = AppUtil.getAppContext().getContentResolver().openOutputStream(uri);
            // A false return from compress is turned into an IOException, so the catch block also
            // handles this case.
            if (!bitmap.compress(format, quality, os)) {
                throw new IOException("compress returned false");
            }
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            AppUtil.getAppContext().getContentResolver().update(uri, values, null, null);
        } catch (Exception e) {
            // Any failure, including an unopenable stream, deletes the inserted row and makes the
            // method return null.
            AppUtil.getAppContext().getContentResolver().delete(uri, null, null);
            e.printStackTrace();
            uri = null;
        } finally {
            // os is still null here if openOutputStream was never reached or threw.
            FileUtils.close(os);
        }
        return uri;
    }


    /**
     * Legacy path that requires WRITE_EXTERNAL_STORAGE and available storage, writes to
     * DCIM/<album>/<imageName>, then calls FileUtils.scanFile on the result; each failed step
     * returns null.
     */
    private File saveBitmapToDcim(Bitmap bitmap, String imageName, String albumName, Bitmap.CompressFormat format, int quality, boolean forcePng) {
        // 权限
        if (ContextCompat.checkSelfPermission(AppUtil.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "save to album need storage permission");
            return null;
        }
        // 存储是否可用
        if (!FileUtils.isStorageAvailable()) {
            return null;
        }
        //DCIM文件夹路径
        File rootDirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        //相册目录下的图片文件路径
        File myDirFile = new File(rootDirFile, albumName + "/" + imageName);
        // 创建文件
        if (!existsFile(myDirFile)) {
            // Proceeds only when existsFile, which is the file component's mkdirs result, reports
            // true.
            return null;
        }
        // 保存到文件
        if (!saveBitmapToFile(bitmap, myDirFile, format, quality, forcePng)) {
            return null;
        }
        //扫描一下文件
        FileUtils.scanFile(myDirFile);
        return myDirFile;
    }

    public boolean saveBitmapToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality, boolean forcePng) {
        if (StringUtils.isNull(bitmapSaver)) {
            return false;
        }
        // Compression and writing are delegated entirely to bitmapSaver, which receives forcePng
        // unchanged.
        return bitmapSaver.compress(bitmap, file, format, quality, forcePng);
    }

    public Uri getUriForFile(File file) {
        if (StringUtils.isNull(uriProvider)) {
            return null;
        }
        return uriProvider.toUri(file);
    }

    public File getFileForUri(Uri uri) {
        // A null URI returns null before any resolution is attempted.
        if (StringUtils.isNull(uri)) {
            return null;
        }
        return resolveFileFromUri(uri);
    }


    /**
     * Resolves a content URI to a File. Three authorities are special-cased by rewriting the URI
     * path, and otherwise the _data column is queried with the given selection. Returns null when
     * the query throws, finds no row, lacks the column, or reading the value fails.
     */
    private File getFileFromContentUri(Uri contentUri, String selection, String[] selectionArgs) {
        String authority = contentUri.getAuthority();
        // 做一些处理，适用于不同的app和版本，涉及到的存储权限和存储空间等
        if ("com.google.android.apps.photos.content".equals(authority)) {
            if (!TextUtils.isEmpty(contentUri.getLastPathSegment())) {
                // For this authority, the last path segment is used as the file path itself.
                return new File(contentUri.getLastPathSegment());
            }
        } else if ("com.tencent.mtt.fileprovider".equals(authority)) {
            String path = contentUri.getPath();
            if (!TextUtils.isEmpty(path)) {
                File rootPath = Environment.getExternalStorageDirectory();
                // Drops the first ten characters of the URI path and resolves the remainder
                // against the external storage root.
                return new File(rootPath, path.substring(10, path.length()));
            }
        } else if ("com.huawei.hidisk.fileprovider".equals(authority)) {
            String path = contentUri.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Removes every occurrence of /root from the path and uses what is left as the
                // file path.
                return new File(path.replace("/root", ""));
            }
        }
        // 通过_data列查询文件路径
        ContentResolver cr = AppUtil.getAppContext().getContentResolver();
        Cursor cursor;
        try {
            // A query that throws returns null instead of propagating the exception.
            cursor = cr.query(contentUri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
        } catch (Exception e) {
            return null;
        }
        if (cursor != null) {
            try {
                // Only the first row is read, and its _data value becomes the File path.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (columnIndex > -1) {
                        return new File(cursor.getString(columnIndex));
                    }
                }
            } catch (Exception e) {
                return null;
            } finally {
                // The cursor is closed on every exit from the try, including the early returns.
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Tries, in order: provider-style path prefixes on API 24 and later, file-scheme URIs,
     * document URIs from the external storage, downloads and media providers, and finally a _data
     * query for any other content URI.
     */
    private File resolveFileFromUri(Uri uri) {
        String authority = uri.getAuthority();
        String scheme = uri.getScheme();
        String path = uri.getPath();
        File file = null;

        //判断是fileProvider 的 uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && path != null) {   //android 7 及以上
            String outerPath = "/external/";
            String outerPath2 = "/external_path/";
            String filesPath = "/files_path/";
            String cachePath = "/cache_path/";
            String externalFilesPath = "/external_files_path/";
            String externalCachePath = "/external_cache_path/";
            if (path.startsWith(outerPath) || path.startsWith(outerPath2)) {  //外部存储
                // The prefix becomes a single slash appended to the external storage root, so
                // /external_path/Pictures/a.jpg maps to <root>/Pictures/a.jpg.
                String pathTemp = path.startsWith(outerPath) ? path.replace(outerPath, "/") : path.replace(outerPath2, "/");
                //判断文件是否存在
                File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + pathTemp);
                if (tempFile.exists()) {
                    return tempFile;
                }
            } else if (path.startsWith(filesPath)) {
                // The files_path, cache_path and the two external variants map onto the app's own
                // files, cache, external files and external cache directories.
                file = new File(AppUtil.getAppContext().getFilesDir().getAbsolutePath() + path.replace(filesPath, "/"));
            } else if (path.startsWith(cachePath)) {
                file = new File(AppUtil.getAppContext().getCacheDir().getAbsolutePath() + path.replace(cachePath, "/"));
            } else if (path.startsWith(externalFilesPath)) {
                file = new File(AppUtil.getAppContext().getExternalFilesDir(null).getAbsolutePath() + path.replace(externalFilesPath, "/"));
            } else if (path.startsWith(externalCachePath)) {
                file = new File(AppUtil.getAppContext().getExternalCacheDir().getAbsolutePath() + path.replace(externalCachePath, "/"));
            }
            if (file != null && file.exists()) {
                return file;
            }
        }

        //scheme是file的
        if ("file".equals(scheme)) {
            // A file URI maps straight to its path, and a file URI without a path returns null.
            if (path != null) {
                return new File(path);
            }
            return null;
        }

        // 判断是否是 documentUri
        if (DocumentsContract.isDocumentUri(AppUtil.getAppContext(), uri)) {// DocumentProvider
            // 外部存储提供者
            // 下载内容提供者
            // 媒体内容提供者
            if ("com.android.externalstorage.documents".equals(authority)) {//外部存储
                // Document ids here are split at the colon, and the part before it selects the
                // storage volume.
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {//主存储
                    // The primary type, compared case-insensitively, resolves against the external
                    // storage root, so primary:DCIM/a.jpg gives <root>/DCIM/a.jpg.
                    return new File(Environment.getExternalStorageDirectory() + "/" + split[1]);
                } else {//扩展卡存储
                    // Other volumes are matched by UUID through reflection on
                    // StorageManager.getVolumeList and the StorageVolume methods; any reflective
                    // failure returns null.
                    StorageManager mStorageManager = (StorageManager) AppUtil.getAppContext().getSystemService(Context.STORAGE_SERVICE);
                    try {
                        Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
                        Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
                        Method getUuid = storageVolumeClazz.getMethod("getUuid");
                        Method getState = storageVolumeClazz.getMethod("getState");
                        Method getPath = storageVolumeClazz.getMethod("getPath");
                        Method isPrimary = storageVolumeClazz.getMethod("isPrimary");
                        Method isEmulated = storageVolumeClazz.getMethod("isEmulated");

                        Object result = getVolumeList.invoke(mStorageManager);
                        final int length = Array.getLength(result);
                        for (int i = 0; i < length; i++) {
                            Object storageVolumeElement = Array.get(result, i);
                            String state = (String) getState.invoke(storageVolumeElement);
                            // Volumes that are mounted read-only count as usable as well.
                            boolean mounted = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
                            //if the media is not mounted, we need not get the volume details
                            if (!mounted) {
                                continue;
                            }
                            //Primary storage is already handled.
                            if ((Boolean) isPrimary.invoke(storageVolumeElement) && (Boolean) isEmulated.invoke(storageVolumeElement)) {
                                continue;
                            }

                            // The first mounted volume, other than a primary emulated one, whose
                            // UUID equals the id prefix supplies the base path; if none matches,
                            // null is returned.
                            String uuid = (String) getUuid.invoke(storageVolumeElement);
                            if (uuid != null && uuid.equals(type)) {
                                return new File(getPath.invoke(storageVolumeElement) + "/" + split[1]);
                            }
                        }
                    } catch (Exception e) {
                        return null;
                    }
                    return null;
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {//下载内容
                // Download document ids are handled as a raw absolute path, an msf-prefixed
                // number, or a plain number.
                String id = DocumentsContract.getDocumentId(uri);
                //获取文件id失败
                if (TextUtils.isEmpty(id)) {
                    return null;
                }
                if (id.startsWith("raw:")) {//文件的绝对路径
                    // raw: ids carry the absolute path directly, so the prefix is stripped and the
                    // rest is used as is.
                    return new File(id.substring("raw:".length()));
                }
                //msf开头的id形式比较特殊，需要特殊处理
                if (id.startsWith("msf:")) {
                    String[] ids = id.split(":");
                    // For msf:123, the part after the colon, 123, becomes the id that is parsed
                    // below.
                    id = ids[1];
                }
                //获取文件id成功
                long contentId;
                try {
                    // A non-numeric id returns null rather than querying the download tables.
                    contentId = Long.parseLong(id);
                } catch (Exception e) {
                    return null;
                }
                String[] contentUriPrefixesToTry = new String[]{
                        "content://downloads/public_downloads",
                        "content://downloads/all_downloads",
                        "content://downloads/my_downloads"
                };
                //获取文件需要调用多个前缀尝试多次
                for (String contentPrefix : contentUriPrefixesToTry) {
                    try {
                        Uri dataContentUri = ContentUris.withAppendedId(Uri.parse(contentPrefix), contentId);
                        file = getFileFromContentUri(dataContentUri, null, null);
                        if (file != null) {
                            return file;
                        }
                    } catch (Exception ignore) {

                    }
                }
                return null;
            } else if ("com.android.providers.media.documents".equals(authority)) {//多媒体内容
                String docId = DocumentsContract.getDocumentId(uri);
                // Media document ids are split into a type and a row id; image, video and audio
                // select the matching external collection, and any other type returns null.
                String[] split = docId.split(":");
                String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                //调用媒体内容提供者的方法获取文件
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[]{split[1]};
                return getFileFromContentUri(contentUri, selection, selectionArgs);
            }
            // A document URI from any other provider falls back to the _data query when it uses
            // the content scheme.
            if ("content".equals(scheme)) {
                return getFileFromContentUri(uri, null, null);
            }
            return null;
        } else if ("content".equals(scheme)) {// MediaStore (and general)
            return getFileFromContentUri(uri, null, null);
        }
        return null;

    }

}
