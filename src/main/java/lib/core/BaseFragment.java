/*
 * Builds each fragment's view inside a PageLayout and drives subclasses through a fixed sequence
 * of hooks: initBeforeView, the isViewBlocked gate, content setup and view binding, argument
 * reading, title bar setup, initContentView, and finally loadData when data is not yet ready. The
 * title bar starts hidden, so a subclass shows it from onSetupTitleBar. On destroy the fragment
 * unregisters the receivers held in its two lists and unbinds its views.
 */
package lib.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.binding.ViewBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import lib.core.bean.TitleBar;

public abstract class BaseFragment extends Fragment {
    /**
     * 页面布局
     */
    protected PageLayout pageLayout;

    /**
     * 本地广播
     */
    private LocalBroadcastManager broadcastManager;
    private ArrayList<BroadcastReceiver> localReceivers;
    /**
     * 系统广播
     */
    private ArrayList<BroadcastReceiver> receivers;

    /**
     * 取消本地广播注册
     */
    protected void unregisterLocalReceivers() {
        // A null list means no local receivers were collected, so there is nothing to unregister.
        if (localReceivers == null) {
            return;
        }
        for (BroadcastReceiver receiver : localReceivers) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * 取消系统广播注册
     */
    protected void unregisterReceivers() {
        // Without an attached context there is nothing to unregister from, so the method returns
        // early.
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (receivers == null) {
            return;
        }
        for (BroadcastReceiver receiver : receivers) {
            context.unregisterReceiver(receiver);
        }
    }

    protected void onReadArguments(Bundle bundle) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initBeforeView(savedInstanceState);

        super.onCreateView(inflater, container, savedInstanceState);
        // initBeforeView has already run by now; a true result returns no view and leaves
        // pageLayout null, so subclasses must not rely on it in that case.
        if (isViewBlocked(savedInstanceState)) return null;
        //初始化
        pageLayout = new PageLayout(inflater.getContext());
        pageLayout.buildLayout();

        //默认隐藏titleBar
        pageLayout.setTitleBarVisible(false);
        pageLayout.setContent(getLayoutId(), getCustomView());
        // Binds against the content view only, after setContent has created it; the title bar
        // lives in rootLayout, outside that view.
        ViewBinder.bindFragment(this, pageLayout.customView);
        onReadArguments(getArguments());
        onSetupTitleBar(pageLayout.titleBar);
        initContentView(pageLayout.customView);
        if (!isDataReady()) {
            //确保在initContentView之后调用loadData
            loadData();
        }
        return pageLayout.rootLayout;
    }

    protected abstract boolean isDataReady();

    /**
     * Used only when getLayoutId returns 0; PageLayout then adds this view as the content, and a
     * null result leaves the content area empty.
     */
    protected View getCustomView() {
        return null;
    }

    protected void onSetupTitleBar(TitleBar titleBar) {
    }

    protected abstract boolean isViewBlocked(Bundle bundle);

    //创建视图前的初始化
    protected abstract void initBeforeView(Bundle bundle);

    protected abstract int getLayoutId();

    protected abstract void initContentView(View contentView);

    protected void loadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceivers();
        unregisterReceivers();
        ViewBinder.unbind(this);
    }

}
