/*
 * Builds the row list for one order's detail screen from an OrderDetailModel: a header row, one
 * body row per goods item, one footer row per detail value, and an optional appraisal row at the
 * end. renderList clears the row store inherited from BaseExRowListViewAdapter and then calls
 * addList. addList appends the rows in that fixed order and refreshes the list once at the end.
 * The header, body and appraisal rows all get the same listener, so their clicks reach the hosting
 * screen.
 */
package com.fn.b2b.main.order.adapter;

import android.content.Context;

import com.fn.b2b.main.classify.adapter.BaseExRowListViewAdapter;
import com.fn.b2b.main.order.adapter.row.OrderDetailBodyRow;
import com.fn.b2b.main.order.adapter.row.OrderDetailFooterRow;
import com.fn.b2b.main.order.adapter.row.OrderDetailHeaderRow;
import com.fn.b2b.main.order.adapter.row.OrderDetailLastRow;
import com.fn.b2b.main.order.listener.OrderDetailListener;
import com.fn.b2b.model.order.OrderDeatilValueModel;
import com.fn.b2b.model.order.OrderDetailModel;
import com.fn.b2b.model.order.OrderItemGoodsModel;

import java.util.List;

public class OrderDetailAdapter extends BaseExRowListViewAdapter {


    /**
     * 订单详情类型
     */
    public static final class OrderDetailViewType {
        public static final int BODY = 2; //订单详情body
        public static final int FOOTER = 3;// 订单详情底部
        public static final int HEADER = 4;// 订单详情头部
    }

    private OrderDetailListener listener;

    public OrderDetailAdapter(Context context, OrderDetailListener listener) {
        super(context);
        this.listener = listener;
    }


    /**
     * This method appends and does not replace, so calling it twice without renderList duplicates
     * every row. count comes from the model's own count field, not from the list size. It is
     * passed to each body row, which uses it with totalBuyNum to decide where the summary strip
     * appears.
     */
    public void addList(OrderDetailModel orderModel) {
        List<OrderItemGoodsModel> orderList = orderModel.getOrder_items().getList();
        int count = orderModel.getOrder_items().getCount();
        int totalBuyNum = orderModel.getOrder_items().getTotal_buy_num();
        String trade_no = orderModel.getTrade_no();

        // The header must go first, because OrderDetailBodyRow counts on it when it checks for
        // position 3.
        addHeaderRow(orderModel);
        int index = 0;
        for (OrderItemGoodsModel model : orderList) {
            addBodyRow(model, index, count, trade_no, totalBuyNum);
            index++;
        }
        List<OrderDeatilValueModel> detailVals = orderModel.getDetails();

        for (OrderDeatilValueModel s : detailVals) {
            addFootRow(s);
        }
        addLastRow(orderModel);
        notifyDataSetChanged();
    }

    /**
     * 加入header
     *
     * @param model
     */
    public void addHeaderRow(OrderDetailModel model) {
        OrderDetailHeaderRow headerRow = new OrderDetailHeaderRow(mContext, model, listener);
        mExRowRepo.addLast(headerRow);
    }


    /**
     * 加入body
     *
     * @param model
     * @param index
     * @param trade_no
     */
    public void addBodyRow(OrderItemGoodsModel model, int index, int count, String trade_no, int totalBuyNum) {
        OrderDetailBodyRow body = new OrderDetailBodyRow(mContext, model, listener, index, count, trade_no, totalBuyNum);
        mExRowRepo.addLast(body);
    }


    /**
     * 加入footer
     *
     * @param model
     */
    public void addFootRow(OrderDeatilValueModel model) {

        OrderDetailFooterRow body = new OrderDetailFooterRow(mContext, model);
        mExRowRepo.addLast(body);

    }

    /**
     * 加入评价
     *
     * @param model
     */
    public void addLastRow(OrderDetailModel model) {
        // The appraisal row needs a non-null listener in both branches. It appears for an order
        // already commented ("1"), or for one not yet commented ("0") that can be commented ("1").
        // Any other combination, including null flags, adds no row.
        if ("1".equals(model.getIs_already_comment()) && listener != null) {
            OrderDetailLastRow body = new OrderDetailLastRow(mContext, model, listener);
            mExRowRepo.addLast(body);
        } else if ("0".equals(model.getIs_already_comment()) && "1".equals(model.getCan_comment_order())) {
            if (listener != null) {
                OrderDetailLastRow body = new OrderDetailLastRow(mContext, model, listener);
                mExRowRepo.addLast(body);
            }
        }
    }

    public void renderList(OrderDetailModel orderModel) {
        mExRowRepo.clear();
        addList(orderModel);

    }


    @Override
    protected int getRowViewTypeCount() {
        // The header, body and appraisal rows return 4, 2 and 0 from getViewType, all below this
        // count.
        return 5;
    }

}
