/*
 * Goods footer row, view type 3, that shows the order total through the base class and then
 * refills the row's button area with the order's action buttons.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.order.binding.OrderGoodFooterBinding;
import app.order.callback.ListActionCallback;

import com.fn.b2b.base.config.bean.order.OrderBean;

import lib.core.utils.StringUtils;

/**
 * 商品信息
 */
public class OrderGoodsRow extends BaseOrderItem<OrderGoodFooterBinding> {
    public OrderGoodsRow(Context context, OrderBean bean, ListActionCallback<OrderBean> listener) {
        super(context, bean, listener);
    }

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        OrderItemViewHolder<OrderGoodFooterBinding> footViewHolder = null;
        // Only holders whose binding is an OrderGoodFooterBinding get buttons; others keep just
        // the price.
        if (holder instanceof OrderItemViewHolder && ((OrderItemViewHolder) holder).binding instanceof OrderGoodFooterBinding) {
            footViewHolder = (OrderItemViewHolder) holder;
        }
        if (StringUtils.isNull(footViewHolder)) {
            return;
        }
        // Clearing first matters because holders are reused: without it each bind would append
        // another set of buttons.
        footViewHolder.binding.llButtonContent.removeAllViews();
        addButtons(footViewHolder.binding.llButtonContent, order);
    }

    @Override
    public OrderItemViewHolder<OrderGoodFooterBinding> createItemViewHolder(ViewGroup parent) {
        return new OrderItemViewHolder<>(OrderGoodFooterBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false), parent);
    }
}
