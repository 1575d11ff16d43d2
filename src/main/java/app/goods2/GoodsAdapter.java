/*
 * Builds the row list for a goods view: a header row, one GoodsItemRow per GoodsBean and a footer
 * row, all stored in the inherited mExRowRepo. The header and footer row objects are created once
 * and reused on each rebuild, and the action listener given at construction is handed to every
 * goods row.
 */
package app.goods2;

import android.content.Context;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

import app.classify.adapter.GoodsRowAdapter;
import hotrecommend.FooterRow2;
import hotrecommend.GoodsItemRow;
import hotrecommend.HeaderRow;
import lib.core.utils.StringUtils;

public class GoodsAdapter extends GoodsRowAdapter {
    private FooterRow2 footerRow;
    private HeaderRow headerRow;
    private int rowType;
    private OnGoodsActionListener listener;

    public GoodsAdapter(Context context, int rowType, OnGoodsActionListener goodsListener) {
        super(context);
        this.rowType = rowType;
        listener = goodsListener;
    }

    private void addFooterRow() {
        if (footerRow == null) {
            footerRow = new FooterRow2(mContext);
        }
        mExRowRepo.add(footerRow);
    }

    /**
     * Each call appends headerRow, even when it is already in mExRowRepo.
     */
    public void addHeaderRow() {
        if (headerRow == null) {
            headerRow = new HeaderRow(mContext, rowType);
        }
        mExRowRepo.add(headerRow);
    }

    public void addGoodsRows(List<GoodsBean> list) {
        if (StringUtils.isListEmpty(list)) return;
        for (GoodsBean bean : list) {
            mExRowRepo.add(new GoodsItemRow(mContext, bean, listener));
        }
    }

    /**
     * Rows are rebuilt from scratch in this order: headerRow, then the goods, then footerRow. An
     * empty or null list leaves headerRow as the only row.
     */
    public void setGoods(List<GoodsBean> list) {
        mExRowRepo.clear();
        addHeaderRow();
        if (!StringUtils.isListEmpty(list)) {
            addGoodsRows(list);
            addFooterRow();
        }
        // A full refresh is needed because the whole row list was replaced.
        notifyDataSetChanged();
    }

    public interface OnGoodsActionListener {
        void onGoodsClick(GoodsBean goods);

        void onKeywordClick(String keyword);
    }
}
