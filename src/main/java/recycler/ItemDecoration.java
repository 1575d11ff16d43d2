package recycler;

import android.graphics.Rect;

/**
 * 列表项间距规则，由 decoration.ItemDecorationBuilder 组合成 RecyclerView 的 ItemDecoration。
 * 每次计算前 gap、count、columns 已按当前列表填好。
 */
public abstract class ItemDecoration {

    /**
     * 项之间的间距（px）
     */
    protected int gap;
    /**
     * 列表的总项数
     */
    protected int count;
    /**
     * 列数，线性列表为 1
     */
    protected int columns = 1;

    /**
     * 计算前填入当前列表的间距、总项数与列数
     */
    public final void setListInfo(int gap, int count, int columns) {
        this.gap = gap;
        this.count = count;
        this.columns = columns;
    }

    /**
     * @param position  项的位置
     * @param spanIndex 项所在的列，从 0 开始
     */
    public abstract void getItemOffsets(Rect outRect, int position, int spanIndex);
}
