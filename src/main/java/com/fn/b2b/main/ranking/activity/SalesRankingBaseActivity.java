/*
 * Shared base for the ranking screens. It creates the requester during the bundle step, then
 * builds a list, a title view and a hidden category container. Every requester callback is routed
 * to the abstract onRequestError and onRequestSuccess hooks. Subclasses supply requestData and
 * react to request codes, typically by calling showResult. The requester must exist before
 * initRecyclerView passes it to the adapter, so exInitBundle has to run before exInitView.
 */
package com.fn.b2b.main.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.ranking.SalesRankingAdapter;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.ranking.R;
import com.fn.b2b.main.ranking.bean.SalesRankingResult;
import com.fn.b2b.main.ranking.view.SalesRankingTitleView;

import loading.LoadingManager;

import sales.ranking.SalesRankingRequester;

import stats.SalesRankingStats;

/**
 * 排行榜基类
 */
public abstract class SalesRankingBaseActivity extends FNBaseActivity implements View.OnClickListener {

    protected SalesRankingRequester presenter;

    protected SalesRankingAdapter adapter;

    private SalesRankingTitleView titleView;

    protected FrameLayout categoryContainer;

    /**
     * A single callback instance serves every request made by the requester. It shows and hides
     * the loading indicator and forwards outcomes to the subclass hooks.
     */
    private final CallbackAdapter<Object> callback = new CallbackAdapter<Object>() {

        private boolean hasMore() {
            return presenter != null && presenter.hasMorePages();
        }

        private void reload() {
            requestData();
        }

        @Override
        public void onEvent(int actionType, int what, String exception, Object data) {
            // When more pages are expected, a network tip is shown whose retry calls requestData
            // again. The error is forwarded to onRequestError either way.
            if (hasMore()) {
                showNetworkTips(() -> reload());
            }

            onRequestError(actionType, exception, data);
        }

        @Override
        public void onStart(int what) {
            LoadingManager.getInstance().showLoadingSimple(SalesRankingBaseActivity.this);
        }

        @Override
        public void onError(int what) {
            LoadingManager.getInstance().dismissLoading(SalesRankingBaseActivity.this);
        }

        @Override
        public void onResult(int actionType, String action, Object object) {
            // Clears the has-more flag before forwarding. The payload is then cast to
            // SalesRankingResult, so a payload of any other type throws ClassCastException here.
            if (hasMore()) {
                presenter.setHasMore(false);
            }

            onRequestSuccess(actionType, action, (SalesRankingResult) object);
        }
    };

    protected SalesRankingResult result;


    //------------------
    // override
    //------------------

    @Override
    protected void exInitBundle(Bundle bundle, Intent intent) {
        super.exInitBundle(bundle, intent);
        presenter = new SalesRankingRequester(this, callback);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_base_sales_ranking;
    }

    /**
     * Order matters: initTitleView uses the adapter created in initRecyclerView, and a subclass's
     * initCategoryView binds to that adapter as well.
     */
    @Override
    protected void exInitView() {
        initRecyclerView();
        initTitleView();
        initCategoryView();
        initBackButton();
    }

    public SalesRankingResult getResult() {
        return result;
    }

    //------------------
    // init
    //------------------

    private void initBackButton() {
        View view = findViewById(R.id.iv_page_back);
        view.setOnClickListener(this);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemViewCacheSize(103);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new SalesRankingAdapter(recyclerView, presenter);
        recyclerView.setAdapter(adapter);
    }

    private void initTitleView() {
        titleView = findViewById(R.id.sr_title_view);
        adapter.setTitleView(titleView);
    }

    protected void initCategoryView() {
        categoryContainer = findViewById(R.id.fl_category_view);
        categoryContainer.setVisibility(View.GONE);
    }

    private void updateTitle(SalesRankingResult result) {
        // A null result blanks the title instead of failing.
        String title = (result != null ? result.title : "");
        titleView.setTitle(title);
    }

    //------------------
    // action
    //------------------

    abstract protected void requestData();

    abstract protected void onRequestError(int requestCode, String exception, Object data);

    abstract protected void onRequestSuccess(int requestCode, String action, SalesRankingResult result);

    /**
     * The result is stored first, then the title, adapter data and stats report are updated from
     * it in that order.
     */
    protected void showResult(SalesRankingResult result) {
        this.result = result;

        updateTitle(result);
        adapter.setData(result);

        SalesRankingStats.report(result);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_page_back) {
            onBackPressed();
        }
    }
}
