/*
 * Hosts a pull-down container whose content and optional shadow views are hidden by an upward
 * slide. collapse runs a 200 ms animation that moves the container up by its measured height while
 * fading the content and shadow. When the animation ends it hides all three, offers the
 * container's single child to a per-index view cache, and empties the container. The shadow and
 * item click handlers ignore taps while any animation runs, and detaching cancels both animators.
 */
package lib.component.filter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

public class FilterTabView extends FrameLayout {

    /**
     * Maps a tab index to a pulled view; put stores only while cacheEnabled is true and the view
     * is non-null, replacing any earlier view at that index.
     */
    private static final class ViewCache {
        private boolean cacheEnabled = false;
        private SparseArray<View> views = new SparseArray<View>();

        private void put(int index, View view) {
            if (cacheEnabled) {
                if (view != null) {
                    views.put(index, view);
                }
            }
        }
    }

    public static abstract class FilterItem {

    }

    private boolean measured = false;

    private FrameLayout container;
    private View contentView;
    private View shadowView;
    private ObjectAnimator fadeAnimator;
    private ObjectAnimator slideAnimator;
    private boolean canSlide = false;
    private boolean enabled = true;
    private int selectedIndex = -1;
    private FilterItem[] items;
    private ViewCache cache;

    /**
     * Reset to -1, meaning no pending tab, each time the slide animation ends.
     */
    private int pendingIndex = -1;

    protected int pullViewHeightLimit = 0;

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCache();
    }

    public FilterTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCache();
    }

    private void cancelAnimations() {
        if (fadeAnimator != null && fadeAnimator.isRunning())
            fadeAnimator.cancel();
        if (slideAnimator != null && slideAnimator.isRunning())
            slideAnimator.cancel();
    }

    private void initCache() {
        cache = new ViewCache();
    }

    private void ensureMeasured() {
        if (measured)
            return;
        getMeasuredWidth();
        getMeasuredHeight();
    }

    private void createSlideAnimator() {
        // Created with 0 to 0; collapse sets the real range before every start.
        slideAnimator = ObjectAnimator.ofFloat(container, "translationY", 0, 0);
        slideAnimator.setDuration(200);
        slideAnimator.setInterpolator(new AccelerateInterpolator());
        slideAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.setVisibility(GONE);
                if (contentView != null)
                    contentView.setVisibility(GONE);
                if (shadowView != null)
                    shadowView.setVisibility(GONE);

                // keep the single pulled view for reuse under its tab index
                if (container.getChildCount() == 1) {
                    View view = container.getChildAt(0);
                    // The container tag must hold the Integer tab index; a missing tag makes this
                    // unboxing fail.
                    int index = ((Integer) container.getTag()).intValue();
                    cache.put(index, view);
                }
                // Clearing after the cache step detaches the kept view, so it has no parent when
                // added again.
                container.removeAllViews();
                pendingIndex = -1;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction has already passed through the accelerate interpolator; alpha falls
                // from 1 to 0, for example fraction 0.25 gives alpha 0.75.
                float fraction = animation.getAnimatedFraction();
                if (contentView != null)
                    contentView.setAlpha(1 - fraction);
                if (shadowView != null)
                    shadowView.setAlpha(1 - fraction);
            }
        });
    }

    private boolean isValidIndex(int index) {
        // With items null every index is invalid; otherwise valid indexes run from 0 to
        // items.length - 1.
        return items != null && index >= 0 && index < items.length;
    }


    public boolean isAnimating() {
        return (fadeAnimator != null && fadeAnimator.isRunning()) || (slideAnimator != null && slideAnimator.isRunning());
    }

    public void collapse() {
        // canSlide is cleared right after starting, so further calls do nothing until it is set
        // true again.
        if (canSlide) {
            if (slideAnimator == null)
                createSlideAnimator();
            if (slideAnimator.isRunning())
                slideAnimator.cancel();
            // Slides from the resting position to minus the measured height; for example, a 300 px
            // container ends at translationY -300, fully above its top edge.
            slideAnimator.setFloatValues(0,-container.getMeasuredHeight());
            slideAnimator.start();
            canSlide = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A running slide still gets its end cleanup, because cancel fires onAnimationEnd.
        cancelAnimations();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ensureMeasured();
    }

    public void setAdapter(FilterAdapter adapter) {
        ensureMeasured();
    }

    public void setExtraShadowView(View shadowView) {
        this.shadowView = shadowView;
        // A tap on the shadow collapses the pulled view.
        if (shadowView != null)
            shadowView.setOnClickListener(hideClickListener);
    }

    public void setPullViewHeightLimit(int pullViewHeightLimit) {
        this.pullViewHeightLimit = pullViewHeightLimit;
    }

    private OnClickListener hideClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAnimating())
                return;
            collapse();

        }
    };

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAnimating())
                return;
            // Items carry their Integer index as the view tag; a missing tag fails the unboxing.
            int index = (Integer) v.getTag();
            if (!isValidIndex(index))
                return;
        }
    };

    private FilterAdapter.FilterListener filterListener = new FilterAdapter.FilterListener() {


    };
}
