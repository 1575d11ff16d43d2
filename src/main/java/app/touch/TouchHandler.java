/*
 * Base for touch handlers bound to one view. It holds the tracked pointer id and the down and
 * last-seen coordinates, which subclasses update while dragging.
 */
package app.touch;

import android.view.View;

public abstract class TouchHandler<T extends View> {
    private final String tag = TouchHandler.class.getSimpleName();
    protected float lastX, lastY;
    protected float downX, downY;
    protected int pointerId;
    protected T view;

    public TouchHandler(T view) { this.view = view; }

    public void reset() {
        // Zeroes all coordinates and sets pointerId to -1, meaning no pointer is tracked.
        downX = lastY = lastX = downY = 0f;
        pointerId = -1;
    }

    public int getPointerId() { return pointerId; }

    public void setPointerId(int pointerId) { this.pointerId = pointerId; }

    /**
     * Setting the down position also resets the last position, so the next drag delta is measured
     * from the down point.
     */
    public void setDownX(float downX) { lastX = downX; this.downX = downX; }

    public void setDownY(float downY) {
        lastY = downY; this.downY = downY;
    }

    public void setLastX(float lastX) { this.lastX = lastX; }

    public void setLastY(float lastY) { this.lastY = lastY; }
}
