/*
 * Shows the shopping cart and drives every cart request through a CartOperator whose CartCallback
 * passes results, by request type, into handleRequestResult. That method stores the returned cart
 * in cartState and redraws through applyCartData and renderCart, which feed the goods section and
 * the bottom bar. cartState.editMode picks the selection path: in edit mode changes stay local in
 * edit_hit_status, otherwise they are sent to the server as hit_status changes. Events with code
 * 1001 go to showCartException and other events to handleRequestError. The edit button belongs to
 * the parent CartMainFragment, and initViews must run before any request because it creates all
 * the controllers.
 */
package cart.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;

import com.fn.b2b.common.BaseBottomDialogFragment;
import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.common.bean.UserStatusBean;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.purchase.bean.CartBean;
import com.fn.b2b.main.purchase.bean.CartGoodBean;
import com.fn.b2b.main.purchase.bean.CartGroupInfo;
import com.fn.b2b.main.purchase.bean.CartProductListBean;
import com.fn.b2b.main.purchase.bean.CartRecommendBean;
import com.fn.b2b.main.purchase.bean.CartRecommentListBean;
import com.fn.b2b.main.purchase.bean.CartUpdateStatusData;
import com.fn.b2b.main.purchase.bean.NoticeContentBean;
import com.fn.router.api.core.RouteRequest;

import app.request.AppEventBus;
import app.request.NetConfigProvider.AppRoutes;
import cart.callback.CartActionListener;
import app.cart3.CartQueryManager;
import app.purchase.request.CartOperator;
import app.purchase.request.CartState;
import app.purchase.request.CouponLoader;
import app.cart2.CartBottomBar;
import app.cart2.CartGoodsSection;
import app.cart2.CartNoticeBar;
import app.widget.ConfirmDialog;
import app.order.exchange.ExchangeRequestHelper;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import loading.LoadingManager;
import app.cache.CallbackAdapter;
import app.callback.Reloadable;
import router.Router;
import app.common.TrackHelper;
import app.userstatus.UserStatusManager;

import java.util.List;

/**
 * Registers itself in initViews as the action listener of the goods section and as the listener of
 * both the goods section and the bottom bar.
 */
public class CartFragment extends BaseDialogFragment implements CartActionListener, CartGoodsSection.CartGoodsRefreshCallback, CartBottomBar.CartBottomListener {
    /**
     * 异常视图
     */
    private View exceptionView;

    /**
     * 购物车通知栏
     */
    private CartNoticeBar noticeController;

    /**
     * Goods list section. Its showLoadMoreHint flag is set by setRefreshFlag and cleared on a tab
     * change or on checkout, and while it is set reloadCart skips the cart request.
     */
    private CartGoodsSection cartController;

    /**
     * 购物车底部
     */
    private CartBottomBar summaryController;
    /**
     * 购物车信息
     */
    private CartState cartState = new CartState();
    /**
     * 优惠券加载
     */
    private CouponLoader loadController;
    /**
     * 异常dialog
     */
    private boolean exceptionDialogShowing = false;
    /**
     * 请求购物车服务
     */
    private CartOperator cartRequester;

    /**
     * Passed to showNetworkTips, so a retry from the network tip runs reloadCart again.
     */
    private Reloadable reloadTask = () -> reloadCart();

    /**
     * Leaves edit mode and resets the bottom bar before any data arrives, so the submit state is
     * computed from the cart already held. It then asks for the cart, the user status and the
     * notice.
     */
    private void reloadCart() {
        cartState.editMode = false;
        setEditButtonVisible(false);
        summaryController.setEditMode(false);
        summaryController.setSubmitEnabled(cartState.canSubmit());

        // Only the cart request depends on the flag; the status and notice refreshes below still
        // run.
        if (!cartController.showLoadMoreHint) {
            onCartRefresh();
        }
        // Any status other than 1021 clears the notice bar; a null bean changes nothing.
        UserStatusManager.getInstance().refreshStatus(bean -> onUserStatusChanged(bean));
        cartRequester.loadNotice();
    }

