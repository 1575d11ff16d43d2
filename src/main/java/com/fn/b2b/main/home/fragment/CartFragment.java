/*
 * Shows the shopping cart and drives every cart action: loading, selecting goods for checkout,
 * editing quantities, deleting, and submitting an order. A cart load fetches a CartModel, keeps it
 * in cartModel, splits each limit-buy good into a promo-price row and an original-price row, and
 * renders it through CartAdapter; CartAdapter reports row actions back through rowListener. Two
 * selection flags live on each good: hit_status is the checkout selection held by the server, and
 * edit_hit_status is a local flag used only while isEdit is true to pick goods for deletion. The
 * bottom button is the submit button outside edit mode and the delete button inside it, and its
 * Boolean tag records whether it is enabled. Submitting first fetches an order score into a bottom
 * popup, then posts the order and opens OrderCompleteActivity. An EventBus event can set
 * needTipRefreshPage, which makes onShow skip its reload; the tip then shows once the list is idle
 * at the top.
 */
package com.fn.b2b.main.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNActivityManager;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.base.FNBaseFragment;
import com.fn.b2b.base.listener.TipsNetworkListener;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.EditCartListHttpClient;
import com.fn.b2b.http.task.GetCartHttpClient;
import com.fn.b2b.http.task.GetHotRecommendCartHttpClient;
import com.fn.b2b.http.task.GetOrderScoreHttpClient;
import com.fn.b2b.http.task.SetCartItemStatusHttpClient;
import com.fn.b2b.http.task.SubmitOrderHttpClient;
import com.fn.b2b.main.common.other.UserStatusTopTip;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.purchase.activity.CartActivity;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.main.purchase.activity.OrderCompleteActivity;
import com.fn.b2b.main.purchase.adapter.CartAdapter;
import com.fn.b2b.main.purchase.adapter.listener.CartRowListener;
import com.fn.b2b.model.EventCenter;
import com.fn.b2b.model.MdModel;
import com.fn.b2b.model.cart.CartGoodModel;
import com.fn.b2b.model.cart.CartModel;
import com.fn.b2b.model.cart.CartProductListModel;
import com.fn.b2b.model.cart.CartRecommendModel;
import com.fn.b2b.model.cart.EditCartModel;
import com.fn.b2b.model.cart.LimitBuyData;
import com.fn.b2b.model.order.OrderScoreModel;
import com.fn.b2b.model.order.SubmitOrderModel;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.properties.PreferencesUtil;
import com.fn.b2b.widget.view.NoticeDialogFragment;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.view.ptr.PullToRefreshBase;
import com.fn.lib.view.ptr.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车
 */
