/*
 * Decodes a barcode or QR code from an image file. loadBitmap reads the image size first, picks a
 * power-of-two sample size so that the longer side fits MAX_SIDE, and then decodes the scaled
 * bitmap. decodeImage copies the bitmap's pixels, frees it and runs ZXing's multi-format reader
 * with the try-harder and UTF-8 hints. Files that cannot be read and images without a code both
 * yield null.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 识别图片中的条码 / 二维码（相册选的图）。
 */
public final class QrDecoder {

    /**
     * 图片较长的一边缩到不超过此像素再识别，大图也不会占太多内存
     */
    private static final int MAX_SIDE = 1024;

    /**
     * Shared by all calls; it is filled once in the static block and only read afterwards.
     */
    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    private QrDecoder() {
    }

    /**
     * 识别图片文件中的码，读不出图片或认不出码时返回 null。耗时，在后台线程调用。
     */
    public static String decodeImage(String path) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied, so the bitmap is freed before the slower decode.
        bitmap.recycle();
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), HINTS).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight; a zero or negative size means the file
        // could not be read as an image.
        options.inJustDecodeBounds = true;
        decode(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size until the longer side fits: a 3000-pixel side gives 3000, then
        // 1500, then 750, so sampleSize ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
