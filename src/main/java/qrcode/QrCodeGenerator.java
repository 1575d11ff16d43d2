/*
 * Renders text as a square QR code bitmap with ZXing and can draw a logo over its centre.
 * createQrCodeWithLogo encodes with the shared hints, paints each module in one of two colours,
 * then hands the bitmap to overlayLogo. createQrCode is the black-on-white shortcut with no logo.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public final class QrCodeGenerator {
    /**
     * Encoding hints shared by every call: UTF-8 content, ZXing's highest error correction level
     * H, and no quiet-zone margin around the code.
     */
    private static final Map<EncodeHintType, Object> HINTS;

    static {
        HINTS = new EnumMap<>(EncodeHintType.class);
        HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");
        HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        HINTS.put(EncodeHintType.MARGIN, 0);
    }


    /**
     * Returns qr itself when either bitmap is null, so a null logo yields the plain code; returns
     * null if drawing throws.
     */
    private static Bitmap overlayLogo(Bitmap qr, Bitmap logo) {
        if ((null == qr) || (null == logo)) {
            return qr;
        }
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        // This scale makes the logo one fifth of the code's width, keeping its aspect ratio. A 500
        // px code and a 200 px logo give 0.5, so the logo is drawn 100 px wide. Scaling about the
        // centre keeps the centred logo centred.
        float sx = 1.0f * qrWidth / 5 / logoWidth;

        Bitmap bmp = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(qr, 0, 0, null);
            canvas.scale(sx, sx, qrWidth / 2f, qrHeight / 2f);
            canvas.drawBitmap(logo, (qrWidth - logoWidth) / 2f, (qrHeight - logoHeight) / 2f, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bmp = null;
        }
        return bmp;
    }

    public static Bitmap createQrCode(String text, int size) {
        return createQrCodeWithLogo(text, size, Color.BLACK, Color.WHITE, null);
    }

    public static Bitmap createQrCodeWithLogo(String content, int size, int black, int white, Bitmap mLogo) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;
        try {
            // Encoding failures print the stack trace and make the method return null instead of a
            // bitmap.
            matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, HINTS);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Row-major colour buffer: pixel (x, y) sits at y * size + x, so with size 200 pixel (3,
        // 2) is index 403.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * size + x] = black;
                } else {
                    pixels[y * size + x] = white;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return overlayLogo(bitmap, mLogo);
    }

}