public class CartFragment extends FNBaseFragment implements FNBaseFragment.FNFragmentSwitchListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    /**
     * Pull-to-refresh wrapper; only pulling from the start is enabled, and a pull reloads the cart
     * and the user status bar.
     */
    private PullToRefreshListView taskListView;
    /**
     * Inner ListView taken from taskListView; it holds the adapter, the scroll listener and the
     * scroll positions used by returnTopView and scrollToInvalidItem.
     */
    private ListView cartListView;

    private TextView editBtn;
    /**
     * Serves as both the submit button and the delete button; its tag holds the Boolean set by
     * setCommitOrderOrDeleteBtnStatus and read by commitOrderBtnEvent, so the tag has to be set
     * before the first click. setEditStatus(false) in onShow sets it.
     */
    private View commitOrderBtn;
    /**
     * Label of commitOrderBtn, switched by setEditStatus between the submit text and the delete
     * text.
     */
    private TextView commitOrderBtnLabel;
    /**
     * Its Integer tag encodes the select-all state: -1 means no good can be selected, 0 means not
     * everything is selected, and 1 means everything is selected. updateSelectAllStatus writes it
     * and selectAllGood reads it.
     */
    private View selectAllBtn;
    private ImageView selectAllIcon;
    private ImageView mCartBackIv;

    /**
     * Shows the cart total amount from cartModel.
     */
    private FnPriceView orderCount;
    /**
     * Appears while the user scrolls toward the top and hides while scrolling down or when the
     * list is back at position 0.
     */
    private ImageView returnTopView;
    private View orderCountLabel;
    private TextView head_word;
    private TextView carriage;
    /**
     * Footer row, shown when the response carries a foot_word or a double-score text.
     */
    private View footTip;
    private TextView footWordView;
    /**
     * Clickable hint inside the footer; its tag holds the invalid item number that
     * scrollToInvalidItem scrolls to.
     */
    private TextView viewTip;
    private TextView mBottomInfoTv;
    /**
     * Empty or error page, shown by clearCart and hidden again by every showCartData call.
     */
    private View exceptionLayout;
    private View bottom_layout;
    /**
     * Header banner; while it is visible the list gets a 25dp top margin so the banner does not
     * cover the first rows.
     */
    private View mHeadTipRl;


    /**
     * The cart currently shown, replaced by every successful cart, status or edit response. Most
     * handlers read it without a null check, so they depend on a load having already succeeded.
     */
    private CartModel cartModel = null;
    private CartAdapter cartAdapter;
    /**
     * False means checkout mode, where selection is the server-side hit_status. True means edit
     * mode, where selection is the local edit_hit_status. setEditStatus changes it, and so does
     * deleteCart when the cart becomes empty.
     */
    private boolean isEdit = false;
    /**
     * Previous first visible row, compared in onScroll to tell the scroll direction.
     */
    private int lastFirstVisibleItem = 0;
    /**
     * First element of the last non-empty recommendation response, passed to every renderList
     * call; an empty response keeps the earlier value.
     */
    private CartRecommendModel cartRecommendModel = null;


    /**
     * The submit-order popup last created by showCommitOrderDialog. Score toggles refill it, and
     * destroyPopupWindow dismisses it; the reference itself is never cleared.
     */
    private PopupWindow finalPopupWindow = null;

    /**
     * Set by an event of type 5 carrying 1. While it is true, onShow does not reload the cart.
     * onSwitch clears it, and so does showRefreshCartTip after showing the tip once.
     */
    private boolean needTipRefreshPage = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate is paired with unregister in onDestroy, so events are still
        // received while the fragment is hidden or paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void exInitBundle() {
    }

    @Override
    protected void exInitAfter() {
    }

    @Override
    protected void exInitView(View view) {
        super.exInitView(view);

        // When hosted in HomeActivity the status bar view is initialised and made fully opaque
        // (alpha 255 of 0–255); in other hosts this is skipped.
        if (getActivity() instanceof HomeActivity) {
            initStatus();
            statusView.getBackground().setAlpha(255);
        }

        mCartBackIv = (ImageView) view.findViewById(R.id.iv_cart_back);
        mCartBackIv.setOnClickListener(this);

        exceptionLayout = view.findViewById(R.id.exceptionLayout);
        taskListView = (PullToRefreshListView) view.findViewById(R.id.cartList);


        editBtn = (TextView) view.findViewById(R.id.editBtn);
        commitOrderBtn = view.findViewById(R.id.commitOrderBtn);
        commitOrderBtnLabel = (TextView) view.findViewById(R.id.commitOrderBtnLabel);
        selectAllIcon = (ImageView) view.findViewById(R.id.selectAllIcon);
        selectAllBtn = view.findViewById(R.id.selectAllBtn);
        orderCount = (FnPriceView) view.findViewById(R.id.orderCount);
        returnTopView = (ImageView) view.findViewById(R.id.returnTopView);
        orderCountLabel = view.findViewById(R.id.orderCountLabel);
        footTip = view.findViewById(R.id.footWordView);
        footWordView = (TextView) view.findViewById(R.id.foot_word);
        viewTip = (TextView) view.findViewById(R.id.viewTip);
        mBottomInfoTv = (TextView) view.findViewById(R.id.tv_bottom_info);
        bottom_layout = view.findViewById(R.id.bottom_layout);

        mHeadTipRl = view.findViewById(R.id.rl_head_tip);
        head_word = (TextView) view.findViewById(R.id.head_word);
        carriage = (TextView) view.findViewById(R.id.carriage);


        // The fragment itself is the refresh listener; onRefresh reloads both the cart and the
        // user status.
        taskListView.setOnRefreshListener(this);
        taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        cartListView = taskListView.getRefreshableView();


        editBtn.setOnClickListener(this);
        commitOrderBtn.setOnClickListener(this);
        // Starts as 0 (not all selected) until the first updateSelectAllStatus writes the real
        // state.
        selectAllBtn.setTag(0);
        selectAllBtn.setOnClickListener(this);
        returnTopView.setOnClickListener(this);
        viewTip.setOnClickListener(this);
        footTip.setOnClickListener(this);


        // 是否显示返回键
        if (getActivity() instanceof CartActivity) {
            // The back arrow is shown only in the standalone CartActivity; inside HomeActivity the
            // cart is a tab, so the arrow stays in its layout default state.
            mCartBackIv.setVisibility(View.VISIBLE);
        }

        // Infers the scroll direction from the change in the first visible row. For example, 5 to
        // 3 means moving toward the top, so the return-to-top button shows; 3 to 5 hides it.
        cartListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > lastFirstVisibleItem) {
                    returnTopView.setVisibility(View.GONE);
                } else if (firstVisibleItem < lastFirstVisibleItem) {
                    returnTopView.setVisibility(View.VISIBLE);
                } else {
                    // An unchanged first row returns early without updating lastFirstVisibleItem,
                    // since onScroll fires many times within one row.
                    return;
                }
                lastFirstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling stops with row 0 visible, the button is hidden and any
                        // pending refresh tip is shown.
                        if (cartListView.getFirstVisiblePosition() == 0) {
                            returnTopView.setVisibility(View.GONE);
                            showRefreshCartTip();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }


            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs onShow only when this fragment is the visible one; hidden tabs are refreshed
        // through onSwitch instead.
        if (!isHidden()) {
            onShow();
        }
    }

    /**
     * Refreshes the page whenever it becomes visible. It also resets to checkout mode, so any
     * edit-mode selection is dropped.
     */
    private void onShow() {
        setEditStatus(false);
        // A pending refresh tip suppresses the reload here; the tip is shown later by
        // showRefreshCartTip.
        if (!needTipRefreshPage) {
            getCartList();
        }
        UserStatusTopTip.get(FNActivityManager.getInstance().getCurrentActivity()).httpGetUserStatusInfo(null, rootView);
        // Broadcasts an EventCenter of type 9 to other subscribers; this fragment's own handler
        // reacts only to type 5, so it ignores this post.
        EventBus.getDefault().post(new EventCenter(9, "购物车数据变动"));

        // Sends a tracking record with fixed field values through TaskHttpFacade.sendMD on every
        // show.
        MdModel md = new MdModel("1", "19", "103007", "", "");
        TaskHttpFacade.sendMD(md);
    }

    @Override
    public void onSwitch() {
        // Called when the user switches to this tab. Clearing needTipRefreshPage first makes
        // onShow always reload the cart here, unlike onResume.
        if (getActivity() instanceof HomeActivity) {
            statusView.getBackground().setAlpha(255);
        }
        needTipRefreshPage = false;
        onShow();
    }

    /**
     * Loads the whole cart. On success it creates the adapter on the first load, renders the cart
     * with limit-buy splitting, and then requests recommendations, whose callback renders the cart
     * a second time. It is also reached from pull-to-refresh, the network retry, exceptionHandle
     * and rowListener.refreshCart.
     */
    public void getCartList() {
        try {
            DialogUtil.getInstance().showLoading();
            Map<String, Object> queryMap = new HashMap<String, Object>();
            GetCartHttpClient getCartHttpClient = new GetCartHttpClient(new HttpListener<CartModel>() {
                @Override
                public void onSuccess(CartModel resp) {
                    DialogUtil.getInstance().hideLoading();
                    // The adapter is built once, on the first successful load. Paths that call
                    // cartAdapter.renderList before any load has succeeded find it null.
                    if (cartAdapter == null) {
                        cartAdapter = new CartAdapter(getActivity(), getContext());
                        cartAdapter.setAdapterListener(rowListener);
                        cartListView.setAdapter(cartAdapter);
                    }
                    // Ends the pull-to-refresh animation. Each of the three callbacks calls this,
                    // so a failed request does not leave the spinner running.
                    taskListView.onRefreshComplete();
                    // true makes showCartData split limit-buy goods; this is correct for a fresh
                    // response that has not been split yet.
                    showCartData(resp, true);
                    getRecommendGood();


                    // cartModel was just set to resp inside showCartData, so this toast shows the
                    // new response's init_msg.
                    if (StringUtils.isNotBlank(cartModel.getInit_msg())) {
                        Toast.makeText(getContext(), cartModel.getInit_msg(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFail(int status, String resp) {
                    DialogUtil.getInstance().hideLoading();
                    taskListView.onRefreshComplete();
                    // Status 1001 goes to the blocking dialog, whose confirmation shows the empty
                    // page. Any other failure shows a toast and asks HomeActivity to recount its
                    // cart badge.
                    if (status == 1001) {
                        exceptionHandle(status, resp);
                    } else {
                        Toast.makeText(getContext(), resp, Toast.LENGTH_SHORT).show();
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).getCartCount();
                        }
                    }
                }

                @Override
                public void noNetwork(String msg) {
                    DialogUtil.getInstance().hideLoading();
                    taskListView.onRefreshComplete();
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    // Shows the network tip bar; its reload callback is mTipsNetworkListener,
                    // which calls getCartList again.
                    showNetworkTips(mTipsNetworkListener);
                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).getCartCount();
                    }
                }
            });
            TaskHttpFacade.sendRequest(getCartHttpClient, queryMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Retry hook for the network tip bar; it simply reloads the cart.
     */
    TipsNetworkListener mTipsNetworkListener = new TipsNetworkListener() {

        @Override
        public void reload() {
            getCartList();
        }
    };


    /**
     * Shows the empty page and hides the edit button. It leaves cartModel and the adapter
     * untouched, so the next successful load hides the empty page again.
     */
    private void clearCart() {
        // 购物车异常清空,我们一般不做处理,设置空页面即可
        exceptionLayout.setVisibility(View.VISIBLE);
        editBtn.setVisibility(View.GONE);
    }

    /**
     * Sets one row's check icon (1 shows the checked image, anything else the unchecked one) and
     * then recomputes the select-all button. hitStatusIcon may be null, in which case only the
     * select-all state changes.
     */
    private void updateGoodSelectStatus(int hit_status, ImageView
            hitStatusIcon) {
        if (hitStatusIcon != null) {
            if (hit_status == 1) {
                hitStatusIcon.setImageResource(R.drawable.icon_xuanzhong2);
            } else {
                hitStatusIcon.setImageResource(R.drawable.icon_xuanze2);
            }
        }
        updateSelectAllStatus();
    }

    /**
     * Works out the select-all state from cartModel. In edit mode every good, valid or invalid,
     * must have edit_hit_status 1. In checkout mode only sellable goods count, and all of them
     * must have hit_status 1. Example in checkout mode: goods A and B are sellable with hit 1, and
     * C is out of stock with hit 0, so enable is true, flag is true, and the tag becomes 1.
     */
    private void updateSelectAllStatus() {
        boolean flag = true;
        boolean enable = false;
        if (isEdit) {
            if (cartModel.getCart_list() != null) {
                for (int i = 0; i < cartModel.getCart_list().size(); i++) {
                    CartProductListModel cartProductListModel = cartModel.getCart_list().get(i);
                    for (int j = 0; j < cartProductListModel.getProduct_list().size(); j++) {
                        CartGoodModel good = cartProductListModel.getProduct_list().get(j);
                        if (good.getEdit_hit_status() != 1) {
                            flag = false;
                            // Stops only the inner loop; flag is already false and stays false, so
                            // scanning the remaining groups cannot change the result.
                            break;
                        }
                    }
                }
            }

            for (int i = 0; i < cartModel.getInvalid_cart_list().size(); i++) {
                CartGoodModel good = cartModel.getInvalid_cart_list().get(i);
                if (good.getEdit_hit_status() != 1) {
                    flag = false;
                    break;
                }
            }

            // An empty cart counts as not all selected, even though the loops found no unselected
            // good.
            if ((cartModel.getCart_list() == null || cartModel.getCart_list().size() == 0) && cartModel.getInvalid_cart_list().size() == 0) {
                flag = false;
            }

        } else {
            if (cartModel.getCart_list() != null) {
                for (int i = 0; i < cartModel.getCart_list().size(); i++) {
                    CartProductListModel cartProductListModel = cartModel.getCart_list().get(i);
                    for (int j = 0; j < cartProductListModel.getProduct_list().size(); j++) {
                        CartGoodModel good = cartProductListModel.getProduct_list().get(j);
                        if (checkGoodCanSold(good)) {
                            enable = true;
                        }
                        // Unsellable goods are skipped, so an unchecked out-of-stock good does not
                        // clear the all-selected state.
                        if (checkGoodCanSold(good) && good.getHit_status() != 1) {
                            flag = false;
                        }
                    }
                }
            }

            if (cartModel.getCart_list() == null || cartModel.getCart_list().size() == 0) {
                flag = false;
            }

        }

        // The disabled state is checked first and only in checkout mode: with no sellable good the
        // icon shows as unavailable and the tag becomes -1, which selectAllGood treats as a no-op.
        if (!isEdit && !enable) {
            selectAllIcon.setImageResource(R.drawable.icon_no);
            selectAllBtn.setTag(-1);
        } else if (flag) {
            selectAllIcon.setImageResource(R.drawable.icon_xuanzhong2);
            selectAllBtn.setTag(1);
        } else {
            selectAllIcon.setImageResource(R.drawable.icon_xuanze2);
            selectAllBtn.setTag(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnTopView:
                // Jumps only when the adapter has rows. The button is hidden and the pending tip
                // is shown either way.
                if (cartAdapter != null && cartAdapter.getCount() > 0) {
                    cartListView.setSelection(0);
                }
                returnTopView.setVisibility(View.GONE);
                showRefreshCartTip();

                break;
            case R.id.iv_cart_back:   //页面返回键
                getActivity().finish();
                break;
            case R.id.editBtn:
                changeEditModel();
                break;
            case R.id.viewTip:
                // The tag was set by showCartData to the response's invalid_item_no.
                String invalid_item_no = (String) v.getTag();
                scrollToInvalidItem(invalid_item_no);
                break;
            case R.id.selectAllBtn:
                selectAllGood();
                break;
            case R.id.commitOrderBtn:
                commitOrderBtnEvent();
                break;
        }
    }

    /**
     * Turns an item number into a list position by counting rows. A group with a camp_seq adds one
     * header row, and each product adds one row. Example: group 1 has a campaign and two products
     * (rows 0–2), and group 2 has no campaign and starts with the target, so itemNo is 3, plus the
     * ListView's header count.
     */
    private void scrollToInvalidItem(String invalid_item_no) {
        int itemNo = 0;
        if (cartModel.getCart_list() != null) {
            for (int i = 0; i < cartModel.getCart_list().size(); i++) {
                CartProductListModel cartProductListModel = cartModel.getCart_list().get(i);
                if (cartProductListModel.getCamp_data() != null && StringUtils.isNotBlank(cartProductListModel.getCamp_data().getCamp_seq())) {
                    itemNo++;
                }

                for (int j = 0; j < cartProductListModel.getProduct_list().size(); j++) {
                    CartGoodModel good = cartProductListModel.getProduct_list().get(j);
                    if (good.getItem_no().equals(invalid_item_no)) {
                        cartListView.setSelection(cartListView.getHeaderViewsCount() + itemNo);
                        // Ends only the product loop; the outer loop keeps going, but itemNo is
                        // not used for any further selection unless the same item number appears
                        // again.
                        break;
                    }
                    itemNo++;
                }
            }
        }
    }

    /**
     * Toggles edit mode based on the button's current text: "编辑" (Edit) enters edit mode, and
     * anything else leaves it. setEditStatus keeps that text in step with isEdit. Entering edit
     * mode clears every edit_hit_status first, so the delete selection always starts empty. Any
     * exception is printed and swallowed, leaving the mode as already set.
     */
    private void changeEditModel() {
        // 编辑和取消
        try {
            if (editBtn.getText().toString().equals("编辑")) {
                setEditStatus(true);
                initEditHitStatus();
            } else {
                setEditStatus(false);
            }
            cartAdapter.renderList(isEdit, cartModel, cartRecommendModel);
            updateSelectAllStatus();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets edit_hit_status to 0 on every valid and invalid good; null lists are skipped.
     */
    private void initEditHitStatus() {
        if (cartModel != null) {

            if (cartModel.getCart_list() != null) {
                for (CartProductListModel cartProductListModel : cartModel.getCart_list()) {
                    for (CartGoodModel goodModel : cartProductListModel.getProduct_list()) {
                        goodModel.setEdit_hit_status(0);
                    }
                }
            }

            if (cartModel.getInvalid_cart_list() != null) {
                for (CartGoodModel goodModel : cartModel.getInvalid_cart_list()) {
                    goodModel.setEdit_hit_status(0);
                }
            }

        }
    }


    /**
     * Handles the bottom button. A false tag does nothing. Outside edit mode it opens the submit
     * popup. In edit mode it builds a map from item number to the quantity left after deletion,
     * where 0 removes the good, and asks for confirmation before calling deleteCart.
     */
    private void commitOrderBtnEvent() {
        boolean enable = (boolean) commitOrderBtn.getTag();
        if (enable) {
            if (isEdit) {

                final Map<String, Integer> tempMap = new HashMap<String, Integer>();

                if (cartModel.getCart_list() != null) {
                    for (int i = 0; i < cartModel.getCart_list().size(); i++) {
                        CartProductListModel cartProductListModel = cartModel.getCart_list().get(i);
                        for (int j = 0; j < cartProductListModel.getProduct_list().size(); j++) {
                            CartGoodModel model = cartProductListModel.getProduct_list().get(j);
                            if (model.getEdit_hit_status() == 1) {

                                if (model.getLimit_buy_data() != null && model.getLimit_buy_data().getOriginal_price_cart_num() > 0 && model.getLimit_buy_data().getProm_price_cart_num() > 0) {
                                    if (tempMap.get(model.getItem_no()) == null) {
                                        if (model.isLimitPromo()) {
                                            tempMap.put(model.getItem_no(), model.getNum() - model.getLimit_buy_data().getProm_price_cart_num());
                                        } else {
                                            tempMap.put(model.getItem_no(), model.getNum() - model.getLimit_buy_data().getOriginal_price_cart_num());
                                        }
                                    } else {
                                        tempMap.put(model.getItem_no(), 0);
                                    }
                                } else {
                                    tempMap.put(model.getItem_no(), 0);
                                }
                            }
                        }
                    }
                }
                // Selected invalid goods are always removed completely. This list is read without
                // a null check.
                for (int i = 0; i < cartModel.getInvalid_cart_list().size(); i++) {
                    CartGoodModel model = cartModel.getInvalid_cart_list().get(i);
                    if (model.getEdit_hit_status() == 1) {
                        tempMap.put(model.getItem_no(), 0);
                    }
                }
                // An empty map means nothing is selected, so the user only gets a toast asking
                // them to choose goods.
                if (tempMap.size() > 0) {

                    // The confirmation cannot be dismissed by tapping outside, but it has a
                    // negative button. Only the positive button turns the map into EditCartModel
                    // entries and sends them.
                    NoticeDialogFragment dialogFragment = new NoticeDialogFragment();
                    dialogFragment.setCancelable(false);
                    dialogFragment.setNegative(true);
                    dialogFragment.setTitle("确定从购物车删除该商品？");
                    dialogFragment.setPositiveListener("确定", new NoticeDialogFragment.DialogListener() {
                        @Override
                        public void onClick() {
                            List<EditCartModel> editCartModels = new ArrayList();
                            Set<String> set = tempMap.keySet();
                            for (String key : set) {
                                EditCartModel editCartModel = new EditCartModel();
                                editCartModel.setItem_no(key);
                                editCartModel.setNum(tempMap.get(key));
                                editCartModels.add(editCartModel);
                            }

                            deleteCart(editCartModels);
                        }
                    });
                    // Shown on the current activity's fragment manager, which requires that
                    // activity to be an FNBaseActivity.
                    dialogFragment.show(((FNBaseActivity) FNActivityManager.getInstance().getCurrentActivity()).getSupportFragmentManager(), "deleteGoodDialog");


                } else {
                    Toast.makeText(getContext(), "请选择要删除的商品", Toast.LENGTH_SHORT).show();
                }
            } else {
                showCommitOrderDialog(true, "0");
            }
        }
    }

    /**
     * Flips everything according to the select-all tag: tag 0 selects all, tag 1 clears all, and
     * -1 does nothing. Only goods whose status still equals the tag are touched, because those are
     * the ones that need to change. Example: tag 0 with A hit 1 and B hit 0 sends only B with
     * hit_status 1.
     */
    private void selectAllGood() {
        int selectSign = (int) selectAllBtn.getTag();
        if (selectSign > -1) {
            int hit_status = 0;
            if (selectSign == 0) {
                hit_status = 1;
            }
            if (!isEdit) {
                // 非编辑状态
                List<String> itemNos = new ArrayList<String>();
                // Checkout mode changes selection on the server. The response is the full new
                // cart, so it is rendered with splitting enabled.
                if (cartModel.getCart_list() != null) {

                    for (int i = 0; i < cartModel.getCart_list().size(); i++) {
                        CartProductListModel cartProductListModel = cartModel.getCart_list().get(i);
                        if (cartProductListModel != null && cartProductListModel.getProduct_list() != null) {
                            for (int j = 0; j < cartProductListModel.getProduct_list().size(); j++) {
                                CartGoodModel model = cartProductListModel.getProduct_list().get(j);
                                // Unsellable goods are never included, which matches
                                // updateSelectAllStatus ignoring them.
                                if (checkGoodCanSold(model)) {
                                    if (selectSign == model.getHit_status()) {
                                        itemNos.add(model.getItem_no());
                                    }
                                }
                            }
                        }
                    }
                }

                if (itemNos.size() > 0) {
                    Map<String, Object> queryMap = new HashMap<String, Object>();
                    queryMap.put("hit_status", hit_status);
                    queryMap.put("hit_type", "0");
                    queryMap.put("item_no", itemNos);
                    DialogUtil.getInstance().showLoading();
                    // Failures here only show a toast; the on-screen selection is not rolled back
                    // because nothing changed locally.
                    SetCartItemStatusHttpClient setCartItemStatusHttpClient = new SetCartItemStatusHttpClient(new HttpListener() {
                        @Override
                        public void onSuccess(Object resp) {
                            DialogUtil.getInstance().hideLoading();
                            cartModel = (CartModel) resp;
                            showCartData(cartModel, true);
                        }

                        @Override
                        public void onFail(int status, String resp) {
                            DialogUtil.getInstance().hideLoading();
                            Toast.makeText(getContext(), resp, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void noNetwork(String msg) {
                            DialogUtil.getInstance().hideLoading();
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

                        }
                    });

                    TaskHttpFacade.sendRequest(setCartItemStatusHttpClient, queryMap);
                } else if (itemNos.size() > 0) {
                    updateSelectAllStatus();
                }
            } else {
                // 编辑状态
                if (cartModel.getCart_list() != null) {
                    // Edit mode changes only the local edit flags, with no request, on both valid
                    // and invalid goods.
                    for (int i = 0; i < cartModel.getCart_list().size(); i++) {
                        CartProductListModel cartProductListModel = cartModel.getCart_list().get(i);
                        for (int j = 0; j < cartProductListModel.getProduct_list().size(); j++) {
                            CartGoodModel model = cartProductListModel.getProduct_list().get(j);
                            if (selectSign == model.getEdit_hit_status()) {
                                model.setEdit_hit_status(hit_status);
                            }
                        }
                    }
                }
                for (int i = 0; i < cartModel.getInvalid_cart_list().size(); i++) {
                    CartGoodModel model = cartModel.getInvalid_cart_list().get(i);
                    if (selectSign == model.getEdit_hit_status()) {
                        model.setEdit_hit_status(hit_status);
                    }
                }
                cartAdapter.renderList(isEdit, cartModel, cartRecommendModel);

                updateSelectAllStatus();

                // Re-applying the current mode runs updateDeleteBtnStatus, so the delete button's
                // colour and tag follow the new selection.
                setEditStatus(isEdit);
            }
        }
    }

    /**
     * Requests the order summary with use_score "0" or "1". With isInit true it creates and shows
     * a new bottom popup first. With isInit false, which is the score checkbox path, it only
     * refills the popup already held in finalPopupWindow. Both paths end in initCommitOrderDialog.
     */
    private void showCommitOrderDialog(final boolean isInit, String selectUserScore) {
        DialogUtil.getInstance().showLoading();
        Map<String, Object> queryMap = new HashMap<String, Object>();

        queryMap.put("use_score", selectUserScore);

        GetOrderScoreHttpClient getOrderScoreHttpClient = new GetOrderScoreHttpClient(new HttpListener<OrderScoreModel>() {
            @Override
            public void onSuccess(OrderScoreModel resp) {
                DialogUtil.getInstance().hideLoading();
                final OrderScoreModel orderScoreModel = resp;
                if (isInit) {
                    LinearLayout parent = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_commit_order, null);
                    // A full-size, focusable popup with a transparent background. The focus and
                    // outside-touch settings let it take keyboard input and touch events.
                    final PopupWindow popupWindow = new PopupWindow(parent, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                    popupWindow.setTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setAnimationStyle(0);
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // Returning false lets every touch go through the popup's normal handling.
                    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    // 让弹窗可以覆盖到状态栏区域之外的正常布局内
                    if (Build.VERSION.SDK_INT >= 21) {
                        try {
                            // On API 21 and above, the private PopupWindow field mLayoutInScreen
                            // is set to false through reflection so the popup lays out inside the
                            // normal content area. If the field is missing or inaccessible, the
                            // error is printed and the popup is still shown.
                            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                            mLayoutInScreen.setAccessible(true);
                            mLayoutInScreen.set(popupWindow, false);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    // Anchored to the bottom of the activity's content view. The reference is kept
                    // for later refills and for dismissal.
                    popupWindow.showAtLocation(getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
                    finalPopupWindow = popupWindow;
                }

                // Runs on both the first fetch and score toggles, so each response rewrites the
                // same popup's views.
                initCommitOrderDialog(orderScoreModel);

            }

            @Override
            public void onFail(int status, String resp) {
                DialogUtil.getInstance().hideLoading();
                // Status 1001 goes to exceptionHandle, whose confirmation also dismisses the
                // popup; other failures only show a toast.
                if (status == 1001) {
                    exceptionHandle(status, resp);
                } else {
                    Toast.makeText(getContext(), resp, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void noNetwork(String msg) {
                DialogUtil.getInstance().hideLoading();
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
        TaskHttpFacade.sendRequest(getOrderScoreHttpClient, queryMap);
    }

    /**
     * Fills the popup with delivery details, score options and totals from one score response; it
     * does nothing if no popup has been created.
     */
    private void initCommitOrderDialog(final OrderScoreModel orderScoreModel) {
        if (finalPopupWindow != null) {
            final View view = finalPopupWindow.getContentView();

            TextView name = (TextView) view.findViewById(R.id.name);
            // Long contact names are cut to 5 characters plus an ellipsis; a 7-character name
            // shows its first 5 and "…". Phone numbers are cut at 12 characters in the same way.
            if (orderScoreModel.getDelivery_info().getContacts().length() > 5) {
                name.setText(orderScoreModel.getDelivery_info().getContacts().substring(0, 5) + "…");
            } else {
                name.setText(orderScoreModel.getDelivery_info().getContacts());
            }
            TextView telephone = (TextView) view.findViewById(R.id.telephone);
            if (orderScoreModel.getDelivery_info().getStation_tel().length() > 12) {
                telephone.setText(orderScoreModel.getDelivery_info().getStation_tel().substring(0, 12) + "…");
            } else {
                telephone.setText(orderScoreModel.getDelivery_info().getStation_tel());
            }
            TextView address = (TextView) view.findViewById(R.id.address);
            address.setText(orderScoreModel.getDelivery_info().getStation_addr());
            ImageView score_instruction_icon = (ImageView) view.findViewById(R.id.score_instruction_icon);
            score_instruction_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showJifenInstruction(orderScoreModel.getScore_info().getScore_instruction());
                }
            });
            final View shadowView = view.findViewById(R.id.shadowView);
            shadowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the shaded area outside the panel dismisses the popup.
                    destroyPopupWindow();
                }
            });

            TextView score_desc = (TextView) view.findViewById(R.id.score_desc);
            score_desc.setText(StringUtils.rmbChar(orderScoreModel.getScore_info().getScore_desc()));
            ImageView selectBox = (ImageView) view.findViewById(R.id.selectBox);

            // The score checkbox appears only when can_use_score is "1", and its icon reflects
            // whether use_score is "1".
            if (orderScoreModel.getScore_info().getCan_use_score().equals("1")) {
                selectBox.setVisibility(View.VISIBLE);
            } else {
                selectBox.setVisibility(View.GONE);
            }
            if (orderScoreModel.getScore_info().getUse_score().equals("1")) {
                selectBox.setImageResource(R.drawable.icon_xuanzhong1);
            } else {
                selectBox.setImageResource(R.drawable.icon_xuanze);
            }

            selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggling asks the server again with the opposite use_score. The summary and
                    // totals are recalculated there, and the same popup is refilled without being
                    // recreated.
                    if (orderScoreModel.getScore_info().getUse_score().equals("1")) {
                        showCommitOrderDialog(false, "0");
                    } else {
                        showCommitOrderDialog(false, "1");
                    }
                }
            });

            FnPriceView dialog_orderCount = (FnPriceView) view.findViewById(R.id.dialog_orderCount);
            dialog_orderCount.setFormatZero(false);
            dialog_orderCount.setValue(orderScoreModel.getOrder_info().getTotal_amount());
            TextView dialog_carriage = (TextView) view.findViewById(R.id.dialog_carriage);
            // The carriage text and the campaign discount text are joined with one space and
            // passed through StringUtils.rmbChar.
            String tempCarriageAndCamp = orderScoreModel.getOrder_info().getCarriage();
            if (StringUtils.isNotBlank(orderScoreModel.getOrder_info().getCamp_discount_desc())) {
                tempCarriageAndCamp += (" " + orderScoreModel.getOrder_info().getCamp_discount_desc());
            }
            dialog_carriage.setText(StringUtils.rmbChar(tempCarriageAndCamp));
            TextView ok_btn = (TextView) view.findViewById(R.id.ok_btn);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each refill replaces this listener, so submit always uses the score response
                    // currently displayed.
                    commitOrder(orderScoreModel);
                }
            });
        }
    }


    /**
     * Builds a numbered list dialog with one row per string, numbered from 1: ["a", "b"] becomes
     * "1、a" and "2、b". A null or empty array shows nothing.
     */
    private void showJifenInstruction(String str[]) {
        try {
            if (str != null && str.length > 0) {
                LinearLayout dialogView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_jifen_info, null, false);
                for (int i = 1; i <= str.length; i++) {
                    View dialogItemView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_jifen_info_item, null, false);
                    TextView indexTv = (TextView) dialogItemView.findViewById(R.id.tv_index);
                    TextView contentTv = (TextView) dialogItemView.findViewById(R.id.tv_content);
                    indexTv.setText(i + "、");
                    contentTv.setText(str[i - 1]);
                    dialogView.addView(dialogItemView);
                }

                NoticeDialogFragment dialogFragment = new NoticeDialogFragment();
                dialogFragment.setView(dialogView);
                // The confirm button only closes the dialog; its listener is empty.
                dialogFragment.setPositiveListener("我知道了", new NoticeDialogFragment.DialogListener() {
                    @Override
                    public void onClick() {

                    }
                });
                dialogFragment.show(((FNBaseActivity) FNActivityManager.getInstance().getCurrentActivity()).getSupportFragmentManager(), "jifenInfoDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Submits the order. When use_score is "1" it sends the response's actual score number,
     * otherwise 0. A stored ref preference is added only when it is not blank. On success it opens
     * the completion page with delivery and total details from the score response plus the trade
     * number and pre-score fields from the submit response.
     */
    private void commitOrder(final OrderScoreModel orderScoreModel) {
        DialogUtil.getInstance().showLoading();
        Map<String, Object> queryMap = new HashMap<String, Object>();
        int use_score = 0;
        if (orderScoreModel.getScore_info().getUse_score().equals("1")) {
            use_score = orderScoreModel.getScore_info().getScore();
        }
        queryMap.put("use_score", use_score);

        String ref = PreferencesUtil.readExpire("PREFERENCES_REF");
        if (StringUtils.isNotBlank(ref)) {
            queryMap.put("ref", ref);
        }

        SubmitOrderHttpClient submitOrderHttpClient = new SubmitOrderHttpClient(new HttpListener<SubmitOrderModel>() {
            @Override
            public void onSuccess(SubmitOrderModel resp) {
                DialogUtil.getInstance().hideLoading();
                SubmitOrderModel data = resp;
                Intent intent = new Intent(getActivity(), OrderCompleteActivity.class);
                intent.putExtra("name", orderScoreModel.getDelivery_info().getContacts());
                intent.putExtra("telephone", orderScoreModel.getDelivery_info().getStation_tel());
                intent.putExtra("address", orderScoreModel.getDelivery_info().getStation_addr());
                intent.putExtra("orderCount", orderScoreModel.getOrder_info().getTotal_amount());
                intent.putExtra("orderNo", data.getTrade_no());


                intent.putExtra("pre_score", data.getPre_score());
                intent.putExtra("pre_score_desc", data.getPre_score_desc());
                intent.putExtra("pre_multi_score_desc", data.getPre_multi_score_desc());


                getActivity().startActivity(intent);
                // Asks HomeActivity to recount its cart badge, since submitting removes the
                // ordered goods from the cart.
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).getCartCount();
                }

                destroyPopupWindow();

            }

            @Override
            public void onFail(int status, String resp) {
                DialogUtil.getInstance().hideLoading();
                // The error dialog's confirmation dismisses the popup and then either shows the
                // empty page (status 1001) or reloads the cart.
                exceptionHandle(status, resp);
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).getCartCount();
                }
            }

            @Override
            public void noNetwork(String msg) {
                DialogUtil.getInstance().hideLoading();
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                // With no network the popup is closed, so the user has to start the submit again.
                destroyPopupWindow();
            }
        });

        TaskHttpFacade.sendRequest(submitOrderHttpClient, queryMap);
    }


    /**
     * Decides whether a good can currently be bought. order_type 0 needs stock above 0; order
     * types 1 and 2 also need stock of at least min_order_num; any other order type always passes.
     * Example: type 1 with stock 5 and minimum 10 fails, while type 0 with stock 5 passes.
     */
    private boolean checkGoodCanSold(CartGoodModel cartGoodModel) {
        if (cartGoodModel.getOrder_type() == 0 && cartGoodModel.getStock() <= 0) {
            return false;
        }
        if (cartGoodModel.getOrder_type() == 1 && (cartGoodModel.getStock() < cartGoodModel.getMin_order_num() || cartGoodModel.getStock() <= 0)) {
            return false;
        }
        if (cartGoodModel.getOrder_type() == 2 && (cartGoodModel.getStock() < cartGoodModel.getMin_order_num() || cartGoodModel.getStock() <= 0)) {
            return false;
        }
        return true;
    }

    /**
     * Shows a blocking message dialog. Confirming dismisses the submit popup. Code 1001 then
     * refreshes the user status and shows the empty page; any other code reloads the cart. Errors
     * while showing the dialog are printed and swallowed.
     */
    private void exceptionHandle(final int errorCode, final String msg) {
        try {
            NoticeDialogFragment dialogFragment = new NoticeDialogFragment();
            dialogFragment.setCancelable(false);
            dialogFragment.setTitle(msg);
            dialogFragment.setPositiveListener("确定", new NoticeDialogFragment.DialogListener() {
                @Override
                public void onClick() {
                    destroyPopupWindow();
                    if (1001 == errorCode) {
                        UserStatusTopTip.get(getActivity()).httpGetUserStatusInfo(null, rootView);
                        clearCart();
                    } else {
                        getCartList();
                    }
                }
            });
            dialogFragment.show(((FNBaseActivity) FNActivityManager.getInstance().getCurrentActivity()).getSupportFragmentManager(), "cartExceptionDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads recommendations after each cart load and re-renders the cart with splitting turned
     * off.
     */
    private void getRecommendGood() {
        Map<String, Object> queryMap = new HashMap<String, Object>();
        GetHotRecommendCartHttpClient getHotRecommendCartHttpClient = new GetHotRecommendCartHttpClient(new HttpListener<List<CartRecommendModel>>() {
            @Override
            public void onSuccess(List<CartRecommendModel> resp) {
                if (resp != null) {
                    List<CartRecommendModel> cartRecommendList = resp;
                    if (cartRecommendList.size() > 0) {
                        cartRecommendModel = cartRecommendList.get(0);
                    }

                }
                // false is required here: the cart was already split in getCartList, and splitting
                // again would append another copy of each limit-buy row.
                showCartData(cartModel, false);
            }

            @Override
            public void onFail(int status, String resp) {
                // Failures only show a toast; the cart stays as rendered by the first showCartData
                // call.
                Toast.makeText(getContext(), resp, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noNetwork(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
        TaskHttpFacade.sendRequest(getHotRecommendCartHttpClient, queryMap);
    }


    /**
     * 购物车列表数据展示
     *
     * @param resp
     * @param isLoadCartData 是否需要重新加载购物车数据
     */
    private void showCartData(CartModel resp, boolean isLoadCartData) {
        // Stores resp as cartModel, optionally splits limit-buy goods, then updates the header,
        // margins, list, select-all state, totals, footer, button states and the HomeActivity
        // badge. An exception partway through is printed, and the badge update after the try block
        // still runs.
        try {
            cartModel = resp;
            if (isLoadCartData) {
                // Splitting only applies to groups without a campaign, and only to the first
                // sellable good whose promo and original-price counts are both positive. That good
                // is marked promo, and a copy marked non-promo is appended to the same group.
                // Example: [A (3 promo, 7 original), B] becomes [A promo, B, A original].
                if (cartModel.getCart_list() != null) {
                    for (int i = 0; i < cartModel.getCart_list().size(); i++) {
                        boolean isCamp = false;
                        CartProductListModel cartProductListModel = cartModel.getCart_list().get(i);
                        if (cartProductListModel.getCamp_data() != null && StringUtils.isNotBlank(cartProductListModel.getCamp_data().getCamp_seq())) {
                            isCamp = true;
                        }
                        for (int j = 0; j < cartProductListModel.getProduct_list().size(); j++) {
                            final CartGoodModel good = cartProductListModel.getProduct_list().get(j);
                            if (!isCamp && checkGoodCanSold(good)) {
                                final LimitBuyData limitBuyData = good.getLimit_buy_data();
                                if (limitBuyData == null || (limitBuyData.getOriginal_price_cart_num() <= 0 || limitBuyData.getProm_price_cart_num() <= 0)) {
                                    continue;
                                }
                                // 限购商品拆分为促销价和原价两行
                                CartGoodModel tempCartGoodModel = (CartGoodModel) good.clone();
                                // The copy shows the original-price part, and the good itself
                                // shows the promo part. deleteGoodItem and commitOrderBtnEvent
                                // rely on this flag to work out quantities.
                                tempCartGoodModel.setLimitPromo(false);
                                good.setLimitPromo(true);
                                List<CartGoodModel> productList = cartProductListModel.getProduct_list();
                                productList.add(tempCartGoodModel);
                                cartProductListModel.setProduct_list(productList);
                                break;
                            }
                        }
                    }
                }
            }

            exceptionLayout.setVisibility(View.GONE);

            // A header banner pushes the list down by 25dp; without it the top margin is 0.
            int topMargin;
            if (StringUtils.isNotBlank(resp.getHead_word())) {
                mHeadTipRl.setVisibility(View.VISIBLE);
                head_word.setText(StringUtils.rmbChar(resp.getHead_word()));
                carriage.setText(StringUtils.rmbChar(resp.getShort_carriage()));
                topMargin = DensityUtil.dip2px(25.0f);
            } else {
                mHeadTipRl.setVisibility(View.GONE);
                topMargin = DensityUtil.dip2px(0.0f);
            }

            //如果是有效数据为空
            if ((cartModel.getCart_list() == null || cartModel.getCart_list().size() == 0) && (cartModel.getInvalid_cart_list() == null || cartModel.getInvalid_cart_list().size() == 0)) {
                // An empty cart has no edit button or bottom bar, so the list fills the whole
                // height. Otherwise a 50dp bottom margin keeps the last rows above the bottom bar.
                editBtn.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                FrameLayout.LayoutParams paramsInit = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                paramsInit.bottomMargin = 0;
                paramsInit.topMargin = topMargin;
                taskListView.setLayoutParams(paramsInit);
            } else {
                editBtn.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.bottomMargin = DensityUtil.dip2px(50.0f);
                params.topMargin = topMargin;
                taskListView.setLayoutParams(params);
            }

            cartAdapter.renderList(isEdit, cartModel, cartRecommendModel);
            updateSelectAllStatus();
            orderCount.setValue(cartModel.getTotal_amount());
            // Joins the SKU count, the selection text, the carriage and the campaign discount,
            // leaving out blank parts; the carriage and discount each get a leading space.
            String bottomInfo = "";
            if (StringUtils.isNotBlank(cartModel.getTotal_sku_num())) {
                bottomInfo += cartModel.getTotal_sku_num();
            }
            if (StringUtils.isNotBlank(cartModel.getTotal_hit_desc())) {
                bottomInfo += cartModel.getTotal_hit_desc();
            }
            if (StringUtils.isNotBlank(cartModel.getCarriage())) {
                bottomInfo += (" " + cartModel.getCarriage());
            }
            if (StringUtils.isNotBlank(cartModel.getCamp_discount_desc())) {
                bottomInfo += (" " + cartModel.getCamp_discount_desc());
            }
            mBottomInfoTv.setText(StringUtils.rmbChar(bottomInfo));

            // Re-applies the current mode so the button label and enabled state match the new data
            // before the footer rules below adjust them.
            setEditStatus(isEdit);
            if (StringUtils.isNotBlank(cartModel.getFoot_word())) {
                footTip.setVisibility(View.VISIBLE);
                footWordView.setText(StringUtils.rmbChar(cartModel.getFoot_word()));
                // viewTip's tag stores the invalid item number so that tapping it can scroll to
                // that item.
                viewTip.setTag(cartModel.getInvalid_item_no());
                viewTip.setVisibility(View.VISIBLE);
                // A foot_word disables submitting outside edit mode; setEditStatus applies the
                // same rule.
                if (!isEdit) {
                    setCommitOrderOrDeleteBtnStatus(false);
                }
            } else {
                // Without a foot_word the footer shows the double-score text when there is one,
                // and hides otherwise.
                if (StringUtils.isNotBlank(cartModel.getDouble_score_amout())) {
                    footTip.setVisibility(View.VISIBLE);
                    footWordView.setText(StringUtils.rmbChar(cartModel.getDouble_score_amout()));
                    viewTip.setVisibility(View.GONE);
                } else {
                    footTip.setVisibility(View.GONE);
                }
                if (StringUtils.isNotBlank(cartModel.getTotal_hit_num())) {
                    // total_hit_num is parsed as a number, and submitting is enabled only when it
                    // is above 0 outside edit mode. The disabled case was already set by
                    // setEditStatus.
                    if (Float.parseFloat(cartModel.getTotal_hit_num()) > 0 && !isEdit) {
                        setCommitOrderOrDeleteBtnStatus(true);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getActivity() instanceof HomeActivity) {
            // The badge count comes from total_rows, parsed as an int; a blank value shows 0.
            if (StringUtils.isNotBlank(cartModel.getTotal_rows())) {
                ((HomeActivity) getActivity()).setCartCount(Integer.parseInt(cartModel.getTotal_rows()));
            } else {
                ((HomeActivity) getActivity()).setCartCount(0);
            }
        }
    }

    /**
     * Sets the button colour and records the state as a Boolean tag, which commitOrderBtnEvent
     * reads to decide whether a click does anything.
     */
    private void setCommitOrderOrDeleteBtnStatus(boolean enable) {
        if (enable) {
            commitOrderBtn.setBackgroundColor(getContext().getResources().getColor(R.color.main_color));
        } else {
            commitOrderBtn.setBackgroundColor(getContext().getResources().getColor(R.color.disable));
        }
        commitOrderBtn.setTag(enable);
    }

    /**
     * In edit mode, enables the delete button when at least one valid or invalid good has
     * edit_hit_status 1. With no goods at all the button is left in its previous state.
     */
    private void updateDeleteBtnStatus() {
        if (isEdit) {
            List<CartGoodModel> cartGoods = new ArrayList<CartGoodModel>();
            if (cartModel.getCart_list() != null && cartModel.getCart_list().size() > 0) {
                for (int i = 0; i < cartModel.getCart_list().size(); i++) {
                    CartProductListModel cartProductListModel = cartModel.getCart_list().get(i);
                    cartGoods.addAll(cartProductListModel.getProduct_list());
                }
            }
            if (cartModel.getInvalid_cart_list() != null && cartModel.getInvalid_cart_list().size() > 0) {
                cartGoods.addAll(cartModel.getInvalid_cart_list());
            }

            if (cartGoods.size() > 0) {
                boolean deleteable = false;
                for (CartGoodModel cartGoodModel : cartGoods) {
                    if (cartGoodModel.getEdit_hit_status() == 1) {
                        deleteable = true;
                        break;
                    }
                }
                setCommitOrderOrDeleteBtnStatus(deleteable);
            }
        }
    }

    /**
     * Callbacks that CartAdapter rows use to report taps, quantity changes, deletions and slide
     * menus back to this fragment.
     */
    private CartRowListener rowListener = new CartRowListener() {

        @Override
        public void setCartItemStatus(final CartGoodModel cartGoodModel, final ImageView hitStatusIcon) {
            // In edit mode a tap only flips the local delete flag, updates the row icon and the
            // select-all state, and refreshes the delete button, with no request.
            if (isEdit) {  //如果是编辑
                int hit_status = 0;
                if (cartGoodModel.getEdit_hit_status() == 0) {
                    hit_status = 1;
                }
                cartGoodModel.setEdit_hit_status(hit_status);
                updateGoodSelectStatus(hit_status, hitStatusIcon);
                updateDeleteBtnStatus();
            } else { //正常状态
                // In checkout mode the new hit_status is sent for this single item. On success the
                // whole cart is replaced and re-rendered, and then the passed good and its icon
                // are set to the new status as well.
                int hit_status = 0;
                if (cartGoodModel.getHit_status() == 0) {
                    hit_status = 1;
                }

                Map<String, Object> queryMap = new HashMap<String, Object>();
                queryMap.put("hit_status", hit_status);
                queryMap.put("hit_type", "0");
                List<String> itemNos = new ArrayList<String>();
                itemNos.add(cartGoodModel.getItem_no());
                queryMap.put("item_no", itemNos);
                DialogUtil.getInstance().showLoading();
                final int finalHit_status = hit_status;
                SetCartItemStatusHttpClient setCartItemStatusHttpClient = new SetCartItemStatusHttpClient(new HttpListener() {
                    @Override
                    public void onSuccess(Object resp) {
                        DialogUtil.getInstance().hideLoading();
                        cartModel = (CartModel) resp;
                        showCartData(cartModel, true);
                        cartGoodModel.setHit_status(finalHit_status);
                        updateGoodSelectStatus(finalHit_status, hitStatusIcon);
                    }

                    @Override
                    public void onFail(int status, String resp) {
                        DialogUtil.getInstance().hideLoading();
                        // Failures go to exceptionHandle, which ends by reloading the cart or
                        // showing the empty page.
                        exceptionHandle(status, resp);
                    }

                    @Override
                    public void noNetwork(String msg) {
                        DialogUtil.getInstance().hideLoading();
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
                TaskHttpFacade.sendRequest(setCartItemStatusHttpClient, queryMap);
            }

        }

        @Override
        public void clickGoodItem(CartGoodModel cartGoodModel) {
            // Opening the detail page is blocked in edit mode, so taps there only change the
            // selection.
            if (!isEdit) {
                Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                intent.putExtra("item_no", cartGoodModel.getItem_no());
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void goodNumChange(final CartGoodModel cartGoodModel, final ImageView hitStatusIcon, int num) {
            // A changed quantity is sent as a one-entry edit list, and the returned cart is
            // re-rendered with splitting. An unchanged quantity sends nothing.
            if (num != cartGoodModel.getNum()) {
                DialogUtil.getInstance().showLoading();
                List<EditCartModel> editCartModels = new ArrayList();
                EditCartModel editCartModel = new EditCartModel();
                editCartModel.setItem_no(cartGoodModel.getItem_no());
                editCartModel.setNum(num);
                editCartModels.add(editCartModel);
                Map<String, Object> queryMap = new HashMap<String, Object>();
                queryMap.put("list", editCartModels);
                EditCartListHttpClient editCartListHttpClient = new EditCartListHttpClient(new HttpListener() {
                    @Override
                    public void onSuccess(Object resp) {
                        DialogUtil.getInstance().hideLoading();
                        cartModel = (CartModel) resp;
                        showCartData(cartModel, true);
                    }

                    @Override
                    public void onFail(int status, String resp) {
                        DialogUtil.getInstance().hideLoading();
                        exceptionHandle(status, resp);
                    }

                    @Override
                    public void noNetwork(String msg) {
                        DialogUtil.getInstance().hideLoading();
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
                TaskHttpFacade.sendRequest(editCartListHttpClient, queryMap);
            }
            // Outside edit mode, changing the quantity of an unselected good also selects it. This
            // second request runs independently of the quantity request above.
            if (!isEdit && cartGoodModel.getHit_status() == 0) {
                setCartItemStatus(cartGoodModel, hitStatusIcon);
            }
        }

        // The adapter passes the CartModel, and this parameter hides the field. After
        // confirmation, every invalid good is sent with quantity 0, removing all of them in one
        // request.
        @Override
        public void deleteInvalidGood(final CartModel cartModel) {
            NoticeDialogFragment dialogFragment = new NoticeDialogFragment();
            dialogFragment.setNegative(true);
            dialogFragment.setTitle("确认清空失效商品吗？");
            dialogFragment.setPositiveListener("确定", new NoticeDialogFragment.DialogListener() {
                @Override
                public void onClick() {
                    List<EditCartModel> editCartModels = new ArrayList();
                    for (int i = 0; i < cartModel.getInvalid_cart_list().size(); i++) {
                        CartGoodModel model = cartModel.getInvalid_cart_list().get(i);
                        EditCartModel editCartModel = new EditCartModel();
                        editCartModel.setItem_no(model.getItem_no());
                        editCartModel.setNum(0);
                        editCartModels.add(editCartModel);
                    }
                    deleteCart(editCartModels);
                }
            });
            dialogFragment.show(((FNBaseActivity) FNActivityManager.getInstance().getCurrentActivity()).getSupportFragmentManager(), "deleteInvalidGoodDialog");
        }

        // Sends the quantity to keep for this item. An unsplit good keeps 0, so it is removed.
        // Deleting the promo row keeps the original-price count, and deleting the original row
        // keeps the promo count. Example: 3 promo plus 7 original, deleting the promo row, sends
        // 7.
        @Override
        public void deleteGoodItem(CartGoodModel cartGoodModel) {
            List<EditCartModel> editCartModels = new ArrayList();
            EditCartModel editCartModel = new EditCartModel();
            editCartModel.setItem_no(cartGoodModel.getItem_no());

            final LimitBuyData limitBuyData = cartGoodModel.getLimit_buy_data();
            if (limitBuyData == null || (limitBuyData.getOriginal_price_cart_num() <= 0 || limitBuyData.getProm_price_cart_num() <= 0)) {
                editCartModel.setNum(0);
            } else {
                if (cartGoodModel.isLimitPromo()) {
                    editCartModel.setNum(cartGoodModel.getLimit_buy_data().getOriginal_price_cart_num());
                } else {
                    editCartModel.setNum(cartGoodModel.getLimit_buy_data().getProm_price_cart_num());
                }
            }

            editCartModels.add(editCartModel);
            deleteCart(editCartModels);
        }

        // Closes every slide-out menu and then opens the one for this good, so at most one row
        // shows its menu after re-rendering.
        @Override
        public void menuSlidOut(CartGoodModel cartGoodModel) {
            for (int i = 0; i < cartModel.getCart_list().size(); i++) {
                CartProductListModel cartProductListModel = cartModel.getCart_list().get(i);
                for (int j = 0; j < cartProductListModel.getProduct_list().size(); j++) {
                    CartGoodModel good = cartProductListModel.getProduct_list().get(j);
                    good.setSlidOut(false);
                }
            }

            for (int i = 0; i < cartModel.getInvalid_cart_list().size(); i++) {
                CartGoodModel good = cartModel.getInvalid_cart_list().get(i);
                good.setSlidOut(false);
            }
            cartGoodModel.setSlidOut(true);
            cartAdapter.renderList(isEdit, cartModel, cartRecommendModel);
        }

        @Override
        public void goShopping() {
            // Inside HomeActivity this switches to page 1 of the home tabs; elsewhere it goes back
            // to the home screen.
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).showPageActive(1);
            } else {
                FNActivityManager.getInstance().redirectHomeDesktop();
            }
        }

        @Override
        public void refreshCart() {
            getCartList();
        }

    };


    /**
     * Sends the edit list, where quantity 0 removes a good and other values set the remaining
     * quantity. The response is the full new cart. Failures only show a toast, and the current
     * edit selections are kept.
     */
    private void deleteCart(List<EditCartModel> editCartModels) {
        DialogUtil.getInstance().showLoading();
        Map<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("list", editCartModels);
        EditCartListHttpClient editCartListHttpClient = new EditCartListHttpClient(new HttpListener() {
            @Override
            public void onSuccess(Object resp) {
                DialogUtil.getInstance().hideLoading();
                CartModel tempCartModel = (CartModel) resp;

                // If both lists come back empty, edit mode ends. The setEditStatus(isEdit) call
                // inside showCartData then applies the checkout labels.
                if ((tempCartModel.getCart_list() == null || tempCartModel.getCart_list().size() == 0) && (tempCartModel.getInvalid_cart_list() == null || tempCartModel.getInvalid_cart_list().size() == 0)) {
                    isEdit = false;
                }
                showCartData(tempCartModel, true);

            }

            @Override
            public void onFail(int status, String resp) {
                DialogUtil.getInstance().hideLoading();
                Toast.makeText(getContext(), resp, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noNetwork(String msg) {
                DialogUtil.getInstance().hideLoading();
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
        TaskHttpFacade.sendRequest(editCartListHttpClient, queryMap);
    }

    /**
     * Sets isEdit and the edit button text ("取消" Cancel or "编辑" Edit), which changeEditModel reads
     * back. Edit mode turns the bottom button into delete, hides the total and bottom info, and
     * enables it from the selections. Checkout mode enables submit only when total_hit_num is
     * above 0 and there is no foot_word: "2" with no foot_word enables it, while "2" with a
     * foot_word or a blank count disables it.
     */
    private void setEditStatus(boolean edit) {
        isEdit = edit;
        if (edit) {
            editBtn.setText("取消");
        } else {
            editBtn.setText("编辑");
        }
        if (isEdit) {
            commitOrderBtnLabel.setText("删除");
            orderCountLabel.setVisibility(View.GONE);
            mBottomInfoTv.setVisibility(View.GONE);
            updateDeleteBtnStatus();


        } else {
            String goodCount = "0";
            if (cartModel != null && StringUtils.isNotBlank(cartModel.getTotal_hit_num())) {
                goodCount = cartModel.getTotal_hit_num();
            }

            // A missing model or a blank total_hit_num falls back to "0", so parseFloat sees a
            // number and submitting stays disabled.
            if (Float.parseFloat(goodCount) > 0) {
                commitOrderBtnLabel.setText("提交订单");

                if (StringUtils.isNotBlank(cartModel.getFoot_word())) {
                    setCommitOrderOrDeleteBtnStatus(false);
                } else {
                    setCommitOrderOrDeleteBtnStatus(true);
                }
            } else {
                commitOrderBtnLabel.setText("提交订单");
                setCommitOrderOrDeleteBtnStatus(false);
            }
            orderCountLabel.setVisibility(View.VISIBLE);
            mBottomInfoTv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Pull-to-refresh reloads the cart and refreshes the user status bar.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        getCartList();
        UserStatusTopTip.get(getActivity()).httpGetUserStatusInfo(null, rootView);
    }

    /**
     * Public entry point doing the same reload as a pull-to-refresh.
     */
    public void networkReload() {
        getCartList();
        UserStatusTopTip.get(getActivity()).httpGetUserStatusInfo(null, rootView);
    }


    /**
     * Shows the pending refresh tip once as a custom toast near the top, 58dp below the list's top
     * edge. The flag is cleared whether or not a tip was shown.
     */
    private void showRefreshCartTip() {
        if (needTipRefreshPage) {
            View top_toast = LayoutInflater.from(getContext()).inflate(R.layout.popup_tip, null);
            Toast toastStart = new Toast(getContext());
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            toastStart.setGravity(Gravity.TOP, 0, (int) (taskListView.getY() + DensityUtil.dip2px(58.0f)));
            toastStart.setDuration(Toast.LENGTH_SHORT);
            toastStart.setView(top_toast);
            toastStart.show();
        }
        needTipRefreshPage = false;
    }

    /**
     * Dismisses the submit popup if one was created. finalPopupWindow keeps the reference, and
     * exceptions from dismissing are printed.
     */
    private void destroyPopupWindow() {
        try {
            if (finalPopupWindow != null) {
                finalPopupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate. Dismissing the popup keeps it from
        // staying on screen after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        destroyPopupWindow();
    }

    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (event != null && event.getType() == 5) {
            int sign = (int) event.getData();
            if (sign == 1) {
                needTipRefreshPage = true;
            }
        }
    }

}
