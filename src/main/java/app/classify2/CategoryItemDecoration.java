/*
 * Adds spacing between the items of a category RecyclerView. In list mode (0), every item except
 * position 0 gets a 2.5dp left gap. In grid mode (1), every item also gets a 15dp top gap, and the
 * first item of each row of five loses its left gap. Any other mode adds nothing beyond the
 * default offsets.
 */
package app.classify2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import lib.core.utils.ConvertUtil;

/**
 * 分类的横向分割线
 */
public class CategoryItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 0：list，1：grid
     */
    private int mode;

    public CategoryItemDecoration(int mode) {
        this.mode = mode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        Context context = view.getContext();
        if (context == null) {
            return;
        }

        int position = parent.getChildAdapterPosition(view);
        if (mode == 0) {
            outRect.left = ConvertUtil.getInstance().dpToPxWithContext(context, 2.5f);
            if (position == 0) {
                outRect.left = 0;
            }
        } else if (mode == 1) {
            outRect.left = ConvertUtil.getInstance().dpToPxWithContext(context, 2.5f);
            outRect.top = ConvertUtil.getInstance().dpToPxWithContext(context, 15);
            // This assumes five columns. Positions 0, 5 and 10 start a row and get no left gap,
            // while position 7 gives 7 % 5 = 2 and keeps its 2.5dp gap.
            if (position % 5 == 0) {
                outRect.left = 0;
            }
        }
    }
}
