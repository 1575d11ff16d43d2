/*
 * Shows goods that can be added to reach a free-shipping order amount, grouped by price ranges
 * picked in a horizontal bar above a vertical goods list, with a cart total at the bottom. The
 * amount still missing comes in through the intent and is sent as "price" on the first request.
 * After the first response with a non-empty range menu, each request sends a range "type" instead.
 * Every response updates the range bar with the server's selected type and replaces the goods
 * list. Scrolling to the end of the list loads the next range, and any "SHOPPING_CART_TOTAL"
 * action reloads the cart total.
 */
package com.fn.b2b.main.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.classify.adapter.GoodsFooterAdapter;
import app.classify.adapter.PriceRangeAdapter;
import app.cache.CallbackAdapter;
import app.cart3.CartRequestManager;
import app.common.AppUtils;
import app.common.GoodsCartHelper;
import app.common.NamedActionListener;
import app.goods.GoodsListener;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;
import loading.LoadingManager;
import collection.ParamMap;
import router.Router;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.MergeOrderBean;
import com.fn.b2b.main.classify.bean.PriceRangeBean;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.purchase.adapter.ScrollLinearLayoutManager;
import com.fn.b2b.main.purchase.bean.BottomCartBean;
import com.fn.router.api.core.RouteRequest;

import java.util.List;

