/*
 * Hosts the cart list and the manage page as child fragments in fl_container, switched by
 * CartTabLayout. nowTab records which one is shown so that hideFragments can hide it before
 * another is shown. The edit button's text, set by CartFragment through setEditText, is read back
 * in toggleEditMode to choose the next mode. A tab index delivered by intent is parked in
 * waitForIntentTab and applied in initViews and onRetry.
 */
package cart.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.activity.CartActivity;
import com.fn.b2b.main.purchase.widget.CartTabLayout;

import app.home.PriceUtils;
import app.home.StatusBarHelper;
import listener.ActivityIntentListener;

/**
 * 购物车
 */
public class CartMainFragment extends BaseDialogFragment implements BaseDialogFragment.RetryCallback, ActivityIntentListener {
    /**
     * 购物车fragment
     */
    private CartFragment cartFragment;
    /**
     * 管理fragment
     */
    private ManageFragment manageFragment;
    /**
     * 标签切换
     */
    private CartTabLayout tab;
    /**
     * 当前标签
     */
    private int nowTab = 0;
    /**
     * 等待处理的标签
     */
    private int waitForIntentTab = 0;
    /**
     * 编辑按钮
     */
    private TextView tvEdit;

    private void hideFragments(FragmentTransaction ft) {
        if (ft == null) {
            return;
        }
        // Hides only the fragment recorded in nowTab.
        switch (nowTab) {
            case 0:
                if (cartFragment != null && !cartFragment.isHidden()) {
                    ft.hide(cartFragment);
                }
                break;
            case 1:
                if (manageFragment != null && !manageFragment.isHidden()) {
                    ft.hide(manageFragment);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置编辑按钮状态
     */
    private void setEditButtonState(boolean isManageModule) {
        // Alpha 0 hides the button on the manage tab without changing its visibility or layout,
        // and disabling it blocks taps.
        tvEdit.setAlpha(isManageModule ? 0f : 1f);
        tvEdit.setEnabled(isManageModule ? false : true);
    }

    /**
     * This click listener is set only when the host is CartActivity, so the cast holds there.
     */
    private void onBackClick(View v) {
        ((CartActivity) getActivity()).onBackPressed();
    }

    private void onEditClick(View v) {
        toggleEditMode();
    }

    private void toggleEditMode() {
        // Text equal to the edit string means edit mode is entered; any other text, such as
        // cancel, means it is left. Nothing happens while the cart tab is hidden.
        boolean isEdit = getString(R.string.edit).equals(tvEdit.getText().toString());
        if (cartFragment != null && !cartFragment.isHidden()) {
            cartFragment.setEditMode(isEdit);
        }
    }

    private void setupStatusBar() {
        // Does nothing unless immersive mode is enabled. On API 23 and above a colored status bar
        // view is added to the parent of the root view's parent; older versions use the legacy
        // helper.
        if (!PriceUtils.isImmersiveEnabled() || getActivity() == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        View rootView = (ViewGroup) this.rootView.getParent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View statusBarView = StatusBarHelper.createStatusBarView(activity, ContextCompat.getColor(activity, R.color.background_color));
            StatusBarHelper.addStatusBarView((ViewGroup) rootView.getParent(), statusBarView);
        } else {
            StatusBarHelper.applyLegacyStatusBar(activity, (ViewGroup) rootView.getParent());
        }
    }

    @Override
    public void onRefreshFlagChanged(boolean reload) {
        if (cartFragment != null && !cartFragment.isHidden()) {
            cartFragment.setRefreshFlag(reload);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart_main;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // 状态栏颜色兼容
        setupStatusBar();
        // 返回按钮
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        if (getActivity() instanceof CartActivity) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(v -> onBackClick(v));
        } else {
            ivBack.setVisibility(View.GONE);
        }

        // 编辑按钮
        tvEdit = (TextView) view.findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(v -> onEditClick(v));

        // 标签
        tab = (CartTabLayout) view.findViewById(R.id.tab);
        tab.setOnTabSelectedListener(index -> showTab(index));
        // Applies any tab index parked by onIntentReceived when the views are created.
        tab.setTabIndex(waitForIntentTab);
    }

    @Override
    public void onRetry() {
        tab.setTabIndex(waitForIntentTab);
        // Resets the parked index after using it, so a later retry opens tab 0.
        waitForIntentTab = 0;
    }

    public void setEditVisible(boolean visible) {
        tvEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEditText(boolean tag) {
        tvEdit.setText(getString(tag ? R.string.cancel : R.string.edit));
    }

    @Override
    public void onIntentReceived(final Intent intent) {
        if (intent == null) {
            return;
        }
        // 购物车切换标签页
        waitForIntentTab = intent.getIntExtra("index", 0);
    }

    /**
     * 切换标签页
     */
    private void showTab(int index) {
        // The first visit to a tab adds its fragment; later visits refresh it and show it again.
        // An unknown index still hides the current fragment and commits, but leaves nowTab
        // unchanged.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hideFragments(ft);
        switch (index) {
            case 0:
                setEditButtonState(false);
                if (cartFragment == null) {
                    cartFragment = new CartFragment();
                    ft.add(R.id.fl_container, cartFragment);
                } else {
                    // refreshCart(true) clears the load-more hint so the cart is requested again.
                    cartFragment.refreshCart(true);
                    ft.show(cartFragment);
                }
                nowTab = 0;
                break;
            case 1:
                setEditButtonState(true);
                if (manageFragment == null) {
                    manageFragment = new ManageFragment();
                    ft.add(R.id.fl_container, manageFragment);
                } else {
                    manageFragment.refreshData();
                    ft.show(manageFragment);
                }
                nowTab = 1;
                break;
            default:
                break;
        }
        ft.commit();
    }
}
