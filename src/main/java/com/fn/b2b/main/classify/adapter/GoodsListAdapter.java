/*
 * Fills a row-based list with search-result goods, optionally led by a tips row holding a title.
 * renderList clears the rows and the count before refilling, while addList appends to what is
 * there; both refresh the list once after adding all rows.
 */
package com.fn.b2b.main.classify.adapter;

import android.content.Context;

import com.fn.b2b.main.classify.adapter.listener.ClassifyGoodsListener;
import com.fn.b2b.main.classify.adapter.row.GoodsListBodyRow;
import com.fn.b2b.main.classify.adapter.row.GoodsListTipsRow;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.utils.StringUtils;

import java.util.List;

/**
 * 搜索结果GoodsListAdapter
 */
public class GoodsListAdapter extends BaseExRowListViewAdapter {

    private ClassifyGoodsListener adapterListener;

    public GoodsListAdapter(Context context, ClassifyGoodsListener adapterListener) {
        super(context);
        this.adapterListener = adapterListener;
    }

    public void addList(List<GoodsModel> goodsModels) {
        for (GoodsModel goodsModel : goodsModels) {
            addBodyRow(goodsModel);
        }
        notifyDataSetChanged();
    }

    public void renderList(List<GoodsModel> orderList, String title) {
        mExRowRepo.clear();
        this.total = 0;

        if (StringUtils.isNotBlank(title)) {
            addTipsRow(title);
        }
        addList(orderList);
    }

    public void renderList(List<GoodsModel> orderList) {
        mExRowRepo.clear();
        this.total = 0;

        addList(orderList);
    }

    /**
     * Only body rows raise total, so after renderList with a title and 10 goods, total is 10 while
     * the list holds 11 rows; this method does not refresh the view by itself.
     */
    public void addBodyRow(GoodsModel model) {
        GoodsListBodyRow body = new GoodsListBodyRow(mContext, model, adapterListener);
        mExRowRepo.addLast(body);
        total++;
    }

    public void addTipsRow(String tips) {
        GoodsListTipsRow body = new GoodsListTipsRow(mContext, tips);
        mExRowRepo.addLast(body);
    }

    @Override

    protected int getRowViewTypeCount() {
        return 4;
    }

    public static final class GoodsListViewType {
        public static final int BODY = 2;
        public static final int TIPS = 3;

    }
}
