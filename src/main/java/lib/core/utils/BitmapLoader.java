/*
 * Decodes image files into bitmaps scaled down to fit a target view size, and scales existing
 * bitmaps by a uniform factor, all through a holder-based singleton. decodeBitmapSafe calls
 * decodeBitmapFromPath, which wraps the path in a File for decodeSampledBitmap. That method reads
 * the file twice: first for the bounds only, then for the pixels, using an inSampleSize derived
 * from those bounds. decodeBitmapSafe prints IO failures and returns null.
 */
package lib.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import lib.core.StoragePaths;

@Deprecated
public class BitmapLoader {
    public static final String TAG = "lib.core.utils.e";
    // 缓冲的尺寸，默认80k
    private int bufferSize = 80 * 1024;
    public String tempDir = StoragePaths.getImageCachePath() + "/Temp_" + TAG + "/";

    public static BitmapLoader getInstance() {
        return BitmapLoaderHolder.instance;
    }

    private BitmapLoader() {
    }

    private static class BitmapLoaderHolder {
        private static final BitmapLoader instance = new BitmapLoader();
    }

    /**
     * 根据路径解析Bitmap(Safe)
     *
     * @param path       Bitmap所在路径
     * @param viewWidth  图片显示的最大宽度
     * @param viewHeight 图片显示的最大高度
     * @return 解析成功返回Bitmap, 失败返回null
     */
    public Bitmap decodeBitmapSafe(String path, float viewWidth, float viewHeight) {
        Bitmap bm = null;
        try {
            bm = decodeBitmapFromPath(path, viewWidth, viewHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bm;
    }


    public Bitmap decodeSampledBitmap(File file, float viewWidth, float viewHeight) throws IOException {
            // First pass: inJustDecodeBounds makes decodeStream fill only outWidth and outHeight
            // and allocate no pixels. The stream is closed here because a fresh one is opened for
            // the real decode.
            InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            BitmapFactory.Options firstSampleOptions = new BitmapFactory.Options();
            // 只读取图片的宽和高
            firstSampleOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, firstSampleOptions);
            inputStream.close();

            // Counts halvings until both shifted dimensions fit. For example, 4000x3000 into
            // 1080x1920 stops at 2, since 4000>>2 is 1000 and 3000>>2 is 750.
            int firstSampleSize = 0;
            // 原始图片的宽或高超出设置的宽和高时，继续增大缩放位数
            while ((firstSampleOptions.outWidth >> firstSampleSize) > viewWidth
                    || (firstSampleOptions.outHeight >> firstSampleSize) > viewHeight) {
                firstSampleSize++;
            }
            // 第二次加载图片
            InputStream iStream = new BufferedInputStream(new FileInputStream(file));
            // 获取比例大小
            int widthScale = (int) Math.ceil(firstSampleOptions.outWidth / viewWidth);
            int heightScale = (int) Math.ceil(firstSampleOptions.outHeight / viewHeight);
            // 如果两个比例都大于1，那么取较大的倍数
            if (widthScale > 1 && heightScale > 1) {
                if (widthScale > heightScale) {
                    firstSampleOptions.inSampleSize = widthScale;
                } else {
                    firstSampleOptions.inSampleSize = heightScale;
                }
            }
            // 设置好缩放比例后，加载图片进内容
            firstSampleOptions.inJustDecodeBounds = false;
            try {
                return BitmapFactory.decodeStream(iStream, null, firstSampleOptions);
            } finally {
                iStream.close();
            }
    }

    /**
     * 根据路径解析Bitmap
     *
     * @param path       Bitmap所在路径
     * @param viewWidth  图片显示的最大宽度
     * @param viewHeight 图片显示的最大高度
     * @return 解析成功返回Bitmap, 失败返回null
     */

    public Bitmap decodeBitmapFromPath(String path, float viewWidth,
                                       float viewHeight) throws IOException {
        // The file's existence is not checked. A missing file throws FileNotFoundException, an
        // IOException, which decodeBitmapSafe turns into null.
        return decodeSampledBitmap(new File(path), viewWidth, viewHeight);
    }


    /**
     * The bitmap scaled by the same factor in both directions.
     */
    public Bitmap scale(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        // Applies the same factor on both axes, with filtering on. For example, 0.5 on a 200x100
        // bitmap yields 100x50.
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
