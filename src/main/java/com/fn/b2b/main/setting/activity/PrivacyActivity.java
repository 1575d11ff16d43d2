/*
 * Privacy settings screen with links to the system-permission page and two privacy policy pages, a
 * recommend switch and an authorization row. The switch row is shown only to logged-in users and
 * mirrors the "recommend_switch" preference, which defaults to true. Turning the switch on writes
 * true at once, while turning it off opens a ConfirmDialog whose buttons decide what is stored.
 * The authorization row's text and tap handler are rebuilt by refreshAuthState on every onResume
 * and whenever AuthorizeDialogHelper calls back through authCallback.
 */
package com.fn.b2b.main.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.authorize.AuthorizeDialogHelper;
import app.authorize.TrackEvents;
import app.request.NetConfigProvider;
import app.request.UserSession;
import app.web.bridge.JsBridge;
import app.widget.ConfirmDialog;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.setting.R;
import com.kyleduo.switchbutton.SwitchButton;

import lib.core.bean.TitleBar;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;

/**
 * 隐私设置
 */
public class PrivacyActivity extends FNBaseActivity implements View.OnClickListener {
    private SwitchButton recommendSwitch;
    /**
     * Passed to both AuthorizeDialogHelper calls, so the authorization row is rebuilt once a
     * dialog reports back.
     */
    private final AuthorizeDialogHelper.AuthorizeCallback authCallback = () -> refreshAuthState();


    @Override
    protected int exInitLayout() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setTitle(getString(R.string.setting_privacy_title));
        toolbar.setVisibility(View.VISIBLE);

    }

    @Override
    protected void exInitView() {
        findViewById(R.id.ll_setting_privilege).setOnClickListener(this);
        findViewById(R.id.fl_setting_privacy).setOnClickListener(this);
        findViewById(R.id.fl_setting_privacy_simple).setOnClickListener(this);
        View lineView = findViewById(R.id.v_bg1);
        recommendSwitch = findViewById(R.id.btn_recommend);
        if (UserSession.getInstance().isLoggedIn()) {
            findViewById(R.id.ll_recommend).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_recommend).setVisibility(View.GONE);
            // For users who are not logged in, this line view is hidden together with the
            // recommend row.
            lineView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void exInitData() {
        // The saved value is applied before the listener is attached, so restoring it does not run
        // onRecommendChanged.
        recommendSwitch.setChecked(PreferenceStore.getInstance().getBoolean("recommend_switch", true));
        recommendSwitch.setOnCheckedChangeListener((b, isChecked) -> onRecommendCheckChanged(b, isChecked));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_setting_privilege) {
            // 系统权限设置页
            startActivity(new Intent(this, SettingPrivilegeActivity.class));
            TrackEvents.trackPage27Col135010();
        } else if (id == R.id.fl_setting_privacy) {
            // 隐私政策
            JsBridge jsBridge = new JsBridge();
            jsBridge.handleUrl(NetConfigProvider.getNetConfig().htmlLink.privacyPolicyHtml);
        } else if (id == R.id.fl_setting_privacy_simple) {
            // 隐私政策摘要页
            JsBridge jsBridge = new JsBridge();
            jsBridge.handleUrl(NetConfigProvider.getNetConfig().htmlLink.privacyPolicySimpleLink);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen re-reads the authorization state.
        refreshAuthState();
    }

    private void onRecommendCheckChanged(CompoundButton btn, boolean isChecked) {
        onRecommendChanged(isChecked);
    }

    /**
     * Turning the switch off writes nothing here; the stored value changes only when one of the
     * dialog's buttons is chosen.
     */
    private void onRecommendChanged(boolean isChecked) {
        if (isChecked) {
            PreferenceStore.getInstance().putBoolean("recommend_switch", true);
            TrackEvents.trackPage27Col134003(true);
        } else {
            // Always passes false, so the dialog's positive button stores false.
            showCancelRecommendDialog(false);
        }
    }

    private void enableRecommend() {
        PreferenceStore.getInstance().putBoolean("recommend_switch", true);
        // Turns the switch back on, matching the preference written just before.
        recommendSwitch.setChecked(true);
    }

    private static void disableRecommend(boolean isChecked) {
        TrackEvents.trackPage27Col134003(false);
        // The only caller chain passes false, so this stores false.
        PreferenceStore.getInstance().putBoolean("recommend_switch", isChecked);
    }

    private void authorize(View v) {
        // Returns unless StringUtils.isFastClick() is true; unauthorize uses the same check.
        if (!StringUtils.isFastClick()) {
            return;
        }
        // Attached to the row only while isAuthorized() is true, when the row shows
        // setting_unauthorize.
        AuthorizeDialogHelper.getInstance().confirmUnauthorize(this, authCallback);
    }

    private void unauthorize(View v) {

        if (!StringUtils.isFastClick()) {
            return;
        }
        // Attached to the row only while isAuthorized() is false, when the row shows
        // setting_authorize.
        AuthorizeDialogHelper.getInstance().checkAuthorized(this, authCallback);
    }

    private void refreshAuthState() {
        TextView authorizedView = findViewById(R.id.tv_setting_authorized);
        FrameLayout fl = findViewById(R.id.fl_setting_authorized);

        // Each call replaces the row's previous click listener, so the handler always matches the
        // state read here.
        if (AuthorizeDialogHelper.getInstance().isAuthorized()) {
            authorizedView.setText(R.string.setting_unauthorize);
            fl.setOnClickListener(this::authorize);

        } else {
            authorizedView.setText(R.string.setting_authorize);
            fl.setOnClickListener(this::unauthorize);
        }
    }

    public void showCancelRecommendDialog(boolean isChecked) {
        ConfirmDialog dialog = new ConfirmDialog();
        String content = getString(R.string.setting_recommend_content);
        dialog.setContentText(content);
        String negativeText = getString(R.string.setting_recommend_thinking);
        dialog.setNegativeText(negativeText);
        dialog.setShowNegativeButton(true);
        // The negative button keeps the recommend setting by restoring both the preference and the
        // switch to true.
        dialog.setNegativeButton(negativeText, () -> enableRecommend());
        dialog.setNegativeTextColor(getResources().getColor(R.color.color_e60012));
        dialog.setPositiveTextColor(getResources().getColor(R.color.color_black));
        dialog.setPositiveButton(getString(R.string.setting_recommend_cancel), () -> disableRecommend(isChecked));
        dialog.show(getSupportFragmentManager(), "NoticeDialog");
    }

}
