/*
 * Common base activity for the app. It locks the screen to portrait, except on API level 26, and
 * hides the library toolbar in favour of a title_layout from the layout. Requests registered
 * through setRequest are kept in a list and released when the activity finishes or is destroyed.
 * Analytics, tracking and update checks in the lifecycle hooks run only once privacy is accepted.
 * Three named action listeners open the login, register and login-timeout dialogs while the
 * activity is in the foreground.
 */
package com.fn.b2b.common;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.UmengAnalytics;
import app.callback.Reloadable;
import app.common.NamedActionListener;
import app.common.TipsHelper;
import app.home.LoginStatusGuard;
import app.home.RtManager;
import app.login.LoginDialog;
import app.login.RegisterFragment;
import app.request.ApiConfig;
import app.request.ApiRequest;
import app.tracking.TrackManager;
import app.update2.AppUpdateManager;
import app.update2.UpdateDialogHelper;
import app.userstatus.UserStatusManager;

import java.util.ArrayList;

import lib.core.BaseActivity;
import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;

public abstract class FNBaseActivity extends BaseActivity implements ApiRequest.RequestAware {

    protected RelativeLayout titleLayout;
    protected TextView baseTitle;
    protected LinearLayout rightNavigationBtnLl;
    protected ImageView rightNavigationBtnIv;
    protected View leftBtnView;

    /**
     * Holds every request passed to setRequest; finish releases and clears them, and onDestroy
     * releases any still listed.
     */
    private ArrayList<ApiRequest> requests = new ArrayList<>(5);

    private OnBackListener defaultBackBtnEvent;
    /**
     * Set only after the superclass onDestroy has run.
     */
    public boolean mIsDestroy = false;

    /**
     * True until the first refreshTooltip call; after that, a refresh needs tooltipIsRefresh.
     */
    protected boolean refreshTooltip = true;

    @Override
    protected int exInitLayout() {
        return 0;
    }

    @Override
    protected boolean exInterceptOnCreate(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        // Every release except API level 26 (Android 8.0) is locked to portrait here; on 26 the
        // orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected boolean exInterceptInit() {
        return false;
    }

