package app.image2;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Writes a bitmap to a file.
 */
public interface BitmapCompressor {

    /**
     * Compresses a bitmap to a file with the specified format and quality.
     * @return true if compression was successful, false otherwise.
     */
    boolean compress(Bitmap bitmap, File file, Bitmap.CompressFormat format, int jpegQuality, boolean loseAlpha);
}
