package com.fn.lib.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 页面 Fragment 基类(ex* 钩子): exInitBundle 读参数，exInitLayout 给内容布局，exInitView 初始化视图，
 * exInitAfter 收尾; 由 lib.core.BaseFragment 建立页面布局后按此顺序调用
 */
public abstract class BaseFragment extends lib.core.BaseFragment {

    protected Context mContext;
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    protected abstract int exInitLayout();

    protected void exInitBundle() {
    }

    protected void exInitView(View rootView) {
    }

    protected void exInitAfter() {
    }

    @Override
    protected boolean isViewBlocked(Bundle bundle) {
        return false;
    }

    @Override
    protected void initBeforeView(Bundle bundle) {
        exInitBundle();
    }

    @Override
    protected int getLayoutId() {
        return exInitLayout();
    }

    @Override
    protected void initContentView(View contentView) {
        exInitView(contentView);
        exInitAfter();
    }

    @Override
    protected boolean isDataReady() {
        return true;
    }
}
