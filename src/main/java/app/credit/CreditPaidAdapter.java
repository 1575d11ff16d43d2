/*
 * Lists credit orders and refunds, followed by a footer row that is always present, even when the
 * list is empty. getItemViewType maps positions inside the list to type 1 and the one extra
 * position to type 2. onCreateViewHolder inflates an order row or the no-more-info footer to
 * match, and onBindViewHolder fills only type 1 rows, handing click and divider handling to
 * bindItemActions. appendOrders and clearOrders both change the shared list, but only clearOrders
 * notifies the RecyclerView.
 */
package app.credit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.credit.R;
import com.fn.b2b.main.credit.bean.MyOrdersBean;
import com.fn.router.api.core.RouteRequest;

import app.request.NetConfigProvider;
import router.Router;

import java.util.ArrayList;
import java.util.List;

import lib.component.price.PriceView;
import lib.core.utils.StringUtils;

public class CreditPaidAdapter extends RecyclerView.Adapter<CreditPaidAdapter.PaidViewHolder> {
    private List<MyOrdersBean> items = new ArrayList<>(10);
    private Activity activity;

    public CreditPaidAdapter(Activity context, List orders) {
        this.activity = context;
        this.items.clear();
        items.addAll(orders);
    }

    /**
     * Type "2" entries, labelled with the return id string in onBindViewHolder, get an invisible
     * arrow and no click listener, which also clears a listener left on a recycled holder. All
     * other entries open the order detail route with the trade number passed as "orderid".
     */
    private void bindItemActions(final PaidViewHolder holder, int position, final MyOrdersBean o) {
        if ("2".equals(o.getType())) {
            holder.detailArrowView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.detailArrowView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteRequest request = new RouteRequest(activity, NetConfigProvider.AppRoutes.schemePrefix + "orderdetail").putExtra("orderid", o.getTrade_no());
                    Router.getInstance().navigate(request);
                }
            });
        }

        // Hides the divider under the last order. With 3 orders, position 2 satisfies size ==
        // position + 1, so the footer follows it with no divider.
        if (null != items && items.size() == (position + 1)) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds to the end without notifying, so the caller has to notify the adapter before the new
     * rows are shown.
     */
    public void appendOrders(List<MyOrdersBean> orders) {
        items.addAll(orders);
    }

    public void clearOrders() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PaidViewHolder holder, int position) {
        // Footer positions have no bound fields in their holder, so they are skipped here.
        if (getItemViewType(position) != 1) return;

        MyOrdersBean order = items.get(position);
        if ("2".equals(order.getType())) {
            holder.tradeNoView.setText(activity.getString(R.string.credit_my_account_ret_id, order.getTrade_no()));
        } else {
            holder.tradeNoView.setText(activity.getString(R.string.credit_my_account_orderid, order.getTrade_no()));
        }
        holder.dateView.setText("" + order.getDate());
        holder.statusView.setText("" + order.getStatus());

        // Type "1" entries with a non-empty status are drawn muted, with the status in the main
        // colour, and every other entry uses the regular colours. Colours are set in both branches
        // because holders are reused.
        if ("1".equals(order.getType()) && !StringUtils.isEmpty(order.getStatus())) {
            holder.tradeNoView.setTextColor(activity.getResources().getColor(R.color.color_999999));
            holder.dateView.setTextColor(activity.getResources().getColor(R.color.color_999999));
            holder.amountView.setColor(activity.getResources().getColor(R.color.color_999999));
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.main_color));
        } else {
            holder.tradeNoView.setTextColor(activity.getResources().getColor(R.color.color_333333));
            holder.dateView.setTextColor(activity.getResources().getColor(R.color.color_999999));
            holder.amountView.setColor(activity.getResources().getColor(R.color.credit_price));
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.color_333333));
        }

        holder.amountView.setPrice(order.getAmount());

        bindItemActions(holder, position, order);
    }

    @Override
    public PaidViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_paid_account, parent, false);
            return new PaidViewHolder(view, viewType);
        } else if (2 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_no_more_info, parent, false);
            return new PaidViewHolder(view, viewType);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One extra position is added for the footer, so 0 orders give a count of 1 and show only
        // the footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Non-static inner class. The six views are looked up only for type 1, so footer holders keep
     * them null.
     */
    public class PaidViewHolder extends RecyclerView.ViewHolder {

        TextView tradeNoView;// 订单号
        TextView dateView;// 日期
        TextView statusView;// 状态
        PriceView amountView;// 金额
        ImageView detailArrowView;// 详情箭头
        View dividerView;// 分割线

        public PaidViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 1) {
                tradeNoView = (TextView) view.findViewById(R.id.tv_credit_detail_trade_no);
                dateView = (TextView) view.findViewById(R.id.tv_credit_detail_date);
                statusView = (TextView) view.findViewById(R.id.tv_credit_detail_status);
                amountView = (PriceView) view.findViewById(R.id.tv_credit_detail_amount);
                detailArrowView = (ImageView) view.findViewById(R.id.iv_detail_goto_order_icon);
                dividerView = view.findViewById(R.id.v_line);
            }
        }
    }

}
