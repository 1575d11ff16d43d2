/*
 * Common base for order list rows whose views come from a ViewBinding. It holds the order, the
 * click callback and a button binder built from the context. Subclasses supply the holder through
 * createItemViewHolder; the base bind fills in the order total, and addButtons lays out one button
 * per entry of the order's button list.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.base.config.bean.order.OrderBean;
import com.fn.b2b.base.config.bean.order.OrderButtonBean;
import com.fn.b2b.main.order.R;

import app.order.callback.ListActionCallback;
import app.order2.OrderButtonBinder;

import androidx.viewbinding.ViewBinding;

import lib.component.price.PriceView;
import lib.core.row.RowItem;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;

public abstract class BaseOrderItem<VM extends ViewBinding> extends RowItem {
    protected final OrderBean order;
    protected final OrderButtonBinder<OrderBean> buttonFactory;
    protected final ListActionCallback<OrderBean> listener;
    protected Context context;

    public BaseOrderItem(Context context, OrderBean order, ListActionCallback<OrderBean> listener) {
        this.context = context;
        this.order = order;
        this.listener = listener;
        // One binder per row; addButtons hands it the listener before creating buttons, so the
        // buttons report actions to this row's callback.
        buttonFactory = new OrderButtonBinder<>(context);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderItemViewHolder) {
            try {
                OrderItemViewHolder orderHolder = (OrderItemViewHolder) holder;
                String price = order.total_amount;
                // Looked up by id on the binding's root, so any binding that lacks tv_price simply
                // skips the price.
                PriceView tvPrice = orderHolder.binding.getRoot().findViewById(R.id.tv_price);
                if (StringUtils.isNull(tvPrice)) {
                    return;
                }
                // An empty total shows "--" instead of a blank price.
                if (StringUtils.isEmpty(price)) {
                    tvPrice.setPrice("--");
                } else {
                    tvPrice.setPrice(price);
                }
            } catch (Exception e) {
                DebugLog.logError(e.toString());
            }
        }
    }

    protected void addButtons(LinearLayout parent, OrderBean bean) {
        if (StringUtils.isNull(parent) || StringUtils.isNull(bean)) {
            return;
        }
        if (StringUtils.isListEmpty(bean.btnList)) {
            return;
        }
        // One params object is shared by every button: wrap content, centered, with a 10dp gap on
        // the right.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) params).setMargins(0,
                0,
                ConvertUtil.getInstance().dpToPxWithContext(context, 10),
                0);
        ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
        buttonFactory.setActionHandler(listener);

        for (int i = 0; i < bean.btnList.size(); i++) {
            OrderButtonBean buttonBean = bean.btnList.get(i);
            // The third argument joins title and index, so a "Pay" entry at index 1 gives "Pay1"
            // and repeated titles still differ; buttons the binder returns as null are left out.
            Button btn = buttonFactory.createButton(buttonBean, bean, buttonBean.title + i);
            if (!StringUtils.isNull(btn)) {
                parent.addView(btn, params);
            }
        }
    }

    public abstract OrderItemViewHolder<VM> createItemViewHolder(ViewGroup parent);
}
