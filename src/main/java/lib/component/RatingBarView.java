/*
 * Builds a horizontal row of five TextViews that show filled or hollow star characters, coloured
 * from resource colours. Each star's click listener sets the rating to that star's 1-based
 * position and then notifies the listener. setStar clamps the value and repaints through
 * showStars, which rounds the rating to decide how many stars are lit. Turning clickability off on
 * the bar also turns it off on every star.
 */
package lib.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lib.component.R;

/**
 * 星级评分条：5 颗星，点第 n 颗星评 n 分。setClickable(false) 后只展示、不响应点击。
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private static final String STAR_ON = "\u2605";
    private static final String STAR_OFF = "\u2606";

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    private final TextView[] stars = new TextView[STAR_COUNT];
    /**
     * Current rating, kept within 0..STAR_COUNT by setStar; it may be fractional when set from
     * code.
     */
    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Runs while the stars array still holds only nulls, which is why the overridden
        // setClickable skips null entries.
        setClickable(true);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            view.setGravity(Gravity.CENTER);
            // Copied into a final local so each lambda captures its own star number, 1 for the
            // first star and 5 for the last.
            final int value = i + 1;
            view.setOnClickListener(v -> onStarClick(value));
            stars[i] = view;
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        showStars();
    }

    private void onStarClick(int value) {
        // Display-only bars return here, so neither the rating nor the listener changes.
        if (!isClickable()) {
            return;
        }
        setStar(value);
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(star);
        }
    }

    private void showStars() {
        for (int i = 0; i < STAR_COUNT; i++) {
            // Rounds half up: a rating of 3.5 lights four stars, while 3.4 lights three.
            boolean on = i < Math.round(star);
            stars[i].setText(on ? STAR_ON : STAR_OFF);
            stars[i].setTextColor(ContextCompat.getColor(getContext(), on ? R.color.color_ff4400 : R.color.color_999999));
        }
    }

    /**
     * Display-only bars (setClickable(false)) also stop their stars from taking clicks.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        for (TextView view : stars) {
            if (view != null) {
                view.setClickable(clickable);
            }
        }
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        // Clamps before drawing, so 7 becomes 5 and -1 becomes 0; setting from code does not call
        // the listener, only clicks do.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        showStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }
}
