/*
 * Shows one credit account's bill detail: an amount summary with the due date, optional tabs for
 * switching between bills, and a list of orders. Each load fetches the detail for the current
 * accountId and page. bindAccount then updates the title and tabs, fills the summary, and either
 * adds the orders to the adapter or shows a no-data view. Picking a different tab changes
 * accountId, resets paging, clears the orders and loads again. fromType, read from the launch
 * intent, decides how the title is set and whether bill tabs can appear.
 */
package com.fn.b2b.main.credit.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.activity.CenterBaseActivity;
import com.fn.b2b.main.credit.R;
import com.fn.b2b.main.credit.bean.MyAccountBean;
import com.fn.b2b.main.credit.bean.MyBillsBean;
import com.fn.b2b.main.credit.bean.MyOrdersBean;
import com.fn.b2b.widget.bean.TabNavigationItem;
import com.fn.b2b.widget.view.NoDataPageView;
import com.fn.b2b.widget.view.TabNavigationViewPlus;
import com.google.android.material.tabs.TabLayout;

import app.cache.CallbackAdapter;
import app.callback.Reloadable;
import app.credit.CreditPaidAdapter;
import credit.CreditAccountLoader;
import loading.LoadingManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lib.component.price.PriceView;
import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class CreditMyAccountActivity extends CenterBaseActivity implements PullToRefreshBase.OnRefreshListener {
    private CreditAccountLoader presenter = new CreditAccountLoader();
    private TextView subtotalText;
    private TextView dueDateText;
    private TextView paymentDaysText;
    private TitleBar titleBar;
    /**
     * The account whose detail is loaded; it comes from the launch intent and is replaced when
     * another bill tab is selected.
     */
    private String accountId;
    /**
     * Defaults to "1" when the intent gives none; "0" is also sent to the loader as a boolean flag
     * and makes the title come from the fetched data.
     */
    private String fromType;
    private TabNavigationViewPlus billTabs;
    /**
     * Page sent with each request at a size of 20; it is reset to 0 when a different tab is
     * chosen.
     */
    private int pageIndex = 0;
    private RecyclerView mRecyclerView;
    private CreditPaidAdapter orderAdapter;
    protected NoDataPageView noDataView;
    private PullToRefreshRecyclerView pullRefreshView;
    private LinearLayout payAccountLayout;
    private LinearLayout paidAccountLayout;
    private LinearLayout accountLayout;
    private LinearLayout totalLayout;
    private TextView paidText;
    private View lineView;
    private PriceView payAmountView;
    private PriceView paidTotalView;
    private PriceView creditTotalView;

    private void bindAccount(MyAccountBean data) {
        bindTitleAndTabs(data);
        bindAmounts(data);
        // The first non-empty batch creates the adapter, later batches are appended to it, and
        // only a tab switch clears them.
        List<MyOrdersBean> listdata = data.getOrders();
        if (!StringUtils.isEmpty(listdata)) {
            if (orderAdapter == null) {
                orderAdapter = new CreditPaidAdapter(this, listdata);
                mRecyclerView.setAdapter(orderAdapter);
            } else {
                orderAdapter.appendOrders(data.getOrders());
                orderAdapter.notifyDataSetChanged();
            }
            // Once orders are shown, pull-to-refresh is switched off, so the PULL_FROM_END mode
            // set in exInitView lasts only until the first non-empty result.
            pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            pullRefreshView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            // An empty order list hides the whole refreshable list, but orders already in the
            // adapter stay there.
            pullRefreshView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected boolean isBackHome() {
        return true;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadAccount();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_credit_my_account;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        this.titleBar = titleBar;
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setNavigationOnClickListener(view -> CreditMyAccountActivity.this.onBackClick(view));
    }

    /**
     * Retry callback given to the network tips view; it reruns loadAccount unchanged.
     */
    private Reloadable retryAction = new Reloadable() {
        @Override
        public void reload() {
            loadAccount();
        }
    };

    @Override
    protected void exInitView() {
        // String.valueOf accepts an id of any extra type, so numeric and text ids both become
        // strings.
        accountId = String.valueOf(getIntent().getExtras().get("EXT_ACCOUNT_ID"));
        fromType = getIntent().getStringExtra("EXT_FROM");
        if (fromType == null) {
            fromType = "1";
        }
        // titleBar is the instance stored by exInitToolbar, which must have run before this. The
        // title is cleared and set here only for fromType "1"; for "0" it is filled later from the
        // data.
        titleBar.setTitle("");
        if ("1".equals(fromType)) {
            titleBar.setTitle(getString(R.string.credit_my_account_title));
            titleBar.getToolbarShadow().setVisibility(View.GONE);
        }
        billTabs = (TabNavigationViewPlus) findViewById(R.id.tabs_my_account_bills);
        subtotalText = (TextView) findViewById(R.id.tv_credit_account_mdesc);
        paymentDaysText = (TextView) findViewById(R.id.tv_my_credit_months);
        dueDateText = (TextView) findViewById(R.id.tv_my_credit_due_date);
        paidText = (TextView) findViewById(R.id.tv_credit_has_pay_text);
        payAccountLayout = (LinearLayout) findViewById(R.id.ll_my_pay_account);
        paidAccountLayout = (LinearLayout) findViewById(R.id.ll_my_paid_account);
        accountLayout = (LinearLayout) findViewById(R.id.ll_credit_accout_layout);
        totalLayout = (LinearLayout) findViewById(R.id.ll_credit_account_total);
        lineView = findViewById(R.id.v_credit_account_line);
        payAmountView = (PriceView) findViewById(R.id.price_my_account_has_pay);
        payAmountView.setSizePair(getResources().getDimensionPixelSize(R.dimen.fd_64), getResources().getDimensionPixelSize(R.dimen.fd_36));
        paidTotalView = (PriceView) findViewById(R.id.price_my_account_paid_total);
        paidTotalView.setSizePair(getResources().getDimensionPixelSize(R.dimen.fd_32), getResources().getDimensionPixelSize(R.dimen.fd_24));
        creditTotalView = (PriceView) findViewById(R.id.price_my_account_credit_total);
        creditTotalView.setSizePair(getResources().getDimensionPixelSize(R.dimen.fd_32), getResources().getDimensionPixelSize(R.dimen.fd_24));
        pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.rv_credit_detail);
        mRecyclerView = (RecyclerView) pullRefreshView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pullRefreshView.setOnRefreshListener(this);
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        noDataView = (NoDataPageView) findViewById(R.id.no_data_page_view);
        loadAccount();
    }

    private void loadAccount() {
        LoadingManager.getInstance().showLoadingSimple(this);
        // Hides the no-data view up front; bindAccount shows it again only if the result has no
        // orders.
        noDataView.setVisibility(View.GONE);
        // Requests 20 rows from pageIndex for accountId; the boolean is true only when the screen
        // was opened with fromType "0".
        presenter.fetchCreditBillDetail(this, pageIndex, 20, accountId, "0".equals(fromType), new CallbackAdapter<MyAccountBean>() {
            @Override
            public void onError(int reqCode) {
                super.onError(reqCode);
                LoadingManager.getInstance().dismissLoading(CreditMyAccountActivity.this);
            }

            @Override
            public void onError(int reqCode, int errStatus, String errMsg) {
                super.onError(reqCode, errStatus, errMsg);
                // Ends the pull-to-refresh state on both outcomes, not only on success.
                pullRefreshView.onRefreshComplete();
                ToastUtils.showShortToastText(errMsg);
                showNetworkTips(retryAction);
            }

            @Override
            public void onValue(int reqCode, MyAccountBean value) {
                super.onValue(reqCode, value);
                pullRefreshView.onRefreshComplete();
                hideNetworkTips();
                if (value != null) {
                    bindAccount(value);
                }
            }
        });
    }

    //我的帐户信息
    private void bindAmounts(MyAccountBean data) {
        if (data == null) {
            return;
        }
        paymentDaysText.setText(data.getPayment_days_desc());
        dueDateText.setText(getString(R.string.credit_my_account_due_date) + " " + data.getDue_date());
        // Type "1" shows either the paid-off layout (when unpaid_clean is "1") or the remaining
        // balance, plus the paid and credit totals. Type "2" shows the full total as a future
        // amount and the paid amount as text. Any other type leaves these views alone but still
        // reveals the account layout.
        if ("1".equals(data.getType())) {
            if ("1".equals(data.getUnpaid_clean())) {
                payAccountLayout.setVisibility(View.GONE);
                paidAccountLayout.setVisibility(View.VISIBLE);
            } else {
                subtotalText.setText(R.string.credit_my_account_subtotal);
                // Remaining balance is total minus paid, computed with BigDecimal from the parsed
                // doubles: a total of 100.5 and paid of 30.2 give "70.3" with no binary rounding
                // residue, and toPlainString avoids exponent notation.
                payAmountView.setPrice(
                        BigDecimal.valueOf(Double.valueOf(data.getTotal_amount()))
                                .subtract(BigDecimal.valueOf(Double.valueOf(data.getPaid_amount()))).toPlainString());
                payAccountLayout.setVisibility(View.VISIBLE);
                paidAccountLayout.setVisibility(View.GONE);
            }
            // These totals go through String.valueOf of a double, so an amount of 100 appears as
            // "100.0".
            paidTotalView.setPrice(String.valueOf(Double.valueOf(data.getPaid_amount())));
            creditTotalView.setPrice(String.valueOf(Double.valueOf(data.getTotal_amount())));
            totalLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            paidText.setVisibility(View.GONE);
        } else if ("2".equals(data.getType())) {
            subtotalText.setText(R.string.credit_my_account_subtotal_future);
            payAmountView.setPrice(String.valueOf(Double.valueOf(data.getTotal_amount())));
            // Unlike the other amounts, the paid amount is put into the string resource as
            // received, without parsing.
            paidText.setText(getString(R.string.credit_my_account_paid, "" + data.getPaid_amount()));
            paidText.setVisibility(View.VISIBLE);

            totalLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);

            payAccountLayout.setVisibility(View.VISIBLE);
            paidAccountLayout.setVisibility(View.GONE);
        }
        accountLayout.setVisibility(View.VISIBLE);
    }

    // 动态生成 tab 的split，并判断是否要显示tab 的split，更换title
    private void bindTitleAndTabs(MyAccountBean data) {
        // For fromType "0" the title always comes from the data and the tabs stay hidden.
        if ("0".equals(fromType)) {
            titleBar.setTitle(data.getTitle());
            titleBar.getToolbarShadow().setVisibility(View.VISIBLE);
            billTabs.setVisibility(View.GONE);
        }

        if ("1".equals(fromType)) {
            if (data != null && data.getBills() != null) {
                // A single bill needs no tabs, so its title is shown instead; with several bills,
                // the tabs are built only while billTabs has none yet.
                if (data.getBills().size() == 1) {
                    titleBar.setTitle(data.getTitle());
                    titleBar.getToolbarShadow().setVisibility(View.VISIBLE);
                    billTabs.setVisibility(View.GONE);
                } else {
                    if (StringUtils.isEmpty(billTabs.getTabs())) {
                        ArrayList<TabNavigationItem> items = new ArrayList<>(32);
                        for (MyBillsBean bean : data.getBills()) {
                            // Each tab carries the bill id as text and the bill title as its
                            // label; tabSelectedListener reads the id back to compare it with
                            // accountId.
                            items.add(new TabNavigationItem("" + bean.getId(), bean.getTitle()));
                        }
                        billTabs.setOnTabSelectedListener(tabSelectedListener);
                        billTabs.setTabs(items);
                        billTabs.setmCurrentAccountId(accountId);
                        billTabs.refreshTabs();
                        billTabs.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TabNavigationItem item = (TabNavigationItem) tab.getTag();
            // Only a tab for a different account triggers work; a tab matching the current id is
            // ignored by this null-safe comparison.
            if (!app.common.StringUtils.equalsNullSafe(accountId, String.valueOf(item.id))) {
                accountId = String.valueOf(item.id);
                // Paging restarts and the old orders are dropped before loading; otherwise the new
                // account's orders would be appended after the previous ones.
                pageIndex = 0;
                if (orderAdapter != null) {
                    orderAdapter.clearOrders();
                }
                loadAccount();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Cancels the loader's pending requests before the activity goes away.
            presenter.cancel();
        }
        super.onDestroy();
    }
}
