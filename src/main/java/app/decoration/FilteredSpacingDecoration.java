/*
 * Computes per-item offsets for a column grid: positions the predicate accepts get zero top, left
 * and right, and every other item gets gap on top, spacing on its outer side and gap/columns on
 * its inner side. The bottom offset is never written here, and a null predicate filters nothing.
 */
package app.decoration;

import android.graphics.Rect;

import lib.core.utils.StringUtils;
import recycler.ItemDecoration;
import function.BooleanFunction;

public class FilteredSpacingDecoration extends ItemDecoration {

    private final int spacing;

    private final BooleanFunction<Integer, Boolean> predicate;

    /**
     *
     * @param spacing 页面左右padding值
     * @param predicate 返回 true 的位置不设置任何间距
     */
    public FilteredSpacingDecoration(
            int spacing,
            BooleanFunction<Integer, Boolean> predicate) {

        this.spacing = spacing;
        this.predicate = predicate;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, int spanIndex) {
        if (!StringUtils.isNull(predicate) && predicate.apply(position)) {
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            return;
        }
        outRect.top = gap;

        // Only span index 0 counts as the left edge; any other index puts spacing on the right.
        // For example, gap 12 and columns 2 give 6 on the inner side, since the division is
        // integer.
        if (spanIndex == 0) { // first column
            outRect.left = spacing;
            outRect.right = gap/columns;
        } else {
            outRect.left = gap/columns;
            outRect.right = spacing;
        }
    }
}
