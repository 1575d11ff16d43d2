/*
 * Binds the goods strip of an order in the order list. It feeds a horizontal scroll view through
 * an image gallery adapter over at most the first 20 order items, and shows the total item count.
 * A tap on a single picture and a tap on the row both go to onOrderClick with the whole order.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.base.config.bean.order.OrderBean;
import com.fn.b2b.base.config.bean.order.OrderGoodsBean;
import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.view.OrderItemHScrollView;

import java.util.List;

import app.order.callback.ListActionCallback;
import lib.core.row.RowItem;
import order.ImageGalleryAdapter;

/**
 * 订单列表，滚动商品列表
 */
public class OrderGoodsRow2 extends RowItem {

    protected Context context;
    private OrderBean order;
    /**
     * Must be non-null, since both click paths call it without a check.
     */
    private ListActionCallback callback;

    public OrderGoodsRow2(Context context, OrderBean order, ListActionCallback callback) {
        this.context = context;
        this.order = order;
        this.callback = callback;
    }

    /**
     * The view and index are not used, so every picture tap opens the same order.
     */
    private void onGoodsClick(View itemView, int position) {
        callback.onOrderClick(order);
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_order_good_body, parent, false);
        return new OrderGoodsHolder(rowView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The cast assumes a holder from this row's createViewHolder; the check below catches only
        // a null holder.
        OrderGoodsHolder holder = (OrderGoodsHolder) vh;
        if (holder == null) {
            return;
        }
        // order_items must be non-null. When it is empty, the scroll view gets an empty adapter.
        int size = order.order_items.size();
        if (size > 0) {
            List<OrderGoodsBean> orderOrderGoodsItems;
            // Longer lists are cut to a subList view of the first 20 items, so with 35 items the
            // adapter gets items 0 to 19.
            if (size > 20) {
                orderOrderGoodsItems = order.order_items.subList(0, 20);
            } else {
                orderOrderGoodsItems = order.order_items;
            }
            ImageGalleryAdapter goodsAdapter = new ImageGalleryAdapter(context, orderOrderGoodsItems);
            holder.goodsScrollView.setOnItemClickListener((view, index) -> onGoodsClick(view, index));
            holder.goodsScrollView.setAdapter(goodsAdapter);
        } else {
            // An empty list still gets a new adapter, so the scroll view does not keep the adapter
            // from an earlier bind.
            holder.goodsScrollView.setOnItemClickListener((view, index) -> onGoodsClick(view, index));
            holder.goodsScrollView.setAdapter(new ImageGalleryAdapter(context, order.order_items));
        }
        // total_num comes from the order itself, not from the size of the list.
        holder.goodsCountView.setText(context.getString(R.string.order_total_items, order.total_num));
        holder.itemView.setOnClickListener(clickListener);
    }

    /**
     * Created once per row; it reads the order field when the tap happens.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.onOrderClick(order);
        }
    };

    public static class OrderGoodsHolder extends RecyclerView.ViewHolder {

        OrderItemHScrollView goodsScrollView;
        TextView goodsCountView;

        public OrderGoodsHolder(View itemView) {
            super(itemView);
            goodsScrollView = itemView.findViewById(R.id.scroll_layout);
            goodsCountView = itemView.findViewById(R.id.goods_count);
        }
    }
}
