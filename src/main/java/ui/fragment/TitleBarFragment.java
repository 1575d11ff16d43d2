/*
 * Concrete title-bar fragment with no-op hooks that always creates its view and loads data. It
 * sets the title bar's navigation icon and shadow colour, and keeps the Activity it is attached
 * to.
 */
package ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fn.b2b.common.R;

import lib.core.bean.TitleBar;

public class TitleBarFragment extends BaseTitleBarFragment {

    public boolean destroyed = false;

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not an Activity throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    protected int getLayoutResId() {
        // Takes the layout id from getLegacyLayoutResId, which returns 0 unless a subclass
        // overrides it.
        return getLegacyLayoutResId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        super.setupTitleBar(titleBar);
        titleBar.setNavigationIcon(R.drawable.forward);
        titleBar.getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.line));
    }

    @Override
    protected void bindContentView(View contentView) {
    }

    @Override
    protected boolean shouldSkipLoad() {
        return false;
    }

    @Override
    protected boolean shouldSkipViewCreation(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected void onPreCreateView(Bundle savedInstanceState) {
    }

    /**
     * 登录完成后关闭本页（登录、注册等以对话框显示的页面）
     */
    public void afterLogin() {
        // State loss is allowed, so the dismissal still happens after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }
}
