/*
 * Shows the logged-in user's list of regularly bought goods, with two sort tabs, a cart badge, a
 * search entry and a back-to-top button. exInitView wires the views and starts the first load.
 * httpListViewData sends the st_in_no and the chosen order_type through GetRegularlyBuyHttpClient,
 * and onSuccessRenderPageList renders the returned list in one pass. CURRENT_PULL_TYPE is set
 * before each request and decides which render branch runs. The cart badge is refreshed on resume
 * and after type-1 loads, and also updated from EventBus events between registering in onCreate
 * and unregistering in onDestroy.
 */
package com.fn.b2b.main.oftenbuy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.base.FNPageBaseActivity;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.GetRegularlyBuyHttpClient;
import com.fn.b2b.main.classify.activity.SearchActivity;
import com.fn.b2b.main.common.other.UserStatusTopTip;
import com.fn.b2b.main.login.activity.LoginActivity;
import com.fn.b2b.main.oftenbuy.adapter.OftenBuyGoodsAdapter;
import com.fn.b2b.main.oftenbuy.adapter.listener.OftenBuyGoodsListener;
import com.fn.b2b.main.purchase.activity.CartActivity;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.model.EventCenter;
import com.fn.b2b.model.MdModel;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.model.often.OftenGoodModel;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.ListViewUtil;
import com.fn.b2b.utils.ShoppingCartUtil;
import com.fn.b2b.utils.TipsUtil;
import com.fn.lib.core.xutils.x;
import com.fn.lib.view.ptr.PullToRefreshBase;
import com.fn.lib.view.ptr.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OftenBuyListActivity extends FNPageBaseActivity {
    private TextView buyFrequencyView;
    private TextView buyTimeView;
    /**
     * Holds "1" or "2" once a sort tab is tapped; before any tap it is null, and that null is what
     * the first request puts under order_type.
     */
    private String orderType;
    private LinearLayout searchImageView;
    private TextView minCarNum;
    private FrameLayout minCarView;
    private ImageView returnTopView;

    //pull recycle list
    private ListView taskActualListView;
    private OftenBuyGoodsAdapter taskAdapter;
    /**
     * Replaced wholesale by each successful response, not appended to.
     */
    private List<OftenGoodModel> dataList = new ArrayList<>();

    @Override
    protected int exInitLayout() {
        return R.layout.activity_often_buy_list;
    }

    // init view
    @Override
    protected void exInitView() {
        super.exInitView();
        setTitle("常买清单");
        setLeftView();
        minCarNum=(TextView) findViewById(R.id.minCarNum);
        minCarView=(FrameLayout) findViewById(R.id.minCarView);
        minCarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OftenBuyListActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });
        // <-- pull list init -->
        taskListView = (PullToRefreshListView) findViewById(R.id.taskListView);
        taskListView.setOnRefreshListener(onRefreshListener);
        // Pull-to-refresh stays off until the first response arrives; both render branches then
        // switch it to PULL_FROM_START.
        taskListView.setMode(PullToRefreshBase.Mode.DISABLED);
        taskActualListView = taskListView.getRefreshableView();

        // The adapter reports add-to-cart and detail taps back through buyGoodsListener.
        taskAdapter = new OftenBuyGoodsAdapter(mContext, buyGoodsListener);
        taskActualListView.setAdapter(taskAdapter);
        // init error view
        initListPageTips(R.id.taskListView);
        initPageTipsView();

        // The scroll listener both forwards to the base onScrollListener and drives the
        // back-to-top button.
        taskListView.setOnScrollListener(listViewScrollListener);
        taskActualListView.setOnTouchListener(onTouchListener);

        // UI
        returnTopView = (ImageView) findViewById(R.id.returnTopView);
        returnTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping is skipped on an empty list, where setSelection would have no row to
                // land on.
                if (taskAdapter != null && taskAdapter.getCount() > 0) {
                    taskActualListView.setSelection(0);
                }
            }
        });
        buyFrequencyView = (TextView) findViewById(R.id.buyFrequency);
        buyTimeView = (TextView) findViewById(R.id.buyTime);

        // Both tabs share one listener, which tells them apart by view id.
        buyTimeView.setOnClickListener(orderTypeListener);
        buyFrequencyView.setOnClickListener(orderTypeListener);
        searchImageView = (LinearLayout) findViewById(R.id.searchButton);

        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OftenBuyListActivity.this,
                        SearchActivity.class);
                startActivity(intent);
            }
        });
        // Initial load uses type 1 with the loading dialog shown.
        httpListViewData(1, true);
    }

    @Override
    protected void exInitBundle() {
    }

    @Override
    protected void exInitAfter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a tracking event on every resume, not only on first display.
        TaskHttpFacade.sendMD(new MdModel("1", "14", "103019"));
        // The cart entry is shown only when prices and cart are enabled; otherwise no count
        // request is made.
        if (FnUtils.showPriceAndCart()) {
            httpGetCartCount();
            minCarView.setVisibility(View.VISIBLE);
        } else {
            minCarView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops cart events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void httpListViewData(int type, boolean firstLoad) {
        // Without a login model no request is sent; the user is sent to LoginActivity and this
        // screen finishes.
        if (((FNApplication) x.app()).getLoginModel() != null) {

            if (firstLoad) {
                DialogUtil.getInstance().showLoading();
            }
            Map<String, Object> queryMap = new HashMap<>();
            String stItNo = ((FNApplication) x.app()).getLoginModel().getSt_in_no();
            queryMap.put("st_in_no", stItNo);

            // HashMap accepts the null orderType, so the first request goes out with no sort
            // chosen.
            queryMap.put("order_type", orderType);


            // Set before sending so onSuccessRenderPageList can tell which kind of load the
            // response belongs to.
            CURRENT_PULL_TYPE = type;
            TaskHttpFacade.sendRequest(new GetRegularlyBuyHttpClient(httpListener), queryMap);

        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("TOOL_TIP", "1");
            startActivity(intent);

            finish();
        }
        // Runs even on the not-logged-in path, after finish() has been called.
        if (type == 1) {
            // 每次刷新用户状态

            UserStatusTopTip.get(this).httpGetUserStatusInfo();
        }
    }

    /**
     * Hides the base class's httpListener field; success and no-network cases go straight to the
     * base listener.
     */
    protected HttpListener httpListener = new HttpListener() {
        @Override
        public void onSuccess(Object result) {
            OftenBuyListActivity.super.httpListener.onSuccess(result);
        }

        @Override
        public void onFail(int code, String msg) {
            // Code 1001 only shows the server message as a toast and returns, so the base failure
            // handling does not run for it.
            if (code == 1001) {

                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            OftenBuyListActivity.super.httpListener.onFail(code, msg);
        }

        @Override
        public void noNetwork(String msg) {
            OftenBuyListActivity.super.httpListener.noNetwork(msg);
        }

    };

    @Override
    protected void onSuccessRenderPageList(Object result) {
        // Unchecked cast: the response object is assumed to be a List of OftenGoodModel, and may
        // be null.
        dataList = (List<OftenGoodModel>) result;
        // Only type-1 loads render data; any other pull type falls to the blank state below even
        // if items came back.
        if (CURRENT_PULL_TYPE == 1) {
            if (FnUtils.showPriceAndCart()) {
                httpGetCartCount();
                minCarView.setVisibility(View.VISIBLE);
            } else {
                minCarView.setVisibility(View.GONE);
            }
            if (dataList != null && dataList.size() > 0) {
                // Page count is the ceiling of size over 10, e.g. 23 items give 2 + 1 = 3 and 20
                // items give 2 + 0 = 2.
                totalPage = dataList.size() / 10
                        + ((dataList.size() % 10 == 0) ? 0 : 1);

                // Setting page equal to totalPage marks the current page as the last, since the
                // whole list arrives in one response.
                page = totalPage;

                taskAdapter.renderList(dataList);
                taskAdapter.notifyDataSetChanged();
                taskListView.onRefreshComplete();
                taskAdapter.renderComplete();
                taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                // Each type-1 render, including a re-sort, returns the view to the first row.
                taskActualListView.setSelection(0);
            } else {
                // An empty or null list hides back-to-top and shows a no-purchases-yet message in
                // place of rows.
                returnTopView.setVisibility(View.GONE);
                minCarView.setVisibility(FnUtils.showPriceAndCart() ? View.VISIBLE : View.GONE);
                taskAdapter.renderBlank("亲，您还没有买过商品哦");
                taskListView.onRefreshComplete();
                taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            // Same blank state as an empty type-1 result.
            returnTopView.setVisibility(View.GONE);
            minCarView.setVisibility(FnUtils.showPriceAndCart() ? View.VISIBLE : View.GONE);
            taskAdapter.renderBlank("亲，您还没有买过商品哦");
            taskListView.onRefreshComplete();
            taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

    /**
     * Highlights the tapped tab, resets the other one, sets orderType, then reloads from scratch.
     */
    private View.OnClickListener orderTypeListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.buyTime) {
                TextView textView = (TextView) v;
                textView.setTextColor(Color.parseColor("#D7063B"));
                buyFrequencyView
                        .setTextColor(getResources().getColor(R.color.Dark_grey));
                buyFrequencyView.setBackgroundResource(R.color.transparent);
                v.setBackgroundResource(R.drawable.abc_offten_border);
                // Purchase-time tab sorts with order_type "2".
                orderType = "2";
            } else if (v.getId() == R.id.buyFrequency) {
                // Frequency tab sorts with order_type "1"; the time tab is reset through a text
                // style, not a colour.
                orderType = "1";
                TextView textView = (TextView) v;
                textView.setTextColor(Color.parseColor("#D7063B"));
                v.setBackgroundResource(R.drawable.abc_offten_border);
                buyTimeView.setBackgroundResource(R.color.transparent);
                buyTimeView.setTextAppearance(OftenBuyListActivity.this,
                        R.style.OftenNormalStyle);
            }
            // Re-sorting always counts as a type-1 first load, so the loading dialog shows.
            httpListViewData(1, true);

        }
    };
    private OftenBuyGoodsListener buyGoodsListener = new OftenBuyGoodsListener() {
        @Override
        public void addShoppingCart(GoodsModel model) {
            // Opens the add-to-cart popup with the same "14" value that onResume passes in its
            // tracking event.
            ShoppingCartUtil.showPopupWindow(mActivity, model,
                    "14");
        }

        @Override
        public void showDetail(GoodsModel model) {
            // The detail screen receives only the item number and looks the goods up itself.
            Intent intent = new Intent(mActivity, GoodDetailActivity.class);
            intent.putExtra("item_no", model.getItem_no());
            startActivity(intent);
        }
    };

    /**
     * Keeps the previous first-visible row and pixel offset between onScroll calls to work out
     * scroll direction.
     */
    AbsListView.OnScrollListener listViewScrollListener = new AbsListView.OnScrollListener() {

        private int scrollIndex = 0;
        private int scrollY = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);

            // Local scrollY shadows the field, so this.scrollY below is the value saved from the
            // previous call.
            int scrollY = ListViewUtil.getScrollY((ListView) view);

            // At the very top the button is always hidden, whatever the direction.
            if (firstVisibleItem == 0 && scrollY == 0) {
                if (returnTopView.getVisibility() == View.VISIBLE) {
                    returnTopView.setVisibility(View.GONE);
                }
            } else {
                // scrolling up shows the return-to-top button, scrolling down hides it
                if (firstVisibleItem < scrollIndex || (firstVisibleItem == scrollIndex && (this.scrollY - scrollY) > 30)) {
                    if (returnTopView.getVisibility() == View.GONE) {
                        returnTopView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Moving to a later row, or an offset rise over 30, hides it; changes of 30 or
                    // less on one row leave it as is.
                    if (firstVisibleItem > scrollIndex || (firstVisibleItem == scrollIndex && (scrollY - this.scrollY) > 30)) {
                        if (returnTopView.getVisibility() == View.VISIBLE) {
                            returnTopView.setVisibility(View.GONE);
                        }
                    }
                }
            }


            // Saved after every call, including the top-of-list case, so the next comparison is
            // against this position.
            scrollIndex = firstVisibleItem;
            this.scrollY = scrollY;
        }
    };


    /**
     * 获取购物车数量
     */
    protected void httpGetCartCount() {
        // The count request writes its result straight into the badge TextView.
        TipsUtil.loadCartCount(minCarNum);
    }

    @Override
    protected void networkReload() {
        // Reloads as a first load after a network error; httpListViewData already refreshes user
        // status for type 1, so the next line sends that request a second time.
        httpListViewData(1, true);
        // 每次刷新用户状态
        UserStatusTopTip.get(this).httpGetUserStatusInfo();
    }

    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        // Only type-3 events are handled; their data is unboxed as an Integer cart total and
        // written to the badge.
        if (eventCenter != null && eventCenter.getType() == 3) {
            int total = (Integer) eventCenter.getData();
            TipsUtil.showTipsNum(total, minCarNum);
        }
    }
}
