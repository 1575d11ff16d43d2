/*
 * Lets the user pick orders in a date range and merge them into one invoice. loadOrders fetches
 * the list, and updateOrders rebuilds orders, tradeNos and checkedTradeNos from each reply, so a
 * selection never survives a reload. Every selection change ends in updateCheckAll, whether it
 * comes from a row toggle in OrderRowListener or from the select-all icon. updateCheckAll pushes
 * the checked set to the adapter, recomputes the totals and recolours the OK button. OK sends the
 * checked trade numbers for confirmation, and a non-null reply opens InvoiceExhibitionActivity
 * with that bean.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.calmebex.app.track.TrackReporter;
import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseAccountActivity;
import com.fn.b2b.main.center.adapter.invoice.InvoiceOrderAdapter;
import com.fn.b2b.main.center.bean.InvoiceConfirmBean;
import com.fn.b2b.main.center.bean.InvoiceOrder;
import com.fn.b2b.main.center.bean.InvoiceOrderBean;
import com.fn.b2b.main.center.request.InvoiceOrderRequest;
import com.fn.b2b.main.center.view.InvoiceOrderDataView;
import com.fn.b2b.main.order.activity.OrderDetailActivity;
import com.fn.b2b.main.order.activity.OrderListActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.http.ResponseCallback;
import lib.core.util.CollectionUtils;
import lib.core.util.DisplayUtils;
import lib.core.util.ToastUtils;
import lib.loading.LoadingManager;

import price.PriceView;

/**
 * 订单开票
 */
