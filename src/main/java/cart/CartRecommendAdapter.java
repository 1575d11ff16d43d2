/*
 * Shows cart recommendations as a standalone list: a header row, the goods split into rows of
 * three, and a closing bottom row. It uses the same split as CartAdapter's recommendation block,
 * but passes type 1 to each goods row and clears and notifies the list itself on every call.
 */
package cart;

import android.app.Activity;

import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.purchase.bean.CartRecommendBean;

import java.util.List;

import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.utils.StringUtils;

import cart.adapter.CartBottomAdapter;
import cart.adapter.RecommendAdapter;

import app.common.RecommendGoodsAdapter;

public class CartRecommendAdapter extends ExRowRecyclerViewAdapter {

    private Activity activity;

    public CartRecommendAdapter(Activity context) {
        super(context);
        activity =context;
    }

    public void setRecommendData(CartRecommendBean recommendBean) {
        mExRowRepo.clear();
        // With no goods, the list becomes just a bottom row built with false, and the view is
        // notified before returning.
        if (recommendBean == null || StringUtils.isEmptyList(recommendBean.getProductList())) {
            mExRowRepo.addRow(new CartBottomAdapter(activity, false));
            notifyDataSetChanged();
            return;
        }

        List<GoodsBean> list = recommendBean.getProductList();
        mExRowRepo.addRow(new RecommendAdapter(activity, recommendBean));

        // Ceiling division into rows of three: four goods give 4 / 3 = 1 plus 1 for the remainder,
        // so two rows, [0,3) and [3,4).
        int rowCount = list.size() / 3;
        rowCount = list.size() % 3 > 0 ? (rowCount + 1) : rowCount;

        for (int row = 0; row < rowCount; row++) {
            List<GoodsBean> rowList;
            if (row == rowCount - 1) {
                rowList = list.subList(3 * row, list.size());
            } else {
                rowList = list.subList(3 * row, 3 * (row + 1));
            }

            RecommendGoodsAdapter goodsAdapter = new RecommendGoodsAdapter(activity, 1, rowList, row);
            mExRowRepo.addRow(goodsAdapter);
        }

        mExRowRepo.addRow(new CartBottomAdapter(activity, true));
        notifyDataSetChanged();
    }

}
