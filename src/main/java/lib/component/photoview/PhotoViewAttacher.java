/*
 * Keeps two matrices. baseMatrix fits the drawable into the padded view according to the stored
 * scale type, and suppMatrix holds the user's zoom and pan on top of it. Touch events from the
 * view go first to a ScaleGestureDetector and then to a GestureDetector, and each gesture that
 * changes suppMatrix then calls checkAndApply. checkAndApply corrects the translation and writes
 * base followed by supp to the view. update resets suppMatrix and rebuilds baseMatrix, or, when
 * zooming is off, just applies the plain scale type.
 */
package lib.component.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * PhotoView 的手势处理：双指缩放（1~3 倍）、双击在 1 倍/1.75 倍/3 倍间切换、放大后拖动，
 * 单击时把点击位置（相对图片的 0~1 比例）交给 OnPhotoTapListener
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        /**
         * @param x 点击位置在图片宽度上的比例
         * @param y 点击位置在图片高度上的比例
         */
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final PhotoView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan relative to baseMatrix; its scale is what getScale reports and what
     * MIN_SCALE, MID_SCALE and MAX_SCALE bound.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused on every call; getDisplayRect returns this same object, so callers must not hold on
     * to it across changes.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private OnPhotoTapListener photoTapListener;
    /**
     * Used to build baseMatrix, or applied to the view directly when zoom is off; setScaleType
     * never stores MATRIX here.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean zoomable = true;

    PhotoViewAttacher(PhotoView view) {
        this.imageView = view;
        view.setOnTouchListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        // Example: a tap at x=150 over a displayed rect from left 100 to right 300
                        // reports 0.25.
                        photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Cycles by the current scale: below 1.75 goes to 1.75, below 3 goes to 3, and
                // otherwise back to 1. For example, at 2.0 the target is 3, applied as a factor of
                // 1.5 about the tap point.
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndApply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored during a pinch, so the two gestures don't both move the image.
                if (scaleDetector.isInProgress()) return false;
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndApply();
                // 已经拖到左右边缘时交还给父控件（如 ViewPager）
                RectF rect = getDisplayRect();
                ViewParent parent = imageView.getParent();
                if (parent != null && rect != null) {
                    // The left edge is already on screen and the finger moves right, or the mirror
                    // case on the right; only then is the parent allowed to intercept.
                    boolean atLeft = rect.left >= 0 && distanceX < 0;
                    boolean atRight = rect.right <= imageView.getWidth() && distanceX > 0;
                    parent.requestDisallowInterceptTouchEvent(!(atLeft || atRight));
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) return false;
                // Zooming further in at the maximum, or further out at the minimum, is skipped. At
                // scale 3 a factor of 1.2 does nothing, but 0.9 zooms out to 2.7.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Example: 2.8 × 1.2 = 3.36 is clamped to 3, so the applied factor is 3/2.8.
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    checkAndApply();
                }
                return true;
            }
        });
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        update();
    }

    void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is ignored, so the stored type keeps its previous fit mode.
        if (scaleType == ImageView.ScaleType.MATRIX) return;
        this.scaleType = scaleType;
        update();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Not consuming the event leaves it to the view's normal handling and to the parent.
        if (!zoomable || imageView.getDrawable() == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            // At touch start, a zoomed-in image keeps the parent from intercepting so panning
            // works; at scale 1 the parent may take the gesture.
            if (parent != null) parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        // Claiming ACTION_DOWN is what lets this listener receive the MOVE and UP events that
        // follow.
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /**
     * 图片或控件大小变化后重新计算基础矩阵并复位缩放
     */
    void update() {
        if (!zoomable) {
            imageView.applyScaleType(scaleType);
            return;
        }
        // Discards the user's zoom and pan, so any update, relayouts included, returns to scale 1.
        suppMatrix.reset();
        updateBaseMatrix(imageView.getDrawable());
        checkAndApply();
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // Length of the matrix's first column; at a plain scale of 2 this is sqrt(4 + 0) = 2.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        // The intrinsic size mapped through base then supp gives the image's on-screen bounds.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * 限制平移：图片小于控件时居中，大于控件时不露出空白
     */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        if (rect == null) return;
        float viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = 0, dy = 0;
        // Each axis is handled alone. An image smaller than the view is centred. A larger one is
        // pulled back so no gap shows, e.g. viewH 1000 and a rect from top 50 to bottom 1550 gives
        // dy = -50.
        if (rect.height() <= viewH) {
            // Example: viewH 1000 and a rect of height 600 at top 0 gives dy = 200.
            dy = (viewH - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewH) {
            dy = viewH - rect.bottom;
        }
        if (rect.width() <= viewW) {
            dx = (viewW - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewW) {
            dx = viewW - rect.right;
        }
        // The correction goes into suppMatrix, so later gestures start from the corrected
        // position.
        suppMatrix.postTranslate(dx, dy);
        imageView.applyMatrix(getDrawMatrix());
    }

    private void updateBaseMatrix(Drawable d) {
        baseMatrix.reset();
        if (d == null) return;
        float viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // baseMatrix stays identity until both the view and the drawable have positive sizes, for
        // example before the first layout.
        if (viewW <= 0 || viewH <= 0 || dw <= 0 || dh <= 0) return;

        float widthScale = viewW / dw;
        float heightScale = viewH / dh;
        if (scaleType == ImageView.ScaleType.CENTER) {
            // CENTER only centres the image with no scaling, so a larger image overflows equally
            // on both sides.
            baseMatrix.postTranslate((viewW - dw) / 2f, (viewH - dh) / 2f);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // The larger ratio fills the view. For a 1000x500 view and a 500x500 image the scale
            // is 2 and the image shifts up by 250.
            float scale = Math.max(widthScale, heightScale);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewW - dw * scale) / 2f, (viewH - dh * scale) / 2f);
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // Capped at 1, so CENTER_INSIDE can shrink an image but never enlarges it.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewW - dw * scale) / 2f, (viewH - dh * scale) / 2f);
        } else {
            RectF src = new RectF(0, 0, dw, dh);
            RectF dst = new RectF(0, 0, viewW, viewH);
            Matrix.ScaleToFit fit;
            switch (scaleType) {
                case FIT_START:
                    fit = Matrix.ScaleToFit.START;
                    break;
                case FIT_END:
                    fit = Matrix.ScaleToFit.END;
                    break;
                case FIT_XY:
                    fit = Matrix.ScaleToFit.FILL;
                    break;
                default:
                    // FIT_CENTER and any other remaining type fall through to centred fitting.
                    fit = Matrix.ScaleToFit.CENTER;
                    break;
            }
            baseMatrix.setRectToRect(src, dst, fit);
        }
    }
}
