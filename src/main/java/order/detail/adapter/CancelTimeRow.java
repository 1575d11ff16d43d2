/*
 * Binds the footer of an order in the order list. After the base class binds, it shows a
 * cancel-time tip only when the status is "10" and StringUtils.isZero rejects
 * cancle_order_during_time. It then rebuilds the order's action buttons.
 */
package order.detail.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.base.config.bean.order.OrderBean;
import com.fn.b2b.main.order.R;

import app.order.binding.OrderNotPayGoodFooterBinding;
import app.order.callback.ListActionCallback;
import lib.core.utils.StringUtils;

/**
 * 订单列表，订单底栏，显示取消时间提示
 */
public class CancelTimeRow extends BaseOrderItem<OrderNotPayGoodFooterBinding> {

    public CancelTimeRow(Context context, OrderBean order, ListActionCallback<OrderBean> callback) {
        super(context, order, callback);
    }

    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
        super.bindViewHolder(vh, position);
        // holder stays null unless vh is an OrderItemViewHolder carrying this footer's binding, so
        // holders made for other layouts are left alone.
        OrderItemViewHolder<OrderNotPayGoodFooterBinding> holder = null;
        if (vh instanceof OrderItemViewHolder) {
            OrderItemViewHolder<OrderNotPayGoodFooterBinding> temp = (OrderItemViewHolder<OrderNotPayGoodFooterBinding>) vh;
            if (temp.binding instanceof OrderNotPayGoodFooterBinding) {
                holder = temp;
            }
        }
        if (StringUtils.isNull(holder)) {
            return;
        }
        if (!StringUtils.isZero(order.cancle_order_during_time) && "10".equals(order.status)) {
            // The time value fills the format argument of order_list_cancel_time, and the result
            // is parsed as HTML.
            String time = context.getString(R.string.order_list_cancel_time, order.cancle_order_during_time);
            Spanned tips;
            // The two-argument fromHtml exists only from API 24. Flag 0 is the legacy mode, which
            // matches the one-argument form used on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tips = Html.fromHtml(time, 0);
            } else {
                tips = Html.fromHtml(time);
            }
            holder.binding.tvTips.setVisibility(View.VISIBLE);
            holder.binding.tvTips.setText(tips);
        } else {
            // Hidden explicitly, since a recycled holder may still show the tip from another
            // order.
            holder.binding.tvTips.setVisibility(View.GONE);
        }
        // Clearing first stops buttons from an earlier bind of this holder staying beside the new
        // ones.
        holder.binding.llButtonContent.removeAllViews();
        addButtons(holder.binding.llButtonContent, order);
    }

    @Override
    public OrderItemViewHolder<OrderNotPayGoodFooterBinding> createItemViewHolder(ViewGroup parent) {
        OrderNotPayGoodFooterBinding binding = OrderNotPayGoodFooterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new OrderItemViewHolder<>(binding, parent);
    }
}
