/*
 * Base fragment that builds a PageLayout with a hidden title bar, binds views, and fills content
 * through subclass hooks. onCreateView calls the hooks in a fixed order: onPreCreateView,
 * shouldSkipViewCreation, layout set-up and binding, onArgumentsReceived, setupTitleBar,
 * bindContentView, then loading. Tasks started through startTask are registered globally and
 * unregistered in onDestroy.
 */
package ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.FragmentCleanup;
import base.FragmentWrapper;

import app.task.DefaultListener;
import app.task.ListenerRegistry;

import events.Listener;

import app.binding.ViewBinder;

import java.util.ArrayList;
import java.util.List;

import lib.core.bean.TitleBar;
import lib.core.PageLayout;
import lib.core.utils.StringUtils;

@Deprecated
public abstract class BaseTitleBarFragment extends FragmentCleanup {

    private List<Listener> pendingTasks;

    protected PageLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Null is passed instead of the saved state, so the superclass never sees restored state.
        super.onCreate(null);
    }

    protected abstract int getLayoutResId();

    protected abstract void bindContentView(View contentView);

    /**
     * 是否跳过更新数据
     */
    protected abstract boolean shouldSkipLoad();

    /**
     * 是否跳过onCreateVIew, 自定义
     */
    protected abstract boolean shouldSkipViewCreation(Bundle savedInstanceState);

    /**
     * 在onCreateView之前
     */
    protected abstract void onPreCreateView(Bundle savedInstanceState);

    @Override
    @Deprecated
    public int getLegacyLayoutResId() {
        return 0;
    }

    @Override
    @Deprecated
    public void attachWrapper(FragmentWrapper wrapper, FragmentCleanup fragment) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onPreCreateView(savedInstanceState);
        // Returning true makes the fragment have no view, so none of the later hooks run.
        if (shouldSkipViewCreation(savedInstanceState)) {
            return null;
        }
        layout = new PageLayout(inflater.getContext());
        layout.buildLayout();
        layout.setTitleBarVisible(false);
        layout.setContent(getLayoutResId(), createCustomHeader());
        // Binding runs before onArgumentsReceived and bindContentView, so those hooks can use
        // bound fields.
        ViewBinder.bindFragment(this, layout.customView);

        onArgumentsReceived(getArguments());
        setupTitleBar(layout.titleBar);
        bindContentView(layout.customView);
        // Data loading and the network-status subscription both run only when the subclass does
        // not skip loading.
        if (!shouldSkipLoad()) {
            loadData();
            subscribeNetworkStatus();
        }

        attachWrapper(FragmentWrapper.wrap(layout.rootLayout), this);
        return layout.rootLayout;
    }

    protected void loadData() {
    }

    protected View createCustomHeader() {
        return null;
    }

    protected void setupTitleBar(TitleBar titleBar) {
    }

    protected void onNetworkConnected() {

    }

    protected void onNetworkDisconnected() {
    }

    /**
     * 传递fragment参数
     */
    protected void onArgumentsReceived(Bundle arguments) {
    }

    /**
     * The list is created lazily, so onDestroy must handle it still being null.
     */
    protected void startTask(Listener task) {
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>(4);
        }
        pendingTasks.add(task);
        ListenerRegistry.getInstance().register(task);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every task registered here is unregistered, so its callbacks stop after destruction.
        if (!StringUtils.isEmpty(pendingTasks)) {
            for (Listener task : pendingTasks) {
                ListenerRegistry.getInstance().unregister(task);
            }
        }
        ViewBinder.unbind(this);
    }

    private void subscribeNetworkStatus() {
        startTask(new DefaultListener("SYSTEM_NET_STATUS") {
            @Override
            public void onEnter() {
                onNetworkConnected();
            }

            @Override
            public void onExit() {
                onNetworkDisconnected();
            }
        });
    }
}
