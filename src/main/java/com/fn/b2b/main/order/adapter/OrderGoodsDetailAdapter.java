/*
 * Lists an order's goods items as OrderGoodBodyRow rows, each given its zero-based index and the
 * shared OrderGoodsDetailListener. renderList clears the inherited row store and rebuilds it;
 * addList on its own appends rows and refreshes once.
 */
package com.fn.b2b.main.order.adapter;

import android.content.Context;

import com.fn.b2b.main.classify.adapter.BaseExRowListViewAdapter;
import com.fn.b2b.main.order.adapter.row.OrderGoodBodyRow;
import com.fn.b2b.main.order.listener.OrderGoodsDetailListener;
import com.fn.b2b.model.order.OrderItemGoodsModel;

import java.util.List;

public class OrderGoodsDetailAdapter extends BaseExRowListViewAdapter {


    /**
     * 订单商品详情类型
     */
    public static final class OrderGoodsDetailViewType {
        public static final int BODY = 2;
    }


    private OrderGoodsDetailListener listener;


    /**
     * index restarts at 0 on every call, so rows appended by a second call reuse the indexes 0, 1,
     * ... of the first.
     */
    public void addList(List<OrderItemGoodsModel> orderModel) {
        int index = 0;
        for (OrderItemGoodsModel o : orderModel) {
            addBodyRow(o, index);
            index++;
        }
        notifyDataSetChanged();
    }

    public OrderGoodsDetailAdapter(Context context, OrderGoodsDetailListener listener) {
        super(context);
        this.listener = listener;
    }


    public void addBodyRow(OrderItemGoodsModel model, int index) {

        OrderGoodBodyRow body = new OrderGoodBodyRow(index, mContext, model, listener);
        mExRowRepo.addLast(body);

    }


    public void renderList(List<OrderItemGoodsModel> orderList) {
        mExRowRepo.clear();
        addList(orderList);

    }


    @Override
    protected int getRowViewTypeCount() {
        // BODY, the only type declared here, is 2, which is below this count.
        return 3;
    }

}
