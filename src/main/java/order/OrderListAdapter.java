/*
 * Shows a paged order list in which each order becomes three rows: a header, a goods footer and an
 * action row. The action row is a CancelTimeRow for status "10" and an OrderGoodsRow otherwise.
 * setOrders appends the rows for one page and adds its orders to allOrders. refreshOrders and
 * replaceOrders first empty the row repository, through clear and reset respectively, and neither
 * empties allOrders.
 */
package order;

import order.detail.adapter.BaseOrderItem;
import order.detail.adapter.CancelTimeRow;
import order.detail.adapter.OrderGoodsRow;
import order.detail.adapter.OrderGoodsRow2;
import order.detail.adapter.OrderHeaderRow;

import android.content.Context;

import app.classify.adapter.GoodsRowAdapter;
import app.order.callback.ListActionCallback;
import com.fn.b2b.base.config.bean.order.OrderBean;
import com.fn.b2b.main.order.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 *
 */

public class OrderListAdapter extends GoodsRowAdapter {

    /**
     * Holds only the most recent page passed to setOrders.
     */
    private List<OrderBean> orders = new ArrayList<>(8);
    /**
     * Accumulates every order given to setOrders. getAllOrders returns this same list, not a copy.
     */
    private List<OrderBean> allOrders = new ArrayList<>(8);
    private ListActionCallback listener;

    public OrderListAdapter(Context context, ListActionCallback listener) {
        super(context);
        this.listener = listener;
    }

    // 添加订单的脚部行
    private void addOrderFooter(OrderBean order) {
        OrderGoodsRow2 row = new OrderGoodsRow2(mContext, order, listener);
        mExRowRepo.add(row);
    }

    private void addOrderActions(OrderBean order) {
        BaseOrderItem row;

        // 显示取消按钮的条目
        if ("10".equals(order.status)) {
            // Status "10" orders get the row with the cancel timer instead of the plain goods row.
            row = new CancelTimeRow(mContext, order, listener);
        } else {
            row = new OrderGoodsRow(mContext, order, listener);
        }

        mExRowRepo.add(row);
    }

    // 添加一行订单信息
    private void addOrderInfo(OrderBean order) {
        OrderHeaderRow row = new OrderHeaderRow(mContext, order, listener);
        mExRowRepo.add(row);
    }

    @Override
    public void showEmptyMessage(String message) {
        super.showMessage(message, R.drawable.ic_empty_order);
    }

    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
        allOrders.addAll(orders);
        // Rows per order go header, then OrderGoodsRow2 footer, then actions.
        for (OrderBean order : orders) {
            addOrderInfo(order);
            addOrderFooter(order);
            addOrderActions(order);
        }
        notifyDataSetChanged();
    }

    public List<OrderBean> getAllOrders() {
        return allOrders;
    }

    public void replaceOrders(List<OrderBean> orders) {
        mExRowRepo.reset();
        setOrders(orders);
    }

    public void refreshOrders(List<OrderBean> orders) {
        mExRowRepo.clear();
        setOrders(orders);
    }
}
