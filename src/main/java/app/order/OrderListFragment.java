/*
 * Shows one tab of the order list, filtered by orderStatus and an optional search keyword, as a
 * paged pull-to-refresh RecyclerView. loadPage records the requested page in startPage and calls
 * loadOrders, whose callback hands the outcome to the inherited requestCallback. onDataLoaded then
 * replaces the list through showFirstPage or appends through appendPage, and a page shorter than
 * pageSize stops further pull-up loading. The fragment also handles the adapter's row actions;
 * cancel and confirm receipt reload page 1 when they finish. On later resumes it re-fetches a
 * single order by a stored code to refresh that order's comment flags.
 */
package app.order;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.order.callback.ListActionCallback;
import app.order.notice.OrderNoticeSender;
import app.task.AppExecutor;
import app.track2.TrackUtil;
import app.widget.ConfirmDialog;
import app.order3.OrderApi;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.base.config.bean.order.OrderBean;
import com.fn.b2b.base.config.bean.order.OrderListInfo;
import com.fn.b2b.common.BaseListFragment;
import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.activity.LogisticsInfoActivity;
import com.fn.b2b.main.order.activity.OrderDetailActivity;
import com.fn.b2b.main.order.activity.OrderListActivity;
import com.fn.b2b.main.order.activity.OrderPaySelectActivity;
import com.fn.router.api.core.RouteRequest;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.utils.DebugLog;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;
import order.OrderListAdapter;
import router.Router;

import java.util.List;

/**
 * 订单列表
 *
 */
public class OrderListFragment extends BaseListFragment implements ListActionCallback<OrderBean> {

    private OrderListAdapter adapter;

    /**
     * Status filter sent with every list request and used to pick the empty message. It defaults
     * to "0" and is changed through setOrderStatus.
     */
    private String orderStatus = "0";
    /**
     * Serves as both the request size and the more-pages threshold: a page returning fewer than 20
     * orders is treated as the last.
     */
    private final int pageSize = 20;

    /**
     * Lets loadOrdersOnResume skip the first onResume, so the single-order refresh runs only when
     * returning to the fragment.
     */
    private boolean firstResumeDone = false;
    /**
     * When false, loadData skips the automatic first-page load.
     */
    private boolean autoRefresh = true;
    /**
     * Null or empty means no keyword, and loadPage then sends "". A non-empty value replaces the
     * status-based empty message.
     */
    private String searchKeyword = null;

    /** Get the appropriate empty message based on current order status and search state. */
    private String getEmptyMessage() {
        String msg = "";
        // A status not listed here, for example "3", leaves msg empty.
        switch (orderStatus) {
            case "0":
                msg = getString(R.string.order_list_no_order);
                break;
            case "1":
                msg = getString(R.string.order_list_no_delivery_order);
                break;
            case "2":
                msg = getString(R.string.order_list_delivery_order);
                break;
            case "5":
                msg = getString(R.string.order_list_delivery_payed_order);
                break;
            case "6":
                msg = getString(R.string.order_list_confirm_order);
                break;
            case "8":
                msg = getString(R.string.order_list_comment_order);
                break;
            case "9":
                msg = getString(R.string.order_list_billing_order);
                break;
        }
        // An active search keyword takes priority over any status message.
        if (!StringUtils.isEmpty(searchKeyword)) {
            msg = getString(R.string.order_list_search_no_data);
        }
        return msg;
    }

    @Override
    protected void onDataLoaded(Object data) {
        try {
            pullRefreshView.onRefreshComplete();
            // A null result shows the generic no-order text whatever the status or keyword, and
            // allows only pull-down refresh.
            if (data == null) {
                adapter.showEmptyMessage(getString(R.string.order_list_no_order));
                pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                return;
            }

            OrderListInfo result = (OrderListInfo) data;
            List<OrderBean> orders = result.order_list;

            // loadPage sets startPage to the page it asked for, so 1 means a refresh and any other
            // value means a load-more.
            if (startPage == 1) {
                FragmentActivity activity = this.getActivity();
                if (activity instanceof OrderListActivity) {
                    OrderListActivity orderListActivity = (OrderListActivity) activity;
                    // Tab counts in the host activity are refreshed only with the first page.
                    orderListActivity.updateTabCounts(result);
                }

                showFirstPage(orders);
            } else {
                appendPage(orders);
            }
        } catch (Exception e) {
            // Any exception, including a failed cast when data is not an OrderListInfo, is only
            // logged, and the list is left as it was.
            DebugLog.logDebugWithTag("ERR_LOG:", Log.getStackTraceString(e));
        }
    }

