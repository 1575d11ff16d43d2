/*
 * Composes a mask and a shape on an offscreen ARGB_4444 bitmap the size of the view on each draw,
 * then copies that bitmap onto the view's canvas and frees it.
 */
package lib.component.callavia.core.porterduff;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import logging.Logger;

import ui.draw.CanvasHolder;
import ui.draw.DrawCallback;

import lib.component.callavia.core.BaseLayerView;

public class PorterDuffLayerView extends BaseLayerView {

    public PorterDuffLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // These checks only log; drawing goes on, and the guarded call below skips the shape.
        if (shape == null)
            Logger.error("Shape can not be null");
        if (!(shape instanceof DrawCallback))
            Logger.error("Shape must be subclass of IPorterDuffShape");

        // Bitmap.createBitmap needs a positive width and height, so the view must be laid out with
        // a non-zero size before it draws.
        final Bitmap b = Bitmap.createBitmap(getLayerWidth(), getLayerHeight(), Bitmap.Config.ARGB_4444);
        final Canvas c = new Canvas(b);
        // The mask is drawn first so the shape paints over it on the same canvas.
        if (mask != null) {
            mask.draw(this, c);
        }
        if (shape != null && shape instanceof DrawCallback) {
            ((DrawCallback) shape).onDraw(this, new CanvasHolder(c));
        }

        canvas.drawBitmap(b, 0, 0, null);
        b.recycle();
        System.gc();
    }

}
