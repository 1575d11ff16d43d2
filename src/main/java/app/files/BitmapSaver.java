/*
 * Writes a Bitmap to a file in the given format and quality, replacing any existing file, and can
 * recycle the bitmap afterwards. It returns true only when the bitmap's own compress call reports
 * success and no IOException occurs.
 */
package app.files;

import android.graphics.Bitmap;

import app.image2.BitmapCompressor;
import app.setup.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver implements BitmapCompressor {

    @Override
    public boolean compress(
            Bitmap bitmap,
            File file,
            Bitmap.CompressFormat fmt,
            int quality,
            boolean autoRecycle
    ) {
        // Null bitmaps and bitmaps with zero width or height are rejected before the file is
        // touched.
        if (isInvalidBitmap(bitmap)) return false;
        if (bitmap.isRecycled()) return false;
        // An existing file must be deleted first; if deletion fails, nothing is written and false
        // is returned.
        if (file == null || (file.exists() && !file.delete())) return false;

        BufferedOutputStream outStream = null;
        // stays false if the stream could not be opened or if compress or flush fails
        boolean result = false;

        try {
            outStream = new BufferedOutputStream(new FileOutputStream(file));
            result = bitmap.compress(fmt, quality, outStream);
            outStream.flush();

            // Recycling runs whenever compress and flush finish without an IOException, even if
            // compress returned false.
            if (autoRecycle && !bitmap.isRecycled()) bitmap.recycle();

        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Runs on both success and failure; outStream is still null here if the
            // FileOutputStream constructor threw.
            FileUtils.closeQuietly(outStream);
        }

        return result;
    }

    public boolean isInvalidBitmap(Bitmap bitmap) {
        return bitmap == null ||
                bitmap.getWidth() == 0 ||
                bitmap.getHeight() == 0;
    }
}
