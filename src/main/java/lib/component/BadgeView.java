/*
 * A round count badge, drawn as a text view, that either attaches itself over a corner of another
 * view or stands alone. Given a target, it replaces that target in its parent with a new frame
 * layout holding the target and the badge, keeping the target's index and layout params, and
 * starts hidden; without a target it is shown at once. setTextCount drives the display: counts 1
 * to 9 use the normal round background, 10 and above widen the badge and switch to the max
 * background with 99+ as the cap, and zero or less hides it. Widths are kept in dp and converted
 * through dpToPx on each use.
 */
package lib.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

public class BadgeView extends AppCompatTextView {

    /**
     * Stored because dpToPx reads display density through it; init assigns it before its first
     * dpToPx call, so that order must stay.
     */
    private Context context;

    private int marginX;
    private int marginY;
    private int normalWidth = 18; // dp
    private int maxWidth = 25; // dp
    // 目标
    private View target;
    private int position;
    private boolean shown;

    private int backgroundColor;
    private int borderColor;
    private boolean hasBorder; // 帶圓環图标
    private Drawable normalBackground;
    private Drawable maxBackground;

    private void init(Context context, View view, boolean hasBorder, int normalWidth, int maxWidth) {
        this.context = context;
        target = view;
        this.hasBorder = hasBorder;
        this.normalWidth = normalWidth;
        this.maxWidth = maxWidth;

        // Position codes 1 to 5 map in updateLayout to top-left, top-right, bottom-left,
        // bottom-right and center; other values leave the gravity unset.
        position = 2;

        marginX = dpToPx(5);
        marginY = marginX;

        setColors(Color.WHITE, Color.RED);
        this.setTextSize(12);
        this.setIncludeFontPadding(false);
        this.setWidth(dpToPx(this.normalWidth));
        this.setHeight(dpToPx(this.normalWidth));
        this.setGravity(Gravity.CENTER);
        // The second colour given to setColors serves both as text colour and as the border stroke
        // colour.
        this.setTextColor(borderColor);
        this.shown = false;
        if (target != null) {
            wrapTarget(target);
        } else {
            show();
        }
        // Runs after the target is wrapped, so the params it builds are frame params for the new
        // container.
        updateLayout();
    }

    /**
     * Reports the flag set by show and hide rather than the visibility of the ancestor chain.
     */
    @Override
    public boolean isShown() {
        return shown;
    }

    private void updateLayout() {
        // Measured with unspecified specs; a positive result gives square params of that side,
        // otherwise wrap_content is used.
        int width = measureWidth(this);
        FrameLayout.LayoutParams layoutParams = null;
        if (width > 0) {
            layoutParams = new FrameLayout.LayoutParams(width, width);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        switch (position) {
            case 1:
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.setMargins(marginX, marginY, 0, 0);
                break;
            case 2:
                // Position 2, the default set in init, gets no margin, so the badge sits flush in
                // the corner.
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                break;

            case 3:
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.setMargins(marginX, 0, 0, marginY);
                break;

            case 4:
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, marginX, marginY);
                break;

            case 5:
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.setMargins(0, 0, 0, 0);
                break;
        }
        setGravity(Gravity.CENTER);
        setLayoutParams(layoutParams);
    }


    public void hide() {
        setVisibility(GONE);
        shown = false;
    }

    public void setColors(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.borderColor = textColor;
        // Both drawables are rebuilt because they capture the colours when created; a badge
        // already on screen keeps its old drawable until the next style change.
        normalBackground = getDefaultBackground();
        maxBackground = getDefaultMaxBackground();
    }


    public void show() {
        // Installs the normal background only when none is set yet, so one chosen by applyMaxStyle
        // or by the caller is kept.
        if (getBackground() == null) {
            if (normalBackground == null) {
                normalBackground = getDefaultBackground();
            }

            if (maxBackground == null) {
                maxBackground = getDefaultMaxBackground();
            }

            setBackgroundDrawable(normalBackground);
        }
        setVisibility(View.VISIBLE);
        shown = true;
    }


