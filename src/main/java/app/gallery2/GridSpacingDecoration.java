/*
 * Gives each grid cell a bottom gap of spacing and splits horizontal insets by column, so every
 * cell loses the same total width.
 */
package app.gallery2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    /**
     * Total left plus right inset per cell; with spanCount 3 and spacing 12 this is 12*2/3 = 8.
     */
    private final int sideSpacing;

    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        // horizontal spacing shared between the left and right side of each item
        this.sideSpacing = spacing * (spanCount - 1) / spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int column = position % spanCount; // range is from 0 to spanCount-1
        // Left inset grows with the column: for columns 0, 1 and 2 it is 0, 4 and 8, and the right
        // inset is 8, 4 and 0. Neighbours therefore meet with 8+4 = 12 = spacing between them.
        outRect.left = Math.round(sideSpacing * column / (float) (spanCount - 1));
        outRect.right = sideSpacing - outRect.left;
        outRect.top = 0;
        outRect.bottom = spacing;
    }
}
