/*
 * Pans and pinch-zooms the image in an ImageView by posting translations and scales onto the
 * matrix from getImageMatrix and then invalidating the view. It can keep the image covering a
 * bounds rectangle. setupMatrix switches the view to matrix scaling and posts a pass that sizes
 * and centres the image and seeds currentScale. handleTouch passes each event to a
 * ScaleGestureDetector, which calls onScale during pinches. Outside a pinch, one tracked pointer
 * drives translateBy, using the pointer id and coordinates stored in TouchHandler.
 */
package app.touch;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.core.view.MotionEventCompat;

import logging.Logger;

public class ImageZoomHandler extends TouchHandler<ImageView> implements ScaleGestureDetector.OnScaleGestureListener {
    private final String className = ImageZoomHandler.class.getSimpleName();
    /**
     * Cap for currentScale; a pinch step that would reach or exceed it is dropped.
     */
    private float maxScale = 6f;
    /**
     * Field initializers run after super(view) has set view, so the detector gets the view's
     * context.
     */
    private ScaleGestureDetector scaleDetector = new ScaleGestureDetector(view.getContext(), this);
    /**
     * Product of the fit scale and every pinch factor applied since then; it stays 1.0 until the
     * fit pass runs.
     */
    private double currentScale = 1.0;
    /**
     * True between onScaleBegin and onScaleEnd; while set, handleTouch skips drag handling.
     */
    private boolean scaling;
    /**
     * Rectangle in view coordinates that the image should keep covering; null turns off all
     * clamping in translateBy and onScale.
     */
    private RectF bounds;

    public ImageZoomHandler(ImageView view) {
        super(view);
    }

    /**
     * Maps the drawable's intrinsic rectangle through the current image matrix, giving the image's
     * on-screen rectangle; a drawable must be set.
     */
    private RectF getImageBounds() {
        Drawable imageDrawable = view.getDrawable();
        RectF image = new RectF();
        image.set(0f, 0f, imageDrawable.getIntrinsicWidth(), imageDrawable.getIntrinsicHeight());
        view.getImageMatrix().mapRect(image);
        return image;
    }

    static public ImageZoomHandler create(ImageView view) {
        return new ImageZoomHandler(view);
    }

    // Scale the image so that it fits entirely within the ImageView
    private void fitImageToView() {

        // Deferred with post, so the sizes are read when the runnable runs rather than at call
        // time.
        view.post(new Runnable() {
            @Override
            public void run() {

                if (view.getDrawable() == null) return;

                int imageWidth = view.getDrawable().getIntrinsicWidth();
                int imageHeight = view.getDrawable().getIntrinsicHeight();
                int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
                float scale;
                float dx = 0f, dy = 0f;

                // Cross-multiplied aspect test that is true when the image is wider, relative to
                // its height, than the padded area. For a 400x200 image in a 200x200 area, 400*200
                // > 200*200, so scale = 200/200 = 1 and dx = (200 - 400)/2 = -100. The image then
                // fills the height and is centred horizontally.
                if (imageWidth * viewHeight > viewWidth * imageHeight) {
                    scale = (float) viewHeight / (float) imageHeight;
                    dx = (viewWidth - imageWidth * scale) * 0.5f;
                } else {
                    scale = (float) viewWidth / (float) imageWidth;
                    dy = (viewHeight - imageHeight * scale) * 0.5f;
                }

                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // The scale is set first and the translate posted after it, so the offsets are in
                // view pixels; they are rounded to whole pixels.
                matrix.postTranslate(Math.round(dx), Math.round(dy));

                view.setImageMatrix(matrix);
                // Seeding with the fit scale means maxScale limits zoom relative to the image's
                // intrinsic size, not the fitted size.
                currentScale = scale;
            }
        });
    }

