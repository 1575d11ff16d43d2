/*
 * Lays children out left to right and wraps to a new row when a row overflows the content width
 * or, with wrapInterval set, at every multiple of that child index. When maxRows is positive, it
 * stops after that many rows. onMeasure and onLayout repeat the same row walk: measure sums widths
 * and estimates height, and layout places each child. Row height is taken from the current child,
 * so rows are assumed to share one height. Children come from an attached FlowAdapter.
 */
package lib.component.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import listener.OnItemClickListener;

public class CustomListView extends ViewGroup {
    private FlowAdapter adapter;
    private int maxRows = 0;
    private int rowSpacing = 0;
    private int columnSpacing = 0;
    private int wrapInterval = 0;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content width, without padding; it is 0 before the first layout unless the spec is
        // EXACTLY or AT_MOST.
        int width = resolveSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        int rowWidth = 0, rowCount = 0, rowHeight = 0;
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int measureWidth = 0, measureHeight = 0;
            ViewGroup.LayoutParams p = child.getLayoutParams();
            // Only a positive fixed width and height are measured exactly; MATCH_PARENT,
            // WRAP_CONTENT or a zero size fall through to an UNSPECIFIED spec of 0 and keep their
            // natural size.
            if (p.width > 0 && p.height > 0) {
                child.measure(MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY));
                measureWidth = p.width;
                measureHeight = p.height;
            } else {
                child.measure(0, 0);
                measureWidth = child.getMeasuredWidth();
                measureHeight = child.getMeasuredHeight();
            }
            // Zero-size children take no space here, and onLayout skips them too.
            if (measureWidth <= 0 || measureHeight <= 0) {
                continue;
            }
            // A child wider than the content is re-measured at exactly the content width, keeping
            // its height.
            if (measureWidth > width) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
                measureWidth = width;
            }
            rowWidth += (measureWidth + columnSpacing);
            // Height of all rows so far, assuming every row is as tall as this child: with height
            // 40 and rowCount 1 it is 80.
            rowHeight = measureHeight + (rowCount * measureHeight);
            // Stay in the row while it fits without its trailing spacing and i is not a multiple
            // of wrapInterval; i counts GONE and skipped children too.
            if ((rowWidth - columnSpacing <= width) && (!(wrapInterval > 0 && i > 0 && i % wrapInterval == 0))) {
                continue;
            }
            rowCount += 1;
            // rowCount reaching maxRows stops the walk, so with maxRows 2 the second wrap breaks
            // while rowHeight still covers two rows.
            if ((maxRows > 0) && (rowCount > maxRows - 1)) break;
            // The wrapping child opens the new row, so its width seeds rowWidth.
            rowWidth = measureWidth + columnSpacing;
            rowHeight = measureHeight + (rowCount * measureHeight);
        }
        // After a maxRows break rowCount counts rows rather than gaps, so it is lowered by one to
        // add row spacing only between rows.
        if (rowCount == maxRows && maxRows > 0) rowCount -= 1;
        // Example: content width 300, three 100x40 children, columnSpacing 10; the third makes 330
        // - 10 > 300, wraps, rowCount becomes 1 and rowHeight 80, so the height is 80 + rowSpacing
        // + vertical padding.
        totalHeight = rowHeight + (rowCount * rowSpacing) + getPaddingTop() + getPaddingBottom();
        if (totalHeight <= 0) totalHeight = getMinimumHeight();
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        // Full width, padding included; the wrap test below subtracts only the right padding.
        int width = right - left;
        int rowWidth = 0, rowCount = 0;
        rowWidth = getPaddingLeft();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int measureWidth = child.getMeasuredWidth();
            int measureHeight = child.getMeasuredHeight();
            if (measureWidth <= 0 || measureHeight <= 0) {
                continue;
            }
            rowWidth += (measureWidth + columnSpacing);
            int slideDistance = 0;
            // rowWidth runs one columnSpacing past the child's right edge; both edges are shifted
            // back by columnSpacing when the child is laid out.
            int l = rowWidth - measureWidth, r = rowWidth;
            // Row bottom uses the current child's height for every row above it.
            int b = (rowCount + 1) * measureHeight + (rowCount * rowSpacing) + getPaddingTop();
            int t = b - measureHeight;
            // top is this view's offset in its parent; when it is negative, children are pushed
            // down by that amount.
            if (top < 0) {
                slideDistance = -top;
            }
            if (((rowWidth - columnSpacing > width - getPaddingRight())) || (wrapInterval > 0 && i > 0 && i % wrapInterval == 0)) {
                rowCount += 1;
                // The first child beyond maxRows gets an empty frame and the loop ends, leaving
                // later children without a layout in this pass.
                if ((maxRows > 0) && (rowCount > maxRows - 1)) {
                    child.layout(0, 0, 0, 0);
                    break;
                }

                rowWidth = getPaddingLeft();
                rowWidth += (measureWidth + columnSpacing);
                l = rowWidth - measureWidth;
                r = rowWidth;
                b = (rowCount + 1) * measureHeight + (rowCount * rowSpacing) + getPaddingTop();
                t = b - measureHeight;
            }
            // Example: paddingLeft 8, columnSpacing 10 and 100 px children give lefts 8 and 118
            // and rights 108 and 218.
            child.layout(l - columnSpacing, t + slideDistance, r - columnSpacing, b + slideDistance);
        }
    }

    private int resolveSize(int measureSpec) {
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int size = 0;
        if (specModel == MeasureSpec.EXACTLY) {
            size = specSize;
        } else {
            // EXACTLY and AT_MOST take the spec size, and UNSPECIFIED
            // keeps the current width.
            size = getWidth();
            if (specModel == MeasureSpec.AT_MOST) {
                size = specSize;
            }
        }
        return size;
    }

    public CustomListView setAdapter(FlowAdapter adapter) {
        // The adapter must be non-null; attaching builds the children at once.
        this.adapter = adapter;
        this.adapter.attach(this);
        return this;
    }

    /**
     * Spacing setters do not request a layout; the new value applies on the next measure and
     * layout pass.
     */
    public CustomListView setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
        return this;
    }

    public CustomListView setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
        return this;
    }

    public CustomListView setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Without an adapter the listener is dropped, so set the adapter first.
        if (adapter != null)
            adapter.setItemClickListener(onItemClickListener);
        return this;
    }

    public FlowAdapter getAdapter() {
        return adapter;
    }
}
