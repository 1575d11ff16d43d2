/*
 * Turns goods data into rows for a list or a staggered grid. showGoodsWithExtras builds, in order,
 * an optional space row, a title, an ad and the goods, inserting a rank row after the fourth list
 * item or the fifth grid item. useAltLayout chooses grid or list goods rows, and typeKey "3" or
 * "4" chooses their display type. On attach, rows of certain view types are made to span the full
 * width of a staggered grid.
 */
package app.classify.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.goods.GoodsListener;
import app.track.page.GoodsTracker;

import com.fn.b2b.main.classify.bean.GoodsListAdBean;
import com.fn.b2b.main.classify.bean.GoodsListRank;
import com.fn.b2b.main.classify.bean.GoodsSearchListBean;
import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

import classify.adapter.GoodsAdRow;
import classify.adapter.GoodsGridRow;
import classify.adapter.GoodsListRow;
import classify.adapter.RankRow;
import classify.adapter.SpaceRow;
import classify.adapter.TipsRow;
import lib.core.row.Row;
import lib.core.utils.StringUtils;

public class GoodsListAdapter extends GoodsRowAdapter {

    private GoodsListener clickListener;
    private String typeKey;
    private boolean useAltLayout;
    private OnAdClickListener adListener;
    /**
     * The default is -1. The mode is passed to list rows as their background mode, and mode 1 adds
     * a leading space row in showGoodsWithExtras.
     */
    private int mode = -1;

    public GoodsListAdapter(Context context, GoodsListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.useAltLayout = false;
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        return holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    // Rows of these view types span the full width of a staggered grid
    public boolean isFullSpanViewType(int position) {
        // Any other view type takes a single column.
        int viewType = getItemViewType(position);
        return viewType == -300 || viewType == -200 || viewType == -100 || viewType == 2
                || viewType == 11 || viewType == 102 || viewType == 4 || viewType == 5
                || viewType == 8 || viewType == 9;
    }

    public boolean matchesType(String key) {
        // key must be non-null; a null typeKey simply gives false.
        return key.equals(typeKey);
    }

    private void addGoodsRow(GoodsBean goods) {
        // Grid rows use display type 103 for typeKey "3". List rows use 102 for "3" and 8 for "4".
        // Any other key keeps the row's default type.
        if (useAltLayout) {
            GoodsGridRow row = new GoodsGridRow(mContext, goods, clickListener);
            if (matchesType("3")) {
                row.setDisplayType(103);
            }
            mExRowRepo.add(row);
        } else {
            GoodsListRow row = new GoodsListRow(mContext, goods, clickListener);
            row.setBackgroundMode(mode);
            if (matchesType("3")) {
                row.setDisplayType(102);
            } else if (matchesType("4")) {
                row.setDisplayType(8);
            }
            mExRowRepo.add(row);
        }
    }

    private void addGoodsRows(List<GoodsBean> goods) {
        for (GoodsBean item : goods) {
            addGoodsRow(item);
        }
        notifyDataSetChanged();
    }

    private void addTitleRow(String title) {
        TipsRow row = new TipsRow(mContext, title);
        mExRowRepo.add(row);
    }

    private void addAdRow(GoodsListAdBean ad, GoodsTracker goodsTracker) {
        // The ad is tracked each time its row is added, so every rebuild tracks it again.
        if (goodsTracker != null) {
            goodsTracker.trackRemarks130023(String.valueOf(ad.getActivity_id()));
        }
        GoodsAdRow row = new GoodsAdRow(mContext, ad, adListener);
        mExRowRepo.add(row);
    }

    public boolean isFirstRowSpecial() {
        Row row = mExRowRepo.get(0);
        // True only when the first row has view type 4.
        return !StringUtils.isNull(row) && row.getViewType() == 4;
    }

    private void addRankRow(GoodsListRank rank, GoodsTracker goodsTracker) {
        if (rank == null) {
            return;
        }
        if (goodsTracker != null) {
            goodsTracker.trackCategoryCol134015(rank.cate_id, rank.cate_name);
        }
        RankRow row = new RankRow(mContext, useAltLayout, rank, goodsTracker);
        mExRowRepo.add(row);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only staggered grid items carry StaggeredGridLayoutManager.LayoutParams, so the
        // full-span flag is set only for those.
        if (isStaggeredItem(holder) && isFullSpanViewType(holder.getLayoutPosition())) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    public void showSearchResult(GoodsSearchListBean result, String buWords) {
        mExRowRepo.clear();

        if (!StringUtils.isEmpty(buWords)) {
            addTitleRow(buWords);
        }

        addGoodsRows(result.getList());
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public void showGoods(List<GoodsBean> goods) {
        mExRowRepo.clear();

        addGoodsRows(goods);
    }

    public void appendGoods(List<GoodsBean> goods) {
        Row last = mExRowRepo.getLast();
        // Drops a trailing row of view type -300 before the new goods rows are added.
        if (mExRowRepo.size() > 0 && last.getViewType() == -300) {
            mExRowRepo.removeLast();
        }
        addGoodsRows(goods);
    }

    public void showGoodsWithExtras(List<GoodsBean> goods, String title, GoodsListAdBean ad, GoodsListRank rank, GoodsTracker goodsTracker) {
        mExRowRepo.clear();

        if (mode == 1) {
            mExRowRepo.add(new SpaceRow(5, mContext));
        }

        if (!StringUtils.isEmpty(title)) {
            addTitleRow(title);
        }

        if (ad != null && ad.isNotEmpty()) {
            addAdRow(ad, goodsTracker);
        }

        for (int i = 0; i < goods.size(); i++) {
            addGoodsRow(goods.get(i));

            if (rank != null) {
                // In list layout the rank row follows goods index 3, the fourth item; in grid
                // layout it follows index 4, the fifth item. With fewer goods than that, no rank
                // row is added.
                if ((!useAltLayout && i == 3) || (useAltLayout && i == 4)) {
                    addRankRow(rank, goodsTracker);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public interface OnAdClickListener {
        void onAdClicked(GoodsListAdBean ad);
    }

    public void setUseAltLayout(boolean useAltLayout) {
        // Rows built for the old layout are cleared, so the caller must reload the goods after
        // switching.
        mExRowRepo.clear();
        notifyDataSetChanged();
        this.useAltLayout = useAltLayout;
    }

    public void setAdListener(OnAdClickListener adListener) {
        this.adListener = adListener;
    }
}
