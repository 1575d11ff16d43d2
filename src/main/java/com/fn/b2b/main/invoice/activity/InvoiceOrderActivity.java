/*
 * Lists orders that can be invoiced within a date range, lets the user select some or all of them,
 * shows the selected totals and sends the selection for confirmation. Each order load, whether the
 * first one, a search or a pull-to-refresh, goes through requestOrders to InvoiceOrderRequester.
 * OrderListCallback feeds the result into setOrderData, which rebuilds orders and tradeNos and
 * clears the selection. The selection lives in selectedTradeNos and is changed by the check-all
 * button and by ItemActionListener. Every change ends in updateCheckAll, which passes the set to
 * the adapter, recomputes the totals and recolours the OK button, and OK sends the selected
 * numbers to ConfirmCallback, which opens the exhibition page.
 */
package com.fn.b2b.main.invoice.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.AccountOutActivity;
import com.fn.b2b.main.invoice.R;
import com.fn.b2b.main.invoice.bean.InvoiceConfirmBean;
import com.fn.b2b.main.invoice.bean.InvoiceOrder;
import com.fn.b2b.main.invoice.bean.InvoiceOrderBean;
import com.fn.b2b.main.invoice.view.InvoiceOrderDataView;
import com.fn.router.api.core.RouteRequest;

import app.home.PriceUtils;
import app.home.StatusBarHelper;
import app.cache.CallbackAdapter;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;
import invoice.InvoiceRowAdapter;
import invoice2.StatusBarAdjuster;
import invoice3.InvoiceOrderRequester;
import loading.LoadingManager;
import router.Router;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

