/*
 * Holds a list of goods rows shown with display type 1, followed by one load-more footer row.
 * setGoods rebuilds every row from a new goods list and then appends a footer whose state reflects
 * whether more pages exist. showFooter swaps any trailing footer for one in the new state.
 */
package app.classify.adapter;

import android.content.Context;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

import app.goods.GoodsListener;
import classify.adapter.GoodsListRow;
import classify.adapter.LoadMoreFooterRow;
import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.utils.StringUtils;

public class GoodsFooterAdapter extends ExRowRecyclerViewAdapter {

    private GoodsListener listener;
    private List<GoodsBean> goods = new ArrayList<>(16);

    public GoodsFooterAdapter(Context context, GoodsListener listener) {
        super(context);
        this.listener = listener;
    }

    // Replaces a trailing footer row (view type 2) with a new one in the given state
    public void showFooter(int state) {
        // Nothing is added while there are no rows, so a footer never appears on an empty list.
        if (getItemCount() > 0) {
            int lastViewType = getItemViewType(getItemCount() - 1);
            if (lastViewType == 2) {
                mExRowRepo.removeLast();
            }
            LoadMoreFooterRow footer = new LoadMoreFooterRow(mContext, state);
            mExRowRepo.add(footer);
            notifyDataSetChanged();
        }
    }

    public void addGoodsItems(Iterable<GoodsBean> goodses) {
        for (GoodsBean goods : goodses) {
            GoodsListRow row = new GoodsListRow(mContext, goods, listener);
            row.setDisplayType(1);
            mExRowRepo.add(row);
        }
        notifyDataSetChanged();
    }

    public void setGoods(List<GoodsBean> goods, boolean hasMore) {
        // Empty input leaves the current rows untouched but still redraws. Non-empty input clears
        // the rows, copies the goods into this adapter's own list, rebuilds the rows, and appends
        // footer state 1 when no more pages exist or state 3 when they do.
        if (!StringUtils.isCollectionEmpty(goods)) {
            mExRowRepo.clear();

            if (!StringUtils.isCollectionEmpty(this.goods)) {
                this.goods.clear();
            }
            this.goods.addAll(goods);
            addGoodsItems(this.goods);

            if (!hasMore) {
                showFooter(1);
            } else {
                showFooter(3);
            }
        }
        notifyDataSetChanged();
    }
}
