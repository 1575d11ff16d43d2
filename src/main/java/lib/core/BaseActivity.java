/*
 * Base activity that builds every page through a fixed series of overridable hooks: a title bar,
 * an optional progress bar and a content area supplied by resource id or by view. It also tracks
 * app-wide foreground and background state with static counters shared by every BaseActivity.
 * Listeners added through addActionListener go into the global registry and are removed when the
 * page is destroyed.
 */
package lib.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.task.ListenerRegistry;
import events.Listener;
import lib.core.bean.TitleBar;

/**
 * 页面基类，onCreate按以下顺序回调：
 * exProcessOnCreateBefore → super.onCreate → exInterceptOnCreate → exInitBundle → 布局(exInitLayout 或
 * exInitLayoutView) → exInitToolbar → exInterceptInit → exInitView → exInitData → initActionListener →
 * exInitAfter
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 已启动(onStart)而未停止(onStop)的页面数，降为0时应用退到后台
     */
    private static int startedCount;

    /**
     * 应用是否在前台
     */
    private static boolean appForeground;

    /**
     * 页面布局：标题栏、进度条及内容
     */
    protected PageLayout pageLayout;

    /**
     * 通过addActionListener注册的监听，onDestroy时注销
     */
    private final ArrayList<Listener> actionListeners = new ArrayList<>(4);

    /**
     * onResume到onPause之间为true
     */
    private boolean activityForeground;

    /**
     * super.onCreate之前调用
     */
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
    }

    /**
     * 返回true时不再继续创建页面
     */
    protected boolean exInterceptOnCreate(Bundle savedInstanceState) {
        return false;
    }

    /**
     * 读取页面参数
     */
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
    }

    /**
     * 内容布局资源，返回0时使用exInitLayoutView
     */
    protected abstract int exInitLayout();

    /**
     * exInitLayout返回0时的内容视图
     */
    protected View exInitLayoutView() {
        return null;
    }

    protected void exInitToolbar(TitleBar titleBar) {
    }

    /**
     * 返回true时不再初始化视图和数据
     */
    protected boolean exInterceptInit() {
        return false;
    }

    protected void exInitView() {
    }

    protected void exInitData() {
    }

    protected void exInitAfter() {
    }

    /**
     * 注册页面关心的事件监听
     */
    protected void initActionListener() {
    }

    /**
     * 应用从后台回到前台
     */
    protected void applicationForeground() {
    }

    /**
     * 应用退到后台
     */
    protected void applicationBackground() {
    }

    /**
     * 返回上一页
     */
    protected void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it can act before the framework handles the saved state.
        exProcessOnCreateBefore(savedInstanceState);
        super.onCreate(savedInstanceState);
        // If this returns true, pageLayout stays null and no content is set, so setProgressBar and
        // progressUpdate must not be called afterwards.
        if (exInterceptOnCreate(savedInstanceState)) {
            return;
        }
        exInitBundle(savedInstanceState, getIntent());

        pageLayout = new PageLayout(this);
        pageLayout.buildLayout();
        int layoutRes = exInitLayout();
        // exInitLayoutView is called only when the resource id is 0; otherwise null is passed for
        // the view.
        pageLayout.setContent(layoutRes, layoutRes == 0 ? exInitLayoutView() : null);
        setContentView(pageLayout.rootLayout);

        TitleBar titleBar = pageLayout.titleBar;
        // The navigation button goes through onBackPressed, so subclass overrides of back handling
        // apply to it too.
        titleBar.setNavigationOnClickListener(v -> onBackPressed());
        exInitToolbar(titleBar);

        // If this returns true, the layout and title bar already exist, but views, data, listeners
        // and exInitAfter are all skipped.
        if (exInterceptInit()) {
            return;
        }
        exInitView();
        exInitData();
        initActionListener();
        exInitAfter();
    }

    /**
     * 在标题栏下显示加载进度条，-1为默认样式
     */
    protected void setProgressBar(int progressDrawableRes) {
        pageLayout.showProgressBar(progressDrawableRes);
    }

    /**
     * 更新进度条，到100时淡出
     */
    public void progressUpdate(int progress) {
        pageLayout.setProgress(progress);
    }

    /**
     * 注册监听，页面销毁时自动注销
     */
    protected void addActionListener(Listener listener) {
        if (listener == null) {
            return;
        }
        actionListeners.add(listener);
        // Registered with the global registry; the local list is kept only so onDestroy can
        // unregister each one.
        ListenerRegistry.getInstance().register(listener);
    }

    public boolean isActivityForeground() {
        return activityForeground;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When page A opens page B, B's onStart (count 2) runs before A's onStop (count 1), so the
        // count never reaches 0 and no background event fires.
        startedCount++;
        if (!appForeground) {
            appForeground = true;
            applicationForeground();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityForeground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Example: pressing Home on the only page drops the count from 1 to 0 and reports the app
        // as in the background; returning raises it to 1 and reports it as in the foreground
        // again.
        startedCount--;
        // A configuration change restarts the page at once, so the app does not leave the
        // foreground.
        if (startedCount == 0 && !isChangingConfigurations()) {
            appForeground = false;
            applicationBackground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every listener this page added is unregistered, so none stays registered once the page
        // is destroyed.
        for (Listener listener : actionListeners) {
            ListenerRegistry.getInstance().unregister(listener);
        }
        actionListeners.clear();
    }
}
