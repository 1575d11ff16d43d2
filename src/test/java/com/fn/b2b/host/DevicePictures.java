package com.fn.b2b.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The pictures on the device, as its media provider (MediaStore, authority "media") lists them:
 * Robolectric has no media provider, so this one answers the queries of the app's picture pickers
 * for content://media/external/images/media from the photos in the camera folder (DCIM/Camera of
 * the external storage; album "Camera"), oldest first unless the sort asks "DESC". A device has
 * taken some photos: {@link #install} puts a few there when the folder is empty.
 */
public class DevicePictures extends ContentProvider {

    static final String ALBUM = "Camera";

    /** The camera folder of the device's external storage. */
    public static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/" + ALBUM);
    }

    /** Registers the media provider for the app and puts photos in the camera folder if it has none. */
    static void install() {
        File folder = folder();
        File[] present = folder.listFiles();
        if (present == null || present.length == 0) {
            folder.mkdirs();
            int[] colours = {Color.rgb(0x3b, 0x82, 0xc4), Color.rgb(0x4c, 0xa8, 0x5a), Color.rgb(0xd9, 0x8a, 0x2b)};
            long taken = System.currentTimeMillis() - 3 * 3600_000L;
            for (int i = 0; i < colours.length; i++) {
                File photo = new File(folder, "IMG_2024060" + (i + 1) + "_0930" + i + "0.jpg");
                writePhoto(photo, colours[i]);
                photo.setLastModified(taken + i * 3600_000L);
            }
        }
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
    }

    /** A 600x800 photo: a plain background with a white disc in the middle. */
    private static void writePhoto(File file, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colour);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(300, 400, 180, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (!uri.getPath().startsWith("/external/images/media")) {
            return cursor;
        }
        // "bucket_display_name =?": the photos of that album only
        if (selection != null && selection.contains(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
                && (selectionArgs == null || !ALBUM.equals(selectionArgs[0]))) {
            return cursor;
        }
        File[] files = folder().listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpg|jpeg|png)"));
        List<File> photos = new ArrayList<>(files == null ? new ArrayList<>() : Arrays.asList(files));
        photos.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        if (sortOrder != null && sortOrder.toUpperCase().contains("DESC")) {
            java.util.Collections.reverse(photos);
        }
        for (File photo : photos) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(columns[i], photo);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(String column, File photo) {
        switch (column) {
            case MediaStore.Images.ImageColumns._ID:
                return (long) Math.abs(photo.getName().hashCode());
            case MediaStore.Images.ImageColumns.DISPLAY_NAME:
                return photo.getName();
            case MediaStore.Images.ImageColumns.DATA:
                return photo.getAbsolutePath();
            case MediaStore.Images.ImageColumns.DATE_ADDED:
            case MediaStore.Images.ImageColumns.DATE_MODIFIED:
                return photo.lastModified() / 1000;
            case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME:
                return ALBUM;
            case MediaStore.Images.ImageColumns.MIME_TYPE:
                return photo.getName().endsWith(".png") ? "image/png" : "image/jpeg";
            case MediaStore.Images.ImageColumns.SIZE:
                return photo.length();
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the device's pictures are read only here");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
