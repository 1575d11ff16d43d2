/*
 * Shows past credit bills grouped by year. The fetched bills are flattened into one list; the
 * first item of each year is flagged, and its position is recorded in a sparse array of year
 * headers. That array drives a section-header decoration, and the flattened list backs the
 * adapter. An empty bill list swaps the list for a no-data view, and a failed request shows a
 * toast and a retry prompt.
 */
package com.fn.b2b.main.credit.activity;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.activity.CenterBaseActivity;
import com.fn.b2b.main.credit.R;
import com.fn.b2b.main.credit.bean.HistoryAccountBean;
import com.fn.b2b.main.credit.bean.HistoryBillsBean;
import com.fn.b2b.main.credit.bean.HistoryListBean;
import com.fn.b2b.widget.view.NoDataPageView;

import app.cache.CallbackAdapter;
import app.credit.CreditHistoryAdapter;
import app.widget.SectionHeaderDecoration;
import credit.CreditAccountLoader;
import loading.LoadingManager;

import java.util.ArrayList;
import java.util.List;

import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class CreditHistoryAccountActivity extends CenterBaseActivity {
    private final CreditAccountLoader presenter = new CreditAccountLoader();
    private RecyclerView recyclerView;
    private CreditHistoryAdapter adapter;
    private NoDataPageView noDataView;
    /**
     * Maps a flattened list position to the year whose header is drawn above it; it is rebuilt
     * along with listData on each successful load.
     */
    private SparseArray<String> yearHeaders;
    private ArrayList<HistoryListBean> listData;

    /**
     * Walks each year's bills in order, tags every item with its year and counts positions across
     * years. For year A with three items, B with none and C with two, headers become {0: A, 3: C},
     * items 0 and 3 are flagged and listData holds five items. Years with an empty list are
     * skipped, so they add no header and use up no position.
     */
    private void fillListData(HistoryAccountBean data) {
        int globalIndex = 0;
        for (HistoryBillsBean bills : data.getBills()) {
            List<HistoryListBean> list = bills.getList();
            String year = bills.getYear();
            if (StringUtils.isEmpty(list)) {
                continue;
            }
            // Works as a first-item flag: it moves from 0 to 1 on the year's first item and never
            // changes again.
            int yearIndex = 0;
            for (HistoryListBean item : list) {
                item.setYear(year);
                if (yearIndex == 0) {
                    item.setYearShow(true);
                    yearHeaders.put(globalIndex, year);
                    yearIndex++;
                } else {
                    item.setYearShow(false);
                }
                globalIndex++;
            }

            listData.addAll(list);
        }
    }

    private void showBills(HistoryAccountBean data) {
        if (StringUtils.isEmpty(data.getBills())) {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

            if (yearHeaders == null) {
                yearHeaders = new SparseArray<>();
            }

            if (listData == null) {
                listData = new ArrayList<>(10);
            }

            // Both are cleared before refilling so a repeated load does not stack old entries onto
            // the new ones.
            yearHeaders.clear();
            listData.clear();

            fillListData(data);
            SectionHeaderDecoration dec = new SectionHeaderDecoration(this, getResources().getColor(R.color.background_color), 0.0f, 0.0f);
            dec.setHeaderTitles(yearHeaders);
            dec.setHeaderHeight(ConvertUtil.getInstance().dpToPxWithContext(this, 32.0F));
            recyclerView.addItemDecoration(dec);
            // The adapter is created once with listData; later loads refill that same list object
            // and only notify the existing adapter.
            if (adapter == null) {
                adapter = new CreditHistoryAdapter(CreditHistoryAccountActivity.this, listData);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_credit_history_account;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.credit_history_account_title));
        titleBar.setNavigationOnClickListener(view -> CreditHistoryAccountActivity.this.onBackClick(view));

    }

    private void loadHistory() {
        LoadingManager.getInstance().showLoadingSimple(this);
        presenter.fetchHistoryCreditBills(this, new CallbackAdapter<HistoryAccountBean>() {
            // A named method so the retry prompt can take a method reference; calling it restarts
            // the request with a fresh callback.
            private void retryLoad() {
                loadHistory();
            }

            @Override
            public void onError(int reqCode) {
                super.onError(reqCode);
                LoadingManager.getInstance().dismissLoading(CreditHistoryAccountActivity.this);
            }

            @Override
            public void onError(int reqCode, int errStatus, String errMsg) {
                super.onError(reqCode, errStatus, errMsg);
                ToastUtils.showShortToastText(errMsg);
                showNetworkTips(this::retryLoad);//刷新数据
            }

            @Override
            public void onValue(int reqCode, HistoryAccountBean value) {
                super.onValue(reqCode, value);
                // A null payload leaves both the list and the no-data view as they were.
                if (value != null) {
                    showBills(value);
                }
            }
        });
    }

    @Override
    protected void exInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_credit_history_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        noDataView = (NoDataPageView) findViewById(R.id.ll_no_credit_history);
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.cancel();
        }
        super.onDestroy();
    }
}