    /**
     * resetScroll is true for cart results (types 1, 3 and 4) and false for recommendations (type
     * 7). A null cart or a cart with no goods cancels the countdown and goes through resetCart,
     * which also sends a total of 0.
     */
    private void applyCartData(boolean resetScroll) {
        showExceptionView(false);
        CartBean cart = cartState.cartBean;
        if (cart == null || cart.checkGoodsEmpty()) {
            cartController.cancelCountDown();
            resetCart();
            return;
        }
        if (resetScroll) {
            // Only for a freshly returned cart: show its init_msg and split the limited goods
            // before rendering.
            ToastUtils.showLongToastText(cartState.cartBean.init_msg);
            cartState.splitLimitGoods();
        }
        renderCart(cartState.cartBean, cartState.recommendBean);
        if (resetScroll) {
            // The countdown is restarted after renderCart has bound the new cart, and never for a
            // recommendation-only redraw.
            cartController.startCountDown(cartState.cartBean);
        }
        setEditButtonVisible(cartState.editMode);
        summaryController.bind(cartState);
        // Publishes cartState.getTotalRows() on the app event bus so other screens can show the
        // count.
        AppEventBus.getInstance().dispatchCartTotal(cartState.getTotalRows());
    }

    /**
     * Flips local selection only, with no request. When both arguments are given the package wins,
     * for example a package whose status is 0 becomes 1. The select-all box, the submit button and
     * the list are then refreshed.
     */
    private void toggleGoodHitStatus(CartGoodBean good, CartProductListBean pkg) {
        if (good == null && pkg == null) {
            return;
        }
        if (pkg != null) {
            pkg.setPackageHitStatus(pkg.getPackageHitStatus(true) == 0 ? 1 : 0, true);
        } else {
            good.edit_hit_status = good.edit_hit_status == 0 ? 1 : 0;
        }
        summaryController.updateSelectAllState(cartState);
        summaryController.setSubmitEnabled(cartState.canSubmit());
        cartController.refreshAdapter();
    }

    /**
     * Checkout-mode selection goes to the server. A single good sends its flipped hit_status; a
     * package sends its flipped package status by camp_seq. With syncEmptyCode the package's
     * camp_seq is only parked in pendingCampSeq, and it is sent as selected (status 1) when the next
     * type-4 result arrives.
     */
    private void updateHitStatus(CartGoodBean good, CartProductListBean pkg, boolean syncEmptyCode) {
        if (good != null) {
            int status = good.hit_status == 0 ? 1 : 0;
            CartUpdateStatusData statusData = CartUpdateStatusData.create(good);
            cartRequester.updateCartStatus(statusData, status, 3);
        } else if (pkg != null && pkg.camp_data != null) {
            // Clears any earlier parked camp_seq, so at most the latest package waits for the
            // type-4 result.
            cartState.pendingCampSeq = "";
            if (syncEmptyCode) {
                cartState.pendingCampSeq = pkg.camp_data.camp_seq;
            } else {
                int status = pkg.getPackageHitStatus(false) == 0 ? 1 : 0;
                cartRequester.updateCartItem(pkg.camp_data.camp_seq, status, 3);
            }
        }
    }

    /**
     * Types 1, 3 and 4 carry a CartBean and redraw with resetScroll true, type 2 carries the
     * notice and type 7 carries recommendations. Other types are ignored. The casts rely on
     * onResult having already dropped null results.
     */
    private void handleRequestResult(int requestCode, Object result) {
        switch (requestCode) {
            case 3:
                cartState.cartBean = (CartBean) result;
                applyCartData(true);
                break;
            case 4:
                cartState.cartBean = (CartBean) result;
                applyCartData(true);
                // Runs after the redraw, and the value is cleared so the parked package is
                // selected only once.
                if (!StringUtils.isEmptyString(cartState.pendingCampSeq)) {
                    cartRequester.updateCartItem(cartState.pendingCampSeq, 1, 3);
                    cartState.pendingCampSeq = "";
                }
                break;
            case 1:
                cartState.cartBean = (CartBean) result;
                applyCartData(true);
                // Type 1 redraws from the returned cart first and only then issues loadHotRecommend.
                cartRequester.loadHotRecommend();
                break;
            case 2:
                NoticeContentBean notice = (NoticeContentBean) result;
                noticeController.bind(notice);
                break;
            case 7:
                CartRecommentListBean recommendList = (CartRecommentListBean) result;
                // Only the first recommendation is kept; an empty list leaves the previous
                // recommendBean in place.
                List<CartRecommendBean> recommendBeanList = recommendList.recommendList;
                if (!StringUtils.isEmptyList(recommendBeanList)) {
                    cartState.recommendBean = recommendBeanList.get(0);
                }
                // Passing false redraws without the toast, the split or a countdown restart.
                applyCartData(false);
                break;
        }
    }

