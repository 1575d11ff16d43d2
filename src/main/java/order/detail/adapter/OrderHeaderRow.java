/*
 * Binds the header of an order in the order list. It shows the order date and status text, picks
 * the status color from the status code, and forwards a tap on the whole row to onOrderClick.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.base.config.bean.order.OrderBean;
import com.fn.b2b.main.order.R;

import app.order.callback.ListActionCallback;
import lib.core.row.RowItem;

/**
 * 订单列表，订单标题状态栏
 */
public class OrderHeaderRow extends RowItem {

    protected Context context;
    private OrderBean order;
    private ListActionCallback callback;

    public OrderHeaderRow(Context context, OrderBean order, ListActionCallback callback) {
        this.context = context;
        this.order = order;
        this.callback = callback;
    }

    /**
     * Every tap on the header goes to onOrderClick with this order. callback must be non-null.
     */
    private void onOrderClick(View v) {
        callback.onOrderClick(order);
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_order_good_header, parent, false);
        return new OrderHeaderHolder(rowView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The cast assumes a holder from createViewHolder; only a null holder returns early.
        OrderHeaderHolder holder = (OrderHeaderHolder) vh;
        if (holder == null) {
            return;
        }
        holder.orderDateView.setText(order.order_date);
        holder.stateView.setText(order.status_text);
        // Statuses "7" and "0" use color_999999. Every other value, null included, uses
        // color_e60012.
        if (!"7".equals(order.status) && !"0".equals(order.status)) {
            holder.stateView.setTextColor(holder.itemView.getResources().getColor(R.color.color_e60012));
        } else {
            holder.stateView.setTextColor(holder.itemView.getResources().getColor(R.color.color_999999));
        }
        // A new listener is set on every bind, replacing the one from the holder's previous order.
        holder.itemView.setOnClickListener(view -> onOrderClick(view));
    }


    public static class OrderHeaderHolder extends RecyclerView.ViewHolder {

        TextView orderDateView;
        TextView stateView;

        public OrderHeaderHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            orderDateView = itemView.findViewById(R.id.order_date);
            stateView = itemView.findViewById(R.id.order_state);
        }
    }
}
