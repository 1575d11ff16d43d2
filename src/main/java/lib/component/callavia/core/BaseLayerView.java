package lib.component.callavia.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.draw.CanvasDrawer;
import app.draw.Measurable;
import app.draw.Sizeable;

public class BaseLayerView extends View implements Sizeable {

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

    /**
     * Width2 returns the view's height and height2 its width, so a caller passing them in swapped
     * order, as in (getHeight2(), getWidth2()), gets the real width and height.
     */
    @Override
    public int getWidth2() {
        return getHeight();
    }

    @Override
    public int getHeight2() {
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