    @Override
    protected void exInitData() {
        super.exInitData();
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setTextColor(getResources().getColor(R.color.color_333333));
        titleBar.setNavigationIcon(R.drawable.forward);
        titleBar.getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.line));

        // The toolbar is styled but then hidden; screens show their title through title_layout via
        // initTitle and setTitle.
        titleBar.setVisibility(View.GONE);

    }

    /**
     * Subclasses return true when back should lead home if this activity is the root of its task.
     */
    protected boolean isBackHome() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Example: with isBackHome true on the task root, RtManager.saveRtAndOpenHome is called;
        // in every other case back finishes the activity.
        if (isBackHome()) {
            if (isTaskRoot()) {
                RtManager.getInstance().saveRtAndOpenHome();
            } else {
                back();
            }
        } else {
            back();
        }
    }

    protected void initTitle() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        baseTitle = (TextView) findViewById(R.id.base_title);
    }

    /**
     * 刷新状态提示，仅在首次或强制刷新时请求
     */
    public void refreshTooltip(boolean tooltipIsRefresh) {
        refreshTooltip(tooltipIsRefresh, null);
    }

    /**
     * 刷新状态提示，仅在首次或强制刷新时请求
     */
    public void refreshTooltip(boolean tooltipIsRefresh, UserStatusManager.StatusCallback statusCallback) {
        if (refreshTooltip || tooltipIsRefresh) {
            UserStatusManager.getInstance().refreshStatus(statusCallback);
            refreshTooltip = false;
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected void setTitle(String title) {
        // Looks the views up on every call, so title_layout and base_title must exist in the
        // current layout.
        initTitle();
        baseTitle.setText(title);
    }

    /**
     * 添加返回按钮
     *
     * @param onBackListener
     */
    protected void addBackBtn(OnBackListener onBackListener) {
        setLeftView(null);
    }

    protected void setLeftView() {
        setLeftView(null);
    }

    /**
     * null chooses the default back button, and any other view replaces the earlier left view, so
     * only one stays. titleLayout must already be set by initTitle or setTitle, or this throws.
     */
    protected void setLeftView(View view) {
        if (null == view) {
            addDefaultBackBtn();
        } else {
            if (null != this.leftBtnView) {
                titleLayout.removeView(this.leftBtnView);
            }
            this.leftBtnView = view;
            titleLayout.addView(view);
        }
    }

    /**
     * 添加默认的返回按钮
     */
    private void addDefaultBackBtn() {
        LinearLayout backBtn = new LinearLayout(this);
        backBtn.setOrientation(LinearLayout.HORIZONTAL);
        backBtn.setGravity(Gravity.CENTER_VERTICAL);
        // 15 dp padding on each side makes the tap area wider than the icon, and the height
        // matches the title bar.
        backBtn.setPadding(ConvertUtil.getInstance().dpToPxWithContext(this, 15.0F), 0, ConvertUtil.getInstance().dpToPxWithContext(this, 15.0F), 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        backBtn.setLayoutParams(layoutParams);
        ImageView backIcon = new ImageView(this);
        backIcon.setBackgroundResource(R.drawable.forward);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        backIcon.setLayoutParams(layoutParams1);
        backBtn.addView(backIcon);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the isBackHome rule also applies to the on-screen
                // button.
                onBackPressed();
            }
        });
        if (null != leftBtnView) {
            titleLayout.removeView(leftBtnView);
        }
        leftBtnView = backBtn;
        titleLayout.addView(backBtn);
    }

    @Override
    public void finish() {
        // Requests are released after super.finish, and the list is cleared so onDestroy does not
        // release them a second time.
        super.finish();
        for (ApiRequest request : requests) {
            if (request != null) {
                request.release();
            }
        }
        requests.clear();
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void setRequest(ApiRequest request) {
        // Null entries are accepted; both release loops skip them.
        requests.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
        // Covers requests still listed when the activity is destroyed without going through
        // finish.
        for (ApiRequest request : requests) {
            if (request != null) {
                request.release();
            }
        }
    }

    public interface OnBackListener {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Both analytics hooks return early until privacy is accepted, so nothing is recorded
        // before consent.
        if (!ApiConfig.getInstance().isPrivacyAccepted()) {
            return;
        }
        UmengAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ApiConfig.getInstance().isPrivacyAccepted()) {
            return;
        }

        UmengAnalytics.onResume(this);
    }

    @Override
    protected void applicationForeground() {    //从后台进入前台，检查版本更新
        if (!ApiConfig.getInstance().isPrivacyAccepted()) {
            return;
        }

        TrackManager.resume();
        // Passes check type "2" when the app returns to the foreground.
        checkAppUpdate("2");
    }

    @Override
    protected void applicationBackground() {
        if (!ApiConfig.getInstance().isPrivacyAccepted()) {
            return;
        }
        TrackManager.stop();
    }

    protected void checkAppUpdate(String checkType) {
        UpdateDialogHelper dialogHelper = new UpdateDialogHelper(this);
        // A fresh dialog helper tied to this activity is built for each check.
        new AppUpdateManager(dialogHelper, checkType, false).checkUpdate(this);
    }

    @Override
    protected void initActionListener() {
        super.initActionListener();
        // Every activity on this base registers these names, but each handler checks
        // isActivityForeground, so only the visible activity opens the dialog.
        addActionListener(new NamedActionListener("open_login_page_use_application") {
            @Override
            public void onResultWithMessage(boolean autoHide, String title) {
                super.onResultWithMessage(autoHide, title);
                if (isActivityForeground()) {
                    LoginDialog.show(FNBaseActivity.this, autoHide, title);
                }
            }
        });
        addActionListener(new NamedActionListener("open_register_page_use_application") {
            @Override
            public void onShow() {
                super.onShow();
                if (isActivityForeground()) {
                    RegisterFragment.showDialog(FNBaseActivity.this);
                }
            }
        });
        addActionListener(new NamedActionListener("open_login_timeout_dialog") {
            @Override
            public void onTitle(String title) {
                super.onTitle(title);
                if (isActivityForeground()) {
                    LoginStatusGuard.showPasswordDialog(FNBaseActivity.this, title);
                }
            }
        });
    }

    public void showNetworkTips(Reloadable reloadable) {
        showNetworkTips(R.id.page_layout, -1, reloadable);
    }

    public void showNetworkTips(int pageLayout, Reloadable reloadable) {
        showNetworkTips(pageLayout, -1, reloadable);
    }

    public void showNetworkTips(int pageLayout, int type, Reloadable reloadable) {
        // Searches the activity's current content; the shorter overloads pass -1 as the type and
        // default to page_layout.
        TipsHelper.toggleNetworkTips(findViewById(pageLayout), type, reloadable, this);
    }

    public void hideNetworkTips() {
        hideNetworkTips(R.id.page_layout);
    }

    public void hideNetworkTips(int pageLayout) {
        TipsHelper.showContentHideNetwork(findViewById(pageLayout));
    }

    public void initListPageTips(int pageLayout) {
        TipsHelper.wrapWithTooltipPage(this, findViewById(pageLayout));
    }

}
