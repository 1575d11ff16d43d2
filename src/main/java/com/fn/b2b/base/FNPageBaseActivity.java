/*
 * Base for activities that show a paged pull-to-refresh list with a floating page-number tip.
 * Subclasses fill the empty hooks: httpListViewData sends the request, with 1 for pull-down or 2
 * for pull-up, and reports back through httpListener. Each httpListener callback stops the loading
 * dialog and the refresh indicator and clears PAGE_LOADING. It then either passes the data to
 * onSuccessRenderPageList or shows a toast and, while page is 0, a retry view whose reload reaches
 * networkReload. The touch and scroll listeners update tipsView while the list moves and hand
 * tipsHandler a delay, and TipsHandler later hides the tip.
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
 * @Description: 通用带有分页页面Activity
 */
public abstract class FNPageBaseActivity extends FNBaseActivity {

    protected PullToRefreshListView taskListView;   // 全局PullToRefreshListView

    protected ViewGroup pageLayout;
    
    /**
     * Subclasses keep page and totalPage up to date; page 0 selects the full-page retry view on
     * failure, and totalPage 0 turns off the page tip.
     */
    protected int page = 0;                  // 当前页
    protected int totalPage = 0;             // 总页数

    protected int CURRENT_PULL_TYPE = 1;            // 当前加载类型（1：下拉、2：上拉）
    protected boolean FULL_LOAD_COMPLETE = false;   // 是否已经全部加载完成
    protected boolean PAGE_LOADING = false;         // 是否正在加载（防止重复加载）

    /**
     * Stays null until initPageTipsView runs, and while null every tip update in the listeners is
     * skipped.
     */
    private TextView tipsView;
    /**
     * True from the list reporting a touch scroll until it goes idle; it decides whether the touch
     * listener or the scroll listener drives the tip.
     */
    private boolean onScroll = false;
    private Handler tipsHandler;

    @Override
    @CallSuper
    protected void exInitView() {
        // The network tips are shown and hidden by the id R.id.pageLayout, not through this field.
        pageLayout = (ViewGroup) findViewById(R.id.pageLayout);
    }

    /**
     * @Description: 初始化提示视图及监听器
     */
    protected void initPageTipsView() {
        tipsView = (TextView) findViewById(R.id.pageTipsView);
        // Bound to the main looper, so TipsHandler runs on the UI thread and may change the view's
        // visibility.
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
     * @Description: 下拉刷新监听器
     */
    protected PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            httpListViewData(1, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // With every page loaded no request is sent, but onRefreshComplete is still needed to
            // retract the pull-up indicator.
            if (FULL_LOAD_COMPLETE) { // 已全部加载完成
                taskListView.onRefreshComplete();
            } else {
                httpListViewData(2, false);
            }
        }
    };

    /**
     * @Description: HTTP监听器
     */
    protected HttpListener httpListener = new HttpListener() {
        @Override
        public void onSuccess(Object object) {
            // Removes the retry view left by an earlier failure before the new data is rendered.
            hideNetworkTips(R.id.pageLayout);
            renderSuccess(object);
        }

        @Override
        public void onFail(int response, String errorMsg) {
            DialogUtil.getInstance().hideLoading();
            taskListView.onRefreshComplete();
            // PAGE_LOADING is cleared on success, failure and no network alike, so a later pull
            // can start a new request.
            PAGE_LOADING = false;
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

            // Only while page is still 0 does the retry view replace the content; with page at 2,
            // for example, only the toast shows and the rows already loaded stay.
            if (page == 0) {
                showNetworkTips(R.id.pageLayout, tipsNetworkListener);
            }
        }

        @Override
        public void noNetwork(String msg) {
            DialogUtil.getInstance().hideLoading();
            taskListView.onRefreshComplete();
            // Same cleanup as onFail, so a missing network leaves no spinner or refresh indicator
            // running.
            PAGE_LOADING = false;

            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

            if (page == 0) {
                showNetworkTips(R.id.pageLayout, tipsNetworkListener);
            }
        }
    };

    /**
     * @param object
     * @Description: 成功处理后Response
     */
    protected void renderSuccess(Object object) {
        DialogUtil.getInstance().hideLoading(); // 隐藏Loading视图
        taskListView.onRefreshComplete();   // 隐藏下拉/上拉刷新
        PAGE_LOADING = false;

        // The subclass hook runs last, after the indicators have stopped and PAGE_LOADING is
        // false.
        onSuccessRenderPageList(object);
    }

    /**
     * @Description: 当前页面Touch监听
     */
    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            View innerListView = v;

            // The pull-to-refresh wrapper is not a ListView itself, so the inner list is taken out
            // for the ListView check and the tip position.
            if (v instanceof PullToRefreshListView) {
                innerListView = ((PullToRefreshListView) v).getRefreshableView();
            }

            // Acts only before a touch scroll has begun; once onScroll is true the scroll listener
            // updates the tip instead.
            if (totalPage != 0 && tipsView != null && (innerListView instanceof ListView) && !onScroll) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ListViewUtil.onPageScroll((ListView) innerListView, tipsView, page,
                            totalPage);
                    // A move passes a delay of 1000, while lifting the finger or going idle passes
                    // 200.
                    ListViewUtil.onPageStop(tipsHandler, 1000);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ListViewUtil.onPageStop(tipsHandler, 200);
                }
            }

            // Returning false leaves the event unconsumed, so the list still scrolls and refreshes
            // as usual.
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
                // Going idle ends the scroll phase and passes the same 200 delay used when the
                // finger is lifted in the touch listener.
                onScroll = false;
                ListViewUtil.onPageStop(tipsHandler, 200);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

            // onScroll can also be called without a touch scroll in progress; the flag limits tip
            // updates to the time between a touch scroll starting and the list going idle.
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
            // A retry from the error view goes straight to the subclass hook, which does nothing
            // by default.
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

            // Message code 1 is the only one handled; it hides the tip if it is showing.
            if (msg.what == 1) {
                if (tipsView != null && tipsView != null
                        && tipsView.getVisibility() != View.GONE) {
                    tipsView.setVisibility(View.GONE);
                }
            }
        }
    }

    public int getPage() {
        return page;
    }
}
