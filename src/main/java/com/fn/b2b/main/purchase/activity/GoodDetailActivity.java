/*
 * Shows one product's detail page. loadContent sends the item number from the "smseq" extra, binds
 * the result through GoodsDetailBinder into the scroll container and a web view, then sets the
 * bottom button and the arrive-notice strip from status, stock and presell fields, and finally
 * fetches a recommendation list. The inherited fields itemInfo, needRefresh, container and webView
 * link the callbacks. Several click paths set needRefresh so that onResume reloads when the user
 * comes back, and the user-state listener reloads at once in the foreground or defers through
 * those flags. Scroll position drives the title highlight, the return-to-top button, nestedScroll
 * and whether pull-to-refresh is active. onDestroy unregisters the listener and cancels requests,
 * timers and helpers.
 */
package com.fn.b2b.main.purchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.BaseBottomDialogFragment;
import com.fn.b2b.main.classify.bean.CampDataBean;
import com.fn.b2b.main.common.bean.FNBridgeBean;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;
import com.fn.b2b.main.purchase.bean.DetailRecommendList;
import com.fn.b2b.widget.view.scrollview.ExtScrollView;
import com.fn.b2b.widget.view.scrollview.ObservableScrollView;
import com.fn.router.api.core.RouteRequest;

import app.callback.Reloadable;
import collection.ParamMap;
import app.common.AppUtils;
import app.common.GoodsCartHelper;
import app.common.NamedActionListener;
import app.goodsdetail.listener.DetailActionListener;
import app.order.exchange.ExchangeRequestHelper;
import app.header.HeaderActionListener;
import history.BrowsingHistory;
import app.goodsdetail.holder.GoodsDetailBinder;
import loading.LoadingManager;
import app.cache.CallbackAdapter;
import app.purchase.request.ArriveNoticeSubmitter;
import app.purchase.request.CouponLoader;
import app.purchase.request.ItemInfoLoader;
import app.purchase.request.PresellChecker;
import app.request.AppEventBus;
import app.request.NetConfigProvider;
import router.Router;
import com.fn.b2b.widget.view.scrollview.listener.ScrollViewListener;
import app.shopping.ShareActivity;
import app.task.AppExecutor;
import app.task.ListenerRegistry;
import app.track.OrderTrack;
import app.tracking.TrackManager;
import app.widget.ConfirmDialog2;