    /**
     * Every error shows the network tip with reloadTask as retry and hides the edit button. Types
     * 3 and 4 then open the exception dialog, and other types only show err as a toast.
     */
    private void handleRequestError(int requestCode, int code, String err) {
        showNetworkTips(reloadTask);
        setTabBarVisible(false);
        if (requestCode == 4 || requestCode == 3) {
            showCartException(code, err);
            return;
        }
        ToastUtils.showLongToastText(err);
    }

    /**
     * Each delete helper hands a payload built by the bean to submitCartEdit; the cart is not
     * changed locally.
     */
    private void deletePackage(final CartProductListBean pkg) {
        cartRequester.submitCartEdit(pkg.getDeletePackageCart());
    }

    private void deleteInvalidGoods(final CartBean cart) {
        cartRequester.submitCartEdit(cart.getDelInvalidGoods());
    }

    /**
     * Called only from the exception dialog's confirm button, so that later exceptions can open a
     * dialog again.
     */
    private void clearExceptionDialogFlag() {
        exceptionDialogShowing = false;
    }

    private void onUserStatusChanged(UserStatusBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getStatus() != 1021) {
            noticeController.bind(null);
        }
    }

    private void deleteGoods(List deleteGoods) {
        cartRequester.submitCartEdit(deleteGoods);
    }


    /**
     * A tab change clears showLoadMoreHint so that reloadCart always requests the cart.
     */
    public void refreshCart(boolean isTabChange) {
        if (isTabChange) {
            cartController.showLoadMoreHint = false;
        }
        TrackHelper.sendPageClick("19", "103007");
        reloadCart();
    }

    /**
     * Always binds, so a null cart clears the list. The edit button and the bottom bar are only
     * ever shown here, for a cart with goods; resetCart hides them.
     */
    public void renderCart(CartBean cart, CartRecommendBean recommendBean) {

        cartController.bindData(cartState.editMode, cart, recommendBean);

        if (cart != null && !cart.checkGoodsEmpty()) {
            setTabBarVisible(true);
            summaryController.setBottomBarVisible(true);
        }
    }

    /**
     * Keeps the recommendation while binding an empty cart, then sends a total of 0, scrolls to
     * the top and hides both bars.
     */
    public void resetCart() {
        cartState.editMode = false;
        renderCart(null, cartState.recommendBean);

        AppEventBus.getInstance().dispatchCartTotal(0);
        cartController.smoothScrollToTop();
        setTabBarVisible(false);
        summaryController.setBottomBarVisible(false);
    }

    /**
     * Called by CartMainFragment.onRefreshFlagChanged.
     */
    public void setRefreshFlag(final boolean reload) {
        cartController.showLoadMoreHint = reload;
    }

    public void setTabBarVisible(boolean show) {
        // 编辑按钮（只有在当前Fragment可见时才更新显示状态）
        if (getParentFragment() instanceof CartMainFragment && !isHidden()) {
            ((CartMainFragment) getParentFragment()).setEditVisible(show);
        }
    }

    /**
     * Sets the parent's button text: true gives the cancel text and false the edit text. Unlike
     * setTabBarVisible, it applies even while this fragment is hidden.
     */
    public void setEditButtonVisible(boolean editMode) {
        if (getParentFragment() instanceof CartMainFragment) {
            ((CartMainFragment) getParentFragment()).setEditText(editMode);
        }
    }

    /**
     * Outside edit mode it opens submitOrder with the cart's order info and recommended coupons.
     * In edit mode it deletes the selected goods after a non-cancelable confirmation; an empty
     * selection only shows a toast.
     */
    @Override
    public void onSubmit() {
        if (getActivity() == null) {
            return;
        }
        if (!cartState.editMode) {
            // 去结算
            cartController.showLoadMoreHint = false;

            RouteRequest request = new RouteRequest(getActivity(), AppRoutes.schemePrefix + "submitOrder")
                    .putExtra("extra_cart_order", cartState.getCartBean().cart_order_info)
                    .putExtra("extra_cart_coupon", cartState.getCartBean().recommend_coupons);
            Router.getInstance().navigate(request);
            return;
        }

        // 删除商品
        final List deleteGoods = cartState.getCartBean().getDeleteGoods();
        if (StringUtils.isEmptyList(deleteGoods)) {
            ToastUtils.showLongToastResource(R.string.cart_slecte_will_del_good);
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setCancelable(false);
        confirmDialog.setShowNegativeButton(true);
        confirmDialog.setMessageText(getString(R.string.cart_is_confirm_clear_this_good));
        confirmDialog.setPositiveButton(getString(R.string.confirm),
                () -> deleteGoods(deleteGoods));
        confirmDialog.show(getActivity().getSupportFragmentManager(), "deleteGoodDialog");
    }

    /**
     * -1 is ignored. The new status is the flip of updateAllType: 0 becomes 1, any other value
     * becomes 0. Outside edit mode the items are sent only when they hold item numbers; in edit
     * mode every good is set locally and the cart is redrawn.
     */
    @Override
    public void onSelectAllChanged(int updateAllType) {
        if (updateAllType == -1) {
            return;
        }
        int checkAllStatus = updateAllType == 0 ? 1 : 0;
        if (!cartState.editMode) {
            CartUpdateStatusData postItems = cartState.getCartBean().getUpdateStatusItems(updateAllType);
            if (postItems == null || !postItems.checkItemNosNotEmpty()) {
                return;
            }
            cartRequester.updateCartStatus(postItems, checkAllStatus, 3);
            return;
        }
        cartState.getCartBean().setGoodsHitStatus(true, checkAllStatus);
        renderCart(cartState.cartBean, cartState.recommendBean);
        summaryController.updateSelectAllState(cartState);
        summaryController.setSubmitEnabled(cartState.canSubmit());
    }

    @Override
    public void onRefreshRequested() {
        onCartRefresh();
        refreshTooltip(true);
    }

    /**
     * The exception view is inflated from its ViewStub only on the first request to show it;
     * hiding before that does nothing.
     */
    public void showExceptionView(boolean isShow) {
        if (exceptionView == null) {
            if (!isShow) {
                return;
            }
            ViewStub contentViewStub = (ViewStub) pageLayout.customView.findViewById(R.id.view_stub_cart_exception);
            exceptionView = contentViewStub.inflate();
        }
        exceptionView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void onSetupTitleBar(TitleBar titleBar) {
        super.onSetupTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Builds the three sections on pageLayout.customView and links the operator to its callback
     * and query API. This must happen before any request or listener call.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);

        noticeController = new CartNoticeBar(pageLayout.customView);
        cartController = new CartGoodsSection(getActivity(), pageLayout.customView, this, this);
        summaryController = new CartBottomBar(this, pageLayout.customView, this);

        cartRequester = new CartOperator();
        cartRequester.setCallback(new CartCallback());
        cartRequester.setCartApi(new CartQueryManager(getActivity()));
        loadController = new CouponLoader(this, 2);
    }

    /**
     * Ignored in edit mode, so taps there only change selection. The route passes itemNo under
     * "smseq".
     */
    @Override
    public void onGoodsClick(String itemNo) {
        if (getActivity() == null) {
            return;
        }
        if (cartState.editMode) {
            return;
        }

        // 跳转到商品详情
        RouteRequest request = new RouteRequest(getActivity(), AppRoutes.schemePrefix + "productdetail")
                .putExtra("smseq", itemNo);
        Router.getInstance().navigate(request);
    }

    @Override
    public void onCartRefresh() {
        cartRequester.loadCart();
    }

    @Override
    public void onFootTipChanged(String footTip) {

        // Guards calls that arrive before initViews has created the section.
        if (cartController == null) {
            return;
        }

        cartController.scrollToItem(footTip);
    }

    @Override
    public void onCouponClick() {
        if (loadController == null) {
            return;
        }

        // Records the page view before the coupon load starts.
        TrackHelper.sendPageView("19", "118015");

        loadController.load();
    }

    @Override
    public void onGoodsDelete(CartGoodBean good, CartProductListBean pkg) {
        // A single good is deleted at once, with no confirmation.
        if (!StringUtils.isNull(good)) {
            // 普通单品删除
            cartRequester.submitCartEdit(good.getDeleteCartItem());
        }

        // A package is deleted only after a cancelable confirmation. If both arguments are
        // non-null, both paths run.
        if (!StringUtils.isNull(pkg)) {
            // 删除组合
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.setCancelable(true);
            confirmDialog.setShowNegativeButton(true);
            confirmDialog.setMessageText(getString(R.string.cart_is_confirm_clear_this_package));
            confirmDialog.setPositiveButton(getString(R.string.confirm), () -> deletePackage(pkg));
            confirmDialog.show(getActivity().getSupportFragmentManager(), "deletePackageDialog");
        }
    }

    @Override
    public void onExchangeClick(String campSeq) {
        ExchangeRequestHelper helper = new ExchangeRequestHelper();
        // Any result from the exchange screen reloads the cart, whatever its resultCode.
        helper.exchangeFromFragment(this, 3, campSeq, 100, new BaseBottomDialogFragment.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                // 刷新购物车信息
                onCartRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not outlive the fragment.
        if (cartController != null) {
            cartController.cancelCountDown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // false only when there is a parent, the host is HomeActivity, and either the parent is
        // hidden or tab 3 is not current. A host such as CartActivity therefore always refreshes
        // while this fragment is shown.
        boolean result = getParentFragment() != null
                && getActivity() instanceof HomeActivity
                && (getParentFragment().isHidden()
                || !((HomeActivity) getActivity()).isCurrentTab(3))
                ? false : true;
        if (result && !isHidden()) {
            refreshCart(false);
        }
    }

    @Override
    public void onDeleteInvalidClick(CartBean cartBean) {
        if (getActivity() == null) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setShowNegativeButton(true);
        confirmDialog.setMessageText(getString(R.string.cart_is_confirm_clear_invalide_goods));
        confirmDialog.setPositiveButton(getString(R.string.confirm), () -> deleteInvalidGoods(cartBean));
        confirmDialog.show(getActivity().getSupportFragmentManager(), "deleteInvalidGoodDialog");
    }

    @Override
    public void onGoodsChanged(CartGoodBean bean, CartProductListBean pkg) {
        if (bean == null && pkg == null) {
            return;
        }
        // Edit mode toggles the selection locally; otherwise the change is sent to the server at
        // once.
        if (cartState.editMode) {
            toggleGoodHitStatus(bean, pkg);
            return;
        }
        updateHitStatus(bean, pkg, false);
    }

    /**
     * exceptionDialogShowing stops dialogs from stacking until the user confirms. Code 1001 shows
     * the exception view, hides the edit button and clears the notice, while any other code
     * reloads the cart. The activity is checked again before the dialog uses it.
     */
    public void showCartException(int errorCode, String errorMessage) {
        if (getActivity() == null || exceptionDialogShowing) {
            return;
        }

        if (errorCode == 1001) {
            refreshTooltip(true);
            showExceptionView(true);
            setTabBarVisible(false);
            noticeController.bind(null);
        } else {
            onCartRefresh();
        }
        if (getActivity() == null) {
            return;
        }
        exceptionDialogShowing = true;
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessageText(errorMessage);
        confirmDialog.setCancelable(false);
        confirmDialog.setPositiveButton(getActivity().getString(R.string.confirm), () -> clearExceptionDialogFlag());
        confirmDialog.show(getActivity().getSupportFragmentManager(), "cartExceptionDialog");
    }

    @Override
    public void onGroupSelected(CartGroupInfo groupInfo, int status) {
        // Flips the status: 0 becomes 1, anything else becomes 0. Outside edit mode the group's
        // items are sent; in edit mode the group and its goods are set locally and rebound.
        int selectStatus = status == 0 ? 1 : 0;
        if (!cartState.editMode) {
            CartUpdateStatusData statusData = groupInfo.getUpdateStatusItems(status);
            if (statusData.checkItemNosNotEmpty()) {
                cartRequester.updateCartStatus(statusData, selectStatus, 3);
            }
            return;
        }

        groupInfo.edit_hit_status = selectStatus;
        groupInfo.setGoodsHitStatus(true, selectStatus);
        cartController.bindData(cartState.editMode, cartState.getCartBean(), cartState.recommendBean);
        summaryController.updateSelectAllState(cartState);
        summaryController.setSubmitEnabled(cartState.canSubmit());
    }

    /**
     * A new count is sent only when it differs from the current one. In checkout mode an
     * unselected item is then selected as well: a good at once, a package after the next type-4
     * result through pendingCampSeq.
     */
    @Override
    public void onGoodsCountChanged(CartGoodBean good, CartProductListBean pkg, int count) {
        boolean updateSelectSatus = false;
        if (!StringUtils.isNull(good)) {
            if (count != good.num) {
                // 更新数量
                cartRequester.submitCartEditChecked(good.getEditCartItem(count));
            }
            // Read from the bean as shown, before the count change has returned from the server.
            updateSelectSatus = good.hit_status == 1;
        } else {
            if (StringUtils.isNull(pkg)) {
                return;
            }
            if (count != pkg.getPackageNum()) {
                // 更新数量
                cartRequester.submitCartEditChecked(pkg.getPackEditCartItem(count));
            }
            updateSelectSatus = pkg.isPackageSelected(false);
        }
        if (!cartState.editMode && !updateSelectSatus) {
            // 未选中情况下自动同步选中状态
            updateHitStatus(good, pkg, true);
        }
    }

    /**
     * Entering edit mode resets edit_hit_status so the edit selection starts fresh. The list, the
     * button text and the bottom bar are then redrawn in the new mode.
     */
    public void setEditMode(boolean editMode) {
        cartState.editMode = editMode;
        if (editMode) {
            cartState.getCartBean().resetEditHitStatus();
        }
        renderCart(cartState.cartBean, cartState.recommendBean);
        setEditButtonVisible(editMode);
        summaryController.setEditMode(editMode);
        summaryController.setSubmitEnabled(cartState.canSubmit());
        summaryController.updateSelectAllState(cartState);
    }


    /**
     * Shows a loading indicator when any request starts and dismisses it on error. A type-1 start
     * also ends the pull-to-refresh and announces a cart count change.
     */
    private class CartCallback extends CallbackAdapter {
        @Override
        public void onStart(int requestType) {
            super.onStart(requestType);
            LoadingManager.getInstance().showLoadingSimple(getActivity());

            if (requestType == 1) {
                cartController.onRefreshComplete();
                AppEventBus.getInstance().dispatchCartNumChange();
            }
        }

        @Override
        public void onError(int requestId) {
            super.onError(requestId);
            LoadingManager.getInstance().dismissLoading(getActivity());
        }

        @Override
        public void onEvent(int action, int eventCode, String eventMessage, Object eventParam) {
            // The action is passed on as the request type that handleRequestError checks.
            if (eventCode == 1001) {
                showCartException(eventCode, eventMessage);
            } else {
                handleRequestError(action, eventCode, eventMessage);
            }
        }

        @Override
        public void onResult(int requestType, String msg, Object result) {
            // Null results are dropped here, so handleRequestResult never sees one.
            if (StringUtils.isNull(result)) {
                return;
            }
            handleRequestResult(requestType, result);
        }
    }
}
