/*
 * ImageView that hands all scaling to a PhotoViewAttacher. Image and frame changes make the
 * attacher recompute, and it pushes the result back through applyMatrix, or through applyScaleType
 * when zooming is off. Scale types set from outside are stored in the attacher rather than applied
 * directly.
 */
package lib.component.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放、双击放大、拖动查看的图片控件，手势由 PhotoViewAttacher 处理
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Goes to super directly so the view itself starts in MATRIX mode.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 缩放由 Matrix 完成，其它缩放方式只记在 attacher 中，不缩放时使用
        if (attacher != null) {
            attacher.setScaleType(scaleType);
        } else {
            // Reached only before the attacher is assigned, such as during the superclass
            // constructor.
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The null check covers calls made by the superclass constructor before the attacher
        // exists.
        if (attacher != null) attacher.update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) attacher.update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) attacher.update();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real change of bounds triggers update, which also resets the user's zoom.
        if (changed && attacher != null) attacher.update();
        return changed;
    }

    void applyMatrix(Matrix matrix) {
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    void applyScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }
}
