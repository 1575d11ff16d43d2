package app.decoration;

import android.graphics.Rect;

import recycler.ItemDecoration;

/**
 * 为水平RecyclerView的第一个和最后一个Item设置边缘的padding，其余的设置item间隙
 * @see #getItemOffsets(Rect, int, int)
 */
public class EdgeSpacingDecoration extends ItemDecoration {

    private final int edgeSpacing;

    public EdgeSpacingDecoration(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, int spanIndex) {

        // The first item gets edgeSpacing on its left and gap on its right. With a single item
        // only this branch runs, so its right side gets edgeSpacing.
        if (position == 0) {             // first item
            outRect.left = edgeSpacing;
            outRect.right = (count == 1) ? edgeSpacing : gap;
        } else if (position == count-1) { // last item
            outRect.right = edgeSpacing;
            outRect.left = 0;
        } else {
            outRect.right = gap;
            outRect.left = 0;
        }

    }
}
