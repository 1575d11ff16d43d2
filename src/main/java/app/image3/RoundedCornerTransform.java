/*
 * Glide bitmap transformation that clips a picture to a rounded rectangle with a separate radius
 * per corner, after an optional resize. transform first passes the bitmap through applyResize,
 * which scales it to a set target size or, failing that, toward an aspect ratio. It then draws the
 * result through a clamped shader into a pooled ARGB_8888 bitmap of the same size. The radii and
 * the target size kept in extras feed equals, hashCode and the disk cache key, so the cache tells
 * transforms with different settings apart.
 */
package app.image3;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

import app.common.AppUtils;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class RoundedCornerTransform extends BitmapTransformation {
    private static final byte[] idBytes = "com.fn.b2b.main.home.widget.CustomRoundCorner".getBytes(Key.CHARSET);
    /**
     * Radii in pixels, in the order left-top, right-top, right-bottom, left-bottom; transform
     * draws corner i in the quadrant of the same place in that order.
     */
    private final int cornerRadii[] = new int[4];
    /**
     * Key data beside the radii: setTargetSize writes the target width and height into slots 0 and
     * 1, and slot 2 stays 0.
     */
    private final float[] extras;
    /**
     * -1 switches each of these off, since applyResize acts only on values above 0.
     */
    private float aspectRatio = -1;
    private float targetWidth = -1;
    private float targetHeight = -1;

    public RoundedCornerTransform(int radius) {
        for (int i = 0; i < 4; i++) {
            cornerRadii[i] = radius;
        }
        extras = new float[]{0, 0, 0};
    }

    public RoundedCornerTransform(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        cornerRadii[0] = leftTop;
        cornerRadii[1] = rightTop;
        cornerRadii[2] = rightBottom;
        cornerRadii[3] = leftBottom;
        extras = new float[]{0, 0, 0};
    }

    private Bitmap scaleBitmap(Bitmap bp, int inputWidth, int inputHeight, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY); //长和宽放大缩小的比例
        // createBitmap with a scale matrix and filtering returns a new bitmap of about
        // inputWidth*scaleX by inputHeight*scaleY.
        return Bitmap.createBitmap(bp, 0, 0, inputWidth, inputHeight, matrix, true);
    }

    private Bitmap resizeToTarget(Bitmap bp) {
        int outputWidth = bp.getWidth();
        int outputHeight = bp.getHeight();
        // No scaling when the source already has the target size.
        if (AppUtils.isNearlyEqual(targetWidth, outputWidth)
                && AppUtils.isNearlyEqual(targetHeight, outputHeight)) {
            return bp;
        }
        // Each axis is scaled on its own, so the picture may be stretched: 400x200 to a 200x200
        // target gives scaleX 0.5 and scaleY 1.0.
        return scaleBitmap(bp, outputWidth, outputHeight, targetWidth / outputWidth,
                targetHeight / outputHeight);
    }

    private Bitmap adjustToAspectRatio(Bitmap bp) {
        //判断宽高比是否需要调整
        int outputWidth = bp.getWidth();
        int outputHeight = bp.getHeight();
        // Ratios within 0.2 are left alone. For 400x200 with ratio 1 the gap is 1.0, so the height
        // is scaled by 400/1/200 = 2, giving 400x400; a 200x400 picture with ratio 1 instead gets
        // its width scaled by 400*1/200 = 2.
        if (Math.abs(1.0f * outputWidth / outputHeight - aspectRatio) > 0.2f) {
            if (outputWidth >= outputHeight) {//横图：宽度不变，按比例调整高度
                return scaleBitmap(bp, outputWidth, outputHeight, 1.0f,
                        (float) outputWidth / aspectRatio / (float) outputHeight);
            } else {
                //竖图或正方形：高度不变，按比例调整宽度
                return scaleBitmap(bp, outputWidth, outputHeight,
                        (float) outputHeight * aspectRatio / (float) outputWidth,
                        1.0f);
            }
        }
        return bp;
    }

    private Bitmap applyResize(Bitmap bp) {
        // The target size wins over the aspect ratio when both are set.
        if (this.targetWidth > 0 && targetHeight > 0) {
            return resizeToTarget(bp);
        }
        if (this.aspectRatio > 0) {
            return adjustToAspectRatio(bp);
        }
        return bp;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // Only the sum of the two array hashes goes into the key, written as four big-endian
        // bytes.
        messageDigest.update(
                ByteBuffer.allocate(4).putInt(Arrays.hashCode(cornerRadii) + Arrays.hashCode(extras)).array());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                       int outHeight) {
        Bitmap srcBitmap = applyResize(toTransform);

        //定义要得到的圆角图片
        Bitmap target = pool.get(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // 初始化画布，有了画布才能操作对象
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(); // 新建画笔
        BitmapShader shader = new BitmapShader(srcBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP); // 设置BitmapShader，声明控件形状，以及拉伸形式
        paint.setShader(shader); // 将shader添加到画笔样式中
        paint.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        float radius = cornerRadii[0];
        // For each corner the canvas is clipped to one quadrant and the whole rounded rectangle is
        // drawn with that corner's radius, so only that corner shows it. For a 200x100 bitmap the
        // top-left clip is (0,0)-(100,50).
        canvas.save();
        canvas.clipRect(0, 0, canvas.getWidth()/2, canvas.getHeight()/2);
        canvas.drawRoundRect(rect, radius, radius, paint); // 根据发哦面对象的大小，设置角度并完成圆角的绘制
        canvas.restore();

        radius = cornerRadii[1];
        canvas.save();
        canvas.clipRect(canvas.getWidth()/2, 0, canvas.getWidth(), canvas.getHeight()/2);
        canvas.drawRoundRect(rect, radius, radius, paint); // 根据发哦面对象的大小，设置角度并完成圆角的绘制
        canvas.restore();

        radius = cornerRadii[2];
        canvas.save();
        canvas.clipRect(canvas.getWidth()/2, canvas.getHeight()/2, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint); // 根据发哦面对象的大小，设置角度并完成圆角的绘制
        canvas.restore();

        radius = cornerRadii[3];
        canvas.save();
        canvas.clipRect(0, canvas.getHeight()/2, canvas.getWidth()/2, canvas.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint); // 根据发哦面对象的大小，设置角度并完成圆角的绘制
        canvas.restore();
        return target;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornerTransform) {
            RoundedCornerTransform other = (RoundedCornerTransform) o;
            return Arrays.equals(cornerRadii, other.cornerRadii) && Arrays.equals(extras, other.extras);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two arrays as equals, so equal transforms hash alike.
        return -2068139625 + Arrays.hashCode(cornerRadii) + Arrays.hashCode(extras);
    }

    public void setTargetSize(int width, int height) {
        // Also copied into extras so equals, hashCode and the cache key take the target size into
        // account.
        targetWidth = width;
        targetHeight = height;
        extras[0] = targetWidth;
        extras[1] = targetHeight;
    }
}
