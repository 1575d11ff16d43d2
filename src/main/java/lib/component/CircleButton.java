/*
 * A round, text-capable button. Construction reads styled attributes into colors, border width,
 * icon, ripple flag and font, and each drawing setter marks the geometry dirty. onDraw lets
 * updateLayout recompute center and radii from the current size when dirty. It then paints a
 * shadowed border ring, the filled circle in currentColor, an optional icon and a ripple circle,
 * with the TextView text on top. On ACTION_DOWN inside the circle, onTouchEvent starts a 500 ms
 * animator set that drives rippleRadius through setRadius and moves touchPoint toward the center;
 * with a nonzero hover color it also animates currentColor and calls performClick itself.
 */
package lib.component;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

@SuppressWarnings("ALL")
public class CircleButton extends AppCompatTextView {

    /**
     * Ripple center. ObjectAnimator reaches x and y by their property names through setX and setY.
     * While either coordinate is zero, as before the first touch, onDraw draws no ripple.
     */
    private static class TouchPoint {

        public float x = 0;
        public float y = 0;

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Gap in pixels between the view edge and the border circle. updateLayout subtracts it twice
     * from the half size, and onDraw also uses it as the shadow blur radius and offset base.
     */
    private int borderInset = 5;

    private int circleColor;

    private int circleBorderColor;

    private int circleBorderWidth;

    private int circleHoverColor;

    private int rippleColor;

    private int shadowColor;

    private int normalColor;

    private int hoverColor;

    /**
     * Fill color drawn by onDraw. setCircleColor and the cancel branch set it directly, and
     * animateColor sets it frame by frame.
     */
    private int currentColor;

    private int iconResId;

    private int centerX;

    private int centerY;

    /**
     * After updateLayout this is the fill circle radius, which onTouchEvent also uses as the hit
     * radius; innerRadius is the radius on which the border stroke is centered.
     */
    private int outerRadius;

    private int innerRadius;

    /**
     * Changed only through setRadius, which the ripple animator calls by the property name radius.
     */
    private float rippleRadius;

    private Paint ripplePaint;

    private Paint highlightPaint;

    private TouchPoint touchPoint;

    /**
     * View center; during the animation the ripple center slides from the touch point to here.
     */
    private float targetX;

    private float targetY;

    private Paint fillPaint;

    private Paint borderPaint;

    private String fontAssetPath = "";

    /**
     * Every setter that affects drawing sets this, so the next onDraw recomputes the geometry.
     */
    private boolean dirty;

    /**
     * Whether the last ACTION_DOWN hit the circle; a click fires on ACTION_UP only if both the
     * down and the up were inside.
     */
    private boolean pressedInside;

    public boolean rippleEnabled;