import lib.component.price.PriceView;
import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class MergeOrderFreeShipActivity extends FNBaseActivity implements View.OnClickListener, PriceRangeAdapter.OnPriceRangeSelectedListener {

    /**
     * Read from the "bundle_differ_price" extra and sent only while firstLoad is true; stays null
     * when the intent lacks that extra.
     */
    private String differPrice;
    private PriceRangeAdapter priceRangeAdapter;

    private RecyclerView priceRecyclerView;

    private PullToRefreshRecyclerView pullRefreshView;

    private GoodsFooterAdapter goodsAdapter;

    private LinearLayoutManager layoutManager;

    private PriceView cartPriceView;

    private TextView cartDescView;

    /**
     * Stays true until a response brings a non-empty range menu. It decides whether buildParams
     * sends "price" or "type", and it limits the range bar's auto-scroll to that one response.
     */
    private boolean firstLoad = true;

    /**
     * Holds the value of layoutManager.findLastVisibleItemPosition() from the latest scroll. The idle check compares it with
     * the last adapter index.
     */
    private int lastVisiblePosition;

    /**
     * Set true in the request's onStart and false in onFinish; the end-of-list scroll check reads
     * it so a second next-range load is not started while one is pending.
     */
    private boolean loadingMore = false;

    private View blankLayout;

    /**
     * Used only for the bottom cart amount; onDestroy cancels its requests and sets it to null.
     */
    private CartRequestManager dataRequest = new CartRequestManager(this);

    /**
     * A click opens the product detail route, passing item_no as "smseq". A change adds the goods
     * to the cart, and any exception from that call is logged and swallowed.
     */
    protected GoodsListener goodsListener = new GoodsListener() {
        @Override
        public void onGoodsClick(GoodsBean goods) {
            RouteRequest request = new RouteRequest(MergeOrderFreeShipActivity.this, NetConfigProvider.AppRoutes.schemePrefix + "productdetail").putExtra("smseq", goods.item_no);
            Router.getInstance().navigate(request);
        }

        @Override
        public void onGoodsChange(GoodsBean goods) {
            try {
                GoodsCartHelper.addToCart(MergeOrderFreeShipActivity.this, goods, "58");
            } catch (Exception exception) {
                DebugLog.logDebugWithTag("ERR_LOG:", Log.getStackTraceString(exception));
            }
        }
    };

    @Override
    protected void exInitBundle(Bundle savedBundle, Intent intent) {
        super.exInitBundle(savedBundle, intent);
        if (!StringUtils.isNull(intent)) {
            differPrice = intent.getStringExtra("bundle_differ_price");
        }

        addActionListener(new NamedActionListener("SHOPPING_CART_TOTAL") {
            @Override
            public void onStatus(int status) {
                loadCartTotal();
            }
        });
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        loadMergeOrder(priceRangeAdapter.getSelectedType());
        loadCartTotal();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_merge_order;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setTitle(R.string.merge_oreder_title);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.getToolbarShadow().setVisibility(View.GONE);
    }

    @Override
    protected void exInitView() {
        initPriceList();
        initGoodsList();

        blankLayout = findViewById(R.id.blank_layout);

        cartPriceView = findViewById(R.id.cart_price_view);
        cartDescView = findViewById(R.id.cart_desc_view);
        TextView navView = findViewById(R.id.cart_nav_view);
        navView.setOnClickListener(this);

        Track track = Track.obtain();
        track.setTrackType("1").setPageId("58").setPageCol("112011");
        TrackManager.sendTrack(track);

    }

    /**
     * The adapter gets this activity as its selection listener, so taps on a range come back
     * through onPriceRangeSelected.
     */
    private void initPriceList() {
        priceRecyclerView = findViewById(R.id.rv_merge_price);
        LinearLayoutManager layoutManager = new ScrollLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        priceRecyclerView.setLayoutManager(layoutManager);
        priceRangeAdapter = new PriceRangeAdapter(this, this, priceRecyclerView);
        priceRecyclerView.setAdapter(priceRangeAdapter);
    }

    private void initGoodsList() {
        goodsAdapter = new GoodsFooterAdapter(this, goodsListener);

        pullRefreshView = findViewById(R.id.task_list_view);
        RecyclerView taskListView = pullRefreshView.getRefreshableView();
        layoutManager = new LinearLayoutManager(this);
        taskListView.setLayoutManager(layoutManager);
        taskListView.setAdapter(goodsAdapter);
        // Pulling is disabled, so more goods load only through the scroll listener below, not
        // through a pull gesture.
        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        taskListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the last adapter item visible; with 20
                // items, lastVisiblePosition must be 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == goodsAdapter.getItemCount() - 1) {
                    // The last range has no next type, so only the end footer is shown. Otherwise
                    // the loading footer is shown and the next range is requested, unless a load
                    // is already pending.
                    if (priceRangeAdapter.isLastSelected()) {
                        goodsAdapter.showFooter(3);
                    } else if (!loadingMore) {
                        goodsAdapter.showFooter(2);
                        loadMergeOrder(priceRangeAdapter.getNextType());
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Reloads the currently selected range type.
     */
    protected PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            loadMergeOrder(priceRangeAdapter.getSelectedType());
        }
    };

    @Override
    public void onPriceRangeSelected(int type, int position) {
        pullRefreshView.onRefreshComplete();
        loadMergeOrder(type);
    }

    /**
     * Tagged with this activity. onStart shows the loading dialog and sets loadingMore, and
     * onFinish clears both and ends the pull indicator. onValue passes the server's menu and type
     * to the range bar before replacing the goods.
     */
    private void loadMergeOrder(int type) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.mergeOrderFreeFreight);
        params.setExtraParams(buildParams(type));
        params.setResponseType(MergeOrderBean.class);
        params.setTag(this);
        params.setCallback(new CallbackAdapter<MergeOrderBean>() {
            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                pullRefreshView.onRefreshComplete();
                loadingMore = false;
                LoadingManager.getInstance().dismissLoading(MergeOrderFreeShipActivity.this);
            }

            @Override
            public void onStart(int what) {
                super.onStart(what);
                LoadingManager.getInstance().showLoadingSimple(MergeOrderFreeShipActivity.this);
                loadingMore = true;
            }

            @Override
            public void onError(int what, int code, String desc) {
                super.onError(what, code, desc);
                ToastUtils.showShortToastText(desc);
            }

            @Override
            public void onValue(int what, MergeOrderBean data) {
                super.onValue(what, data);

                if (!StringUtils.isNull(data)) {
                    // The range highlighted afterwards is the one the server reports, so a
                    // next-type load also moves the highlight.
                    updatePriceRanges(data.menu, data.type);
                    showGoods(data.list);
                }
            }

        });

        params.build(this).execute();
    }

    /**
     * A null result leaves the previous price and description on screen; an error only shows its
     * description as a toast.
     */
    private void loadCartTotal() {
        dataRequest.getBottomCartAmount(new CallbackAdapter<BottomCartBean>() {
            @Override
            public void onError(int what, int code, String desc) {
                super.onError(what, code, desc);
                ToastUtils.showShortToastText(desc);
            }

            @Override
            public void onValue(int what, BottomCartBean data) {
                super.onValue(what, data);
                if (!StringUtils.isNull(data)) {
                    cartPriceView.setPrice(data.total_amount);
                    cartDescView.setText(data.desc);
                }
            }
        });
    }

    private void updatePriceRanges(List<PriceRangeBean> list, int selectedType) {
        // A null or empty menu leaves the adapter and firstLoad unchanged, so the next request
        // still sends "price" instead of "type".
        if (!StringUtils.isEmptyList(list)) {
            priceRangeAdapter.setData(list, selectedType);
            if (firstLoad) {
                // findSelectedIndex returns -1 when no range matches the selected type, and then
                // no scroll is attempted.
                if (priceRangeAdapter.findSelectedIndex() != -1) {
                    priceRecyclerView.smoothScrollToPosition(priceRangeAdapter.findSelectedIndex());
                }
            }
            firstLoad = false;
        }
    }

    /**
     * Before the first non-empty menu arrives, the params are rt_no plus price; afterwards they
     * are rt_no plus type, for example type 3 when range 3 is requested.
     */
    private ParamMap<String, Object> buildParams(int type) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("rt_no", AppUtils.getRetailerNo());
        if (firstLoad) {
            params.put("price", differPrice);
        } else {
            params.put("type", type);
        }
        return params;
    }

    private void showGoods(List<GoodsBean> list) {
        // A non-empty list replaces the goods, scrolls back to the top and tells the adapter
        // whether the last range is selected. A null or empty list hides the goods list and shows
        // the blank layout.
        if (!StringUtils.isEmptyList(list)) {
            blankLayout.setVisibility(View.GONE);
            pullRefreshView.setVisibility(View.VISIBLE);
            pullRefreshView.getRefreshableView().scrollToPosition(0);
            goodsAdapter.setGoods(list, priceRangeAdapter.isLastSelected());
        } else {
            blankLayout.setVisibility(View.VISIBLE);
            pullRefreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The cart navigation view simply closes this screen.
        if (v.getId() == R.id.cart_nav_view) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataRequest != null) {
            dataRequest.cancelAll();
            dataRequest = null;
        }
    }
}
