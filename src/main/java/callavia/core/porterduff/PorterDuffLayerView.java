/*
 * Renders the layer off-screen. onDraw allocates an ARGB_4444 bitmap the size of the layer and
 * draws the inherited background onto it. It then draws the shape through a PorterDuffCanvas
 * wrapper, copies the bitmap onto the view's canvas at the origin and recycles it.
 */
package callavia.core.porterduff;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import callavia.core.BaseLayerView;
import callavia.core.util.Logger;

/**
 * PorterDuff混合模式的LayerView
 */
public class PorterDuffLayerView extends BaseLayerView {

    public PorterDuffLayerView(Context context) {
        super(context);
    }

    public PorterDuffLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both checks only log and drawing goes on. The guard before the shape draw is what skips
        // a null or non-IPorterDuffShape shape, so only the background appears.
        if (shape == null) {
            Logger.error("Shape can not be null");
        }
        if (!(shape instanceof IPorterDuffShape)) {
            Logger.error("Shape must be subclass of IPorterDuffShape");
        }

        Bitmap bitmap = Bitmap.createBitmap(getLayerWidth(), getLayerHeight(), Bitmap.Config.ARGB_4444);
        Canvas inerCanvas = new Canvas(bitmap);
        if (background != null) background.draw(this, inerCanvas);
        if (shape != null && shape instanceof IPorterDuffShape) {
            ((IPorterDuffShape) shape).draw(this, new PorterDuffCanvas(inerCanvas));
        }

        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();

        System.gc();
    }
}
