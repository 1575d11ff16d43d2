/*
 * Category screen used as a tab inside HomeActivity: it hides its title bar, adds status-bar
 * spacing in immersive mode and reloads first-level data when the data is marked stale.
 * needsReload starts true and is set again on logout, on a user state change or by an intent that
 * carries a first category id. onRetry clears it after one reload. onResume and both listeners
 * call onRetry only when this tab is the current one and not hidden.
 */
package app.classify.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.home.activity.HomeActivity;

import app.common.NamedActionListener;
import app.home.PriceUtils;
import app.home.StatusBarHelper;
import app.task.ListenerRegistry;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;

/**
 * 首页分类
 */
public class HomeCategoryFragment extends CategoryFragment implements BaseDialogFragment.RetryCallback {

    private HomeActivity homeActivity;
    /**
     * Stale-data flag; onRetry reloads only while it is true.
     */
    private boolean needsReload = true;
    private NamedActionListener logoutListener;
    private NamedActionListener userStateListener;

    private boolean isCategoryTabSelected() {
        // This is true only when the fragment is not hidden and the HomeActivity host reports tab
        // 2 as current; with no HomeActivity it is always false.
        return !isHidden() && homeActivity != null && homeActivity.isCurrentTab(2);
    }

    private void applyStatusBarInset() {
        if (!(getActivity() instanceof HomeActivity)) {
            return;
        }
        // homeActivity is assigned only here, during initView, and only for a HomeActivity host.
        homeActivity = (HomeActivity) getActivity();
        if (PriceUtils.isImmersiveEnabled()) {
            // The status-bar view is added to the parent of the container that holds this
            // fragment's root view.
            final View container = (ViewGroup) rootView.getParent();
            View statusView;
            // On API 23 (M) and above, a view coloured with background_color is inserted; below
            // that, fitStatusBar adjusts the container instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusView = StatusBarHelper.createStatusBarView(homeActivity, androidx.core.content.ContextCompat.getColor(homeActivity, R.color.background_color));
                StatusBarHelper.addStatusBarView((ViewGroup) container.getParent(), statusView);
            } else {
                StatusBarHelper.fitStatusBar(homeActivity, (ViewGroup) container.getParent());
            }
        }
    }


    @Override
    public void onRetry() {
        // The first-level load and the tooltip refresh happen only when data is stale, but
        // refreshFirstLevel runs on every retry.
        if (needsReload) {
            loadFirstLevelData();
            refreshTooltip(true);
            needsReload = false;
        }
        refreshFirstLevel();
    }

    @Override
    protected void loadData() {
        super.loadData();
        refreshTooltip(false);
        // On logout the data is marked stale and reloads at once if this tab is showing; otherwise
        // the reload waits for the next onResume.
        logoutListener = new NamedActionListener("LOGOUT_SUCCESS_TAG") {
            @Override
            public void onLoading() {
                needsReload = true;
                if (isCategoryTabSelected()) {
                    onRetry();
                }
            }
        };
        ListenerRegistry.getInstance().register(logoutListener);
        // A user state change follows the same rule: mark stale, then reload at once only if this
        // tab is selected.
        userStateListener = new NamedActionListener("user_state_change_tag") {
            @Override
            public void onFinish() {
                needsReload = true;
                if (isCategoryTabSelected()) {
                    onRetry();
                }
            }
        };
        ListenerRegistry.getInstance().register(userStateListener);
    }

    @Override
    protected void onSetupTitleBar(TitleBar titleBar) {
        super.onSetupTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        applyStatusBarInset();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both listeners are removed after the base class destroy has run.
        ListenerRegistry.getInstance().unregister(userStateListener);
        ListenerRegistry.getInstance().unregister(logoutListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshTooltip(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCategoryTabSelected()) {
            onRetry();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String catId = intent.getStringExtra("firstcateid");
        // An intent without firstcateid is ignored. The sub and third ids are copied as given,
        // even when absent, and the next onRetry reloads with them.
        if (StringUtils.isEmpty(catId)) {
            return;
        }
        categoryData.firstCateId = catId;
        categoryData.subCategoryId = intent.getStringExtra("subcateid");
        categoryData.thirdCategoryId = intent.getStringExtra("thirdcateid");
        needsReload = true;
    }

}
