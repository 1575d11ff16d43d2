/*
 * Base fragment that stores the inflated root view and builds shared page behaviors on it: status
 * bar padding, the server user-status top tip, network error tips and empty-list tips. Every
 * helper looks views up through rootView, so exInitView must have run first. The refreshTooltip
 * flag limits top tip requests to one until it is set again or a forced refresh is asked for.
 */
package com.fn.b2b.base;

import android.os.Build;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import com.fn.b2b.R;
import com.fn.b2b.base.listener.TipsNetworkListener;
import com.fn.b2b.main.common.other.UserStatusTopTip;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.TipsUtil;
import com.fn.lib.core.BaseFragment;

public abstract class FNBaseFragment extends BaseFragment {

    /**
     * Set in exInitView and used by every view lookup below.
     */
    protected View rootView;
    protected View statusView;
    /**
     * True until the first top tip refresh, after which only a forced call or
     * setRefreshTooltip(true) triggers another request.
     */
    protected boolean refreshTooltip = true;
    protected int statusHeight = 0;

    /**
     * Subclasses must call super so rootView is set before any helper runs.
     */
    @CallSuper
    @Override
    protected void exInitView(View view) {
        rootView = view;
    }

    @Override
    protected void exInitBundle() {
    }

    @Override
    protected void exInitAfter() {
    }

    /**
     * Below KITKAT only statusView is looked up and its height is left as is.
     */
    public void initStatus() {
        statusView = rootView.findViewById(R.id.statusView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = FnUtils.getStatusHeight(mContext);
            // Uses the measured height, which is 0 before layout; each call adds the status bar
            // height to the current height again.
            int titleHeight = statusView.getHeight();
            ViewGroup.LayoutParams statusViewLP = statusView.getLayoutParams();
            statusViewLP.height = statusHeight + titleHeight;
            statusView.setLayoutParams(statusViewLP);
        }
    }

    /**
     * 根据服务器顶部提示更新最新状态
     */
    public void refreshTooltip(boolean only) {
        // Runs when the flag is set or only is true, then clears the flag so later unforced calls
        // are skipped.
        if (refreshTooltip || only) {
            UserStatusTopTip.get(mActivity).httpGetUserStatusInfo();
            refreshTooltip = false;
        }
    }

    /**
     * 根据服务器顶部提示更新最新状态(包含传入view到 userStatusLayout照成刷新不刷新页面)
     */
    public void refreshTooltip(boolean only, View rootView) {
        if (refreshTooltip || only) {
            UserStatusTopTip.get(mActivity).httpGetUserStatusInfo(null, rootView);
            refreshTooltip = false;
        }
    }


    public interface FNFragmentSwitchListener {

        void onSwitch();
    }


    public void showNetworkTips(TipsNetworkListener listener) {
        // -1 passes no custom network error layout to TipsUtil; R.id.pageLayout is the default
        // container.
        showNetworkTips(R.id.pageLayout, -1, listener);
    }

    public void showNetworkTips(int layoutId, TipsNetworkListener listener) {
        showNetworkTips(layoutId, -1, listener);
    }

    public void showNetworkTips(int layoutId, int networkLayoutId, TipsNetworkListener listener) {
        View pageLayout = rootView.findViewById(layoutId);
        TipsUtil.showNetworkTips(pageLayout, networkLayoutId, listener, mContext);
    }

    /**
     * 隐藏网络异常
     */
    public void hideNetworkTips() {
        hideNetworkTips(R.id.pageLayout);
    }

    /**
     * 隐藏网络异常
     */
    public void hideNetworkTips(int layoutId) {
        // The layoutId must exist under rootView, or TipsUtil receives null.
        View pageLayout = rootView.findViewById(layoutId);
        TipsUtil.hideNetworkTips(pageLayout);
    }

    public void setRefreshTooltip(boolean refreshTooltip) {
        this.refreshTooltip = refreshTooltip;
    }

    /**
     * 页面空数据提示
     */
    public void initListPageTips(int layoutId) {
        View pageLayout = rootView.findViewById(layoutId);
        TipsUtil.initListPageTips(mContext, pageLayout);
    }


}
