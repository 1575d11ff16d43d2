package lib.core.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 按角度旋转位图（如按照片的 EXIF 方向摆正）
 */
public class BitmapRotator {

    public static BitmapRotator getInstance() {
        return Holder.INSTANCE;
    }

    private BitmapRotator() {
    }

    private static class Holder {
        private static final BitmapRotator INSTANCE = new BitmapRotator();
    }

    /**
     * A new bitmap turned clockwise by degrees about its centre; 90 or 270 swaps width and height.
     */
    public Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
