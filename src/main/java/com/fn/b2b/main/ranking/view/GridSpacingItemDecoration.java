/*
 * Adds even gaps between the cells of a grid RecyclerView by splitting the spacing across columns,
 * with an option to also pad the outer edges.
 */
package com.fn.b2b.main.ranking.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge; // 是否包含边

    public GridSpacingItemDecoration(Context con, int spanCount, int spacing) {
        this(con, spanCount, spacing, false);
    }

    /**
     * Example with spanCount 2 and spacing 20 px, no edges: column 0 gets left 0 and right 10,
     * column 1 gets left 10 and right 0, so the inner gap is 20. With edges the values become 20
     * and 10, then 10 and 20.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The column is position modulo spanCount, so each item is assumed to take exactly one
        // span.
        int column = position % spanCount; // item column
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            // In edge mode only the first row gets a top gap and every row gets a bottom gap.
            // Otherwise every row except the first gets a top gap and no row gets a bottom gap.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item还左右构成行
        } else {
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item上下构成列
            }
        }
    }

    public GridSpacingItemDecoration(Context context, int spanCount, int spacing, boolean includeEdge) {
        if (context == null) {
            return;
        }
        // The spacing argument is a dimension resource id, converted here to pixels and truncated
        // to int.
        this.spacing = (int) context.getResources().getDimension(spacing);
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }
}
