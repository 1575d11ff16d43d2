/*
 * Builds the home desktop list from rows kept in the base adapter's row repository. It can hold
 * one recommend row per floor model, rows of two goods cut from a single floor, or a lone
 * placeholder row. The render methods clear the rows and the kept models before adding, while the
 * add methods append to what is already there. Every path ends with notifyDataSetChanged, and the
 * body rows share the DesktopListener given here.
 */
package com.fn.b2b.main.home.adapter;

import android.content.Context;

import com.fn.b2b.main.classify.adapter.BaseExRowListViewAdapter;
import com.fn.b2b.main.home.adapter.listener.DesktopListener;
import com.fn.b2b.main.home.adapter.row.DesktopPlaceholderRow;
import com.fn.b2b.main.home.adapter.row.DesktopProductRecommendBodyRow;
import com.fn.b2b.main.home.adapter.row.DesktopProductRecommendNewBodyRow;
import com.fn.b2b.model.desktop.DesktopProductRecommendModel;
import com.fn.b2b.model.item.GoodsModel;

import java.util.ArrayList;
import java.util.List;

public class DesktopListAdapter extends BaseExRowListViewAdapter {

    /**
     * Holds the models passed to addList and renderList; renderNewList leaves it empty and
     * addNewList leaves it unchanged.
     */
    private List<DesktopProductRecommendModel> data = new ArrayList<>();

    private DesktopListener adapterListener;

    public DesktopListAdapter(Context context, DesktopListener adapterListener) {
        super(context);
        this.adapterListener = adapterListener;
    }

    public void addList(List<DesktopProductRecommendModel> list) {
        data.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            // isLast is true only for the final model of this call's list: with 3 models, only the
            // row built at i = 2 hides its bottom view.
            boolean isLast = i == (list.size() - 1);
            addBodyRow(list.get(i), isLast);
        }
        notifyDataSetChanged();
    }

    public void addNewList(DesktopProductRecommendModel item) {
        List<GoodsModel> list = item.getProductList();
        // Steps by two to pair goods: 5 goods give rows at i = 0, 2 and 4, the last with model2
        // null, and i is passed on as that row's offset in the floor.
        for (int i = 0; i < list.size(); i += 2) {
            GoodsModel model1 = list.get(i);
            GoodsModel model2;
            if ((i + 1) < list.size()) {
                model2 = list.get(i + 1);
            } else {
                model2 = null;
            }
            addBodyRow(model1, model2, i, item.getName());
        }
        notifyDataSetChanged();
    }

    public void renderList(List<DesktopProductRecommendModel> list) {
        mExRowRepo.clear();
        data.clear();
        addList(list);
    }

    public void renderNewList(DesktopProductRecommendModel item) {
        mExRowRepo.clear();
        data.clear();
        addNewList(item);
    }

    public void renderPlaceholder() {
        mExRowRepo.clear();
        data.clear();
        mExRowRepo.addLast(new DesktopPlaceholderRow(mContext));
        notifyDataSetChanged();
    }

    private void addBodyRow(DesktopProductRecommendModel model, boolean isLast) {
        DesktopProductRecommendBodyRow row = new DesktopProductRecommendBodyRow(mContext, model, isLast, adapterListener);
        mExRowRepo.addLast(row);
    }

    private void addBodyRow(GoodsModel model1, GoodsModel model2, int index, String floorName) {
        DesktopProductRecommendNewBodyRow row = new DesktopProductRecommendNewBodyRow(mContext, model1, model2, index, floorName, adapterListener);
        mExRowRepo.addLast(row);
    }

    @Override
    protected int getRowViewTypeCount() {
        // The rows built here report view types 2, 3 and 4, all below this count.
        return 5;
    }

    public List<DesktopProductRecommendModel> getData() {
        return data;
    }

}
