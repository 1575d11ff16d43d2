/*
 * Base activity for the app's screens. It plugs app tracking, analytics and login or register
 * routing into the ExBaseActivity lifecycle, and it manages a title row whose left slot holds a
 * back button. It also keeps a list of ApiRequest objects that are cancelled when the screen
 * finishes or is destroyed. The title helpers need initTitle() to have found title_layout first.
 * Back presses from the hardware key and from the built-in back button both go through
 * onBackPressed, where a registered BackClickListener takes priority over the home-or-finish
 * routing.
 */
package com.fn.b2b.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.calmebex.app.track.TrackManager;
import com.fn.b2b.R;
import com.fn.b2b.application.ApiRequest;
import com.fn.b2b.application.AppConfig;
import com.fn.b2b.base.callback.NetworkTipsCallback;
import com.fn.b2b.main.common.ActionListener;
import com.fn.b2b.main.common.other.TooltipManager;
import com.fn.b2b.main.home.helper.AppRouter;
import com.fn.b2b.main.login.launcher.LoginLauncher;
import com.fn.b2b.main.login.launcher.RegisterLauncher;
import com.fn.b2b.utils.NetworkTipsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import lib.core.ExBaseActivity;
import lib.core.bean.TitleBar;
import lib.core.utils.DisplayUtil;

public abstract class FNBaseActivity extends ExBaseActivity {

    protected View leftBtnView;
    protected TextView baseTitle;
    protected ImageView rightNavigationBtnIv;
    protected LinearLayout rightNavigationBtnLl;
    protected RelativeLayout titleLayout;

    /**
     * Set by addBackBtn. While it is non-null it handles every back press, and back() is not
     * called.
     */
    private BackClickListener defaultBackBtnEvent;

    /**
     * True until the first refreshTooltip call uses it up.
     */
    protected boolean refreshTooltip = true;
    /**
     * Set only after super.onDestroy() returns, and public so other code can tell that this screen
     * is gone.
     */
    public boolean mIsDestroy = false;

    @Override
    protected int exInitLayout() {
        return 0;
    }

    @Override
    protected boolean exInterceptOnCreate(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected boolean exInterceptInit() {
        return false;
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {

    }

    @Override
    protected void applicationBackground() {
        TrackManager.onAppBackground();
    }

    @Override
    protected void applicationForeground() {
        TrackManager.onAppForeground();
    }

    /**
     * Styles the library title bar with dark text, the forward drawable as the navigation icon and
     * a line-colored shadow, then hides it. The visible title comes from the layout's own
     * title_layout views, which initTitle looks up.
     */
    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setTextColor(getResources().getColor(R.color.color_333333));
        titleBar.setNavigationIcon(R.drawable.forward);
        titleBar.getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.line));
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void exInitData() {
        super.exInitData();
    }

    @CallSuper
    @Override
    protected void initActionListener() {
        super.initActionListener();
        addActionListener(new ActionListener("open_login_page_use_application") {
            @Override
            public void onOpenLogin(boolean p_bFromPush, String p_pushValue) {
                super.onOpenLogin(p_bFromPush, p_pushValue);
                if (FNBaseActivity.this.isForeground()) {
                    LoginLauncher.open(FNBaseActivity.this, p_bFromPush, p_pushValue);
                }
            }
        });
        addActionListener(new ActionListener("open_register_page_use_application") {
            @Override
            public void onOpenRegister() {
                super.onOpenRegister();
                if (FNBaseActivity.this.isForeground()) {
                    RegisterLauncher.open(FNBaseActivity.this);
                }
            }
        });
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session call is skipped when statistics are disabled in AppConfig. onPause
        // checks the same flag, so resume and pause calls stay matched.
        if (!AppConfig.getInstance().isStatisticsEnabled()) {
            return;
        }
        MobclickAgent.onResume(this);
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        if (!AppConfig.getInstance().isStatisticsEnabled()) {
            return;
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Subclasses return true so that a back press at the root of the task goes to the home screen
     * instead of just finishing.
     */
    protected boolean isBackHome() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // finish() already cancels and clears the list. This loop only finds requests when the
        // activity is destroyed without going through finish(). Null entries are skipped.
        super.onDestroy();
        mIsDestroy = true;
        for (ApiRequest apiRequest : requests) {
            if (apiRequest != null) {
                apiRequest.cancel();
            }
        }
    }

    public void showNetworkTips(NetworkTipsCallback networkTipsCallback) {
        // Uses page_layout as the root. The -1 margin is handed to NetworkTipsHelper unchanged,
        // and its meaning is decided there.
        this.showNetworkTips(R.id.page_layout, -1, networkTipsCallback);
    }

    public void showNetworkTips(int rootLayoutId, NetworkTipsCallback networkTipsCallback) {
        this.showNetworkTips(rootLayoutId, -1, networkTipsCallback);
    }

    public void showNetworkTips(int rootLayoutId, int noticeTopMargin, NetworkTipsCallback networkTipsCallback) {
        // findViewById returns null when the id is not in the current layout, and that null is
        // passed on as is.
        NetworkTipsHelper.showNetworkTips(findViewById(rootLayoutId), noticeTopMargin, networkTipsCallback, this);
    }

    public void hideNetworkTips() {
        this.hideNetworkTips(R.id.page_layout);
    }

    public void hideNetworkTips(int rootLayoutId) {
        NetworkTipsHelper.hideNetworkTips(findViewById(rootLayoutId));
    }

    /**
     * Must run before setLeftView, addBackBtn or any direct use of titleLayout or baseTitle,
     * because those fields start as null.
     */
    protected void initTitle() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        baseTitle = (TextView) findViewById(R.id.base_title);
    }