    /**
     * Moves the image by the finger movement since lastX/lastY. With bounds set, each axis delta
     * is shortened so that no image edge is pulled inside the bounds. Example: image left at -30,
     * bounds.left 0 and dx 50 give -30 + 50 > 0, so dx becomes 30 and the left edge stops at 0.
     */
    public void translateBy(float curX, float curY) {
        float dx = curX - lastX;
        float dy = curY - lastY;

        if (bounds != null) {
            RectF imageBounds = getImageBounds();
            // Limit X
            if (dx > 0) {
                if (imageBounds.left + dx > bounds.left) dx = bounds.left - imageBounds.left;
            } else {
                if (imageBounds.right + dx < bounds.right) dx = bounds.right - imageBounds.right;
            }
            //Limit Y
            if (dy > 0) {
                if (imageBounds.top + dy > bounds.top) dy = bounds.top - imageBounds.top;
            } else {
                if (imageBounds.bottom + dy < bounds.bottom)
                    dy = bounds.bottom - imageBounds.bottom;
            }
        }
        // lastX/lastY are not updated here; the caller updates them after this returns.
        view.getImageMatrix().postTranslate(dx, dy);
        view.invalidate();
    }

    /**
     * Empty hook that ACTION_UP calls with the position of the lifting pointer.
     */
    public void onDragEnd(float x, float y) {

    }


    public double getCurrentScale() { return currentScale; }

