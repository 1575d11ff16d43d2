/*
 * Places children from left to right and wraps them into rows, with an optional line limit and an
 * optional collapse limit that shows an expand control. setAdapter fills the layout and adds the
 * adapter's expand view as the last child, so measuring and layout both leave that child out of
 * the flow while it is attached. onMeasure sizes the children and sets overflowed once the rows
 * exceed maxRows. onLayout then places the children and, on the last allowed row, pins the expand
 * view to the right edge. Clicking the expand view clears maxRows and removes the view.
 */
package com.fn.b2b.main.classify.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fn.b2b.main.classify.activity.SearchActivity;

import app.track.page.ShopTracker;

public class FlowLayout extends ViewGroup {
    private FlowAdapter adapter;
    private int verticalSpacing = 0;
    private int horizontalSpacing = 0;
    /**
     * When positive, a new row starts before each child whose index is a non-zero multiple of this
     * value; for example, 4 starts rows at indices 4, 8 and so on. The index also counts GONE
     * children.
     */
    private int wrapInterval = 0;
    /**
     * When positive, rows beyond this count are left out of the measured height and are never laid
     * out.
     */
    private int maxLines = 0;
    /**
     * Set only through setExpandLayout. A row count past this value marks the layout as
     * overflowed.
     */
    private int maxRows = 0;
    private int expandViewWidth = 0;
    private View expandView;