public class InvoiceOrderActivity extends FNBaseAccountActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    /**
     * 文字大小
     */
    private static final float TEXT_SIZE_DP = 14f;
    /**
     * 文字右边距
     */
    private static final float MARGIN_DP = 11.5f;
    /**
     * 初始容量
     */
    private static final int INITIAL_CAPACITY = 10;

    /**
     * 开始日期
     */
    private InvoiceOrderDataView startDateView;
    /**
     * 结束日期
     */
    private InvoiceOrderDataView endDateView;

    /**
     * 合并发票列表
     */
    private PullToRefreshRecyclerView refreshRecyclerView;
    /**
     * Inner list of refreshRecyclerView; it is kept so a fresh load can scroll back to the first
     * row.
     */
    private RecyclerView recyclerView;

    /**
     * 订单列表适配器
     */
    private InvoiceOrderAdapter orderAdapter;

    /**
     * 全选
     */
    private ImageView checkAllView;
    /**
     * 已选订单总金额
     */
    private PriceView checkedAmountView;
    /**
     * 已选订单退款金额
     */
    private TextView checkedRefundView;
    /**
     * 确定按钮
     */
    private TextView okButton;

    /**
     * 订单列表网络请求
     */
    private ResponseCallback<InvoiceOrderBean> orderListCallback = new OrderListCallback();
    /**
     * 合并开票网络请求
     */
    private ResponseCallback<InvoiceConfirmBean> confirmCallback = new ConfirmCallback();

    /**
     * 当前列表订单
     */
    private ArrayList<InvoiceOrder> orders;
    /**
     * 当前列表对应所有交易编号
     */
    private ArrayList<String> tradeNos = new ArrayList<>(INITIAL_CAPACITY);
    /**
     * 已选订单交易编号
     */
    private HashSet<String> checkedTradeNos = new HashSet<>(INITIAL_CAPACITY);

    /**
     * 列表行事件监听
     */
    private InvoiceOrderAdapter.OrderItemListener itemListener = new OrderRowListener();


    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_order;
    }

    @Override
    protected void exInitToolbar(TitleBar toolBar) {
        super.exInitToolbar(toolBar);
        toolBar.setVisibility(View.VISIBLE);
        toolBar.setTitle(R.string.invoice_order_title);
        addGoInvoicedButton(toolBar);
    }

    @Override
    protected void exInitView() {
        super.exInitView();

        //开始日期
        startDateView = findViewById(R.id.dv_start_date);
        startDateView.init();
        //结束日期
        endDateView = findViewById(R.id.dv_end_date);
        endDateView.init();
        //搜索按钮
        findViewById(R.id.tv_search).setOnClickListener(this);

        //合并发票列表
        refreshRecyclerView = findViewById(R.id.ptrv_order_list);
        refreshRecyclerView.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled. OrderListCallback enables pulling from the start only
        // after a non-empty list arrives, and disables it again when a list comes back empty.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = refreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new InvoiceOrderAdapter(this, itemListener);
        recyclerView.setAdapter(orderAdapter);

        //底部开票
        checkAllView = findViewById(R.id.iv_check_all);
        checkAllView.setOnClickListener(this);
        checkedAmountView = findViewById(R.id.tv_checked_amount);
        checkedRefundView = findViewById(R.id.tv_checked_refund);
        okButton = findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);

        trackOpenPage();
    }

    private void trackOpenPage() {
        //进入页面打点
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("66").setPageCol("120006");
        TrackReporter.report(track);
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // The first load passes empty strings for both dates rather than reading the date views.
        loadOrders("", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Search reads both date views on every click; onRefresh reads them the same way.
                loadOrders(startDateView.getDate(), endDateView.getDate());
                break;

            case R.id.iv_check_all:
                // Select-all does nothing while the list holds no trade numbers.
                if (CollectionUtils.isEmpty(tradeNos)) {
                    return;
                }
                // Example: with tradeNos [A, B] and checked {A}, a click selects {A, B}; a second
                // click clears the set. A partial selection is always replaced by the full one.
                if (checkedTradeNos.containsAll(tradeNos)) {
                    checkedTradeNos.clear();
                    updateCheckAll(false);
                } else {
                    checkedTradeNos.clear();
                    checkedTradeNos.addAll(tradeNos);
                    updateCheckAll(true);
                }
                break;

            case R.id.tv_ok:
                if (CollectionUtils.isEmpty(checkedTradeNos)) {
                    return;
                }
                // The set is copied into a list for the request. HashSet iteration order is
                // unspecified, so the numbers may not follow the row order.
                ArrayList<String> checkTradeNos = new ArrayList<>(checkedTradeNos);
                InvoiceOrderRequest.getInstance().requestConfirm(this, checkTradeNos, confirmCallback);
                break;
        }
    }

    private void addGoInvoicedButton(TitleBar toolBar) {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margin is converted from dp to pixels here, while the text size below is passed
        // directly in dip units.
        params.rightMargin = DisplayUtils.getInstance().dp2px(this, MARGIN_DP);
        params.gravity = Gravity.RIGHT;

        TextView view = new TextView(this);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        view.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
        view.setGravity(Gravity.CENTER);
        view.setText(getString(R.string.invoice_order_go_invoiced));
        view.setOnClickListener(this::onGoInvoicedClick);

        toolBar.addView(view, params);
    }

    /**
     * 去已开票
     *
     * @param view View
     */
    private void onGoInvoicedClick(View view) {
        Intent intent = new Intent(this, OrderListActivity.class);
        intent.putExtra("orderStatus", "9");
        startActivity(intent);
        trackGoInvoiced();
    }

    private void trackGoInvoiced() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("66").setPageCol("120007");
        TrackReporter.report(track);
    }

    /**
     * checkAll only decides the icon. The totals and the button colour are taken from
     * checkedTradeNos itself, so each caller must pass a value that matches the set.
     */
    private void updateCheckAll(boolean checkAll) {
        if (checkAll) {
            checkAllView.setImageResource(R.drawable.icon_xuanzhong2);
        } else {
            checkAllView.setImageResource(R.drawable.icon_xuanze2);
        }
        orderAdapter.setCheckedTradeNos(checkedTradeNos);
        updateCheckedSummary();
        // Only the colour changes; a tap on an empty selection still reaches onClick, which
        // returns early.
        if (CollectionUtils.isEmpty(checkedTradeNos)) {
            okButton.setBackgroundResource(R.color.disable);
        } else {
            okButton.setBackgroundResource(R.color.main_color);
        }
    }

    /**
     * 更新已选择订单信息
     */
    private void updateCheckedSummary() {
        // With no orders or nothing checked, the amount shows 0 and the refund line is hidden.
        if (CollectionUtils.isEmpty(orders) || CollectionUtils.isEmpty(checkedTradeNos)) {
            checkedAmountView.setPrice("0");
            checkedRefundView.setVisibility(View.GONE);
            return;
        }

        String ordersAmount = "0";
        String ordersRefund = "0";
        // Example: checked A (invoice 10.50, refund 0) and B (invoice 5, refund 1.2) sum to 15.50
        // and 1.2. Rows that are null, have no trade_no or are unchecked are skipped.
        for (InvoiceOrder order : orders) {
            if (CollectionUtils.isEmpty(order) || CollectionUtils.isEmpty(order.trade_no)) {
                continue;
            }
            if (checkedTradeNos.contains(order.trade_no)) {
                ordersAmount = addAmounts(ordersAmount, order.invoice_amount);
                ordersRefund = addAmounts(ordersRefund, order.refund_amount);
            }
        }
        checkedAmountView.setPrice(ordersAmount);
        // The refund line appears only when the summed refund is above zero.
        if (DisplayUtils.getInstance().parseFloat(ordersRefund, 0.0F) > 0) {
            checkedRefundView.setText(String.format(getString(R.string.invoice_order_refund_price), formatRefund(ordersRefund)));
            checkedRefundView.setVisibility(View.VISIBLE);
        } else {
            checkedRefundView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty second value returns the first value, or "0" if both are empty. An empty first
     * value returns the second unchanged. Otherwise BigDecimal adds exactly and keeps the larger
     * scale, so "1.20" + "3" gives "4.20". A non-numeric value makes the BigDecimal constructor
     * throw NumberFormatException.
     */
    private String addAmounts(String amount1, String amount2) {
        if (CollectionUtils.isEmpty(amount2)) {
            return CollectionUtils.isEmpty(amount1) ? "0" : amount1;
        }
        if (CollectionUtils.isEmpty(amount1)) {
            return amount2;
        }
        BigDecimal bigDecimal1 = new BigDecimal(amount1);
        BigDecimal bigDecimal2 = new BigDecimal(amount2);
        BigDecimal result = bigDecimal1.add(bigDecimal2);
        return result.toString();
    }

    private String formatRefund(String refundPrice) {
        float refundFloat = DisplayUtils.getInstance().parseFloat(refundPrice, 0.0F);
        // The sum passes through a float and is then printed with at most two decimals and no
        // trailing zeros: "4.20" becomes "4.2" and "3.00" becomes "3".
        DecimalFormat format = new DecimalFormat("0.##");
        return format.format(refundFloat);
    }

    private void loadOrders(String start, String end) {
        InvoiceOrderRequest.getInstance().requestOrders(this, start, end, orderListCallback);
    }

    private void trackOrderListShown() {
        //列表显示打点
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("66").setPageCol("120008");
        TrackReporter.report(track);
    }

    private void updateOrders(InvoiceOrderBean orderBean) {
        // Each list is reused and cleared rather than replaced, and the old selection is dropped
        // on every reply.
        if (orders == null) {
            orders = new ArrayList<>(INITIAL_CAPACITY);
        } else {
            orders.clear();
        }

        if (tradeNos == null) {
            tradeNos = new ArrayList<>(INITIAL_CAPACITY);
        } else {
            tradeNos.clear();
        }

        if (checkedTradeNos == null) {
            checkedTradeNos = new HashSet<>(INITIAL_CAPACITY);
        } else {
            checkedTradeNos.clear();
        }

        // orders keeps every entry, nulls included, while tradeNos skips entries without a
        // trade_no, so select-all covers only rows that have a trade number.
        if (!CollectionUtils.isEmpty(orderBean)
                && !CollectionUtils.isEmpty(orderBean.order_list)) {
            orders.addAll(orderBean.order_list);
            for (InvoiceOrder order : orderBean.order_list) {
                if (CollectionUtils.isEmpty(order) || CollectionUtils.isEmpty(order.trade_no)) {
                    continue;
                }
                tradeNos.add(order.trade_no);
            }
        }

        // After every reply nothing is checked, the totals read zero and the button shows the
        // disabled colour.
        updateCheckAll(false);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadOrders(startDateView.getDate(), endDateView.getDate());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderListCallback = null;
        confirmCallback = null;
    }

    /**
     * 订单列表加载回调
     */
    private class OrderListCallback extends ResponseCallback<InvoiceOrderBean> {
        @Override
        public void onStart(int id) {
            super.onStart(id);
            LoadingManager.getInstance().show(InvoiceOrderActivity.this);
        }

        @Override
        public void onFinish(int id) {
            super.onFinish(id);
            LoadingManager.getInstance().dismiss(InvoiceOrderActivity.this);
            refreshRecyclerView.onRefreshComplete();
        }

        @Override
        public void onSuccess(int id, InvoiceOrderBean response) {
            super.onSuccess(id, response);
            // updateOrders runs before the emptiness check, so an empty reply also clears the
            // selection and the totals.
            updateOrders(response);

            // The shown-list event is reported only when id equals 1, and the same test sets the
            // adapter's empty state below.
            if (id == 1) {
                trackOrderListShown();
            }

            if (response == null || CollectionUtils.isEmpty(response.order_list)) {
                orderAdapter.setEmptyState(id == 1);
                refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                return;
            }

            orderAdapter.setOrders(response.order_list);
            // New results start from the first row instead of the previous scroll position.
            recyclerView.scrollToPosition(0);
            refreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        @Override
        public void onFailure(int id, int statusCode, String response) {
            super.onFailure(id, statusCode, response);
            // Status 1001 is treated as an empty list: the state is reset and the empty view
            // shown, with no toast. Other failures show the server text when there is any.
            if (statusCode == 1001 && orderAdapter != null) {
                updateOrders(null);
                orderAdapter.setEmptyState(id == 1);
            } else if (!CollectionUtils.isEmpty(response)) {
                ToastUtils.showError(response);
            }
        }
    }

    /**
     * 合并发票请求回调
     */
    private class ConfirmCallback extends ResponseCallback<InvoiceConfirmBean> {
        @Override
        public void onStart(int id) {
            super.onStart(id);
            LoadingManager.getInstance().show(InvoiceOrderActivity.this);
        }

        @Override
        public void onFinish(int id) {
            super.onFinish(id);
            LoadingManager.getInstance().dismiss(InvoiceOrderActivity.this);
        }

        @Override
        public void onSuccess(int id, InvoiceConfirmBean response) {
            super.onSuccess(id, response);
            // A null reply leaves the user on this page.
            if (response == null) {
                return;
            }
            InvoiceExhibitionActivity.start(InvoiceOrderActivity.this, response);
        }
    }

    /**
     * 订单列表行事件
     */
    private class OrderRowListener implements InvoiceOrderAdapter.OrderItemListener {

        @Override
        public void onCheckChanged(String tradeNo) {
            if (checkedTradeNos == null) {
                checkedTradeNos = new HashSet<>(INITIAL_CAPACITY);
            }
            if (checkedTradeNos.contains(tradeNo)) {
                checkedTradeNos.remove(tradeNo);
            } else {
                checkedTradeNos.add(tradeNo);
            }
            updateCheckAll(checkedTradeNos.containsAll(tradeNos));
        }

        @Override
        public void onItemClick(String orderNo) {
            Intent intent = new Intent(InvoiceOrderActivity.this, OrderDetailActivity.class);
            // The row's order number is passed to the order detail page under the "orderid" extra.
            intent.putExtra("orderid", orderNo);
            startActivity(intent);
        }
    }
}
