/*
 * Fragment version of the paged list base. Pull-down calls refreshData, which resets pageIndex and
 * noMoreData and loads direction 1; pull-up loads direction 2 unless noMoreData is set. Subclasses
 * implement loadPage, send requests with requestCallback and handle results in onDataLoaded. The
 * page_layout container is found when content is bound, and errors on the first page show a
 * network tip whose retry calls onRetry.
 */
package com.fn.b2b.common;

import android.view.View;
import android.view.ViewGroup;

import app.callback.Reloadable;
import app.callback.ResultCallback;
import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.utils.ToastUtils;
import loading.LoadingManager;

public abstract class BaseListFragment extends BaseDialogFragment {
    protected ViewGroup pageLayoutView;
    /**
     * Must be assigned by the subclass, because finishLoad and every callback call
     * onRefreshComplete on it.
     */
    protected PullToRefreshRecyclerView pullRefreshView;

    protected int currentPage = 0;
    protected int pageCount = 0;
    protected int pageIndex;
    protected int startPage = 1;
    protected boolean noMoreData = false;
    protected boolean loading = false;

    @Override
    protected void bindContentView(View contentView) {
        super.bindContentView(contentView);
        // Runs after the superclass has stored rootView, so this lookup and the network tips use
        // the same root.
        pageLayoutView = contentView.findViewById(R.id.page_layout);
    }

    /**
     * 子类重写此方法
     * @param loadDir
     * @param onlyUnread
     */
    protected void loadPage(int loadDir, boolean onlyUnread){}

    /**
     * 重试回调函数
     */
    protected Reloadable retryCallback = new Reloadable() {
        @Override
        public void reload() {
            onRetry();
        }
    };

    /**
     * 重试的时候 会调用此方法，根据子类 重新刷新实现不同逻辑
     */
    protected void onRetry(){}

    /**
     * 列表数据加载完成之后 子类的一些逻辑处理
     * @param data
     */
    protected void onDataLoaded(Object data){}

    /**
     * 刷新数据：清空index，就去查询第一页面数据即是刷新
     */
    protected void refreshData(){
        // Both are reset before loading, so a pull-up can fetch again after the end of the list
        // was reached.
        pageIndex = 0;
        noMoreData = false;
        loadPage(1, false);
    }

    /**
     * 当列表数据加载完成之后，调用此方法
     * @param data
     */
    protected void finishLoad(Object data){
        // Uses the fragment form of the loading dismissal, so the loading tied to this fragment is
        // closed.
        LoadingManager.getInstance().dismissLoadingFragment(this);
        pullRefreshView.onRefreshComplete();
        loading = false;
        onDataLoaded(data);
    }

    protected PullToRefreshBase.OnRefreshListener2 pullListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refreshData();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase mPullRefreshRecyclerView) {
            if(noMoreData){
                pullRefreshView.onRefreshComplete();
            }else{
                // Scrolls the list back by one pixel before the next page is requested.
                pullRefreshView.getRefreshableView().scrollBy(0, -1);
                loadPage(2, false);
            }
        }
    };

    /**
     * onMessage and onFail act the same; the numeric code is not used.
     */
    protected ResultCallback requestCallback = new ResultCallback() {
        @Override
        public void onMessage(String message) {
            LoadingManager.getInstance().dismissLoadingFragment(BaseListFragment.this);
            pullRefreshView.onRefreshComplete();
            loading = false;
            ToastUtils.showShortToastText(message);
            // Example: a failure with currentPage 0 shows the tip over page_layout, while with
            // currentPage 2 only the toast appears.
            if(currentPage == 0){
                showNetworkTips(R.id.page_layout, retryCallback);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            LoadingManager.getInstance().dismissLoadingFragment(BaseListFragment.this);
            pullRefreshView.onRefreshComplete();
            loading = false;
            ToastUtils.showShortToastText(msg);
            if(currentPage == 0){
                showNetworkTips(R.id.page_layout, retryCallback);
            }
        }

        @Override
        public void onSuccess(Object data) {
            hideNetworkTips(R.id.page_layout);
            // 列表数据加载完成
            finishLoad(data);
        }
    };
}