    /** Render the first page of orders, scroll to top, and set pull-refresh mode accordingly. */
    private void showFirstPage(List<OrderBean> orders) {
        if (!StringUtils.isEmptyList(orders)) {
            // Resets the counter so the next load-more requests page 2.
            currentPage = 1;
            adapter.refreshOrders(orders);                    // replace the list with the first page
            // For example, 20 orders enables pull-up for more; 12 orders marks noMoreData and
            // leaves only pull-down.
            if (orders.size() >= pageSize) {
                pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);  // more pages — enable both directions
            } else {
                pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                adapter.showLoading();
                noMoreData = true;
            }
            pullRefreshView.getRefreshableView().scrollToPosition(0);
        } else {
            // An empty first page shows the status- or search-specific message.
            adapter.showEmptyMessage(getEmptyMessage());
            pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /** Append a subsequent page of orders and set pull-refresh mode accordingly. */
    private void appendPage(List<OrderBean> orders) {
        if (!StringUtils.isEmptyList(orders)) {
            // currentPage advances only when the page brought orders, so an empty page leaves the
            // next request at the same page number.
            currentPage++;
            adapter.setOrders(orders);
            adapter.notifyDataSetChanged();
            if (orders.size() >= pageSize) {
                pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);  // more pages — enable both directions
            } else {
                pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                adapter.showLoading();
                noMoreData = true;
            }
        } else {
            // An empty follow-up page turns pull-up off but, unlike a short page, does not set
            // noMoreData.
            pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            adapter.showLoading();
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * Sends one list request for the given page. The callback dismisses the fragment's loading
     * view when the request starts and routes the outcome to requestCallback.
     */
    private void loadOrders(int page, String keyword) {
        OrderApi.loadOrderList(
            getActivity(),
            page,
            pageSize,
            orderStatus,
            keyword,
            new CallbackAdapter<OrderListInfo>() {

                @Override
                public void onStart(int requestId) {
                    super.onStart(requestId);
                    LoadingManager.getInstance().dismissLoadingFragment(OrderListFragment.this);
                }

                @Override
                public void onError(int requestId, int errorCode, String message) {
                    super.onError(requestId, errorCode, message);
                    // Error code 0 is passed on as a plain message. Code 1001 only shows a toast
                    // and does not notify requestCallback. Other codes are reported as failures.
                    if (errorCode == 0) {
                        requestCallback.onMessage(message);
                    } else if (errorCode == 1001) {
                        ToastUtils.showShortToastText(message);
                    } else {
                        requestCallback.onFail(errorCode, message);
                    }
                }

                @Override
                public void onSuccess(int requestId, OrderListInfo data) {
                    super.onSuccess(requestId, data);
                    requestCallback.onSuccess(data);
                }
            });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        pullRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.task_list_view);

        // Pulling stays disabled until onDataLoaded sets a mode after the first load.
        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        pullRefreshView.setOnRefreshListener(pullListener);

        RecyclerView recyclerView = pullRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderListAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the single-order refresh.
        if (!isHidden()) {
            loadOrdersOnResume();
        }
    }

    /** Fetch the order stored under the update code and refresh its comment status in the list. */
    private void loadOrdersOnResume(){
        // The first onResume does not fetch
        if (!firstResumeDone) {
            firstResumeDone = true;
            return;
        }

        // The stored code is sent as the keyword with page 1 and size 1, asking for just that one
        // order.
        String orderCode = PreferenceStore.getInstance().getString("ORDER_LIST_UPDATE_CODE");

        OrderApi.loadOrderList(
            getActivity(),
            1,
            1,
            orderStatus,
            orderCode,
            new CallbackAdapter<OrderListInfo>() {

                @Override
                public void onSuccess(int requestId, OrderListInfo data) {
                    super.onSuccess(requestId, data);
                    if (data == null) {
                        return;
                    }

                    List<OrderBean> orderList = data.order_list;
                    // A missing or empty result leaves the list and the stored code unchanged.
                    if (StringUtils.isEmptyList(orderList)) {
                        return;
                    }

                    updateOrderComments(orderList);
                }

                @Override
                public void onError(int requestId, int errorCode, String message) {
                    super.onError(requestId, errorCode, message);
                    ToastUtils.showShortToastText(message);
                }
            });
    }

    /** Update comment-related fields on the matching order in the list. */
    private void updateOrderComments(List<OrderBean> orderList){
        OrderBean oldOrder = orderList.get(0);         // the single order returned from server
        List<OrderBean> all = adapter.getAllOrders();
        if (oldOrder == null || StringUtils.isEmptyList(all)) {
            return;
        }

        for (OrderBean one : all) {        // find the matching order in the local list
            // Matches by trade_no and calls equals on the server order's value, so that value must
            // be non-null.
            if (oldOrder.trade_no.equals(one.trade_no)) {
                one.can_comment_order = oldOrder.can_comment_order;
                one.is_already_comment = oldOrder.is_already_comment;
                break;
            }
        }

        // The adapter is notified and the code is cleared even when no local order matched.
        adapter.notifyDataSetChanged();
        PreferenceStore.getInstance().putString("ORDER_LIST_UPDATE_CODE", "");  // clear the stored update code
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (autoRefresh) {
            loadPage(1, true);
        }
    }

    @Override
    public void loadPage(int page, boolean loadPage) {
        try {
            // true shows the full-screen loading fragment; a page-1 pull refresh instead reloads
            // the host activity's notice.
            if (loadPage) {
                LoadingManager.getInstance().showLoadingFragmentSimple(this);
            } else if (page == 1) {
                FragmentActivity activity = this.getActivity();
                if (activity instanceof OrderListActivity) {
                    OrderListActivity orderListActivity = (OrderListActivity) activity;
                    orderListActivity.loadNotice();
                }
            }

            startPage = page;
            // Page 1 is requested as 1; otherwise the page after currentPage is requested, e.g.
            // currentPage 3 requests page 4.
            loadOrders(page == 1 ? 1 : currentPage + 1, StringUtils.isEmpty(searchKeyword) ? "" : searchKeyword);
        } catch (Exception e) {
            DebugLog.logDebugWithTag("ERR_LOG:", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onRetry() {
        // Clears the end-of-list flag so load-more works again after the reload.
        noMoreData = false;
        loadPage(1, true);
    }

    /** Send an order cancellation request and refresh the list. */
    private void cancelOrder(String tradeNo) {
        // The blocking loading dialog is shown before the call and dismissed as soon as the
        // request starts.
        LoadingManager.getInstance().showLoadingSimple(getActivity());

        OrderApi.cancelOrder(
            getActivity(),
            tradeNo,
            new CallbackAdapter<Object>() {

                @Override
                public void onStart(int requestId) {
                    super.onStart(requestId);
                    LoadingManager.getInstance().dismissLoading(getActivity());
                }

                @Override
                public void onError(int requestId, int errorCode, String message) {
                    ToastUtils.showShortToastText(message);
                    loadPage(1, true);
                }

                @Override
                public void onResult(int requestId, String message, Object data) {
                    if (!StringUtils.isEmpty(message)) {
                        ToastUtils.showShortToastText(message);
                    }

                    // Both the error and result paths reload page 1, so the list reflects the
                    // order's state on the server.
                    loadPage(1, true);
                }
            });
    }

    // confirm-receipt dialog

    /** Positive action of the confirm-receipt dialog: send the confirm-receipt request. */
    private void confirmReceiptRequest(String orderCode) {
        confirmReceipt(orderCode);
    }

    private void showConfirmReceiptDialog(String orderCode) {
        if (StringUtils.isNull(getContext())) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setShowNegativeButton(true);
        dialog.setContentText(getResources().getString(R.string.order_list_is_confirm_receipt));
        dialog.setNegativeTextColor(R.color.black);
        dialog.setPositiveButton(getResources().getString(R.string.order_list_confirm_receipt),
            () -> confirmReceiptRequest(orderCode));

        dialog.show(getActivity().getSupportFragmentManager(), "confirmReceiptDialog");
    }

    /** Confirm receipt: send a confirm-receipt request to the server. */
    private void confirmReceipt(String orderCode) {
        OrderApi.confirmReceived(
            getActivity(),
            orderCode,
            new CallbackAdapter<Object>() {

                @Override
                public void onStart(int requestId) {
                    // Here the dialog spans the whole request, shown on start and dismissed on
                    // finish. onStart and onFinish do not call super.
                    LoadingManager.getInstance().showLoadingSimple(getActivity());
                }

                @Override
                public void onFinish(int requestId) {
                    LoadingManager.getInstance().dismissLoading(getActivity());
                }

                @Override
                public void onError(int requestId, int errorCode, String message) {
                    ToastUtils.showShortToastText(message);
                    loadPage(1, true);
                }

                @Override
                public void onResult(int requestId, String message, Object data) {
                    loadPage(1, true);
                    // The confirmed order code is tracked only after a result, not on error.
                    TrackUtil.sendPageColPosTrack("", orderCode);
                }
            });
    }

    @Override
    public void onPayClick(OrderBean order) {
        // 去支付
        OrderPaySelectActivity.start(getActivity(), order.trade_no);
    }

    @Override
    public void onRepurchaseClick(OrderBean order) {
        // A null order or trade number does nothing.
        if (order != null && order.trade_no != null) {
            reorder(order.trade_no);
        }
    }

    @Override
    public void onCancelClick(OrderBean order) {
        showCancelDialog(order.trade_no);
    }

    public void showCancelDialog(String tradeNo) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContentText(getString(R.string.order_detail_cancel_order));
        dialog.setNegativeText(getString(R.string.order_detail_thinking));
        dialog.setShowNegativeButton(true);
        dialog.setPositiveButton(getString(R.string.order_detail_cancel), () -> cancelOrder(tradeNo));
        dialog.show(getActivity().getSupportFragmentManager(), "NoticeDialog");
    }

    @Override
    public void onConfirmReceiptClick(OrderBean order) {
        showConfirmReceiptDialog(order.trade_no);
    }

    @Override
    public void onAppraiseClick(OrderBean order) {
        TrackUtil.sendPageColTrack("");
        // The order's current is_already_comment value is sent with its trade number.
        OrderNoticeSender.getInstance()
            .sendOrderNotice(getActivity(), order.trade_no, order.is_already_comment);
    }

    @Override
    public void onOrderClick(OrderBean order) {
        Intent intentDetail = new Intent(getContext(), OrderDetailActivity.class);
        intentDetail.putExtra("orderid", order.trade_no);
        startActivity(intentDetail);
    }

    @Override
    public void onLogisticsClick(OrderBean order) {
        LogisticsInfoActivity.start(getActivity(), order.trade_no);
        TrackUtil.sendPageColPosTrack("", searchKeyword);
    }

    /** Reorder the given order, then open the shopping cart; on error code 1 the cart opens after one second. */
    protected void reorder(String orderCode) {
        LoadingManager.getInstance().showLoadingFragmentSimple(this);

        OrderApi.buyAgain(getActivity(), orderCode, new CallbackAdapter() {
            @Override
            public void onSuccess(int requestId, Object data) {
                openShoppingCart();
            }

            @Override
            public void onStart(int requestId) {
                super.onStart(requestId);
                LoadingManager.getInstance().dismissLoadingFragment(OrderListFragment.this);
            }

            @Override
            public void onError(int requestId, int errorCode, String message) {
                super.onError(requestId, errorCode, message);
                // Other error codes get only the base CallbackAdapter handling.
                if (errorCode == 1) {
                    AppExecutor.getInstance().postDelayed(() -> openShoppingCart(), 1000L);
                }
            }
        });
    }

    private void openShoppingCart() {
        // Opens the cart through the router, using the app's configured scheme.
        Router.getInstance().navigate(new RouteRequest(getContext(), FNBuildConfig.scheme + "://shoppingcart"));
    }
}
