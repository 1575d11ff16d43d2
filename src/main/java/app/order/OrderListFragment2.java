/*
 * Shows the orders of one status tab in a pull-to-refresh RecyclerView and handles the actions
 * offered on each order. Loading follows one of two paths, chosen by the base class's pageIndex.
 * When pageIndex is 0, loadPage calls requestOrders for the current order list, and onDataLoaded
 * renders OrderListInfo results using currentPage. When pageIndex is above 0, loadOrderPage
 * queries history orders, and handleOrderListResult renders them using loadedPages. The current
 * path switches to history through reloadWithHistory when its list runs out and the response sets
 * is_has_history to "1". Each request records startPage first, so the result handler knows whether
 * to replace the list or append to it.
 */
package app.order;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.base.config.bean.order.OrderBean;
import com.fn.b2b.base.config.bean.order.OrderListInfo;
import com.fn.b2b.common.BaseListFragment;
import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.activity.LogisticsInfoActivity;
import com.fn.b2b.main.order.activity.OrderDetailActivity;
import com.fn.b2b.main.order.activity.OrderListActivity;
import com.fn.router.api.core.RouteRequest;

import app.cache.CallbackAdapter;
import app.order.callback.ListActionCallback;
import app.order.notice.OrderNoticeSender;
import app.order3.OrderApi;
import app.task.AppExecutor;
import app.track2.TrackUtil;
import app.widget.ConfirmDialog;
import loading.LoadingManager;
import order.OrderListAdapter;
import router.Router;

import lib.component.ptr.PullToRefreshBase;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import java.util.List;

/**
 * 订单列表Fragment
 */
public class OrderListFragment2 extends BaseListFragment {

    /**
     * Callback that receives the order whose pay button was tapped; itemListener forwards
     * onPayClick to it only when one has been set.
     */
    public interface OrderSelectListener {
        void onSelect(OrderBean orderBean);
    }

    /**
     * Lets refreshUpdatedOrder skip the first onResume, so only later resumes trigger the
     * single-order refresh.
     */
    private boolean firstResume = false;

    /**
     * Page counter for the history path only; replaceOrders sets it to 1 and appendOrders
     * increments it, while the current path uses currentPage instead.
     */
    protected int loadedPages = 0;

    private OrderListAdapter adapter;

    /**
     * Status code sent with every list request; getEmptyHint maps the same codes to empty-list
     * messages.
     */
    private String orderStatus = "0";

    private String searchKey = null;

    private OrderSelectListener selectListener;

    /**
     * 0 while the current list shows data; set to 1 when an empty current first page falls through
     * to history, which makes handleEmptyResult show the empty hint instead of the loading footer.
     */
    private int historyMode;

