/*
 * Binds the header row of one order in an order list, showing its date and status text and
 * coloring the status by its code. getView reuses the view through the ViewHolder in its tag. A
 * tap on the row passes the order to OrderGoodsListener.goToDetail.
 */
package com.fn.b2b.main.order.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.order.adapter.OrderGoodsAdapter;
import com.fn.b2b.main.order.listener.OrderGoodsListener;
import com.fn.b2b.model.order.OrderModel;
import com.fn.lib.view.row.ExRowListView;

/**
 * 订单 顶部row
 */
public class OrderHeaderRow extends ExRowListView {

    protected Context context;
    private OrderGoodsListener listener;
    private OrderModel orderModel;

    public OrderHeaderRow(Context context, OrderModel orderModel, OrderGoodsListener listener) {
        this.context = context;
        this.orderModel = orderModel;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return OrderGoodsAdapter.OrderGoodsViewType.HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_good_header, parent, false);

            holder.orderDate = (TextView) convertView.findViewById(R.id.orderDate);
            holder.orderState = (TextView) convertView.findViewById(R.id.orderState);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.orderDate.setText(orderModel.getOrder_date());
        holder.orderState.setText(orderModel.getStatus_text());

        // getStatus() must not be null here. Status "7" or "0" is drawn in Light_grey and every
        // other code in main_color. The color is set on both branches, so a recycled view never
        // keeps the previous order's color.
        if (orderModel.getStatus().equals("7") || orderModel.getStatus().equals("0")) {
            holder.orderState.setTextColor(convertView.getResources().getColor(R.color.Light_grey));
        } else {
            holder.orderState.setTextColor(convertView.getResources().getColor(R.color.main_color));
        }


        // A new listener is set on every bind so a recycled view opens this row's order. The
        // listener field must be non-null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.goToDetail(orderModel);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView orderDate;
        TextView orderState;
    }
}
