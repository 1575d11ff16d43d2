/*
 * Base for fragments that show a paged pull-to-refresh list with a floating page-number tip. A
 * subclass sends its request in httpListViewData, with loadType 1 for pull-down and 2 for pull-up,
 * and passes httpListener. On every outcome httpListener hides the loading dialog, ends the
 * refresh indicator and resets PAGE_LOADING. On success it hands the data to
 * onSuccessRenderPageList. On failure it shows a toast and, for page 0, a retry view that calls
 * networkReload. The touch and scroll listeners share the onScroll flag to decide which of them
 * updates tipsView, and TipsHandler hides the tip when it receives message 1.
 */
package com.fn.b2b.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.listener.TipsNetworkListener;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.ListViewUtil;
import com.fn.lib.view.ptr.PullToRefreshBase;
import com.fn.lib.view.ptr.PullToRefreshListView;

/**
 * @ProjectName: FNB2B
 * @Description: 通用带有分页页面Fragment
 */
public abstract class FNPageBaseFragment extends FNBaseFragment {

    protected PullToRefreshListView taskListView;   // 全局PullToRefreshListView

    protected ViewGroup pageLayout;

    /**
     * page 0 means a failure shows the full-page retry view, and totalPage 0 keeps the page tip
     * from being updated; subclasses set both.
     */
    protected int page = 0;                  // 当前页
    protected int totalPage = 0;             // 总页数

    protected int CURRENT_PULL_TYPE = 1;            // 当前加载类型（1：下拉、2：上拉）
    protected boolean FULL_LOAD_COMPLETE = false;   // 是否已经全部加载完成
    protected boolean PAGE_LOADING = false;         // 是否正在加载（防止重复加载）

    /**
     * Null until initPageTipsView is called, which disables the tip logic in both listeners.
     */
    private TextView tipsView;
    /**
     * Set by the scroll state callbacks and read by both listeners, so only one of them updates
     * the tip at a time.
     */
    private boolean onScroll = false;
    private Handler tipsHandler;

    @Override
    @CallSuper
    protected void exInitView(View rootView) {
        // The base class setup runs first, then pageLayout is looked up in the given root view.
        super.exInitView(rootView);
        pageLayout = (ViewGroup) rootView.findViewById(R.id.pageLayout);
    }

    /**
     * @Description: 初始化提示视图及监听器
     */
    protected void initPageTipsView() {
        // Looks the tip up in rootView, so call this only after the fragment's view exists.
        tipsView = (TextView) rootView.findViewById(R.id.pageTipsView);
        // The main looper makes TipsHandler's hide run on the UI thread.
        tipsHandler = new TipsHandler(Looper.getMainLooper());
    }

    /**
     * @param data
     * @Description: 页面（列表）数据加载成功
     */
    protected void onSuccessRenderPageList(Object data) {

    }

    /**
     * @param loadType    1下拉、2上拉
     * @param showLoading 是否显示loading
     * @Description: http请求
     */
    protected void httpListViewData(int loadType, boolean showLoading) {

    }

    /**
     * @Description: 重新加载
     */
    protected void networkReload() {

    }


    /**
     * @Description: HTTP监听器
     */
    protected HttpListener httpListener = new HttpListener() {
        @Override
        public void onSuccess(Object object) {
            hideNetworkTips(R.id.pageLayout);
            renderSuccess(object);
        }

        @Override
        public void onFail(int response, String errorMsg) {
            DialogUtil.getInstance().hideLoading();
            // taskListView must be assigned before any request completes, because every callback
            // uses it.
            taskListView.onRefreshComplete();
            PAGE_LOADING = false;
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

            // A failure with page still at 0 swaps the content for the retry view; with page at 3,
            // for example, the list stays and only the toast appears.
            if (page == 0) {
                showNetworkTips(R.id.pageLayout, tipsNetworkListener);
            }
        }

        @Override
        public void noNetwork(String msg) {
            DialogUtil.getInstance().hideLoading();
            taskListView.onRefreshComplete();
            PAGE_LOADING = false;
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            // Same rule as onFail: only a request made while page is 0 brings up the retry view.
            if (page == 0) {
                showNetworkTips(R.id.pageLayout, tipsNetworkListener);
            }
        }
    };

    /**
     * @Description: 下拉刷新监听器
     */
    protected PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            httpListViewData(1, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Once everything is loaded, a pull-up only retracts its indicator and sends no
            // request.
            if (FULL_LOAD_COMPLETE) { // 已全部加载完成
                taskListView.onRefreshComplete();
            } else {
                httpListViewData(2, false);
            }
        }
    };

    /**
     * @param object
     * @Description: 成功处理后Response
     */
    protected void renderSuccess(Object object) {
        // Stopping the spinners and resetting PAGE_LOADING before the hook leaves the page ready
        // for the next pull.
        DialogUtil.getInstance().hideLoading(); // 隐藏Loading视图
        taskListView.onRefreshComplete();   // 隐藏下拉/上拉刷新
        PAGE_LOADING = false;

        onSuccessRenderPageList(object);
    }

    /**
     * @Description: 当前页面Touch监听
     */
    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            View innerListView = v;

            if (v instanceof PullToRefreshListView) {
                // Unwraps the pull-to-refresh container so the ListView check and the page tip
                // work on the inner list.
                innerListView = ((PullToRefreshListView) v).getRefreshableView();
            }

            // Runs only until the list reports a touch scroll; after that the scroll listener
            // updates the tip.
            if (totalPage != 0 && tipsView != null && (innerListView instanceof ListView) && !onScroll) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ListViewUtil.onPageScroll((ListView) innerListView, tipsView, page,
                            totalPage);
                    // A drag passes a delay of 1000 to onPageStop, longer than the 200 passed on
                    // release.
                    ListViewUtil.onPageStop(tipsHandler, 1000);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ListViewUtil.onPageStop(tipsHandler, 200);
                }
            }

            // The event is not consumed, so the list still receives it for scrolling and
            // pull-to-refresh.
            return false;
        }
    };

    /**
     * @Description: 当前页面ScrollListener
     */
    protected AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                onScroll = true;
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Idle ends the scroll phase and passes a 200 delay, matching finger release in
                // the touch listener.
                onScroll = false;
                ListViewUtil.onPageStop(tipsHandler, 200);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

            // The onScroll flag keeps calls made outside a touch scroll from updating the tip.
            if (totalPage != 0 && tipsView != null && (view instanceof ListView) && onScroll) {
                ListViewUtil.onPageScroll((ListView) view, tipsView, page, totalPage);
            }
        }
    };

    /**
     * @Description: 网络提示监听器
     */
    protected TipsNetworkListener tipsNetworkListener = new TipsNetworkListener() {
        @Override
        public void reload() {
            // Forwards a retry tap to the subclass; without an override nothing reloads.
            networkReload();
        }
    };

    /**
     * Description: 页码提示Handler
     */
    private class TipsHandler extends Handler {

        public TipsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only code 1 is acted on: it hides the tip unless it is already GONE.
            if (msg.what == 1) {
                if (tipsView != null && tipsView != null
                        && tipsView.getVisibility() != View.GONE) {
                    tipsView.setVisibility(View.GONE);
                }
            }
        }
    }
}
