/*
 * Base for paged list screens built on a pull-to-refresh RecyclerView. Pull-down asks loadPage for
 * direction 1, and pull-up asks for direction 2 unless noMoreData is set. Subclasses implement
 * loadPage, send their request with requestCallback and get results in onDataBound. Success hides
 * the network tips and ends the loading state. A message or failure also ends it and shows a
 * toast, and on the first page it shows a network tip whose retry calls onReload.
 */
package com.fn.b2b.common;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.Reloadable;
import app.callback.ResultCallback;
import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.utils.ToastUtils;
import loading.LoadingManager;

public abstract class BaseListActivity extends FNBaseActivity {
    protected TextView pageTipsView;
    protected ViewGroup pageLayout;
    /**
     * Not assigned here; a subclass must set it before any pull or request result, since
     * finishLoad and the callbacks call it directly.
     */
    protected PullToRefreshRecyclerView pullRefreshView;

    /**
     * Stays 0 until a subclass moves it on; while it is 0, a request error puts the network tip
     * over the page as well as showing a toast.
     */
    protected int currentPage = 0;
    protected int pageOffset = 0;
    protected int startPage = 1;
    protected boolean noMoreData = false;
    protected boolean loading = false;

    @Override
    protected void exInitView() {
        pageLayout = findViewById(R.id.page_layout);
    }

    protected void loadPage(int loadDir, boolean onlyUnread){}

    protected void initTipsView() {
        pageTipsView = findViewById(R.id.page_tips_view);
    }

    protected Reloadable reloadListener = new Reloadable() {
        @Override
        public void reload() {
            onReload();
        }
    };

    protected void onReload(){}

    protected void onDataBound(Object data){}

    /**
     * Stops the spinner and the refresh animation and clears loading before handing the data to
     * the subclass, so onDataBound may start another load.
     */
    protected void finishLoad(Object data){
        LoadingManager.getInstance().dismissLoading(this);
        pullRefreshView.onRefreshComplete();
        loading = false;
        onDataBound(data);
    }

    protected PullToRefreshBase.OnRefreshListener2<RecyclerView> pullListener = new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            loadPage(1, false);
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> mPullRefreshRecyclerView) {
            // With no more data, only the pull animation is ended, so the list does not stay in
            // the refreshing state.
            if(noMoreData){
                pullRefreshView.onRefreshComplete();
            }else{
                loadPage(2, false);
            }
        }
    };

    /**
     * onMessage and onFail act the same; the numeric code is ignored and only the text is shown.
     */
    protected ResultCallback requestCallback = new ResultCallback() {
        @Override
        public void onMessage(String message) {
            LoadingManager.getInstance().dismissLoading(BaseListActivity.this);
            pullRefreshView.onRefreshComplete();
            loading = false;
            ToastUtils.showShortToastText(message);
            if(currentPage == 0){
                showNetworkTips(R.id.page_layout, reloadListener);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            LoadingManager.getInstance().dismissLoading(BaseListActivity.this);
            pullRefreshView.onRefreshComplete();
            loading = false;
            ToastUtils.showShortToastText(msg);
            if(currentPage == 0){
                showNetworkTips(R.id.page_layout, reloadListener);
            }
        }

        @Override
        public void onSuccess(Object data) {
            hideNetworkTips(R.id.page_layout);
            finishLoad(data);
        }
    };
}
