/*
 * A View that holds a mask drawer and a shape for subclasses to paint, and reports its current
 * laid-out width and height as its layer size.
 */
package lib.component.callavia.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.draw.CanvasDrawer;
import app.draw.Measurable;
import app.draw.Sizeable;

public class BaseLayerView extends View implements Sizeable {

    /**
     * Optional; PorterDuffLayerView paints it onto its offscreen canvas before the shape.
     */
    protected CanvasDrawer mask;

    protected Measurable shape;

    public BaseLayerView(Context context) {
        super(context);
    }

    public BaseLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayerHeight() {
        // Returns 0 until the view has been laid out, since it reads the current layout height.
        return getHeight();
    }

    @Override
    public int getLayerWidth() {
        return getWidth();
    }

    public CanvasDrawer getMask() {
        return mask;
    }

    public Measurable getShape() {
        return shape;
    }

    public void setMask(CanvasDrawer mask) {
        this.mask = mask;
    }

    public void setShape(Measurable shape) {
        this.shape = shape;
    }
}
