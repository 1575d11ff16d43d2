/*
 * Builds a list of OftenBuyRow rows from OftenBuyItem data and answers their goods callbacks.
 * replaceItems clears the row store, wraps each item with its place in the list, and refreshes the
 * whole adapter. The sourceType given at construction is passed to every row as its list style. It
 * also picks the scene string sent when an item is added to the cart. A goods click opens the
 * product detail route with the item number.
 */
package app.cart.list;

import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.purchase.bean.OftenBuyItem;
import com.fn.router.api.core.RouteRequest;

import java.util.List;

import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.utils.StringUtils;

import app.common.GoodsCartHelper;
import app.goods.GoodsListener;
import app.request.NetConfigProvider;
import router.Router;

/**
 * 说明： 常购清单
 */
public class OftenBuyAdapter extends ExRowRecyclerViewAdapter implements GoodsListener {

    private final int sourceType;

    public OftenBuyAdapter(FragmentActivity context) {
        this(context, 0);
    }

    public OftenBuyAdapter(FragmentActivity context, int sourceType) {
        super(context);
        this.sourceType = sourceType;
    }

    /**
     * 刷新数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void replaceItems(List<OftenBuyItem> itemList) {
        mExRowRepo.clear();
        addRows(itemList);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input adds no rows, which after replaceItems leaves the list empty.
     */
    private void addRows(List<OftenBuyItem> datas) {
        if (StringUtils.isListEmpty(datas)) {
            return;
        }

        for (int i = 0; i < datas.size(); i++) {
            // Marks the first row 1, the last row 2 and the rest 0. For three items the positions
            // are 1, 0, 2. A single item gets 1 because the first-item check comes first.
            int position = 0;
            if (i == 0) {
                position = 1;
            } else if (i == datas.size() - 1) {
                position = 2;
            }
            OftenBuyItem item = datas.get(i);
            mExRowRepo.add(new OftenBuyRow(mContext, item, sourceType, position, this));
        }
    }

    @Override
    public void onGoodsClick(GoodsBean item) {
        RouteRequest routeRequest = new RouteRequest(mContext, NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
                .putExtra("smseq", item.item_no);
        Router.getInstance().navigate(routeRequest);
    }

    @Override
    public void onGoodsChange(GoodsBean item) {
        // Only sourceType 1 switches the scene; every other value keeps the default.
        String scene = "14";
        if (sourceType == 1) {
            scene = "78";
        }
        GoodsCartHelper.addToCart((FragmentActivity) mContext, item, scene);
    }

}
