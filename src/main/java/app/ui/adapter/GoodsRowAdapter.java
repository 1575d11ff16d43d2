/*
 * Rebuilds the inherited row store in replaceGoods by clearing mExRowRepo, adding one ComboAdapter
 * per GoodsBean (each given the list size, item number and listener), then refreshing the whole
 * list.
 */
package app.ui.adapter;

import android.content.Context;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.ArrayList;

import app.goodsdetail.holder.ComboAdapter;
import app.goodsdetail.listener.DetailActionListener;
import lib.core.row.ExRowRecyclerViewAdapter;

public class GoodsRowAdapter extends ExRowRecyclerViewAdapter {

    private Context context;


    public GoodsRowAdapter(Context context) {
        super(context);
        this.context = context;
    }


    public void replaceGoods(ArrayList<GoodsBean> datas, String itemNo, DetailActionListener detailActionListener) {
        mExRowRepo.clear();
        for (int i = 0; i < datas.size(); i++) {
            mExRowRepo.add(new ComboAdapter(context, datas.get(i), datas.size(), itemNo, detailActionListener));
        }
        notifyDataSetChanged();
    }

}