    /**
     * Decodes the bitmap afresh on each call and returns null when no icon id is set, so callers
     * test the result against null before use.
     */
    private Bitmap getCrIcon() {
        if (this.iconResId == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(getResources(), this.iconResId);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private void init(AttributeSet attrs) {
        initPaints();
        // The styles are read with defStyleAttr 0, so the defStyleAttr given to the three-argument
        // constructor plays no part in these values.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleView, 0, 0);
        if (typedArray != null) {
            try {
                // Set color
                setCircleColor(typedArray.getInt(R.styleable.CircleView_cub_color, Color.YELLOW));

                // Set border color
                setCircleBorderColor(typedArray.getInt(R.styleable.CircleView_cub_border_color, Color.BLUE));

                // Set hover color
                setCircleHoverColor(typedArray.getInt(R.styleable.CircleView_cub_hover_color, 0));

                // Set border width
                int defaultWidth = (int) dpToPx(getContext(), 8);
                // The border width is capped at 8 dp: at density 2 an attribute of 12 dp gives 24
                // px, which is clamped to 16 px.
                int borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleView_cub_border_radius, defaultWidth);
                setCircleBorderWidth(Math.min(borderWidth, defaultWidth));

                // Set icon
                setCrIcon(typedArray.getResourceId(R.styleable.CircleView_cub_icon, 0));

                // Check ripple enabled
                rippleEnabled = typedArray.getBoolean(R.styleable.CircleView_cub_ripple_effect, false);

                // Set font
                fontAssetPath = typedArray.getString(R.styleable.CircleView_cub_font_style);
                // Without the font attribute the string is null and the default typeface stays. A
                // missing asset throws, and the exception is caught and logged, leaving the
                // typeface unchanged.
                if (fontAssetPath != null) {
                    try {
                        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontAssetPath);
                        setTypeface(typeface);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }

                // Set Ripple effect color
                rippleColor = typedArray.getColor(R.styleable.CircleView_cub_ripple_color, Color.BLACK);

                // Shadow color
                shadowColor = typedArray.getColor(R.styleable.CircleView_cub_shadow_color, Color.DKGRAY);

                normalColor = getCircleColor();
                hoverColor = getCircleHoverColor();
                currentColor = getCircleColor();

                // initPaints created these paints before this point. Both start with the ripple
                // color, and the animators later drive their alpha.
                ripplePaint.setColor(rippleColor);
                highlightPaint.setColor(rippleColor);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycled in finally so the array returns to the pool even when a step throws.
                typedArray.recycle();
            }
        }

        // With an icon, any text is cleared so only the bitmap shows in the circle.
        if (getCrIcon() != null) {
            setText("");
        } else {
            setText(getText());
        }

    }

    private void initPaints() {
        borderInset = 5;
        touchPoint = new TouchPoint();
        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Takes effect only at the next redraw: updateLayout copies this color into borderPaint, and
     * nothing here invalidates.
     */
    public void setCircleBorderColor(int circleBorderColor) {
        this.circleBorderColor = circleBorderColor;
        dirty = true;
    }

    public int getCircleBorderColor() {
        return this.circleBorderColor;
    }

    public int getCircleBorderWidth() {
        return this.circleBorderWidth;
    }

    public void setCircleBorderWidth(int circleBorderWidth) {
        dirty = true;
        this.circleBorderWidth = circleBorderWidth;
        // Below API 23 a nonzero width puts the view on a software layer for the shadowed border;
        // the layer type stays software even if the width later returns to zero.
        if (getCircleBorderWidth() != 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Also resets normalColor and currentColor, so any hover tint in effect is replaced at once
     * and later animations return to this color.
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        normalColor = circleColor;
        currentColor = circleColor;
        dirty = true;
        invalidate();
    }

    public int getCircleColor() {
        return this.circleColor;
    }

    /**
     * Zero, the attribute default, turns off the hover animation and the custom click handling in
     * onTouchEvent.
     */
    public void setCircleHoverColor(int circleHoverColor) {
        this.circleHoverColor = circleHoverColor;
        hoverColor = circleHoverColor;
        dirty = true;
    }

    public int getCircleHoverColor() {
        return this.circleHoverColor;
    }

    /**
     * Target of the radius ObjectAnimator. Each frame stores the new ripple radius and
     * invalidates, which also makes updateLayout rerun.
     */
    public void setRadius(float radius) {
        this.rippleRadius = radius;
        dirty = true;
        invalidate();
    }

    /**
     * Stores the id only; on its next pass onDraw draws the icon and clears the text.
     */
    public void setCrIcon(int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry must be current before any circle is drawn, because the radii depend on the
        // latest size and border width.
        updateLayout();
        // Check if has border width
        if (getCircleBorderWidth() != 0) {
            // The ring is drawn before the fill so the fill circle covers the inner side of the
            // stroke.
            borderPaint.setStrokeWidth(getCircleBorderWidth());
            // With borderInset 5 the shadow has blur radius 5 and is offset 3 px right and 5 px
            // down.
            borderPaint.setShadowLayer(borderInset, borderInset - 2, borderInset, shadowColor);
            canvas.drawCircle(centerX, centerY, innerRadius, borderPaint);
        }

        fillPaint.setColor(currentColor);
        canvas.drawCircle(centerX, centerY, outerRadius, fillPaint);
        if (getCrIcon() != null) {
            drawIcon(canvas, fillPaint, centerX, centerY);
            // setText is skipped when the text is unchanged, since calling it from onDraw would
            // otherwise request layout and another draw on every frame.
            setTextIfChanged(this, "");
        } else {
            setTextIfChanged(this, getText().toString());
        }
        setGravity(Gravity.CENTER);
        // No ripple circle is drawn before any touch, or for a touch exactly on x 0 or y 0.
        if (rippleEnabled && touchPoint.x != 0 && touchPoint.y != 0) {
            canvas.drawCircle(touchPoint.x, touchPoint.y, rippleRadius, ripplePaint);
        }
        // Called last so the TextView text is painted above the circles.
        super.onDraw(canvas);
    }

    /**
     * Also runs while outerRadius is 0, so the first draw after sizing computes it. Example: 200
     * by 160 with border width 16 gives center (100, 80), half size 80, innerRadius 80 - 10 = 70
     * and fill radius 70 - 16 + 8 = 62. The stroke then spans 62 to 78 and meets the fill edge.
     * The border color is copied into borderPaint here too.
     */
    private void updateLayout() {
        if (dirty || outerRadius == 0) {
            dirty = false;
            final int w = getWidth() / 2;
            final int h = getHeight() / 2;

            this.centerX = w;
            this.centerY = h;
            this.outerRadius = Math.min(w, h);
            this.innerRadius = outerRadius - borderInset * 2;
            outerRadius = innerRadius - circleBorderWidth + circleBorderWidth / 2;
            borderPaint.setColor(getCircleBorderColor());

        }
    }

    private float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    private void drawIcon(Canvas canvas, Paint paint, int centerX, int centerY) {
        // Decodes the icon twice, once for the check and once for scaling, then draws it centered
        // at its scaled size with no paint.
        if (getCrIcon() != null) {
            Bitmap bitmap = scaleBitmap(getCrIcon());
            canvas.drawBitmap(bitmap,
                    centerX - bitmap.getWidth() * 0.5F,
                    centerY - bitmap.getHeight() * 0.5F, null);
        }
    }

    private boolean isInsideCircle(float x, float y, float centerX, float centerY, float radius) {
        // Compares squared distances; a point exactly on the edge counts as outside.
        return (Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)) < Math.pow(radius, 2);
    }

    /**
     * Each call builds a new set of five 500 ms linear animators that run together, so overlapping
     * presses run sets at the same time. The ripple grows from 10 px to a third of the width
     * (width 300 gives 100). Meanwhile its alpha falls from 200 to 0, and its center moves from
     * the touch point to the view center. highlightPaint alpha rises to 100 and falls back to 0.
     * At the end touchPoint rests at the center with a fully transparent ripple paint.
     */
    private void startRippleAnimation() {

        LinearInterpolator interpolator = new LinearInterpolator();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "radius", new float[]{10, getWidth() / 3f});
        animator.setInterpolator(interpolator);
        animator.setDuration(500);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(ripplePaint, "alpha", new int[]{200, 0});
        alphaAnimator.setInterpolator(interpolator);
        alphaAnimator.setDuration(500);

        ObjectAnimator touchXAnimator = ObjectAnimator.ofFloat(touchPoint, "x", new float[]{touchPoint.x, targetX});
        touchXAnimator.setInterpolator(interpolator);
        touchXAnimator.setDuration(500);

        ObjectAnimator touchYAnimator = ObjectAnimator.ofFloat(touchPoint, "y", new float[]{touchPoint.y, targetY});
        touchYAnimator.setInterpolator(interpolator);
        touchYAnimator.setDuration(500);

        ObjectAnimator highlightAnimator = ObjectAnimator.ofInt(highlightPaint, "alpha", new int[]{0, 100, 0});
        highlightAnimator.setInterpolator(interpolator);
        highlightAnimator.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, alphaAnimator, touchXAnimator, touchYAnimator, highlightAnimator);
        set.start();
    }