import lib.component.price.PriceView;
import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class InvoiceOrderActivity extends AccountOutActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    // 标题栏
    private TitleBar titleBar;
    // 开始时间
    private InvoiceOrderDataView startDateView;
    // 结束时间
    private InvoiceOrderDataView endDateView;
    // 订单列表
    private PullToRefreshRecyclerView orderListView;
    /**
     * Inner list of orderListView, kept so that a fresh non-empty load can scroll it back to the
     * top.
     */
    private RecyclerView recyclerView;
    // 订单列表数据
    private ArrayList<InvoiceOrder> orders;
    /**
     * Draws the order rows; it gets the checked set through setCheckedNos, and its row check and
     * click events go to itemListener.
     */
    private InvoiceRowAdapter orderAdapter;
    // 全选按钮
    private ImageView checkAllView;
    // 选中的发票总额
    private PriceView checkedAmountView;
    // 选中发票退款金额
    private TextView checkedRefundView;
    // 确定按钮
    private TextView okView;
    // 所有的订单号
    private ArrayList<String> tradeNos = new ArrayList<>(10);
    // 选中的订单号
    private HashSet<String> selectedTradeNos = new HashSet<>(10);

    // 发票列表的回调
    private CallbackAdapter<InvoiceOrderBean> orderCallback = new OrderListCallback();
    // 确定按钮的回调
    private CallbackAdapter<InvoiceConfirmBean> confirmCallback = new ConfirmCallback();
    // 订单的状态回调
    private InvoiceRowAdapter.OrderActionListener itemListener = new ItemActionListener();

    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_order;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        this.titleBar = titleBar;
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.invoice_order_title);
        // 已开发票
        addInvoicedButton(titleBar);
    }

    @Override
    protected void exInitView() {
        super.exInitView();
        // 处理状态栏
        StatusBarAdjuster.create().applyTopPadding(this, titleBar);
        // 开始时间
        startDateView = (InvoiceOrderDataView) findViewById(R.id.dv_start_date);
        startDateView.initView();
        // 结束时间
        endDateView = (InvoiceOrderDataView) findViewById(R.id.dv_end_date);
        endDateView.initView();
        // 查询按钮
        findViewById(R.id.tv_search).setOnClickListener(this);
        // 订单列表
        orderListView = (PullToRefreshRecyclerView) findViewById(R.id.ptrv_order_list);
        orderListView.setOnRefreshListener(this);
        // Pulling starts disabled; OrderListCallback.onSuccess turns it on only after a load that
        // returned orders, and turns it off again after an empty one.
        orderListView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = orderListView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built with itemListener so that row check and click events change this
        // activity's selection state.
        orderAdapter = new InvoiceRowAdapter(this, itemListener);
        recyclerView.setAdapter(orderAdapter);
        // 全选按钮
        checkAllView = findViewById(R.id.iv_check_all);
        checkAllView.setOnClickListener(this);
        // 选中金额
        checkedAmountView = findViewById(R.id.tv_checked_amount);
        // 选中退款金额
        checkedRefundView = findViewById(R.id.tv_checked_refund);
        // 确定按钮
        okView = findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        // 埋点
        trackPageView();
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);
        // The translucent, light status bar is used only when PriceUtils reports immersive mode;
        // the title bar padding is applied separately in exInitView.
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.setTranslucent(this);
            StatusBarHelper.setLightMode(this, true);
        }
    }

    @Override
    protected void exInitData() {
        // The first load passes empty strings for both dates instead of the date views' values,
        // while later searches and refreshes pass getDate from both views.
        super.exInitData();
        // 初始化请求列表数据
        requestOrders("", "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_search) {
            // 查询数据
            requestOrders(startDateView.getDate(), endDateView.getDate());
        } else if (id == R.id.iv_check_all) {
            // 全选
            if (StringUtils.isEmptyList(tradeNos)) {
                // 无数据，不做处理
                return;
            }
            // This works as a toggle: with tradeNos [A, B], a selection of {A} becomes {A, B}, and
            // a selection of {A, B} becomes empty. Duplicate numbers in tradeNos collapse in the
            // set and still satisfy containsAll.
            if (selectedTradeNos.containsAll(tradeNos)) {
                // 取消全选
                selectedTradeNos.clear();
                updateCheckAll(false);
            } else {
                // 全选
                selectedTradeNos.clear();
                selectedTradeNos.addAll(tradeNos);
                updateCheckAll(true);
            }
        } else if (id == R.id.tv_ok) {
            // 确定按钮点击
            if (StringUtils.isEmptySet(selectedTradeNos)) {
                // 未选择订单
                return;
            }
            // The set is copied into a list for the request, so the list follows HashSet iteration
            // order and not the order shown on screen.
            ArrayList<String> list = new ArrayList<>(selectedTradeNos);
            InvoiceOrderRequester.getInstance().requestConfirm(this, list, confirmCallback);
        }
    }

    /**
     * A pull uses the dates the two views hold right now, which may differ from those of the
     * listed results if the user changed them without searching.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // 刷新订单数据
        requestOrders(startDateView.getDate(), endDateView.getDate());
    }

    // 请求订单列表
    private void requestOrders(String startDate, String endDate) {
        // This only starts the request; showing loading, ending the refresh and applying the
        // results are all handled by orderCallback.
        InvoiceOrderRequester.getInstance().requestOrderList(this, startDate, endDate, orderCallback);
    }

    // 埋点：页面加载
    private void trackPageView() {
        // The tracking type, page and column values are sent as given; the two other track methods
        // differ only in these values.
        final Track track = Track.obtain();
        track.setTrackType("1")
                .setPageId("66")
                .setPageCol("120006");
        TrackManager.send(track);
    }

    // 设置订单相关数据
    private void setOrderData(InvoiceOrderBean orderBean) {
        // Rebuilds all list state from scratch. A null bean or an empty order_list leaves orders,
        // tradeNos and selectedTradeNos empty.
        if (orders == null) {
            orders = new ArrayList<>(10);
        } else {
            orders.clear();
        }
        if (tradeNos == null) {
            tradeNos = new ArrayList<>(10);
        } else {
            tradeNos.clear();
        }
        if (selectedTradeNos == null) {
            selectedTradeNos = new HashSet<>(10);
        } else {
            selectedTradeNos.clear();
        }
        // orders keeps every entry of order_list, null ones included, but tradeNos collects only
        // non-empty trade_no values. Only orders that have a number can therefore be picked by
        // check-all or counted in updateTotals.
        if (!StringUtils.isNull(orderBean)
                && !StringUtils.isEmptyList(orderBean.order_list)) {
            orders.addAll(orderBean.order_list);
            for (InvoiceOrder item : orderBean.order_list) {
                if (StringUtils.isNull(item)) {
                    continue;
                }
                if (!StringUtils.isEmpty(item.trade_no)) {
                    tradeNos.add(item.trade_no);
                }
            }
        }
        // 全选设置为未选中
        updateCheckAll(false);
    }

    // 埋点：点击已开发票
    private void trackInvoicedClick() {
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("66")
                .setPageCol("120007");
        TrackManager.send(track);
    }

    // 埋点：订单数据加载完成
    private void trackOrderLoaded() {
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("66")
                .setPageCol("120008");
        TrackManager.send(track);
    }

    /**
     * 添加已开发票
     *
     * @param titleBar 标题栏控件
     */
    private void addInvoicedButton(TitleBar titleBar) {
        // Builds a right-aligned text button that fills the toolbar's height, with an 11.5dp right
        // margin converted to pixels, and appends it to the title bar.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.MATCH_PARENT
        );
        params.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(this, 11.5f);
        params.gravity = Gravity.RIGHT;
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
        textView.setGravity(Gravity.CENTER);
        textView.setText(getString(R.string.invoice_order_go_invoiced));
        // A tap routes to the invoiced order list and then records a tracking event.
        textView.setOnClickListener(v -> openInvoicedList(v));
        titleBar.addView(textView, params);
    }

    /**
     * 已开发票列表
     *
     * @param v 按钮控件
     */
    private void openInvoicedList(View v) {
        // 跳转已开发票列表
        final RouteRequest request = new RouteRequest(this, NetConfigProvider.AppRoutes.schemePrefix + "orderlist")
                .putExtra("orderStatus", "9");
        // Routes to the app scheme's orderlist page with orderStatus "9"; the tracking event is
        // sent after navigate returns.
        Router.getInstance().navigate(request);

        // 埋点
        trackInvoicedClick();
    }

    /**
     * 回调：请求发票列表数据
     */
    private class OrderListCallback extends CallbackAdapter<InvoiceOrderBean> {
        /**
         * Dismisses the loading shown in onRequestStart and ends the pull-to-refresh indicator
         * once the request finishes.
         */
        @Override
        public void onRequestFinish(int code) {
            super.onRequestFinish(code);
            // 关闭loading
            LoadingManager.getInstance().dismissLoading(InvoiceOrderActivity.this);
            // 停止刷新状态
            orderListView.onRefreshComplete();
        }

        @Override
        public void onRequestStart(int code) {
            super.onRequestStart(code);
            // 显示loading
            LoadingManager.getInstance().showLoadingSimple(InvoiceOrderActivity.this);
        }

        @Override
        public void onError(int code, int httpCode, String err) {
            super.onError(code, httpCode, err);
            // For httpCode 1001 the list state is cleared and the empty view is shown, passing
            // whether code equals 1. Any other error only toasts a non-empty message and leaves
            // the current list and selection as they were.
            if (httpCode == 1001
                    && orderAdapter != null) {
                // 设置数据相关信息
                setOrderData(null);
                // 显示无数据提示
                orderAdapter.showEmpty(code == 1);
            } else if (!StringUtils.isEmpty(err)) {
                ToastUtils.showShortToastText(err);
            }
        }

        @Override
        public void onSuccess(int code, InvoiceOrderBean value) {
            super.onSuccess(code, value);
            // 设置数据相关信息
            setOrderData(value);
            // The load tracking event is sent only when code equals 1, and setOrderData has
            // already reset the selection by then.
            if (code == 1) {
                trackOrderLoaded();
            }
            // An empty result shows the empty view and disables pulling; setOrders is not called
            // on this path.
            if (value == null || StringUtils.isEmptyList(value.order_list)) {
                // 不更新数据，显示无数据提示
                orderAdapter.showEmpty(code == 1);
                // 列表不可下拉刷新
                orderListView.setMode(PullToRefreshBase.Mode.DISABLED);
                return;
            }
            // 刷新数据
            orderAdapter.setOrders(value.order_list);
            // 滚动到顶部
            recyclerView.scrollToPosition(0);
            // 列表可下拉刷新
            orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * 回调：确定按钮
     */
    private class ConfirmCallback extends CallbackAdapter<InvoiceConfirmBean> {
        /**
         * Loading is paired the same way as in OrderListCallback, but there is no refresh view to
         * reset.
         */
        @Override
        public void onRequestFinish(int code) {
            super.onRequestFinish(code);
            // 关闭loading
            LoadingManager.getInstance().dismissLoading(InvoiceOrderActivity.this);
        }

        @Override
        public void onRequestStart(int code) {
            super.onRequestStart(code);
            // 显示loading
            LoadingManager.getInstance().showLoadingSimple(InvoiceOrderActivity.this);
        }

        @Override
        public void onSuccess(int code, InvoiceConfirmBean value) {
            super.onSuccess(code, value);
            // A null confirmation result opens nothing.
            if (value == null) {
                return;
            }
            // 打开发票展示界面
            InvoiceExhibitionActivity.start(InvoiceOrderActivity.this, value);
        }
    }

    // 更新全选相关
    private void updateCheckAll(boolean checkAll) {
        // Needs exInitView to have run, because it uses checkAllView, orderAdapter, okView and the
        // total views. checkAll only picks the icon; the OK colour is decided by whether
        // selectedTradeNos is empty.
        if (checkAll) {
            checkAllView.setImageResource(R.drawable.icon_xuanzhong2);
        } else {
            checkAllView.setImageResource(R.drawable.icon_xuanze2);
        }
        // 更新订单选择
        orderAdapter.setCheckedNos(selectedTradeNos);
        // 更新选中的价格
        updateTotals();
        // 更新确定按钮
        if (StringUtils.isEmptySet(selectedTradeNos)) {
            okView.setBackgroundResource(R.color.disable);
        } else {
            okView.setBackgroundResource(R.color.main_color);
        }
    }

    // 更新选中的价格
    private void updateTotals() {
        // With no orders or nothing selected, the total shows "0" and the refund line is hidden.
        if (StringUtils.isEmptyList(orders)
                || StringUtils.isEmptySet(selectedTradeNos)) {
            // 未选择中任何一条发票
            checkedAmountView.setPrice("0");
            checkedRefundView.setVisibility(View.GONE);
            return;
        }
        // 计算价格
        String invoiceAmount = "0";
        String refundAmount = "0";
        // Walks orders rather than the set, so a selected number that is no longer in orders adds
        // nothing. Example: with A selected (invoice "10.50", refund empty) and B selected ("5",
        // "2.3"), the invoice sum goes "0"→"10.50"→"15.50" and the refund sum goes "0"→"0"→"2.3".
        for (InvoiceOrder item : orders) {
            if (StringUtils.isNull(item) || StringUtils.isEmpty(item.trade_no)) {
                continue;
            }
            if (!selectedTradeNos.contains(item.trade_no)) {
                continue;
            }
            invoiceAmount = addAmounts(invoiceAmount, item.invoice_amount);
            refundAmount = addAmounts(refundAmount, item.refund_amount);
        }
        checkedAmountView.setPrice(invoiceAmount);
        // The refund line appears only when the summed refund parses above zero; in the example
        // above, "2.3" is shown through formatRefund.
        if (ConvertUtil.getInstance().parseFloatOrDefault(refundAmount, 0.0f) > 0.0f) {
            checkedRefundView.setText(String.format(getString(R.string.invoice_order_refund_price), formatRefund(refundAmount)));
            checkedRefundView.setVisibility(View.VISIBLE);
        } else {
            checkedRefundView.setVisibility(View.GONE);
        }
    }

    // 价格相加运算
    private String addAmounts(String a, String b) {
        // An empty operand counts as zero; if both are empty, the result is "0". Text that is not
        // a number makes BigDecimal throw NumberFormatException.
        if (StringUtils.isEmpty(a) && StringUtils.isEmpty(b)) {
            return "0";
        }
        if (StringUtils.isEmpty(a)) {
            return b;
        }
        if (StringUtils.isEmpty(b)) {
            return a;
        }
        // BigDecimal keeps the larger scale, so "10.50" plus "5" gives "15.50" with no float
        // rounding.
        return new BigDecimal(a).add(new BigDecimal(b)).toString();
    }

    // 格式化退款金额
    private String formatRefund(String refundAmount) {
        // Converts to float, then prints at most two decimals with no trailing zeros: "2.50"
        // becomes "2.5" and "3.00" becomes "3".
        float value = ConvertUtil.getInstance().parseFloatOrDefault(refundAmount, 0.0f);
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * 订单状态改变点击事件回调
     */
    private class ItemActionListener implements InvoiceRowAdapter.OrderActionListener {
        @Override
        public void onCheckClick(String tradeNo) {
            // 切换订单选中状态
            if (selectedTradeNos == null) {
                selectedTradeNos = new HashSet<>(10);
            }
            // After the toggle, the check-all icon shows checked exactly when every listed number
            // is selected. Example: with tradeNos [A, B] and {A} selected, clicking B gives {A, B}
            // and a checked icon.
            if (selectedTradeNos.contains(tradeNo)) {
                selectedTradeNos.remove(tradeNo);
            } else {
                selectedTradeNos.add(tradeNo);
            }
            // 更新全选按钮
            updateCheckAll(selectedTradeNos.containsAll(tradeNos));
        }

        @Override
        public void onOrderClick(String tradeNo) {
            // 打开订单详情
            final RouteRequest request = new RouteRequest(InvoiceOrderActivity.this, NetConfigProvider.AppRoutes.schemePrefix + "orderdetail")
                    .putExtra("orderid", tradeNo);
            // A row tap opens the order detail route with the trade number as orderid and leaves
            // the selection unchanged.
            Router.getInstance().navigate(request);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderCallback = null;
        confirmCallback = null;
    }
}
