/*
 * Turns a list of orders into list rows, three per order: a header, a goods body and a footer,
 * each created with the same OrderGoodsListener. renderList clears the inherited row store before
 * addList appends. Order k therefore occupies positions 3k to 3k+2; for example, the second
 * order's footer is at position 5.
 */
package com.fn.b2b.main.order.adapter;

import android.content.Context;

import com.fn.b2b.main.classify.adapter.BaseExRowListViewAdapter;
import com.fn.b2b.main.order.adapter.row.OrderFooterRow;
import com.fn.b2b.main.order.adapter.row.OrderGoodsBodyRow;
import com.fn.b2b.main.order.adapter.row.OrderHeaderRow;
import com.fn.b2b.main.order.listener.OrderGoodsListener;
import com.fn.b2b.model.order.OrderModel;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter extends BaseExRowListViewAdapter {


    /**
     * 订单商品类型
     */
    public static final class OrderGoodsViewType {
        public static final int BODY = 2;
        public static final int FOOTER = 3;
        public static final int HEADER = 4;
    }

    private OrderGoodsListener adapterListener;
    /**
     * Refers to the list last passed to addList, not a copy and not the union of all appended
     * lists. After two addList calls the rows cover both lists, but this field holds only the
     * second.
     */
    public List<OrderModel> mOrderList = new ArrayList<>();

    public OrderGoodsAdapter(Context context, OrderGoodsListener adapterListener) {
        super(context);
        this.adapterListener = adapterListener;
    }

    /**
     * Only rows created after this call get the new listener; existing rows keep the one given to
     * their constructor.
     */
    public void setAdapterListener(OrderGoodsListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void addList(List<OrderModel> orderList) {
        for (OrderModel model : orderList) { //循环创建ROW
            addHeaderRow(model);
            addBodyRow(model);
            addFootRow(model);
        }
        mOrderList = orderList;
        notifyDataSetChanged();
    }

    public void renderList(List<OrderModel> storeList) {
        mExRowRepo.clear();
        addList(storeList);

    }

    /**
     * 加入header
     *
     * @param model
     */
    public void addHeaderRow(OrderModel model) {
        OrderHeaderRow header = new OrderHeaderRow(mContext, model, adapterListener);
        mExRowRepo.addLast(header);
    }


    /**
     * 加入body
     *
     * @param model
     */
    public void addBodyRow(OrderModel model) {

        OrderGoodsBodyRow body = new OrderGoodsBodyRow(mContext, model, adapterListener);
        mExRowRepo.addLast(body);

    }

    /**
     * 加入footer
     *
     * @param model
     */
    public void addFootRow(OrderModel model) {

        OrderFooterRow footerRow = new OrderFooterRow(mContext, model, adapterListener);
        mExRowRepo.addLast(footerRow);

    }


    @Override
    protected int getRowViewTypeCount() {
        // The constants in OrderGoodsViewType run from 2 to 4, all below this count.
        return 5;
    }


    public List<OrderModel> getmOrderList() {
        return mOrderList;
    }

    public void setmOrderList(List<OrderModel> mOrderList) {
        this.mOrderList = mOrderList;
    }
}
