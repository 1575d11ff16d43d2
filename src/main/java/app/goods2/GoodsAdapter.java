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
    private FooterRow2 headerRow;
    private HeaderRow footerRow;
    private int rowType;
    private OnGoodsActionListener listener;

    public GoodsAdapter(Context context, int rowType, OnGoodsActionListener goodsListener) {
        super(context);
        this.rowType = rowType;
        listener = goodsListener;
    }

    /**
     * Both extra rows are created once and reused by every later setGoods call.
     */
    private void addHeaderRow() {
        if (headerRow == null) {
            headerRow = new FooterRow2(mContext);
        }
        mExRowRepo.add(headerRow);
    }

    public void addFooterRow() {
        if (footerRow == null) {
            footerRow = new HeaderRow(mContext, rowType);
        }
        mExRowRepo.add(footerRow);
    }

    public void addGoodsRows(List<GoodsBean> list) {
        // A null or empty list adds no rows.
        if (StringUtils.isListEmpty(list)) return;
        for (GoodsBean bean : list) {
            mExRowRepo.add(new GoodsItemRow(mContext, bean, listener));
        }
    }

    /**
     * Rows are rebuilt from scratch in this order: footerRow, then the goods, then headerRow. An
     * empty or null list leaves footerRow as the only row.
     */
    public void setGoods(List<GoodsBean> list) {
        mExRowRepo.clear();
        addFooterRow();
        if (!StringUtils.isListEmpty(list)) {
            addGoodsRows(list);
            addHeaderRow();
        }
        notifyDataSetChanged();
    }

    public interface OnGoodsActionListener {
        void onGoodsClick(GoodsBean goods);

        void onKeywordClick(String keyword);
    }
}