    public void initListPageTips(int rootLayoutId) {
        NetworkTipsHelper.initListPageTips(this, findViewById(rootLayoutId));
    }

    /**
     * Builds a full-height, wrap-width row with 15dp side padding that holds the forward drawable.
     * Its click goes to onBackPressed, so a registered BackClickListener or the default routing
     * applies. Any earlier left view is removed first, so the slot holds one view at a time.
     */
    private void addDefaultBackBtn() {
        final LinearLayout backBtnLayout = new LinearLayout(this);
        backBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        backBtnLayout.setGravity(Gravity.CENTER_VERTICAL);
        backBtnLayout.setPadding(DisplayUtil.getInstance().dpToPx(this, 15f), 0, DisplayUtil.getInstance().dpToPx(this, 15f), 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backBtnLayout.setLayoutParams(layoutParams);

        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.forward);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        backBtnLayout.addView(imageView);

        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (leftBtnView != null) {
            titleLayout.removeView(leftBtnView);
        }
        leftBtnView = backBtnLayout;
        titleLayout.addView(backBtnLayout);
    }

    /**
     * Stores the listener before installing the default button. Later back presses call the
     * listener with a null view.
     */
    protected void addBackBtn(BackClickListener listener) {
        defaultBackBtnEvent = listener;
        setLeftView(null);
    }

    /**
     * A null argument means the built-in back button. Otherwise the given view replaces the
     * current left view.
     */
    protected void setLeftView(View btnView) {
        if (btnView == null) {
            addDefaultBackBtn();
        } else {
            if (leftBtnView != null) {
                titleLayout.removeView(leftBtnView);
            }
            leftBtnView = btnView;
            titleLayout.addView(btnView);
        }
    }

    protected void setLeftView() {
        setLeftView(null);
    }

    @Override
    public void onBackPressed() {
        // Example: with no listener, isBackHome() true and this activity as the root of its task,
        // the app routes to home. In every other case without a listener, back() finishes the
        // activity.
        if (this.defaultBackBtnEvent != null) {
            this.defaultBackBtnEvent.onBackClick(null);
        } else {
            if (isBackHome()) {
                if (isTaskRoot()) {
                    AppRouter.getInstance().backToHome();
                } else {
                    back();
                }
            } else {
                back();
            }
        }
    }

    /**
     * The first call always refreshes. After that, only calls with p_onResume true refresh.
     * Example: a call with false refreshes, a second call with false does nothing, and a call with
     * true refreshes again.
     */
    public void refreshTooltip(boolean p_onResume) {
        if (refreshTooltip || p_onResume) {
            TooltipManager.getInstance().refresh();
            refreshTooltip = false;
        }
    }

    protected void setTitle(String title) {
        // Looks the title views up again on each call, so it works even when initTitle was not
        // called before.
        initTitle();
        this.baseTitle.setText(title);
    }

    /**
     * Requests registered through setRequest. Duplicates and nulls are kept, and the capacity of 5
     * only sizes the first backing array.
     */
    private ArrayList<ApiRequest> requests = new ArrayList<ApiRequest>(5);

    public void setRequest(ApiRequest request) {
        this.requests.add(request);
    }

    @Override
    protected void back() {
        // Back navigation here simply closes the screen, and finish() also cancels pending
        // requests.
        finish();
    }

    @Override
    public void finish() {
        // Requests are cancelled after the framework finish call, and the list is then cleared, so
        // a later onDestroy has nothing left to cancel.
        super.finish();
        // Cancel network requests
        for (ApiRequest apiRequest : requests) {
            if (apiRequest != null) {
                apiRequest.cancel();
            }
        }
        requests.clear();
    }

    /**
     * Receives the back press in place of the default handling. v is null when the call comes from
     * onBackPressed.
     */
    public interface BackClickListener {
        void onBackClick(View v);
    }
}
