/*
 * Stand-in for Luban (top.zibin:Luban), the image compressor, which no registry serves.
 * Only the members the app calls are given: with(context).load(file).get(path) and .get(). Like the library
 * it scales the picture down by a power of two until its shorter side is at most 1280 px and
 * writes it as JPEG into the app's cache folder.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {

    private static final String CACHE_DIR = "luban_disk_cache";
    private static final int MAX_SHORT_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private File source;

    private Luban(Context context) {
        this.context = context;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Luban luban;

        Builder(Context context) {
            luban = new Luban(context);
        }

        public Builder load(File file) {
            luban.source = file;
            return this;
        }

        /**
         * Compresses the picture at path into a new file and returns it.
         */
        public File get(String path) throws IOException {
            return luban.compress(new File(path));
        }

        /**
         * Compresses the loaded picture into a new file and returns it.
         */
        public File get() throws IOException {
            return luban.compress(luban.source);
        }
    }

    private File compress(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + file);
        }
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (shortSide / sampleSize > MAX_SHORT_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("can not decode: " + file);
        }
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
