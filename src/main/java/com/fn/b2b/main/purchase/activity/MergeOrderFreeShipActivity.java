/*
 * Lists goods for merge-order free shipping by price range, with the ranges shown as a horizontal
 * tab list and the cart total shown in a bottom bar. The first request sends the difference price
 * passed to start(); once a non-empty range list has arrived, later requests send the selected
 * range type instead. Reaching the end of the goods list loads the next range rather than another
 * page of the same range, until the range adapter reports the last one. The cart total loads at
 * start, and again each time the SHOPPING_CART_TOTAL action fires.
 */
package com.fn.b2b.main.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.calmebex.app.track.TrackReporter;
import com.fn.b2b.R;
import com.fn.b2b.application.AppConfig;
import com.fn.b2b.application.ApiRequest;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.main.classify.adapter.callback.GoodsItemListener;
import com.fn.b2b.main.common.TagActionListener;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.home.bean.PriceRangeBean;
import com.fn.b2b.main.purchase.adapter.MergeGoodsAdapter;
import com.fn.b2b.main.purchase.adapter.PriceRangeAdapter;
import com.fn.b2b.main.purchase.adapter.ScrollLinearLayoutManager;
import com.fn.b2b.main.purchase.bean.BottomCartBean;
import com.fn.b2b.main.purchase.bean.MergeOrderBean;
import com.fn.b2b.main.purchase.presenter.CartPresenter;
import com.fn.b2b.utils.AppUtils;
import com.fn.b2b.utils.CartUtils;

import java.util.List;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.http.RequestCallback;
import lib.core.f.CollectionUtils;
import lib.core.f.LogUtils;
import lib.core.f.ToastUtils;
import lib.loading.LoadingManager;

import price.PriceView;

/**
 * Description: 合单包邮列表
 */
public class MergeOrderFreeShipActivity extends FNBaseActivity implements View.OnClickListener, PriceRangeAdapter.OnRangeSelectListener {

    /**
     * Extra key for the difference price string read in exInitBundle.
     */
    public static final String EXTRA_DIFFER_PRICE = "bundle_differ_price";

    /**
     * Starts without a result request; the price goes into a Bundle under EXTRA_DIFFER_PRICE.
     */
    public static void start(Context context, String differencePrice) {
        Intent intent = new Intent(context, MergeOrderFreeShipActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DIFFER_PRICE, differencePrice);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 该信息只有一次生效机会
     */
    private String differPrice;

    /**
     * 是否第一次加载数据
     */
    private boolean firstLoad = true;

    /**
     * 是否正在加载
     */
    private boolean isLoading = false;

    /**
     * 界面控件
     */
    private RecyclerView priceRecycler;
    private PullToRefreshRecyclerView refreshLayout;
    private PriceView priceView;
    private TextView descView;
    private View blankView;

    /**
     * 商品列表适配器
     */
    private MergeGoodsAdapter adapter;

    /**
     * 价格区间适配器
     */
    private PriceRangeAdapter priceAdapter;

    /**
     * 商品列表最后一个可见条目的位置
     */
    private int lastVisiblePosition;

    /**
     * 商品列表Layout管理器
     */
    private LinearLayoutManager layoutManager;

    /**
     * Created at construction with this activity; onDestroy releases it and sets it to null.
     */
    private CartPresenter presenter = new CartPresenter(this);

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // Reads the price only when the intent passes the empty check; otherwise differPrice stays
        // null.
        if (!CollectionUtils.isEmpty(intent)) {
            differPrice = intent.getStringExtra(EXTRA_DIFFER_PRICE);
        }

        // Whenever the SHOPPING_CART_TOTAL action is delivered, only the bottom bar total is
        // refreshed; the goods list is left as it is.
        addActionListener(new TagActionListener("SHOPPING_CART_TOTAL") {
            @Override
            public void onAction(int requestCode) {
                loadCartTotal();
            }
        });

    }

    @Override
    protected void exInitView() {
        // Both lists, including priceAdapter, must exist before exInitData asks priceAdapter for
        // the current type.
        initPriceList();
        initGoodsList();
        blankView = findViewById(R.id.blank_layout);
        priceView = (PriceView) findViewById(R.id.cart_price_view);
        descView = (TextView) findViewById(R.id.cart_desc_view);
        TextView navView = (TextView) findViewById(R.id.cart_nav_view);
        navView.setOnClickListener(this);

        // Page-view event for this screen.
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("58").setPageCol("112011");

        TrackReporter.report(track);
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setTitle(R.string.merge_oreder_title);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.getToolbarShadow().setVisibility(View.GONE);
    }

    private void initPriceList() {
        priceRecycler = (RecyclerView) findViewById(R.id.rv_merge_price);

        // Lays out the price ranges horizontally.
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        priceRecycler.setLayoutManager(layoutManager);

        // The activity is passed as the OnRangeSelectListener, so picking a range calls
        // onRangeSelected.
        priceAdapter = new PriceRangeAdapter(this, this, priceRecycler);
        priceRecycler.setAdapter(priceAdapter);

    }

    /**
     * Adds use the same page id as the tracking event; any exception is logged and swallowed, so a
     * failed add does not crash the screen.
     */
    protected GoodsItemListener goodsListener = new GoodsItemListener() {

        @Override
        public void onAddCart(GoodsBean bean) {
            try {
                CartUtils.addToCart(MergeOrderFreeShipActivity.this, bean, "58");
            } catch (Exception e) {
                LogUtils.print("ERR_LOG:", Log.getStackTraceString(e));
            }
        }

        @Override
        public void onItemClick(GoodsBean bean) {
            // Opens detail without a request code, so returning does not reload the list.
            Intent intent = new Intent(MergeOrderFreeShipActivity.this, GoodDetailActivity.class);
            intent.putExtra("smseq", bean.item_no);
            startActivity(intent);
        }
    };

