/*
 * Glide transformation that draws the source image into a pooled bitmap of the same size through a
 * zero-saturation colour matrix, giving a greyscale copy. The disk cache key gets a fixed ID
 * string, so cached results of this transformation are found again across runs.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class GrayscaleTransformation extends BitmapTransformation {
    private static final String ID = "jp.wasabeef.glide.transformations.GrayscaleTransformation.1";

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Cached output is keyed on this ID, so a change to what transform draws needs a new ID or
        // earlier cached images keep being served.
        messageDigest.update(ID.getBytes(Key.CHARSET));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Size comes from the source rather than outWidth and outHeight, so nothing is rescaled; a
        // source that reports no config falls back to ARGB_8888.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ColorMatrix saturation = new ColorMatrix();
        // Saturation 0 turns each pixel into its grey luminance value and leaves alpha unchanged.
        saturation.setSaturation(0.0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        canvas.drawBitmap(toTransform, 0.0f, 0.0f, paint);
        return bitmap;
    }

    @Override
    public String toString() {
        return "GrayscaleTransformation()";
    }
}