    /**
     * Written by onMeasure and read by both onMeasure and onLayout. setAdapter and an expand click
     * clear it.
     */
    private boolean overflowed = false;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // While attached, the expand view is the last child, so it is left out of the row flow.
        int childCount = expandView != null && expandView.getParent() != null ? getChildCount() - 1 : getChildCount();
        int debt = 0;
        // A negative top coordinate is added back to each child's top and bottom, which shifts the
        // rows down by that amount.
        if(t<0){
           debt = -t;
        }
        // Both values here are in local coordinates: widthSize is the right edge of the content
        // area and lineWidth starts at the left padding. For example, r - l = 300 with 10 padding
        // on each side gives widthSize 290 and a starting lineWidth of 10.
        int widthSize = r - l - getPaddingRight();
        int lineIndex = 0;
        int lineWidth = getPaddingLeft();
        View childView;
        for (int i = 0; i < childCount; i++) {
            childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            if (measuredWidth <= 0 || measuredHeight <= 0) {
                //无效view
                continue;
            }
            lineWidth += measuredWidth + horizontalSpacing;
            // The row bottom uses the current child's height for every row. For example, lineIndex
            // 2, height 30, spacing 8 and top padding 5 give 60 + 30 + 16 + 5 = 111.
            int accumulateHeight = lineIndex * measuredHeight + measuredHeight + (lineIndex * verticalSpacing) + getPaddingTop();
            // On the last allowed row, place the expand view at the right edge once space runs out
            if (overflowed && expandView != null && lineIndex == maxRows - 1 && lineWidth > widthSize - expandViewWidth) {
                // Returning here leaves every later child without a position, so only the expand
                // view ends that row.
                int right = widthSize;
                int left = right - expandViewWidth;
                expandView.layout(left, accumulateHeight  - measuredHeight, left + expandViewWidth, accumulateHeight);
                return;
            }

            // A wrap happens when the child's right edge, which is lineWidth minus the trailing
            // spacing, passes widthSize, or when a wrapInterval boundary is reached.
            if (lineWidth - horizontalSpacing > widthSize || (wrapInterval > 0 && i > 0 && i % wrapInterval == 0)) {
                //换行
                lineIndex++;
                if (maxLines > 0 && lineIndex > maxLines - 1) {
                    //已经最大行数
                    return;
                }
                // The new row starts at the left padding and holds only this child.
                lineWidth = measuredWidth + horizontalSpacing + getPaddingLeft();
                accumulateHeight = lineIndex * measuredHeight + measuredHeight + (lineIndex * verticalSpacing) + getPaddingTop();
            }
            // lineWidth holds the child's right edge plus the trailing spacing, so subtracting the
            // spacing and the width gives the child's left and right.
            childView.layout(lineWidth - measuredWidth - horizontalSpacing, accumulateHeight - measuredHeight+debt, lineWidth - horizontalSpacing, accumulateHeight+debt);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unlike in onLayout, widthSize here excludes both paddings, and lineWidth starts at 0.
        int originalMeasuredWidth = resolveMeasuredSize(widthMeasureSpec);
        int widthSize = originalMeasuredWidth - getPaddingLeft() - getPaddingRight();

        int childCount = expandView != null && expandView.getParent() != null ? getChildCount() - 1 : getChildCount();

        int lineIndex = 0;
        int lineWidth = 0;
        int accumulateHeight = 0;
        int expandIndex = -1;

        // When only one row is allowed, the first child is the one narrowed to make room for the
        // expand view.
        if (maxRows == 1 && childCount > 0) {
            expandIndex = 0;
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int measuredWidth = params.width;
            int measuredHeight;
            // A child with a positive fixed width and height is measured exactly. Any other child
            // gets spec 0, which is UNSPECIFIED, so it reports its natural size.
            if (measuredWidth > 0 && params.height > 0) {
                measuredHeight = params.height;
                child.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
            } else {
                child.measure(0, 0);
                measuredWidth = child.getMeasuredWidth();
                measuredHeight = child.getMeasuredHeight();
            }
            if (measuredWidth <= 0 || measuredHeight <= 0) {
                //无效view
                continue;
            }
            // A child wider than the content area is re-measured at exactly the content width.
            if (measuredWidth > widthSize) {
                child.measure(MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                measuredWidth = widthSize;
            }

            lineWidth += measuredWidth + horizontalSpacing;
            accumulateHeight = lineIndex * measuredHeight + measuredHeight;
            if (lineWidth - horizontalSpacing <= widthSize && (wrapInterval <= 0 || i <= 0 || i % wrapInterval != 0)) {
                //当前行
                continue;
            }

            //换行
            if (maxLines > 0 && (lineIndex + 1 > maxLines - 1)) {
                //已经最大行数
                break;
            }

            // Going past maxRows marks the layout as overflowed, which makes onLayout show the
            // expand view. It stays set until the expand view is clicked or a new adapter is set.
            if (maxRows > 0 && (lineIndex + 1 > maxRows - 1)) {
                //已经最大行数
                overflowed = true;
                // Breaking before lineIndex++ keeps the height at maxRows rows, so the overflowing
                // child's row is not counted.
                break;
            }

            // Records the child that wraps onto the last allowed row. For example, with maxRows 3,
            // the child that wraps from row 1 onto row 2 becomes expandIndex.
            if (maxRows > 0 && lineIndex + 1 == maxRows - 1) {
                expandIndex = i;
            }

            lineIndex++;
            lineWidth = measuredWidth + horizontalSpacing;
            accumulateHeight = lineIndex * measuredHeight + measuredHeight;
        }

        if (expandView != null && expandView.getParent() != null) {
            // The expand view is measured at exactly expandViewWidth, with its height left
            // unspecified.
            expandView.measure(MeasureSpec.makeMeasureSpec(expandViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        // Narrow the first child of the last allowed row so the expand view fits beside it
        if (overflowed && expandIndex >= 0) {
            View expand = getChildAt(expandIndex);
            int measuredHeight = expand.getMeasuredHeight();
            int measuredWidth = expand.getMeasuredWidth();
            // The child is narrowed only when it would crowd out the expand view. For example,
            // widthSize 300, expandViewWidth 60 and spacing 10 shrink a 250-wide child to 230.
            if (measuredWidth > 0 && measuredWidth > widthSize - expandViewWidth - horizontalSpacing && measuredHeight > 0) {
                expand.measure(MeasureSpec.makeMeasureSpec(widthSize - expandViewWidth - horizontalSpacing,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
            }
        }

        // For example, 3 rows of height 30 with spacing 8 and 5 padding on top and bottom give 90
        // + 16 + 10 = 116.
        int totalMeasuredHeight = accumulateHeight + (lineIndex * verticalSpacing) + getPaddingTop() + getPaddingBottom();
        // If nothing adds height (no children and no padding), the view falls back to its minimum
        // height.
        if (totalMeasuredHeight <= 0) {
            totalMeasuredHeight = getMinimumHeight();
        }
        setMeasuredDimension(widthSize + getPaddingLeft() + getPaddingRight(), totalMeasuredHeight);
    }

    /**
     * EXACTLY uses the spec size; AT_MOST caps the current width at the spec size; UNSPECIFIED
     * uses the current width. Before the first layout getWidth() is 0, so a non-exact spec then
     * resolves to 0.
     */
    private int resolveMeasuredSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int initSize = getWidth();
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(initSize, size);
            } else {
                size = initSize;
            }
        }
        return size;
    }


    private void onExpandClick(View view) {
        resetState();
    }

    /**
     * A maxRows of 0 turns off the row limit until setExpandLayout is called again.
     * expandViewWidth keeps its value.
     */
    private void resetState() {
        trackExpandClick();
        overflowed = false;
        maxRows = 0;
        if (null != expandView) {
            removeView(expandView);
            expandView = null;
        }
    }

    private void trackExpandClick() {
        if (getContext() instanceof SearchActivity) {
            ShopTracker.trackCol134017();
        }
    }

    /**
     * The items are added before the expand view so that the expand view is the last child, which
     * measuring and layout leave out of the flow. Returns this so calls can be chained.
     */
    public FlowLayout setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        overflowed = false;
        removeAllViews();
        adapter.attachTo(this);
        expandView = adapter.createExpandView();
        if (expandView != null) {
            expandView.setOnClickListener(this::onExpandClick);
            addView(expandView);
        }
        return this;
    }

    public FlowLayout setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        return this;
    }

    public FlowLayout setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        return this;
    }

    public FlowAdapter getAdapter() {
        return adapter;
    }

    public FlowLayout setExpandLayout(int maxRows, int expandViewWidth) {
        // Ignored unless both values are positive, in which case the previous limit and width are
        // kept.
        if (maxRows > 0 && expandViewWidth > 0) {
            this.maxRows = maxRows;
            this.expandViewWidth = expandViewWidth;
        }
        return this;
    }

    /**
     * A value of 0 or less turns off the line limit.
     */
    public FlowLayout setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