    /**
     * 加载指定订单状态的数据
     */
    private void loadOrderPage(int page) {
        // Stored before the request so handleOrderListResult can choose replaceOrders for page 1
        // and appendOrders otherwise.
        startPage = page;
        // Any page other than 1 is recomputed from what has actually loaded; for example, with
        // loadedPages at 2 a call for page 2 requests page 3.
        int newpage = page == 1 ? 1 : loadedPages + 1;
        String key = (StringUtils.isEmpty(searchKey)) ? "" : searchKey;
        OrderApi.loadHistoryOrders(getActivity(), newpage, 20, orderStatus, key, new CallbackAdapter<OrderListInfo>() {
            @Override
            public void onFinish(int statusCode) {
                LoadingManager.getInstance().dismissLoadingFragment(OrderListFragment2.this);
            }

            @Override
            public void onError(int statusCode, int errCode, String errMsg) {
                // Ends the refresh spinner even on failure so the user can pull again; the adapter
                // null check covers errors arriving before initView.
                pullRefreshView.onRefreshComplete();
                ToastUtils.showShortToastText(errMsg);
                if (adapter != null) {
                    adapter.showLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, OrderListInfo orderListInfo) {
                handleOrderListResult(orderListInfo);
            }
        });
    }

    /**
     * 请求订单数据
     */
    private void requestOrders(int page, String key) {
        // Results leave through the base requestCallback rather than being rendered here, and the
        // loading fragment is dismissed in onFinish whatever the outcome.
        OrderApi.loadOrderList(getActivity(), page, 20, orderStatus, key, new CallbackAdapter<OrderListInfo>() {

            @Override
            public void onFinish(int statusCode) {
                super.onFinish(statusCode);
                LoadingManager.getInstance().dismissLoadingFragment(OrderListFragment2.this);
            }

            @Override
            public void onError(int statusCode, int errCode, String errMsg) {
                super.onError(statusCode, errCode, errMsg);
                // Error code 0 goes to onMessage, 1001 only raises a toast and is not reported as
                // a failure, and every other code goes to onFail.
                if (errCode == 0) {
                    requestCallback.onMessage(errMsg);
                } else if (errCode == 1001) {
                    ToastUtils.showShortToastText(errMsg);
                } else {
                    requestCallback.onFail(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(int statusCode, OrderListInfo orderListInfo) {
                super.onSuccess(statusCode, orderListInfo);
                requestCallback.onSuccess(orderListInfo);
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String tradeNo) {
        OrderApi.cancelOrder(getActivity(), tradeNo, new CallbackAdapter<Object>() {
            @Override
            public void onError(int statusCode, int errCode, String errMsg) {
                super.onError(statusCode, errCode, errMsg);
                ToastUtils.showShortToastText(errMsg);
            }

            @Override
            public void onStart(int statusCode) {
                super.onStart(statusCode);
                // The loading indicator is shown on the activity when the request starts and is
                // removed in onFinish, which also reloads the first page after both success and
                // failure.
                LoadingManager.getInstance().showLoadingSimple(getActivity());
            }

            @Override
            public void onResult(int statusCode, String msg, Object content) {
                // A blank result message raises no toast.
                if (!StringUtils.isEmpty(msg)) {
                    ToastUtils.showShortToastText(msg);
                }
            }

            @Override
            public void onFinish(int statusCode) {
                super.onFinish(statusCode);
                reloadFirstPage();
                LoadingManager.getInstance().dismissLoading(getActivity());
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmReceipt(String tradeNo) {
        OrderApi.confirmReceived(getActivity(), tradeNo, new CallbackAdapter<Object>() {

            @Override
            public void onStart(int statusCode) {
                LoadingManager.getInstance().showLoadingSimple(getActivity());
            }

            @Override
            public void onResult(int statusCode, String msg, Object content) {
                // After a successful confirmation the first page is requested here, and onFinish
                // requests it again through reloadFirstPage.
                loadPage(1, true);
                TrackUtil.sendPageColPosTrack("", tradeNo);
            }

            @Override
            public void onFinish(int statusCode) {
                reloadFirstPage();
                LoadingManager.getInstance().dismissLoading(getActivity());
            }
        });
    }

    private void reloadFirstPage() {
        // Setting pageIndex to 0 sends loadPage down the current-order path with the loading
        // fragment shown.
        pageIndex = 0;
        loadPage(1, true);
    }

    /**
     * 取消订单确认回调
     */
    private void onCancelOrderConfirmed(OrderBean orderBean) {
        cancelOrder(orderBean.trade_no);
    }

    /**
     * 确认收货回调
     */
    private void onConfirmReceipt(String tradeNo) {
        confirmReceipt(tradeNo);
    }

    /**
     * 追加订单数据到列表
     */
    private void appendOrders(List<OrderBean> orderList) {
        // An empty page marks the end of history: pull-from-end is turned off and the adapter
        // shows its footer state, while loadedPages stays unchanged so the next attempt asks for
        // the same page.
        if (StringUtils.isEmptyList(orderList)) {
            adapter.showLoading();
            pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        }

        loadedPages++;

        adapter.setOrders(orderList);
        adapter.notifyDataSetChanged();

        // A full page of 20 may not be the last, so pull-from-end stays on; a shorter page ends
        // paging and sets noMoreData.
        if (orderList.size() >= 20) {
            // 数据可能没有加载完成
            noMoreData = false;
            pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            return;
        }

        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter.showLoading();
        noMoreData = true;
    }

    /**
     * 追加订单数据到列表（带历史订单和提示信息处理）
     */
    private void appendOrdersWithHistory(OrderListInfo orderListInfo, List<OrderBean> orderList) {
        // On the current path an empty page either ends the list or, when is_has_history is "1",
        // restarts loading from history page 1.
        if (StringUtils.isEmptyList(orderList)) {
            // 已经没有更多数据
            pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            if (StringUtils.isEmpty(orderListInfo.is_has_history) || !"1".equals(orderListInfo.is_has_history)) {
                adapter.showLoading();
            } else {
                reloadWithHistory();
            }

            return;
        }

        currentPage++;

        adapter.setOrders(orderList);
        adapter.notifyDataSetChanged();
        // A partial page, for example 7 orders, ends the current list, and the same is_has_history
        // check decides whether history is loaded next.
        if (orderList.size() >= 20) {
            pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            if (StringUtils.isEmpty(orderListInfo.is_has_history) || !"1".equals(orderListInfo.is_has_history)) {
                adapter.showLoading();
            } else {
                reloadWithHistory();
            }

            noMoreData = true;
        }
    }

    /**
     * 获取空订单提示信息
     */
    private String getEmptyHint() {
        String hint = "";
        // Status codes outside the cases leave the hint as an empty string.
        switch (orderStatus) {
            case "0":
                hint = getString(R.string.order_list_no_order);
                break;
            case "10":
                hint = getString(R.string.order_list_no_not_pay_order);
                break;
            case "1":
                hint = getString(R.string.order_list_no_delivery_order);
                break;
            case "2":
                hint = getString(R.string.order_list_delivery_order);
                break;
            case "5":
                hint = getString(R.string.order_list_delivery_payed_order);
                break;
            case "6":
                hint = getString(R.string.order_list_confirm_order);
                break;
            case "8":
                hint = getString(R.string.order_list_comment_order);
                break;
            case "9":
                hint = getString(R.string.order_list_billing_order);
                break;
        }
        // An active search always overrides the status-specific hint.
        if (!StringUtils.isEmpty(searchKey)) {
            hint = getString(R.string.order_list_search_no_data);
        }
        return hint;
    }

    /**
     * 处理订单列表请求结果
     */
    private void handleOrderListResult(OrderListInfo orderListInfo) {
        try {
            // Completes the refresh first so the spinner stops even when the result is empty or an
            // exception is caught below.
            pullRefreshView.onRefreshComplete();

            if (handleEmptyResult(orderListInfo)) {
                return;
            }

            // startPage was set by loadOrderPage before the request was sent.
            if (startPage == 1) {
                replaceOrders(orderListInfo);
            } else {
                appendOrders(orderListInfo.order_list);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新更新的订单
     */
    private void refreshUpdatedOrder() {
        // Only the first call returns here after setting the flag.
        if (!firstResume) {
            firstResume = true;
            return;
        }

        // Status "8" reloads the whole list through refreshData and clears the stored update code
        // instead of merging a single order.
        if ("8".equals(orderStatus)) {
            refreshData();
            PreferenceStore.getInstance().putString("ORDER_LIST_UPDATE_CODE", "");
            return;
        }

        String updateCode = PreferenceStore.getInstance().getString("ORDER_LIST_UPDATE_CODE");

        // Requests page 1 with a page size of 1, passing the stored update code in the search-key
        // position, so at most one order comes back for merging.
        OrderApi.loadOrderList(getActivity(), 1, 1, orderStatus, updateCode, new CallbackAdapter<OrderListInfo>() {

            @Override
            public void onError(int statusCode, int errCode, String errMsg) {
                super.onError(statusCode, errCode, errMsg);
                ToastUtils.showShortToastText(errMsg);
            }

            @Override
            public void onSuccess(int statusCode, OrderListInfo orderListInfo) {
                super.onSuccess(statusCode, orderListInfo);

                if (orderListInfo == null) {
                    return;
                }

                mergeUpdatedOrder(orderListInfo);
            }
        });

    }

    /**
     * 合并更新的订单到当前列表
     */
    private void mergeUpdatedOrder(OrderListInfo orderListInfo) {
        List<OrderBean> orders = orderListInfo.order_list;

        if (StringUtils.isEmptyList(orders)) {
            return;
        }

        // Only the first returned order is matched by trade_no, and its fields are copied into the
        // adapter's existing bean in place, so the row keeps its position.
        OrderBean order = orders.get(0);
        List<OrderBean> adapterOrders = adapter.getAllOrders();
        if (order == null || StringUtils.isEmptyList(adapterOrders)) {
            return;
        }

        for (int i = 0; i < adapterOrders.size(); i++) {
            OrderBean oldOrder = adapterOrders.get(i);
            if (order.trade_no.equals(oldOrder.trade_no)) {
                adapter.getAllOrders().get(i).clone(order);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        // The stored code is cleared only when both lists were non-empty; the early returns above
        // leave it in place for the next resume.
        PreferenceStore.getInstance().putString("ORDER_LIST_UPDATE_CODE", "");
    }

    /**
     * 替换订单列表（首页）
     */
    private void replaceOrders(OrderListInfo orderListInfo) {
        FragmentActivity activity = getActivity();
        // Tab counts are updated from each first-page response before the order list is examined.
        if (activity instanceof OrderListActivity) {
            ((OrderListActivity) activity).updateTabCounts(orderListInfo);
        }

        List<OrderBean> orders = orderListInfo.order_list;
        if (StringUtils.isEmptyList(orders)) {
            pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        }

        // A fresh first page resets the history counter, so the next append asks for page 2.
        loadedPages = 1;
        adapter.replaceOrders(orders);
        if (orders.size() >= 20) {
            noMoreData = false;
            pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            adapter.showLoading();
            noMoreData = true;
        }

        // Scrolls back to the top so a replaced list is not shown at the old offset.
        pullRefreshView.getRefreshableView().scrollToPosition(0);
    }

    /**
     * 显示第一页订单数据（带历史订单和提示信息处理）
     */
    private void showOrdersFirstPage(OrderListInfo orderListInfo, List<OrderBean> orderList) {
        FragmentActivity activity = getActivity();
        if (activity instanceof OrderListActivity) {
            ((OrderListActivity) activity).updateTabCounts(orderListInfo);
        }

        if (StringUtils.isEmptyList(orderList)) {
            // An empty current list either shows the status hint or, when history exists, records
            // historyMode 1 and switches to the history path.
            if (StringUtils.isEmpty(orderListInfo.is_has_history) || !"1".equals(orderListInfo.is_has_history)) {
                adapter.showEmptyMessage(getEmptyHint());
                pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                historyMode = 1;
                reloadWithHistory();
            }

            return;
        }

        // Data on the current path clears historyMode, so later empty history results show the
        // loading footer instead of the hint.
        historyMode = 0;

        currentPage = 1;
        adapter.refreshOrders(orderList);
        if (orderList.size() >= 20) {
            pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (StringUtils.isEmpty(orderListInfo.is_has_history) || !"1".equals(orderListInfo.is_has_history)) {
                adapter.showLoading();
            } else {
                reloadWithHistory();
            }

            noMoreData = true;
        }

        pullRefreshView.getRefreshableView().scrollToPosition(0);
    }

    /**
     * 显示取消订单确认对话框
     */
    private void showCancelOrderDialog(OrderBean orderBean) {
        // The dialog needs the activity's fragment manager, so nothing is shown while the fragment
        // is detached.
        if (getActivity() == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog();

        dialog.setMessageText(getString(R.string.order_detail_cancel_order));
        dialog.setNegativeText(getString(R.string.order_detail_thinking));
        dialog.setCancelable(true);

        // The positive button cancels the order; the negative button, labelled from
        // order_detail_thinking, only closes the dialog.
        dialog.setPositiveButton(getString(R.string.order_detail_cancel), () -> onCancelOrderConfirmed(orderBean));

        dialog.show(getActivity().getSupportFragmentManager(), "NoticeDialog");
    }

    /**
     * 显示确认收货对话框
     */
    private void showConfirmReceiptDialog(String tradeNo) {
        // Both the context and the activity are checked, because getResources and the activity's
        // fragment manager are used below.
        if (StringUtils.isContextInvalid(getContext())) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog();

        dialog.setCancelable(true);

        dialog.setMessageText(getResources().getString(R.string.order_list_is_confirm_receipt));

        dialog.setPositiveButton(getResources().getString(R.string.order_list_confirm_receipt), () -> onConfirmReceipt(tradeNo));

        dialog.show(getActivity().getSupportFragmentManager(), "confirmReceipt");
    }

    /**
     * 处理空结果情况
     */
    private boolean handleEmptyResult(OrderListInfo orderListInfo) {
        // Returns true for a null response or an empty order list, so callers render nothing
        // further; with historyMode above 0 the empty hint is shown, otherwise the loading footer.
        if (orderListInfo == null || StringUtils.isEmptyList(orderListInfo.order_list)) {
            if (adapter != null) {
                if (historyMode > 0) {
                    adapter.showEmptyMessage(getEmptyHint());
                    pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    adapter.showLoading();
                }
            }
            return true;
        }

        return false;
    }

    protected void addToCart(String tradeNo) {
        // The loading fragment is shown before the request and dismissed in onFinish, on both
        // success and error.
        LoadingManager.getInstance().showLoadingFragmentSimple(this);
        OrderApi.buyAgain(getActivity(), tradeNo, new CallbackAdapter() {

            @Override
            public void onSuccess(int statusCode, Object result) {
                // Navigation to the shopping-cart route happens only while
                // StringUtils.isContextInvalid reports the activity as usable, since the response
                // can arrive after the fragment has left.
                if (!StringUtils.isContextInvalid(getActivity())) {
                    Router.getInstance().navigate(new RouteRequest(getActivity(), FNBuildConfig.scheme + "://shoppingcart"));
                }
            }

            private void openShoppingCart() {
                if (!StringUtils.isContextInvalid(getActivity())) {
                    Router.getInstance().navigate(new RouteRequest(getActivity(), FNBuildConfig.scheme + "://shoppingcart"));
                }
            }


            @Override
            public void onFinish(int statusCode) {
                super.onFinish(statusCode);
                LoadingManager.getInstance().dismissLoadingFragment(OrderListFragment2.this);
            }

            @Override
            public void onError(int statusCode, int errCode, String errMsg) {
                super.onError(statusCode, errCode, errMsg);
                // With error code 1 the cart still opens, one second later, after the base onError
                // has run.
                if (errCode == 1) {
                    // 错误码为1时延迟1秒跳转购物车
                    AppExecutor.getInstance().postDelayed(() -> openShoppingCart(), 1000L);
                }
            }
        });
    }

    public void reloadWithHistory() {
        // A pageIndex above 0 sends loadPage to loadOrderPage; loadedPages is reset so history
        // starts at page 1, and no loading fragment is requested.
        pageIndex = 1;
        loadedPages = 0;
        loadPage(1, false);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Every initial load starts on the current-order path, because reloadFirstPage resets
        // pageIndex to 0.
        reloadFirstPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        pullRefreshView = contentView.findViewById(R.id.task_list_view);
        // Pulling stays disabled until the first result sets a mode.
        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullRefreshView.setOnRefreshListener(pullListener);
        RecyclerView recyclerView = pullRefreshView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // itemListener is a field initializer, so it already exists when the adapter is built
        // here.
        adapter = new OrderListAdapter(getContext(), itemListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Takes effect on the next request only; a list that is already loaded is not reloaded.
     */
    public void setOrderStatus(String status) {
        this.orderStatus = status;
    }

    public void setSelectListener(OrderSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public void loadPage(int pageNum, boolean showLoading) {
        // The history path ignores showLoading, so no loading fragment or notice load happens
        // there.
        if (pageIndex > 0) {
            loadOrderPage(pageNum);

            return;
        }

        try {
            // Without the loading fragment, which is the pull-to-refresh case, a first-page load
            // also asks OrderListActivity to reload its notice.
            if (showLoading) {
                LoadingManager.getInstance().showLoadingFragmentSimple(this);
            } else {
                if (pageNum == 1) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof OrderListActivity) {
                        ((OrderListActivity) activity).loadNotice();
                    }
                }
            }

            // startPage keeps the requested page for onDataLoaded, while the page actually sent is
            // currentPage + 1 for any page after the first.
            startPage = pageNum;
            pageNum = pageNum == 1 ? 1 : currentPage + 1;
            requestOrders(pageNum, (StringUtils.isEmpty(searchKey)) ? "" : searchKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        // Keeps the current pageIndex, so a retry reloads page 1 of whichever path, current or
        // history, is active.
        reloadFromStart();
    }

    @Override
    protected void onDataLoaded(Object obj) {
        try {
            pullRefreshView.onRefreshComplete();
            // A null result shows the general no-order message whatever the status or search key.
            if (obj == null) {
                adapter.showEmptyMessage(getString(R.string.order_list_no_order));
                pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                return;
            }

            // A result that is not an OrderListInfo throws here and is caught below, leaving the
            // list unchanged.
            OrderListInfo orderListInfo = (OrderListInfo) obj;
            List<OrderBean> orders = orderListInfo.order_list;
            if (startPage == 1) {
                showOrdersFirstPage(orderListInfo, orders);
            } else {
                appendOrdersWithHistory(orderListInfo, orders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment, such as an inactive tab, skips the refresh until it is resumed while
        // visible.
        if (isHidden()) {
            return;
        }
        refreshUpdatedOrder();
    }

    public void reloadFromStart() {
        // Clears the end-of-list flag before reloading page 1 with the loading fragment shown.
        noMoreData = false;
        loadPage(1, true);
    }

    // ==================== 事件监听器 ====================

    // 订单项操作回调
    private final ListActionCallback<OrderBean> itemListener = new ListActionCallback<OrderBean>() {

        @Override
        public void onCancelClick(OrderBean orderBean) {
            showCancelOrderDialog(orderBean);
        }

        @Override
        public void onAppraiseClick(OrderBean orderBean) {
            TrackUtil.sendPageColTrack("");
            String orderId = orderBean.trade_no;
            // Passes is_already_comment along with the trade number to the notice sender.
            OrderNoticeSender.getInstance().sendOrderNotice(getActivity(), orderId, orderBean.is_already_comment);
        }

        @Override
        public void onOrderClick(OrderBean orderBean) {
            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
            // The detail screen reads the trade number from the "orderid" extra.
            intent.putExtra("orderid", orderBean.trade_no);
            startActivity(intent);
        }

        @Override
        public void onConfirmReceiptClick(OrderBean orderBean) {
            showConfirmReceiptDialog(orderBean.trade_no);
        }

        @Override
        public void onRepurchaseClick(OrderBean orderBean) {
            // Repurchase is ignored for a null order or a null trade number, since the request is
            // keyed by it.
            if (orderBean != null && orderBean.trade_no != null) {
                addToCart(orderBean.trade_no);
            }
        }

        @Override
        public void onLogisticsClick(OrderBean orderBean) {
            LogisticsInfoActivity.start(getActivity(), orderBean.trade_no);
            TrackUtil.sendPageColPosTrack("", orderBean.trade_no);
        }

        @Override
        public void onPayClick(OrderBean orderBean) {
            // Paying is delegated entirely; nothing happens unless setSelectListener was called.
            if (selectListener != null) {
                selectListener.onSelect(orderBean);
            }
        }
    };
}
