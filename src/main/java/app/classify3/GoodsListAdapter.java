/*
 * Keeps its rows in the inherited mExRowRepo. Each row is a delegate that creates and binds its
 * own view. There are three ways to load. setGoods replaces everything. addGoods appends at the
 * bottom and moves the single footer back to the end. appendGoods prepends above the current rows
 * and leaves the footer alone. At most one footer exists at a time, and it is always the last row,
 * so setLoadState can refresh the last position.
 */
package app.classify3;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

import app.classify.adapter2.CategoryItemDelegate;
import app.classify.adapter2.EmptyDelegate;
import app.classify.adapter2.FootDelegate;
import app.classify.adapter2.GoodsDelegate;
import app.classify.adapter2.SubtitleDelegate;
import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.row.Row;
import lib.core.row.RowItem;

/**
 * 分类商品列表：小标题（三级分类名）、商品、空页、底部加载状态。每一行记着它所属的三级分类位置
 * （CategoryItemDelegate.getViewType，没有三级分类时为 -1），列表滚动时据此选中三级分类；
 * 视图类型按行的 getItemType 区分。
 */
public class GoodsListAdapter extends ExRowRecyclerViewAdapter {

    private final GoodsClickListener listener;
    /**
     * Null when there is no footer: before any load, after clear, or after an empty setGoods. When
     * non-null, it is the last row in mExRowRepo.
     */
    private FootDelegate footer;

    public GoodsListAdapter(Context context, GoodsClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Casts every row to RowItem, so only RowItem rows may be added to the repository.
        return ((RowItem) mExRowRepo.get(position)).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType on a present row, so normally some row matches. The
        // first row of that type builds the holder for every row of the type. If none matches, an
        // IllegalStateException is thrown.
        for (int i = 0; i < mExRowRepo.size(); i++) {
            RowItem row = (RowItem) mExRowRepo.get(i);
            if (row.getItemType() == viewType) {
                return row.onCreateViewHolder(parent);
            }
        }
        throw new IllegalStateException("no row of item type " + viewType);
    }

    private List<Row> goodsRows(List<GoodsBean> goods, int thirdIndex, String subtitle) {
        List<Row> rows = new ArrayList<>();
        // A null or empty page gives no rows, and its subtitle is dropped too.
        if (goods == null || goods.isEmpty()) {
            return rows;
        }
        // The subtitle row goes first and carries the same third index as the goods under it.
        if (subtitle != null && !subtitle.isEmpty()) {
            rows.add(new SubtitleDelegate(mContext, thirdIndex, subtitle));
        }
        for (GoodsBean item : goods) {
            rows.add(new GoodsDelegate(mContext, thirdIndex, item, listener));
        }
        return rows;
    }

    private void removeFooter() {
        if (footer != null) {
            mExRowRepo.removeRow(footer);
            footer = null;
        }
    }

    private void addFooter(int state) {
        footer = new FootDelegate(mContext, state, listener);
        mExRowRepo.add(footer);
    }

    /**
     * 是否已有商品行
     */
    public boolean hasGoods() {
        for (int i = 0; i < mExRowRepo.size(); i++) {
            if (mExRowRepo.get(i) instanceof GoodsDelegate) {
                return true;
            }
        }
        return false;
    }

    /**
     * 换成新的一页商品；没有商品时显示空页
     *
     * @param footState 底部状态，见 FootDelegate
     */
    public void setGoods(List<GoodsBean> goods, int thirdIndex, String subtitle, int footState) {
        mExRowRepo.clear();
        // The footer was removed by clear() on the line above, so the reference must not outlive
        // it.
        footer = null;
        List<Row> rows = goodsRows(goods, thirdIndex, subtitle);
        if (rows.isEmpty()) {
            // An empty page shows only the EmptyDelegate, with no footer. setLoadState then has no
            // effect until goods are loaded again.
            mExRowRepo.add(new EmptyDelegate(mContext, thirdIndex));
        } else {
            for (Row row : rows) {
                mExRowRepo.add(row);
            }
            addFooter(footState);
        }
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加一页商品
     *
     * @param inheritIndex thirdIndex 为 -1 时，这些商品算作最后一个商品所属的三级分类
     */
    public void addGoods(List<GoodsBean> goods, int thirdIndex, String subtitle, boolean inheritIndex, int footState) {
        // The old footer is removed first so the new goods land above the footer added at the end.
        removeFooter();
        int index = thirdIndex;
        // The search scans from the bottom for the last goods row and uses its index. For example,
        // if the last goods row has index 2, new goods passed with -1 get 2. With no goods rows
        // present, they keep -1.
        if (inheritIndex && index < 0) {
            for (int i = mExRowRepo.size() - 1; i >= 0; i--) {
                if (mExRowRepo.get(i) instanceof GoodsDelegate) {
                    index = mExRowRepo.get(i).getViewType();
                    break;
                }
            }
        }
        // An empty page adds no goods, but the footer is still re-added with the new state.
        for (Row row : goodsRows(goods, index, subtitle)) {
            mExRowRepo.add(row);
        }
        addFooter(footState);
        notifyDataSetChanged();
    }

    /**
     * 在最前面插入一页商品（下拉加载前面的三级分类），小标题在它们上面
     */
    public void appendGoods(List<GoodsBean> goods, int thirdIndex, String subtitle) {
        List<Row> rows = goodsRows(goods, thirdIndex, subtitle);
        // Inserting back to front with addFirst keeps the page in order. For [S, g1, g2], g2 goes
        // in first, then g1, then S, which leaves S, g1, g2 at the top.
        for (int i = rows.size() - 1; i >= 0; i--) {
            mExRowRepo.addFirst(rows.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * 改变底部状态
     */
    public void setLoadState(int state) {
        if (footer == null) {
            return;
        }
        footer.setState(state);
        // The footer is always the last row, so its position is size - 1.
        notifyItemChanged(mExRowRepo.size() - 1);
    }

    /**
     * 该位置的行所属的三级分类位置，-1 表示没有
     */
    public int getThirdIndex(int position) {
        if (position < 0 || position >= mExRowRepo.size()) {
            return -1;
        }
        Row row = mExRowRepo.get(position);
        // Rows that aren't CategoryItemDelegate report -1 even though they have a position.
        return row instanceof CategoryItemDelegate ? row.getViewType() : -1;
    }

    public void clear() {
        mExRowRepo.clear();
        footer = null;
        notifyDataSetChanged();
    }

    /**
     * Callbacks from the goods, subtitle and footer delegates go to the screen that hosts the
     * list.
     */
    public interface GoodsClickListener {
        /**
         * 打开商品详情
         */
        void onGoodsClick(String itemNo);

        /**
         * 加入购物车
         */
        void onAddCart(GoodsBean goods);

        /**
         * 加载下一页
         */
        void onLoadMore();
    }
}