    private void initGoodsList() {
        adapter = new MergeGoodsAdapter(this, goodsListener);
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.task_list_view);
        RecyclerView recyclerView = refreshLayout.getRefreshableView();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Pull gestures are disabled; the refresh view is used only through onRefreshComplete
        // calls.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 是否可以加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition == adapter.getItemCount() - 1) {

                    // At the bottom and idle: on the last range the footer is set to state 3;
                    // otherwise, if no request is in flight, it is set to state 2 and the next
                    // range loads. For example, with 20 items and position 19 visible, 19 equals
                    // 20 - 1, so the check fires.
                    if (priceAdapter.isLastRange()) {
                        adapter.setFooterState(3);

                    } else if (!MergeOrderFreeShipActivity.this.isLoading) {
                        adapter.setFooterState(2);
                        int type = priceAdapter.getNextType();
                        loadData(type);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll, so the idle check compares against the latest visible
                // position.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Reloads the currently selected range.
     */
    protected PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {

            loadData(priceAdapter.getCurrentType());
        }
    };

    @Override
    protected void exInitData() {
        super.exInitData();

        // On the first load, buildParams ignores this type and sends the difference price instead.
        int type = priceAdapter.getCurrentType();
        loadData(type);

        loadCartTotal();
    }

    /**
     * 加载数据
     *
     * @param type 价格区间类型
     */
    private void loadData(final int type) {
        String url = AppConfig.getInstance().wirelessAPI.mergeOrderFreeFreight;

        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder(url);
        builder.setParams(buildParams(type));
        builder.setResponseClass(MergeOrderBean.class);
        builder.setTag((Object) MergeOrderFreeShipActivity.this);
        builder.setCallback(new RequestCallback<MergeOrderBean>() {
            @Override
            public void onStart(int requestCode) {
                super.onStart(requestCode);
                // Shows the shared loading view and marks a request in flight; onFinish clears
                // both and ends any refresh state.
                LoadingManager.getInstance().show(MergeOrderFreeShipActivity.this, new String[]{});

                isLoading = true;
            }

            @Override
            public void onSuccess(int requestCode, MergeOrderBean bean) {
                super.onSuccess(requestCode, bean);

                // An empty or null response leaves both lists as they were.
                if (!CollectionUtils.isEmpty(bean)) {
                    showPriceRanges(bean.menu, bean.type);
                    showGoods(bean.list);
                }

            }

            @Override
            public void onError(int requestCode, int code, String message) {
                super.onError(requestCode, code, message);

                ToastUtils.show(message);
            }

            @Override
            public void onFinish(int requestCode) {
                super.onFinish(requestCode);

                refreshLayout.onRefreshComplete();
                isLoading = false;

                LoadingManager.getInstance().dismiss(MergeOrderFreeShipActivity.this);
            }
        });
        builder.build(this).execute();
    }

    /**
     * rt_no is always sent. While firstLoad is true, differPrice is sent; afterwards only the type
     * is sent. firstLoad turns false only when a non-empty range list arrives, so a first response
     * with no ranges means the next request sends the price again.
     */
    private androidx.b.a_2<String, Object> buildParams(int type) {
        androidx.b.a_2<String, Object> params = new androidx.b.a_2<>();
        params.put("rt_no", AppUtils.getRtNo());

        if (firstLoad) {
            params.put("price", differPrice);
        } else {
            params.put("type", type);
        }
        return params;
    }

    /**
     * 展示价格区间
     */
    private void showPriceRanges(List<PriceRangeBean> list, int type) {

        if (!CollectionUtils.isEmpty(list)) {

            priceAdapter.setData(list, type);
            // Only on the first load do the tabs scroll to the range the server marked selected;
            // -1 means none is marked.
            if (firstLoad && priceAdapter.getSelectedPosition() != -1) {
                priceRecycler.smoothScrollToPosition(priceAdapter.getSelectedPosition());
            }
            firstLoad = false;
        }
    }

    /**
     * 展示商品
     */
    private void showGoods(List<GoodsBean> list) {
        if (!CollectionUtils.isEmpty(list)) {
            blankView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = refreshLayout.getRefreshableView();
            // A new range replaces the list and jumps to the top; isLastRange lets the adapter
            // know whether more ranges follow.
            recyclerView.scrollToPosition(0);
            adapter.setData(list, priceAdapter.isLastRange());
        } else {
            // An empty goods list shows the blank view in place of the list.
            blankView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_merge_order;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cart_nav_view:
                finish();
                break;
        }
    }

    @Override
    public void onRangeSelected(int type, int position) {
        // Clears any refresh state, then loads the range the user picked.
        refreshLayout.onRefreshComplete();
        loadData(type);
    }

    /**
     * 加载购物车总价
     */
    private void loadCartTotal() {
        // Fills the bottom bar with the cart's total amount and description; an error shows its
        // message.
        presenter.loadBottomCart(new RequestCallback<BottomCartBean>() {

            @Override
            public void onSuccess(int requestCode, BottomCartBean bottomCartBean) {
                super.onSuccess(requestCode, bottomCartBean);

                if (!CollectionUtils.isEmpty(bottomCartBean)) {
                    priceView.setPrice(bottomCartBean.total_amount);
                    descView.setText(bottomCartBean.desc);
                }
            }

            @Override
            public void onError(int requestCode, int code, String message) {
                super.onError(requestCode, code, message);
                ToastUtils.show(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the base class teardown.
        super.onDestroy();

        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

}
