package lib.component.callavia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.crop.draw.CircleShape;
import app.draw.Measurable;
import app.touch.ImageZoomHandler;
import lib.component.callavia.core.BaseLayerView;

/**
 * 裁剪区域：下层是可拖动、缩放的图片，上层是遮罩（BaseLayerView），遮罩中间的形状即裁剪框。
 * crop() 取出裁剪框下的那部分图片。
 */
public class EnjoyCropLayout extends FrameLayout {

    private final ImageView imageView;
    private final ImageZoomHandler zoomHandler;
    private BaseLayerView layerView;
    private Bitmap image;
    private boolean restrict;

    public EnjoyCropLayout(Context context) {
        this(context, null);
    }

    public EnjoyCropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        zoomHandler = ImageZoomHandler.create(imageView);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        imageView.setImageBitmap(bitmap);
        zoomHandler.setupMatrix();
    }

    /**
     * The layer is drawn above the image; its shape is the crop frame.
     */
    public void setLayerView(BaseLayerView layer) {
        if (layerView != null) {
            removeView(layerView);
        }
        layerView = layer;
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateBounds();
    }

    /**
     * true keeps the crop frame covered by the image: it cannot be dragged or zoomed out of it.
     */
    public void setRestrict(boolean restrict) {
        this.restrict = restrict;
        updateBounds();
    }

    /**
     * Makes the crop frame a circle of the given radius on the current layer.
     */
    public void setDefaultCircleCrop(int radius) {
        if (layerView != null) {
            layerView.setShape(new CircleShape(radius));
            layerView.invalidate();
        }
        updateBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        zoomHandler.handleTouch(event);
        return true;
    }

    /**
     * The crop frame in view coordinates: the layer shape's size centred in this view.
     */
    private RectF frame() {
        if (layerView == null || layerView.getShape() == null) {
            return null;
        }
        Measurable shape = layerView.getShape();
        float left = (getWidth() - shape.getWidth()) / 2f;
        float top = (getHeight() - shape.getHeight()) / 2f;
        return new RectF(left, top, left + shape.getWidth(), top + shape.getHeight());
    }

    private void updateBounds() {
        zoomHandler.setBounds(restrict ? frame() : null);
    }

    /**
     * The part of the image under the crop frame at the image's own resolution, or null without an
     * image, a frame, or any overlap between them.
     */
    public Bitmap crop() {
        RectF frame = frame();
        if (image == null || frame == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        if (!imageView.getImageMatrix().invert(inverse)) {
            return null;
        }
        inverse.mapRect(frame);
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int right = Math.min(image.getWidth(), Math.round(frame.right));
        int bottom = Math.min(image.getHeight(), Math.round(frame.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(image, left, top, right - left, bottom - top);
    }
}
