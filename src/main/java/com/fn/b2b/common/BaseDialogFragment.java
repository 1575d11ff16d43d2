/*
 * Base fragment that fills in defaults for the library's fragment hooks and runs view setup
 * through a chain of overridable steps. The chain ends in bindContentView, which stores the root
 * view. The network-tip helpers search that rootView for the page layout, so they only work once
 * content is bound. It also tracks a destroyed flag and a one-shot flag that limits user-status
 * refreshes.
 */
package com.fn.b2b.common;

import android.os.Bundle;
import android.view.View;

import app.callback.Reloadable;
import app.common.TipsHelper;
import app.userstatus.UserStatusManager;
import lib.core.BaseFragment;

/**
 * 基类
 */
public abstract class BaseDialogFragment extends BaseFragment {
    public interface RetryCallback {
        void onRetry();
    }

    public boolean destroyed = false;

    /**
     * True until the first status refresh; after that, refreshTooltip sends a request only when
     * forced.
     */
    protected boolean tooltipPending = true;
    protected View rootView;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean isDataReady() {
        return false;
    }

    @Override
    protected boolean isViewBlocked(Bundle savedInstanceState) {
        return false;
    }

    /**
     * BaseFragment的视图初始化入口，依次经过initViews、initView、onInitView到bindContentView
     */
    @Override
    protected void initContentView(View contentView) {
        initViews(contentView);
    }

    /**
     * 子类初始化视图，需先调用super
     */
    protected void initViews(View contentView) {
        initView(contentView);
    }

    /**
     * 子类初始化视图，需先调用super
     */
    protected void initView(View contentView) {
        onInitView(contentView);
    }

    /**
     * 子类初始化视图，需先调用super
     */
    protected void onInitView(View contentView) {
        bindContentView(contentView);
    }

    /**
     * An override must call super first; otherwise rootView stays null and the tip helpers throw
     * on findViewById.
     */
    protected void bindContentView(View contentView) {
        rootView = contentView;
    }

    @Override
    protected void initBeforeView(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * 刷新状态提示，仅在首次或强制刷新时请求
     */
    public void refreshTooltip(boolean ignorePending) {
        refreshTooltip(ignorePending, null);
    }

    /**
     * 刷新状态提示，仅在首次或强制刷新时请求
     */
    public void refreshTooltip(boolean ignorePending, UserStatusManager.StatusCallback statusCallback) {
        // Example: a first call with false refreshes and clears the flag. A second call with false
        // does nothing, while a call with true refreshes again.
        if (tooltipPending || ignorePending) {
            UserStatusManager.getInstance().refreshStatus(statusCallback);
            tooltipPending = false;
        }
    }

    public void showNetworkTips(Reloadable reloadable) {
        // The shorter overloads pass -1 as the tip type and default to page_layout.
        showNetworkTips(R.id.page_layout, -1, reloadable);
    }

    public void showNetworkTips(int pageLayout, Reloadable reloadable) {
        showNetworkTips(pageLayout, -1, reloadable);
    }

    public void showNetworkTips(int pageLayout, int type, Reloadable reloadable) {
        // Throws if rootView is still null, that is, before bindContentView has run.
        TipsHelper.toggleNetworkTips(rootView.findViewById(pageLayout), type, reloadable, getActivity());
    }

    public void hideNetworkTips() {
        hideNetworkTips(R.id.page_layout);
    }

    public void hideNetworkTips(int pageLayout) {
        TipsHelper.showContentHideNetwork(rootView.findViewById(pageLayout));
    }
}