    private GradientDrawable getDefaultBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setSize(normalWidth, maxWidth);
        gradientDrawable.setCornerRadius(dpToPx(10));
        if (hasBorder) {
            gradientDrawable.setStroke(dpToPx(1), borderColor);
        }
        return gradientDrawable;
    }


    /**
     * No shape is set, so this stays a rectangle with 10 dp rounded corners, which reads as a pill
     * once the width grows to maxWidth while the height stays normalWidth.
     */
    private GradientDrawable getDefaultMaxBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(dpToPx(10));
        if (hasBorder) {
            gradientDrawable.setStroke(dpToPx(1), borderColor);
        }
        return gradientDrawable;
    }

    private void applyMaxStyle() {
        // Works with whichever layout params the parent holds. Only the width
        // changes, so the height stays normalWidth.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = dpToPx(maxWidth);
        setLayoutParams(layoutParams);
        setBackgroundDrawable(maxBackground);
    }


    private void applyNormalStyle() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = dpToPx(normalWidth);
        setLayoutParams(layoutParams);
        setBackgroundDrawable(normalBackground);
    }


    private void wrapTarget(View view) {
        // The target must already sit in a ViewGroup parent; its original params go to the new
        // container, and it gets plain frame params of the same width and height so it fills the
        // same spot.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewParent parent = view.getParent();
        ViewGroup badgeContainer = new FrameLayout(context);
        ViewGroup originalParent = (ViewGroup) parent;
        int index = originalParent.indexOfChild(view);
        originalParent.removeView(view);
        originalParent.addView(badgeContainer, index, params);
        view.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
        badgeContainer.addView(view);
        // The badge is added after the target so it draws on top, and stays hidden until a
        // positive count calls show.
        setVisibility(View.GONE);
        badgeContainer.addView(this);
        originalParent.invalidate();
    }


    private int dpToPx(int dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest, e.g. 5 dp at density 2.75 gives 13.75 +
        // 0.5 = 14.25, so 14 px.
        return (int) (dpValue * scale + 0.5f);
    }

    private int measureWidth(View view) {
        int desiredWidth = View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int desiredHeight = View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(desiredWidth, desiredHeight);
        return view.getMeasuredWidth();
    }


    public BadgeView(Context context, AttributeSet attrs) {
        // No target means the badge shows at once; no border, with 18 dp normal and 25 dp max
        // width.
        this(context, attrs, android.R.attr.textViewStyle, null, false, 18, 25);
    }


    public void setBadgeMargin(int margin) {
        this.marginX = margin;
        this.marginY = margin;
    }

    public void setTextCount(int count) {
        // For example 7 gives normal style "7", 42 gives max style "42", 150 gives max style
        // "99+", and 0 or a negative count hides the badge.
        if (count > 0) {
            if (count >= 10) {
                // 超过十， 显示为最大背景颜色
                applyMaxStyle();
                if (count > 99) {
                    setText("99+");
                } else {
                    setText(String.valueOf(count));
                }
            } else {
                // 恢复背景颜色
                applyNormalStyle();
                setText(String.valueOf(count));
            }
            show();
        } else {
            // 数字为0隐藏
            hide();
        }
    }


    /**
     * Empty or null hides. If parsing fails, value stays 0 and the finally block hides the badge;
     * a parsed number goes through setTextCount(int), and zero or negative is hidden by both
     * calls.
     */
    public void setTextCount(String count) {
        if (TextUtils.isEmpty(count)) {
            hide();
            return;
        }
        int value = 0;
        try {
            value = Integer.parseInt(count);
            setTextCount(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            //数字为0隐藏
            if (value <= 0) {
                hide();
            }
        }
    }

    public BadgeView(Context context, AttributeSet attributeSet, int defStyle, View target, boolean hasBorder, int normalWidth, int maxWidth) {
        super(context, attributeSet, defStyle);
        init(context, target, hasBorder, normalWidth, maxWidth);
    }
}
