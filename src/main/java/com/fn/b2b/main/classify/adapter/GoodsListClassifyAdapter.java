/*
 * Builds a row list of goods grouped under title rows that can grow at either end, with a pull
 * tips row that showLoadingTips can swap for a loading state. Apart from showLoadingTips, none of
 * the methods call notifyDataSetChanged, so the caller refreshes the list after a batch of
 * changes.
 */
package com.fn.b2b.main.classify.adapter;

import android.content.Context;

import com.fn.b2b.main.classify.adapter.listener.ClassifyGoodsListener;
import com.fn.b2b.main.classify.adapter.row.GoodsListClassifyBodyRow;
import com.fn.b2b.main.classify.adapter.row.GoodsListClassifyTipsRow;
import com.fn.b2b.main.classify.adapter.row.GoodsListClassifyTitleRow;
import com.fn.b2b.model.item.GoodsModel;

import java.util.List;

public class GoodsListClassifyAdapter extends BaseExRowListViewAdapter {

    /**
     * Declares its own total, separate from the base class's, and getTotal below returns this one.
     */
    private int total = 0;
    private ClassifyGoodsListener adapterListener;

    public GoodsListClassifyAdapter(Context context, ClassifyGoodsListener adapterListener) {
        super(context);
        this.adapterListener = adapterListener;
    }

    public void addLastList(List<GoodsModel> goodsModels) {
        for (GoodsModel goodsModel : goodsModels) {
            addLastBodyRow(goodsModel);
        }
        // Counts only goods; title and tips rows are not included.
        this.total += goodsModels.size();
    }

    /**
     * Each model is put at the front in turn, so the batch ends up reversed: adding a, b, c leaves
     * c, b, a ahead of the existing rows.
     */
    public void addFirstList(List<GoodsModel> goodsModels) {
        for (GoodsModel goodsModel : goodsModels) {
            addFirstBodyRow(goodsModel);
        }
        this.total += goodsModels.size();
    }

    public void clearList() {
        mExRowRepo.clear();
        this.total = 0;
    }

    private void addLastBodyRow(GoodsModel model) {
        GoodsListClassifyBodyRow row = new GoodsListClassifyBodyRow(mContext, model, adapterListener);
        mExRowRepo.addLast(row);
    }

    private void addFirstBodyRow(GoodsModel model) {
        GoodsListClassifyBodyRow row = new GoodsListClassifyBodyRow(mContext, model, adapterListener);
        mExRowRepo.addFirst(row);
    }

    public void addLastTitle(String title) {
        GoodsListClassifyTitleRow row = new GoodsListClassifyTitleRow(mContext, title);
        mExRowRepo.addLast(row);
    }

    public void addFirstTitle(String title) {
        GoodsListClassifyTitleRow row = new GoodsListClassifyTitleRow(mContext, title);
        mExRowRepo.addFirst(row);
    }

    public void addPullTips() {
        GoodsListClassifyTipsRow row = new GoodsListClassifyTipsRow(mContext);
        mExRowRepo.addLast(row);
    }

    /**
     * Acts only when the last row is a tips row: it is replaced by a tips row built with false and
     * the list is refreshed; otherwise nothing changes, including on an empty list.
     */
    public void showLoadingTips() {
        if (getCount() > 0) {
            Object baseView =getItem(getCount() - 1);
            if (baseView instanceof GoodsListClassifyTipsRow) {
                mExRowRepo.removeLastRow();
                GoodsListClassifyTipsRow row = new GoodsListClassifyTipsRow(mContext, false);
                mExRowRepo.addLast(row);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    protected int getRowViewTypeCount() {
        return 5;
    }

    public static final class GoodsListClassifyViewType {
        public static final int BODY = 2;
        public static final int TITLE = 3;
        public static final int TIPS = 4;

    }
}
