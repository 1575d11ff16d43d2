/*
 * Decodes a camera frame's luminance plane with zxing's MultiFormatReader, limited by HINTS to
 * common retail, linear and QR formats. decode first reads the frame as delivered. If that finds
 * nothing, it rotates the luminance plane 90 degrees clockwise into a new array and reads it again
 * with width and height swapped.
 */
package lib.barcode.decoder;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import lib.barcode.decoder.core.QRCodeView;

/**
 * 条码 / 二维码扫描视图。识别用 zxing（ZBar 的原生库在这里没有），认常见的商品条码、一维码和二维码。
 * 竖着拿手机时预览帧是横向的：正向识别不出，再把帧转 90 度识别一次。
 */
public class ZBarView extends QRCodeView {

    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF,
                BarcodeFormat.CODABAR, BarcodeFormat.QR_CODE));
        // TRY_HARDER gives up speed for accuracy on each frame.
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    private final MultiFormatReader reader = new MultiFormatReader();

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reader.setHints(HINTS);
    }

    @Override
    protected String decode(byte[] data, int width, int height) {
        String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (text == null) {
            byte[] rotated = rotate(data, width, height);
            text = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        }
        return text;
    }

    private String decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset runs after each attempt, whether it found a code or not, because
            // decodeWithState keeps the reader's state between calls.
            reader.reset();
        }
    }

    /**
     * 亮度平面顺时针转 90 度：宽高互换
     */
    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) of a width-wide row lands at row x, column height-1-y of a
                // height-wide row. With width 4 and height 2, (0,0) goes to index 1 and (3,1) goes
                // to index 6.
                rotated[x * height + (height - 1 - y)] = data[y * width + x];
            }
        }
        return rotated;
    }
}