    /**
     * Horizontal distance from the centre of the padded width to the image's on-screen centre; a
     * positive value means the image centre lies to the right.
     */
    public float getCenterOffsetX() {
        double viewCenterX = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) * 1.0 / 2;
        RectF image = getImageBounds();
        return (float) (image.centerX() - viewCenterX);
    }

    /**
     * Vertical counterpart of getCenterOffsetX; a positive value means the image centre lies
     * below.
     */
    public float getCenterOffsetY() {

        double viewCenterY = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) * 1.0 / 2;
        RectF image = getImageBounds();

        return (float) (image.centerY() - viewCenterY);
    }

    /**
     * Switches to MATRIX so that the image matrix set by the fit pass governs drawing.
     */
    public void setupMatrix() {
        view.setScaleType(ImageView.ScaleType.MATRIX);
        // Make sure the image is scaled for the dimension of the ImageView
        fitImageToView();
    }

    /**
     * Handles one pinch step. The detector's factor is relative to the previous step and is
     * applied around the focus point.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        float x = detector.getFocusX();
        float y = detector.getFocusY();
        float scale = detector.getScaleFactor();

        if (bounds != null) {
            /**
             * Make a matrix just like the image, then scale it :)
             */
            Matrix newMatrix = new Matrix(view.getImageMatrix());
            // Scales a copy of the matrix to preview where the image would land, without touching
            // the view.
            newMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());

            // With bounds set, the drawable must be a BitmapDrawable or this cast throws
            // ClassCastException.
            Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
            RectF scaledImage = new RectF(0f, 0f, image.getWidth(), image.getHeight());
            newMatrix.mapRect(scaledImage);

            /**
             * Each edge of the scaled image that would no longer cover the bounds
             * moves the scale focus onto that edge of the bounds.
             */
            boolean outLeft = false;
            boolean outRight = false;
            boolean outTop = false;
            boolean outBottom = false;
            // Scaling about a point on a bounds edge keeps that line fixed, so the gap between it
            // and the image edge changes only by the factor, which the minimum checks below then
            // limit.
            if (scaledImage.left > bounds.left) {
                x = bounds.left;
                outLeft = true;
            }
            if (scaledImage.right < bounds.right) {
                x = bounds.right;
                outRight = true;
            }
            if (scaledImage.top > bounds.top) {
                y = bounds.top;
                outTop = true;
            }
            if (scaledImage.bottom < bounds.bottom) {
                y = bounds.bottom;
                outBottom = true;
            }
            // If opposite edges would both uncover the bounds, no focus choice can keep them
            // covered, so the step is skipped and currentScale stays unchanged.
            if ((outRight && outLeft) ||
                    (outTop && outBottom)) {
                // we are done for - we cannot zoom any further
                return true;
            }

            // Limit the scale to a suitable minimum as well
            float minScale = (bounds.left - x) / (getImageBounds().left - x);
            // minScale is the factor that, scaling about (x, y), puts the image's left edge
            // exactly on bounds.left. Example: bounds.left 0, x 100 and image left -50 give
            // (0-100)/(-50-100) ≈ 0.667, so scale is raised to at least 0.667.
            if (scale < minScale) scale = minScale;
            // The same limit is taken for the right, top and bottom edges, so scale ends at the
            // largest of the four limits and the original factor.
            minScale = (bounds.right - x) / (getImageBounds().right - x);
            if (scale < minScale) scale = minScale;
            minScale = (bounds.top - y) / (getImageBounds().top - y);
            if (scale < minScale) scale = minScale;
            minScale = (bounds.bottom - y) / (getImageBounds().bottom - y);
            if (scale < minScale) scale = minScale;
        }

        // Applied only if the accumulated scale stays strictly below maxScale; otherwise the whole
        // step is dropped, not clamped. Example: currentScale 5.5 times 1.2 is 6.6, which is not
        // below 6, so nothing changes.
        if (currentScale * scale < maxScale) {
            currentScale *= scale;
            // Uses the possibly moved focus and the possibly raised factor.
            view.getImageMatrix().postScale(scale, scale, x, y);
            view.invalidate();
        }

        Logger.log("scale:" + scale + " (" + x + "," + y + ")");

        // Returning true marks the step as consumed, so the detector measures the next factor from
        // this event.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Set before any onScale call, so drag handling pauses for the pinch; returning true
        // accepts the gesture.
        scaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaling = false;
    }

    public void setBounds(RectF rect) {
        // Stores the caller's rectangle itself, so later changes to it affect clamping; null turns
        // clamping off.
        this.bounds = rect;
    }

    /**
     * Passes every event to the scale detector first, then tracks one pointer for dragging unless
     * a pinch is active. It returns true only for ACTION_DOWN and for a MOVE whose tracked pointer
     * is missing; all other paths return false.
     */
    public boolean handleTouch(MotionEvent e) {

        scaleDetector.onTouchEvent(e);

        if (scaling) return false;

        switch (MotionEventCompat.getActionMasked(e)) {
            case MotionEvent.ACTION_DOWN:
                // setDownX/setDownY also set lastX/lastY, so the first MOVE delta starts from this
                // point.
                setPointerId(MotionEventCompat.getPointerId(e, 0));
                setDownX(e.getX());
                setDownY(e.getY());
                return true;
            case MotionEvent.ACTION_MOVE: {
                // The pointer is looked up by id because indices shift as other pointers go down
                // or up; -1 means it is not in this event.
                int pointerIndex = MotionEventCompat.findPointerIndex(e, getPointerId());
                if (pointerIndex == -1) return true;
                float cx = MotionEventCompat.getX(e, pointerIndex);
                float cy = MotionEventCompat.getY(e, pointerIndex);

                translateBy(cx, cy);
                // lastX/lastY advance only after translateBy has used the old values.
                setLastX(cx);
                setLastY(cy);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // Clears tracking and sets pointerId to -1, so later MOVE events return early
                // until a new pointer is tracked.
                reset();
                break;
            case MotionEvent.ACTION_UP: {
                int pointerIndex = MotionEventCompat.getActionIndex(e);
                onDragEnd(MotionEventCompat.getX(e, pointerIndex),
                        MotionEventCompat.getY(e, pointerIndex));
                reset();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int pointerIndex = MotionEventCompat.getActionIndex(e);
                // The new finger takes over the drag; its position becomes both the down point and
                // the last point, so the image does not jump.
                reset();
                setPointerId(MotionEventCompat.getPointerId(e, pointerIndex));
                setDownX(MotionEventCompat.getX(e, pointerIndex));
                setDownY(MotionEventCompat.getY(e, pointerIndex));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // continue tracking with the pointer that stays down
                reset();
                // At least two pointers are present because one is lifting. If index 0 lifts,
                // index 1 takes over; otherwise index 0 does. With three fingers, the tracked
                // pointer can therefore switch even when it is not the one lifted.
                if (MotionEventCompat.getActionIndex(e) == 0) {
                    setPointerId(MotionEventCompat.getPointerId(e, 1));
                    setDownX(MotionEventCompat.getX(e, 1));
                    setDownY(MotionEventCompat.getY(e, 1));
                } else {
                    setPointerId(MotionEventCompat.getPointerId(e, 0));
                    setDownX(MotionEventCompat.getX(e, 0));
                    setDownY(MotionEventCompat.getY(e, 0));
                }

                break;
            }
        }
        return false;
    }

}
