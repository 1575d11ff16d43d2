/*
 * Binds the footer row of one order in an order list: the total amount, a buy-again button, and an
 * appraisal button that shows only when the order allows comments. getView reuses a recycled view
 * through the ViewHolder kept in its tag. It then rebinds every widget from the OrderModel given
 * at construction, so one row object draws one order. Taps on either button go to the
 * OrderGoodsListener with that same order.
 */
package com.fn.b2b.main.order.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fn.b2b.R;
import com.fn.b2b.main.order.adapter.OrderGoodsAdapter;
import com.fn.b2b.main.order.listener.OrderGoodsListener;
import com.fn.b2b.model.order.OrderModel;
import com.fn.b2b.widget.view.price.FnPriceOrderListView;
import com.fn.lib.view.row.ExRowListView;

/**
 * 订单 底部row
 */
public class OrderFooterRow extends ExRowListView {

    protected Context context;
    private OrderGoodsListener listener;
    private OrderModel orderModel;

    public OrderFooterRow(Context context, OrderModel orderModel, OrderGoodsListener listener) {
        this.context = context;
        this.orderModel = orderModel;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return OrderGoodsAdapter.OrderGoodsViewType.FOOTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled view is given. Otherwise it takes the holder from the
        // tag, which assumes every view recycled for this view type was built here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_good_footer, parent, false);

            holder.orderMoney = (FnPriceOrderListView) convertView.findViewById(R.id.orderMoney);
            holder.buyagain = (Button) convertView.findViewById(R.id.buyagain);
            holder.btnAppraisal = (Button) convertView.findViewById(R.id.btn_appraisal);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.orderMoney.setValue(orderModel.getTotal_amount()+"");
        holder.buyagain.setText("再次购买");
        holder.buyagain.setTag(orderModel);
        holder.buyagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must be non-null by the time
                // the button is tapped.
                listener.buyAgain(orderModel);
            }
        });
        // Only the exact string "1" shows the appraisal button; null or any other value hides it.
        // The click listener is set only in the visible branch, and a GONE button takes no taps.
        if ("1".equals(orderModel.getCan_comment_order())) {
            holder.btnAppraisal.setVisibility(View.VISIBLE);
            holder.btnAppraisal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.goToAppraisa(orderModel);
                }
            });
        } else {
            holder.btnAppraisal.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        FnPriceOrderListView orderMoney;
        Button buyagain;
        Button btnAppraisal;
    }
}