import lib.component.ptr.PullToRefreshBase;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class GoodDetailActivity extends ProductWebActivity implements DetailActionListener, HeaderActionListener {
    private ViewStub exceptionStub;
    private View addCartBg;
    private TextView addCartText;
    private ImageView preSellImage;
    private View bottomBar;
    private View titleLayout;
    private View titleDeliver;
    private TextView titleName, titleDesc, middleTitleName;
    private ImageView returnTopView;
    private LinearLayout arriveNoticeLayout;
    private TextView arriveNoticeText;

    private int currentTab = 0;
    /**
     * Set true by updateBuyButton when status is "1" but the item can't be carted: stock is 0 or
     * less, or stock is below min_order_num for order_type 1 or 2. In that case both the button
     * and the strip open the arrive-notice page.
     */
    private boolean isInStock = false;
    /**
     * True when status is anything other than "1", null included; the button is then disabled and
     * the strip may show the removed-from-shelves text.
     */
    private boolean isUnableSale = false;

    private CouponLoader remindHelper;
    /**
     * Created eagerly, so onClick and onValue use it without a null check; onDestroy cancels it.
     */
    private PresellChecker presellHelper = new PresellChecker();
    private NamedActionListener userStateListener;

    /**
     * loadContent shows the spinner only while this is true. The line that sets it true runs only
     * when it is already true, so once onActivityResult clears it, later reloads run without the
     * spinner.
     */
    private boolean isNeedLoading = true;

    /**
     * The bottom bar is shown exactly when AppUtils.isCurrentAccountOpen() returns true, and
     * hidden otherwise. The cart count is rebound either way.
     */
    private void refreshCartState() {
        refreshTooltip(true);
        if (AppUtils.isCurrentAccountOpen()) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        bindCartNum();
    }

    /**
     * Marks the page for reload on the next onResume only when the item has campaign data with a
     * non-null tag and reduce equals 10. It runs before leaving for the cart or the campaign page.
     */
    private void ensureCampaignAwareness() {
        if (itemInfo != null) {
            CampDataBean data = itemInfo.camp_data;
            if (data != null && data.tag != null) {
                if (data.reduce == 10) {
                    needRefresh = true;
                }
            }
        }
    }

    /**
     * Builds a new map on each call, so loadContent can add "source" without touching the map used
     * for the recommendation request.
     */
    private ParamMap<String, Object> buildItemParams() {
        ParamMap<String, Object> map = new ParamMap<>();
        map.put("item_no", pageUrl);
        map.put("rt_no", AppUtils.getRetailerNo());
        return map;
    }

    private ExtScrollView scrollLayout;
    private ObservableScrollView scrollView;

    /**
     * Needs scrollLayout to be assigned already; exInitView calls this right after looking it up.
     */
    private void initScroll() {
        scrollView = (ObservableScrollView) scrollLayout.getRefreshableView();
        scrollView.setFillViewport(true);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            // Screen width minus 44 dp. For example, on a 1080 px wide screen at density 3 it is
            // 1080 - 132 = 948 px.
            int offset = (int) (DeviceUtil.getInstance().getScreenWidth() - ConvertUtil.getInstance().dpToPxWithContext(GoodDetailActivity.this, 44.0F));

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // container is assigned on the first successful load in bindGoodsData. Scroll
                // events before that are ignored.
                if (StringUtils.isNull(container)) return;
                // The return-to-top button appears once the scroll reaches the description
                // container's top edge.
                returnTopView.setVisibility(y >= container.getY() ? View.VISIBLE : View.GONE);
                // The inherited flag turns true once the scroll passes the web view's top, which
                // is the container's y plus the web view's y inside it.
                nestedScroll = y >= container.getY() + webView.getY();
                // The 8 dp margin switches the highlight slightly before the container reaches the
                // top. At density 3 it is 24 px, so a container top of 1200 highlights from y =
                // 1176.
                int titleH = ConvertUtil.getInstance().dpToPxWithContext(GoodDetailActivity.this, 8.0F);
                if (y >= container.getTop() - titleH) {
                    setTitleHighlight(true);
                } else {
                    setTitleHighlight(false);
                }
                // At the very top the highlight is always cleared, whatever the container
                // position.
                if (y == 0) {
                    setTitleHighlight(false);
                }
                // At the bottom, where the visible height plus y equals the child's height, the
                // highlight is forced on. This covers content too short for the scroll to reach
                // the container's top.
                if (y + scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom() == scrollView.getChildAt(0).getHeight()) {
                    setTitleHighlight(true);
                }

                // Pull-to-refresh is off while scrolled. It comes back only if the scroll is still
                // at 0 when checked again 50 ms later.
                if (GoodDetailActivity.this.scrollView.getScrollY() > 0) {
                    scrollLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    AppExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (GoodDetailActivity.this.scrollView.getScrollY() == 0) {
                                scrollLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }, 50L);
                }
            }
        });
    }

    /**
     * Dereferences itemInfo.camp_data, so a null throws. The onCampClick callers run inside
     * its try block.
     */
    private void handlePromoClick() {
        RouteRequest clickRequest = new RouteRequest(this, NetConfigProvider.AppRoutes.marketingCampaign)
                .putExtra("campseq", itemInfo.camp_data.getCamp_seq());
        Router.getInstance().navigate(clickRequest);
    }

    /**
     * Passed to presellHelper.confirmPresell as its success callback. It disables the button, so
     * the reminder can't be requested again from it.
     */
    private void onRemindOpened() {
        showRemindSuccessToast();
        addCartText.setText(R.string.goods_detail_open_remind);
        addCartBg.setEnabled(false);
        OrderTrack.trackClick132001(pageUrl);
    }

    /**
     * Called from onValue after bindGoodsData, so detailBinder exists. A null result or an empty
     * list leaves the recommendation section untouched.
     */
    private void loadRecommendList() {
        detailApi.loadDetailRecommend(GoodDetailActivity.this, buildItemParams(), new CallbackAdapter<DetailRecommendList>() {
            @Override
            public void onStart(int token) {
                super.onStart(token);
                LoadingManager.getInstance().dismissLoading(GoodDetailActivity.this);
            }

            @Override
            public void onError(int token, int code, String errmsg) {
                super.onError(token, code, errmsg);
            }

            @Override
            public void onValue(int token, DetailRecommendList data) {
                super.onValue(token, data);
                if (StringUtils.isNull(data) || StringUtils.isEmpty(data.list)) {
                    return;
                }
                detailBinder.bindBigData(GoodDetailActivity.this, data.list);
            }
        });
    }

    /**
     * Applies one visibility to each given view. A null varargs array is ignored; a null element
     * would throw.
     */
    private void showControls(int state, View... footLocks) {
        if (footLocks == null) return;
        for (View lock : footLocks) {
            lock.setVisibility(state);
        }
    }

    /**
     * The first call creates the binder, looks up the container and sets up the web view. Later
     * reloads reuse them and only rebind the data.
     */
    private void bindGoodsData(ItemInfoBean goodsData) {
        if (detailBinder == null) {
            detailBinder = new GoodsDetailBinder(GoodDetailActivity.this, GoodDetailActivity.this);
            detailBinder.initContainer(scrollView);
            container = (LinearLayout) findViewById(R.id.item_info);
            initWebView();
        }

        detailBinder.bind(goodsData);
        // The HTML description is loaded only when show_desc is non-empty and the web view exists;
        // otherwise the whole container is hidden.
        if (!StringUtils.isEmpty(goodsData.show_desc) && !StringUtils.isNull(webView)) {
            String content = wrapHtml(goodsData.show_desc);
            webView.loadData(content, "text/html; charset=UTF-8", null);
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
        updateBuyButton();
    }

    /**
     * Recomputes both flags from scratch on each load. Example: status "1", order_type 1, stock 5,
     * min_order_num 10 gives isHd true, so the sold-out background and "arrive" text show,
     * isInStock turns true and the button stays enabled.
     */
    private void updateBuyButton() {
        isInStock = false;
        isUnableSale = false;
        if ("1".equals(itemInfo.status)) {
            boolean isHd = itemInfo.order_type == 1 && itemInfo.stock < itemInfo.min_order_num;
            boolean isQg = itemInfo.order_type == 2 && itemInfo.stock < itemInfo.min_order_num;
            if (itemInfo.stock > 0 && !isHd && !isQg) {
                addCartBg.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_rectangle_corner_common_bg));
                addCartText.setText(R.string.goods_detail_cart_in);
                addCartBg.setEnabled(true);
            } else {
                isInStock = true;
                addCartBg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_detail_bottom_add_cart_sale_out));
                addCartText.setText(getString(R.string.goods_detail_arrive));
                addCartBg.setEnabled(true);
            }
            // Presell status 2 only restyles the background, and only when the item is cartable.
            if (!isInStock && !StringUtils.isNull(itemInfo.explosion)) {
                if (4 == itemInfo.explosion.type && 2 == itemInfo.explosion.presell_status) {
                    addCartBg.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_rectangle_corner_presell_bg));
                }
            }

            // Presell status 1 overrides the text and shows the presell image whether or not stock
            // is short.
            if (!StringUtils.isNull(itemInfo.explosion)) {
                if (4 == itemInfo.explosion.type && 1 == itemInfo.explosion.presell_status) {
                    addCartBg.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_rectangle_corner_presell_bg));
                    addCartText.setText(R.string.goods_detail_remind_me_opening);
                    preSellImage.setVisibility(View.VISIBLE);
                    addCartBg.setEnabled(true);
                }
            }
        } else {
            isUnableSale = true;
            addCartBg.setBackground(getResources().getDrawable(R.drawable.selector_rectangle_corner_common_bg));
            addCartText.setText(R.string.goods_detail_no_sale);
            addCartBg.setEnabled(false);
        }  //不可售
        // A normally saleable item never shows the strip.
        if (!isInStock && !isUnableSale) {
            arriveNoticeLayout.setVisibility(View.GONE);
        }
        if (isInStock) {
            // The strip needs an open account and non-empty arrive_notice_tips.
            if (AppUtils.isCurrentAccountOpen() && !StringUtils.isEmpty(itemInfo.arrive_notice_tips)) {
                arriveNoticeText.setText(itemInfo.arrive_notice_tips);
                arriveNoticeLayout.setVisibility(View.VISIBLE);
            } else {
                arriveNoticeLayout.setVisibility(View.GONE);
            }
        }
        if (isUnableSale) {
            // stock_msg only decides visibility; the text shown is a fixed string resource.
            if (!StringUtils.isEmpty(itemInfo.stock_msg)) {
                arriveNoticeText.setText(R.string.goods_detail_removed_from_shelves);
                arriveNoticeLayout.setVisibility(View.VISIBLE);
            } else {
                arriveNoticeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPriceFeedbackClick() {
        if (itemInfo == null) return;

        // Reload on return, since the feedback page may change what this page shows.
        needRefresh = true;
        Intent intent = new Intent(this, PriceFeedbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemInfoBean", itemInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCouponClick() {
        Track trackModel = Track.obtain();
        trackModel.setTrackType("2").setPageId("17").setPageCol("118009").setColPosContent(pageUrl);
        TrackManager.sendTrack(trackModel);

        // Created on first tap and reused; onDestroy cancels it.
        if (remindHelper == null) {
            remindHelper = new CouponLoader(this, 1);
        }
        remindHelper.loadCoupons(pageUrl);
    }

    public void showRemindSuccessToast() {
        ToastUtils.showShortToastResource(R.string.goods_detail_alert_enabled_successfully);
    }

    @Override
    public void onCampClick() {
        try {
            int codeStatus = itemInfo.camp_data.reduce;
            if (codeStatus == 1) {
                handlePromoClick();
            } else if (codeStatus == 9) {
                ExchangeRequestHelper exchangeCodeRequest = new ExchangeRequestHelper();
                exchangeCodeRequest.exchangeFromActivity(this, 1, itemInfo.camp_data.getCamp_seq(), 4099, new BaseBottomDialogFragment.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        loadContent();
                    }
                });
                OrderTrack.trackClick112004(pageUrl);
            } else if (codeStatus == 10) {
                ensureCampaignAwareness();
                handlePromoClick();
                OrderTrack.trackClick127004();
            } else if (codeStatus == 11) {
                handlePromoClick();
            } else if (codeStatus == 3) {
                handlePromoClick();
            } else if (codeStatus == 12) {
                handlePromoClick();
                OrderTrack.trackClick141020(pageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCountdownEnd() {
        // No reload once the activity is finishing.
        if (!isFinishing()) {
            loadContent();
        }
    }

    /**
     * Swaps the two colour resources between titleName and titleDesc. true gives titleDesc
     * color_ff4400, and false gives it to titleName.
     */
    public void setTitleHighlight(boolean isHighlight) {
        if (isHighlight) {
            titleName.setTextColor(getResources().getColor(R.color.color_666666));
            titleDesc.setTextColor(getResources().getColor(R.color.color_ff4400));
        } else {
            titleName.setTextColor(getResources().getColor(R.color.color_ff4400));
            titleDesc.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // pageUrl holds the item number here, and it is reused for requests, tracking and browsing
        // history.
        pageUrl = getIntent().getStringExtra("smseq");

    }

    @Override
    protected void exInitData() {
        loadContent();
        loadUnreadCount();

        // When this listener finishes, it reloads at once if the page is in the foreground.
        // Otherwise it sets both flags so the reload waits for onResume.
        addActionListener(userStateListener = new NamedActionListener("user_state_change_tag") {
            @Override
            public void onFinish() {
                if (isActivityForeground()) {
                    refreshTooltip(true);
                    loadContent();
                    loadUnreadCount();
                } else {
                    refreshTooltip = true;
                    needRefresh = true;
                }
            }
        });
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_good_new_detail;
    }

    @Override
    protected void exInitView() {
        super.exInitView();

        // Inflated on the first load error only.
        exceptionStub = (ViewStub) findViewById(R.id.vs_exception);
        findViewById(R.id.btn_to_cart_page).setOnClickListener(this);
        addCartBg = findViewById(R.id.v_btn_bg);
        addCartText = (TextView) findViewById(R.id.btn_add_cart);
        addCartBg.setOnClickListener(this);
        preSellImage = (ImageView) findViewById(R.id.iv_pre_sell_ima);
        bottomBar = findViewById(R.id.btn_bottom);

        titleLayout = findViewById(R.id.fl_title);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        titleDesc = (TextView) findViewById(R.id.tv_title_des);
        middleTitleName = (TextView) findViewById(R.id.tv_middle_title_name);
        titleName.setOnClickListener(this);
        titleDesc.setOnClickListener(this);
        titleDeliver = findViewById(R.id.v_title_deliver);
        returnTopView = (ImageView) findViewById(R.id.return_top);
        returnTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                returnTopView.setVisibility(View.GONE);
            }
        });
        scrollLayout = (ExtScrollView) findViewById(R.id.scroll_layout);
        initScroll();
        // A pull-down runs the same reload as the network-tips retry.
        scrollLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadContent();
                loadUnreadCount();
            }
        });

        arriveNoticeLayout = (LinearLayout) findViewById(R.id.ll_arrive_notice_tips);
        arriveNoticeLayout.setOnClickListener(this);
        arriveNoticeText = (TextView) findViewById(R.id.tv_arrive_notice_tips);
    }

    @Override
    public void finish() {
        // The exchange-purchase refresh event goes out each time this page is closed through
        // finish().
        super.finish();
        AppEventBus.getInstance().dispatchExchangePurchaseRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 4097 is the code passed to submitArriveNotice and 4098 the one passed to
            // ArriveNoticeActivity. Either result shows a confirm dialog with the returned
            // notice_status.
            if (requestCode == 4097
                    || requestCode == 4098) {
                isNeedLoading = false;
                if (isFinishing()) {
                    return;
                }
                String status = data.getStringExtra("notice_status");
                ConfirmDialog2 dialog2 = new ConfirmDialog2(this, 4098);
                dialog2.show(status);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_to_cart_page) {
            ensureCampaignAwareness();
            Router.getInstance().navigate(new RouteRequest(this, FNBuildConfig.scheme + "://shoppingcart"));
        } else if (id == R.id.v_btn_bg) {
            if (itemInfo != null) {
                // Presell status 1 is checked first, so it wins over isInStock. Otherwise a
                // short-stock item opens the arrive-notice page, and a cartable one goes to
                // openItemPage.
                if (!StringUtils.isNull(itemInfo.explosion) && 4 == itemInfo.explosion.type && 1 == itemInfo.explosion.presell_status) {
                    presellHelper.confirmPresell(this, itemInfo.item_no, this::onRemindOpened);
                } else if (isInStock) {
                    needRefresh = true;
                    ArriveNoticeActivity.start(this, itemInfo, 4098);
                } else {
                    GoodsCartHelper.openItemPage(this, itemInfo, "17");
                }
            }
        } else if (id == R.id.ll_arrive_notice_tips) {
            // The strip reacts only in the short-stock case; taps while it shows the
            // removed-from-shelves text do nothing.
            if (isInStock) {
                needRefresh = true;
                ArriveNoticeActivity.start(this, itemInfo, 4098);
            }
        } else if (id == R.id.tv_title_name) {
            setTitleHighlight(false);
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        } else if (id == R.id.tv_title_des) {
            setTitleHighlight(true);
            // container is null before the first successful load.
            if (StringUtils.isNull(container)) return;
            int titleH = ConvertUtil.getInstance().dpToPxWithContext(this, 8.0F);
            scrollView.smoothScrollTo(0, container.getTop() - titleH);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes exInitData's registration and cancels all loader requests, binder timers, the
        // coupon loader and the presell checker.
        super.onDestroy();
        ListenerRegistry.getInstance().unregister(userStateListener);
        detailApi.cancelAll();

        if (detailBinder != null) {
            detailBinder.cancelTimers();
        }
        if (remindHelper != null) {
            remindHelper.cancel();
        }
        if (presellHelper != null) {
            presellHelper.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads at most once per flag set, then clears the flag. Tracking and browsing history
        // are recorded on every resume.
        if (needRefresh) {
            loadContent();
            loadUnreadCount();
            needRefresh = false;
        }
        OrderTrack.trackPreferenceClick(pageUrl);
        BrowsingHistory.getInstance().addGoods(pageUrl);
    }


    /**
     * Given to showNetworkTips so its retry reloads the item and the unread count.
     */
    Reloadable reloadListener = new Reloadable() {
        @Override
        public void reload() {
            loadContent();
            loadUnreadCount();
        }
    };

    /**
     * One loader serves both the item and recommendation requests, so cancelAll in onDestroy stops
     * both.
     */
    private ItemInfoLoader detailApi = new ItemInfoLoader();

    @Override
    public void loadContent() {
        // When offline, no request is sent: the refresh animation stops, a toast shows, and the
        // network tips offer reloadListener as the retry.
        if (!DeviceUtil.isNetworkConnected()) {
            scrollLayout.onRefreshComplete();
            ToastUtils.showShortToastText(getString(R.string.network_suck));
            showNetworkTips(reloadListener);
            return;
        }
        if (isNeedLoading) {
            LoadingManager.getInstance().showLoadingSimple(GoodDetailActivity.this);
            isNeedLoading = true;
        }
        ParamMap<String, Object> param = buildItemParams();
        param.put("source", "1");

        detailApi.loadItemInfo(GoodDetailActivity.this, param, new CallbackAdapter<ItemInfoBean>() {
            @Override
            public void onStart(int token) {
                super.onStart(token);
                // Hides the spinner shown just above as soon as the request starts.
                LoadingManager.getInstance().dismissLoading(GoodDetailActivity.this);
            }

            @Override
            public void onError(int token, int code, String errmsg) {
                super.onError(token, code, errmsg);
                // A ViewStub has a parent only until it is inflated, so the error layout is
                // inflated once.
                if (exceptionStub.getParent() != null) {
                    exceptionStub.inflate();
                }
                scrollLayout.onRefreshComplete();
                refreshCartState();
                showControls(View.INVISIBLE, titleName, titleDesc);
                showControls(View.GONE, scrollLayout, bottomBar);
                // After inflation a ViewStub forwards setVisibility to the inflated layout, so
                // this call and the one in onValue toggle the error view.
                showControls(View.VISIBLE, exceptionStub, middleTitleName);
            }

            @Override
            public void onValue(int token, ItemInfoBean goodsData) {
                super.onValue(token, goodsData);
                scrollLayout.setVisibility(View.VISIBLE);
                exceptionStub.setVisibility(View.GONE);
                showControls(View.VISIBLE, titleName, titleDesc);
                middleTitleName.setVisibility(View.GONE);
                // Assigned before bindGoodsData because updateBuyButton reads the field, not the
                // parameter.
                itemInfo = goodsData;
                bindGoodsData(goodsData);
                scrollLayout.onRefreshComplete();
                refreshCartState();
                loadRecommendList();
                // For presell status 1, the checker is asked again on each load; its callback
                // switches the button to the remind-opened state.
                if (!StringUtils.isNull(itemInfo.explosion) && 4 == itemInfo.explosion.type && 1 == itemInfo.explosion.presell_status) {
                    presellHelper.checkPresell(GoodDetailActivity.this, itemInfo.item_no, this::resetRemindButton);
                }
            }

            private void resetRemindButton() {
                addCartText.setText(R.string.goods_detail_open_remind);
                addCartBg.setEnabled(false);
            }
        });
    }

    @Override
    public void onScrollDownClick() {
        // Created on first use and kept in the inherited field. The 4097 request code is matched
        // in onActivityResult.
        if (loadingHelper == null) {
            loadingHelper = new ArriveNoticeSubmitter();
        }
        loadingHelper.submitArriveNotice(GoodDetailActivity.this, itemInfo, 4097);
        Track trackModel = Track.obtain();
        trackModel.setTrackType("2").setPageId("17").setPageCol("112003").setColPosContent(pageUrl);
        TrackManager.sendTrack(trackModel);
    }

    @Override
    public void onSearchClick() {
        // Sharing uses the first image, or an empty string when there are no images. The poster
        // flag is false only when price is "-1".
        if (itemInfo == null) return;
        FNBridgeBean bean = new FNBridgeBean();
        bean.shareTitle = itemInfo.gname;
        bean.shareImageUrl = !StringUtils.isEmpty(itemInfo.imgurl) ? itemInfo.imgurl.get(0) : "";
        bean.shareContent = getString(R.string.goods_detail_share);
        bean.shareContentUrl = itemInfo.sharing_url;

        ShareActivity.startShareWithPoster(this, bean, pageUrl, "-1".equals(itemInfo.price) ? false : true);

        Track trackModel = Track.obtain();
        trackModel.setTrackType("2").setPageId("17").setPageCol("120001");
        TrackManager.sendTrack(trackModel);
    }
}
