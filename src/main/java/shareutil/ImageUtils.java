/*
 * Turns bitmaps into JPEG bytes for share messages, either at full quality or as thumbnails scaled
 * to at most 150 pixels per side and recompressed to fit 32 KB. A null bitmap yields an empty
 * array, not null.
 */
package shareutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的图片数据
 */
public class ImageUtils {

    /**
     * 缩略图边长（微信要求缩略图数据不超过 32KB）
     */
    private static final int THUMB_SIZE = 150;
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    private ImageUtils() {
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps as much detail as JPEG allows; any size limit is applied afterwards by
        // compressToLimit.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * 重新按更低的 JPEG 质量压缩，直到不超过 limit 字节；已不超过时原样返回
     */
    public static byte[] compressToLimit(byte[] data, int limit) {
        if (data == null || data.length <= limit) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return data;
        }
        byte[] result = data;
        // Quality steps through 90, 80 and down to 10, stopping at the first result within the
        // limit. If even quality 10 is too large, that result is returned over the limit. Example:
        // 50 KB at 90 and 30 KB at 80 with a 32 KB limit stops at 80.
        for (int quality = 90; quality >= 10 && result.length > limit; quality -= 10) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            result = out.toByteArray();
        }
        return result;
    }

    /**
     * 按比例缩到 150 像素以内的缩略图
     *
     * @param recycle 用完后是否回收原图
     */
    public static byte[] createThumb(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return new byte[0];
        }
        // The scale never exceeds 1, so small images are not enlarged. A 600x300 bitmap gets
        // 150/600 = 0.25 and becomes 150x75.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) keeps each side at least one pixel for very thin images.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return the source itself when the size does not change. Recycling
        // is skipped in that case so that the thumbnail stays usable.
        if (recycle && thumb != bitmap) {
            bitmap.recycle();
        }
        return compressToLimit(toByteArray(thumb), THUMB_MAX_BYTES);
    }

    /**
     * 请求的唯一标识：类型加时间
     */
    public static String createTransaction(String type) {
        // For type "img" the result is "img" followed by the current milliseconds; a null type
        // gives the milliseconds alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
