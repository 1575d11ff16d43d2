/*
 * Prepares images for sharing. saveToFile writes a PNG to a path, and prepareShareBitmap copies a
 * bitmap onto a white ARGB_8888 canvas of the same size. compressToBytes lowers JPEG quality in
 * steps of ten until the bytes fit a limit, and compress chains the last two with a 512 KB limit.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享用图片的保存和压缩
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 存为 PNG 文件，目录不存在时先建好
     *
     * @return 是否保存成功
     */
    public static boolean saveToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 分享图铺在白底上（JPEG 没有透明通道），null 时返回 null
     */
    public static Bitmap prepareShareBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white fill lies under the copy, so transparent pixels come out white once JPEG drops
        // the alpha channel.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /**
     * JPEG 压缩，质量逐步降低直到不超过 maxBytes（最低质量 10）
     */
    public static byte[] compressToBytes(Bitmap bitmap, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        int quality = 100;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > maxBytes && quality >= 10);
        return bytes;
    }

    /**
     * 分享图：铺白底后压缩到 512KB 以内
     */
    public static byte[] compress(Bitmap bitmap) {
        return compressToBytes(prepareShareBitmap(bitmap), 1024 * 1024 / 2);
    }
}
