/*
 * Shows a list row that is either a load tip or a loading indicator. isTip chooses between them;
 * it is true unless the two-argument constructor passes false.
 */
package com.fn.b2b.main.classify.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fn.b2b.R;
import com.fn.lib.view.row.ExRowListView;

/**
 * Description : 分类商品加载提示
 */
public class GoodsListClassifyTipsRow extends ExRowListView {

    protected Context context;

    /**
     * Overwritten on each getView, so it holds the views of the last bound row.
     */
    private View loadTipsView;

    private View loadingView;

    protected boolean isTip = true;

    public GoodsListClassifyTipsRow(Context context) {
        this.context = context;
    }

    public GoodsListClassifyTipsRow(Context context, boolean isTip) {
        this.context = context;
        this.isTip = isTip;
    }

    /**
     * Returns 4, a number no other row here uses.
     */
    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_list_classify_tips, parent, false);
        }
        // Looked up on every bind because no holder is cached in the view's tag.
        loadTipsView = convertView.findViewById(R.id.loadTipsView);
        loadingView = convertView.findViewById(R.id.loadingView);

        // Each branch sets both visibilities, so a recycled view never shows both.
        if (isTip) {
            loadTipsView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            loadTipsView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
