package lib.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutoFitHeightViewPager extends ViewPager {

    public static final String POSITION_KEY = "position";

    private int fittedHeight = 0;
    /**
     * Keyed by page position; putting a view at an existing position replaces the old one.
     */
    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();
    private int currentPosition;

    private boolean scrollable = true;

    public AutoFitHeightViewPager(Context context) {
        super(context);
    }

    public AutoFitHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A position with no entry yields null and is skipped by the check below.
        if (pageViews.size() > currentPosition) {
            View view = pageViews.get(currentPosition);
            if (view != null) {
                // UNSPECIFIED lets the page report its natural content height instead of the
                // pager's bound.
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                fittedHeight = view.getMeasuredHeight();
            }
        }
        // 0 means no page measured yet, so the incoming spec is kept. Otherwise the pager is
        // forced to the last fitted height, which persists across pages.
        if (fittedHeight != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fittedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Makes the given position the current page for measuring and, if the
     * collection of pageViews is larger than position, sets the layout height
     * of the ViewPager to the last fitted page height
     *
     * @param position the page position
     */
    public void updateHeightForPage(int position) {
        // fittedHeight still comes from the last measure pass. setLayoutParams requests a new
        // layout, and its onMeasure then measures the new page.
        currentPosition = position;
        if (pageViews.size() > position) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fittedHeight);
            } else {
                lp.height = fittedHeight;
            }
            setLayoutParams(lp);
        }
    }

    /**
     * Puts the corresponding view of the pager page to the collection of pageViews
     *
     * @param view     the view of the page
     * @param position the page position
     */
    public void putPageView(View view, int position) {
        pageViews.put(position, view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true swallows the touch, so the pager does not drag to another page while
        // scrolling is off.
        if (!scrollable) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