    /**
     * Fits the icon inside 80 by 80 px and keeps its aspect ratio: 200 by 100 gives ratio 2.5 and
     * a result of 80 by 40. A square bitmap becomes 80 by 80 because neither branch runs, and a
     * null bitmap is returned as is.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int width = 80;
            int height = 80;

            int currentBitmapWidth = bitmap.getWidth();
            int currentBitmapHeight = bitmap.getHeight();

            int ivWidth = width;
            int ivHeight = height;
            int newWidth = ivWidth;

            int newHeight = ivHeight;

            if (currentBitmapWidth > currentBitmapHeight) {
                newWidth = ivWidth;

                float ratio = currentBitmapWidth / (float) newWidth;
                newHeight = (int) (currentBitmapHeight / ratio);
            } else if (currentBitmapHeight > currentBitmapWidth) {
                newHeight = ivHeight;
                float ratio = currentBitmapHeight / (float) newHeight;
                newWidth = (int) (currentBitmapWidth / ratio);
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }
        return bitmap;
    }

    private void animateColor(int from, int to) {
        // ArgbEvaluator blends each color channel, and every frame writes currentColor and
        // invalidates. Running animators are not cancelled, so a quick press and release run two
        // at once, and the later update in each frame wins.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        colorAnimator.setDuration(500);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                currentColor = (Integer) animator.getAnimatedValue();
                invalidate();
            }
        });
        colorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        colorAnimator.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Check is inside circle
        final int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            // The hit test uses the fill radius from the last layout; a press outside the circle
            // neither starts the ripple nor moves touchPoint.
            final boolean insideCircle = isInsideCircle(event.getX(), event.getY(), centerX, centerY, outerRadius);
            if (insideCircle) {
                // This is the view centre in local coordinates. A width of
                // 200 gives 100.
                targetX = getWidth() / 2f;
                targetY = getHeight() / 2f;
                touchPoint.setX(event.getX());
                touchPoint.setY(event.getY());
                if (rippleEnabled) {
                    startRippleAnimation();
                }
            }
        }

        // Without a hover color every event goes straight to the TextView handling.
        if (hoverColor != 0)
            switch (event.getAction()) {
                // Returns true on any down, inside or not, so this view keeps receiving the rest
                // of the gesture.
                case MotionEvent.ACTION_DOWN:
                    pressedInside = isInsideCircle(event.getX(), event.getY(), centerX, centerY, outerRadius);
                    if (pressedInside)
                        animateColor(normalColor, hoverColor);
                    return true;
                case MotionEvent.ACTION_UP:
                    // The color always animates back on release, even when the press began
                    // outside; the event then also reaches the TextView handling.
                    animateColor(hoverColor, normalColor);
                    if (pressedInside && isInsideCircle(event.getX(), event.getY(), centerX, centerY, outerRadius))
                        performClick();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Jumps to the base color first, then also animates from the hover color back
                    // to it.
                    currentColor = getCircleColor();
                    animateColor(hoverColor, normalColor);
            }
        return super.onTouchEvent(event);

    }

    /**
     * Plain equals against the current text decides whether setText runs.
     */
    private void setTextIfChanged(TextView view, CharSequence text) {
        if (!text.equals(view.getText())) {
            view.setText(text);
        }
    }

}
