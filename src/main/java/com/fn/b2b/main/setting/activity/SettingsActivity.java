/*
 * Hosts the settings screen: it shows the image-cache size and the installed version name, and
 * routes each row to a confirm dialog, an update check, a web page opened through JsBridge, or
 * another activity. Which account rows are visible depends on the login state, which is re-read on
 * every resume. The logout button gets its click listener only when a user is logged in. Logging
 * out is confirmed in a dialog and sends the logout request with logoutCallback. On success the
 * session is cleared softly, the logout is broadcast and the page closes.
 */
package com.fn.b2b.main.setting.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.web.bridge.JsBridge;
import app.cache.CallbackAdapter;
import app.common.ImageCacheManager;
import app.widget.ConfirmDialog;
import loading.LoadingManager;
import app.login.LoginDialog;
import collection.ParamMap;
import app.request.ApiConfig;
import app.request.ApiRequest;
import app.request.ApiRequest.RequestParams;
import app.request.AppEventBus;
import app.request.NetConfigProvider;
import app.request.UserSession;
import app.support.TrackReporter;
import app.authorize.TrackEvents;
import app.update2.AppUpdateManager;
import app.update2.UpdateDialogHelper;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.setting.R;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;

public class SettingsActivity extends FNBaseActivity implements View.OnClickListener {

    /*** 缓存大小 */
    private TextView imageCacheText;
    /*** 应用版本 */
    private TextView versionText;

    /**
     * Passed to each AppUpdateManager that the version-check row creates.
     */
    private final UpdateDialogHelper verifyPresenter = new UpdateDialogHelper(this);
    /**
     * Holds whichever confirm dialog was shown last; the cache-clear dialog and the logout dialog
     * both reuse this one field.
     */
    private ConfirmDialog logoutDialog;

    /**
     * Drives the logout request. A loading indicator is shown in onStart and dismissed in
     * onFinish. Both a normal value and an event with error code 110001 end in a soft logout, a
     * logout broadcast and closing the page.
     */
    private CallbackAdapter logoutCallback = new CallbackAdapter() {
        @Override
        public void onEvent(int what, int errorCode, String errorMsg, Object data) {
            // Only this error code is handled here; any other code reaches no branch, so the user
            // stays logged in and on the page.
            if (errorCode == 110001) {
                //静默退出
                UserSession.logoutSoft();
                AppEventBus.getInstance().dispatchLogoutSuccess();
                //关闭当前页
                SettingsActivity.this.back();
            }
        }

        @Override
        public void onStart(int type) {
            LoadingManager.getInstance().showLoadingSimple(SettingsActivity.this);
        }

        @Override
        public void onValue(int code, Object value) {
            // Only the normal success path reports this track event; the 110001 path above skips
            // it.
            new TrackReporter().reportTrack(2);
            UserSession.logoutSoft();
            AppEventBus.getInstance().dispatchLogoutSuccess();

            //关闭当前页
            SettingsActivity.this.back();
        }

        @Override
        public void onFinish(int code) {
            super.onFinish(code);
            LoadingManager.getInstance().dismissLoading(SettingsActivity.this);
        }

    };

    /**
     * The merchant-info page of the server that the current environment's setting names.
     */
    private String getMerchantInfoUrl() {
        // The path is joined to the base URL that ApiConfig returns, so the page follows the
        // current server environment.
        return ApiConfig.getApiBaseUrl("/e68/p/merchant-info.html");
    }

    private void openMerchantInfo() {
        new JsBridge().handleUrl(getMerchantInfoUrl());
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setTitle(this.getString(R.string.setting_title));
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setMenuResource(R.menu.menu_setting);
        MenuItem settingMenu = titleBar.getMenu().findItem(R.id.action_setting);
        // The menu action opens the app's homepage route, built from FNBuildConfig.scheme;
        // returning false leaves the click unconsumed.
        settingMenu.setOnMenuItemClickListener((item) -> {
            return openHomepage(item);
        });
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_settings;
    }

    @Override
    protected void exInitView() {
        versionText = (TextView) findViewById(R.id.app_version);
        imageCacheText = (TextView) findViewById(R.id.app_img_cache);

        // The logout button is not wired here; onResume wires it only when a user is logged in.
        findViewById(R.id.btn_app_img_cache_clear).setOnClickListener(this);
        findViewById(R.id.rl_store_info).setOnClickListener((v) -> {
            onStoreInfoClick(v);
        });
        findViewById(R.id.app_version_check).setOnClickListener(this);
        RelativeLayout rlRulePage = findViewById(R.id.rule_page);
        rlRulePage.setOnClickListener(this);
        //更换绑定手机号
        View rlUpdatePhone = findViewById(R.id.rl_update_phone);
        rlUpdatePhone.setOnClickListener(this);
        findViewById(R.id.ll_setting_privacy).setOnClickListener(this);
        findViewById(R.id.ll_setting_manifest).setOnClickListener((v) -> {
            openManifest(v);
        });
        findViewById(R.id.ll_setting_third_manifest).setOnClickListener((v) -> {
            openThirdManifest(v);
        });
        findViewById(R.id.ll_setting_protocal).setOnClickListener(this);
        //注销账号
        findViewById(R.id.rl_setting_cancel_account).setOnClickListener(this);
        //设备管理
        findViewById(R.id.rl_setting_device_manager).setOnClickListener(this);
    }

    @Override
    protected void exInitData() {
        imageCacheText.setText(ImageCacheManager.getInstance().getCacheSize(this));
        //版本
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //版本不为空，则显示
        if (StringUtils.isEmptyObject(packageInfo)) {
            return;
        }
        versionText.setText(packageInfo.versionName);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_app_img_cache_clear) {//清除图片缓存
            logoutDialog = new ConfirmDialog();
            logoutDialog.setMessageText(this.getString(R.string.setting_clear_cache_sure));
            logoutDialog.setPositiveButton(this.getString(R.string.ok), new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onButtonClick() {
                    ImageCacheManager.getInstance().clearAllCache(SettingsActivity.this);
                    // The label is set to "0M" directly instead of measuring the cache again after
                    // clearing.
                    imageCacheText.setText("0M");
                }
            });
            logoutDialog.setShowNegativeButton(true);
            logoutDialog.setNegativeText(this.getString(R.string.cancel));
            logoutDialog.show(getSupportFragmentManager(), "NoticeDialog");
        } else if (id == R.id.app_version_check) {//版本检测
            new AppUpdateManager(verifyPresenter, "1", true, true).checkUpdate(this);
        } else if (id == R.id.btn_logout) {//登出
            showLogoutDialog();
        } else if (id == R.id.rule_page) {//积分规则
            // Link targets are read from the network config at click time, so they follow whatever
            // config NetConfigProvider holds at that moment.
            new JsBridge().handleUrl(NetConfigProvider.getNetConfig().htmlLink.scoreInstructions);
        } else if (id == R.id.rl_update_phone) {//更换手机号
            startActivity(new Intent(this, UpdatePhoneActivity.class));
            TrackEvents.trackPage27Col111006();
        }else if (id == R.id.ll_setting_privacy) {//隐私设置
            startActivity(new Intent(this, PrivacyActivity.class));
            TrackEvents.trackPage27Col135009();
        }  else if (id == R.id.ll_setting_protocal) {//关于协议
            // channelType=2 is appended as a query string to the protocol link exactly as the
            // config gives it.
            new JsBridge().handleUrl(NetConfigProvider.getNetConfig().htmlLink.aboutProtocol + "?channelType=2");
        } else if (id == R.id.rl_setting_cancel_account) {//注销账号
            CancelAccountActivity.start(this);
        } else if (id == R.id.rl_setting_device_manager) {//设备管理
            TrackEvents.trackPage87Col152006();
            DeviceManagerActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logoutCallback = null;
    }

    private void onStoreInfoClick(View view) {
        openMerchantInfo();
    }

    private static boolean openHomepage(MenuItem item) {
        new JsBridge().handleUrl(FNBuildConfig.scheme + "://homepage");
        return false;
    }

    private static void openManifest(View view) {
        new JsBridge().handleUrl(NetConfigProvider.AppRoutes.personalManifest);
    }

    private void openThirdManifest(View view) {
        // The third-party sharing list is the only link here gated on login, through
        // openUrlOrLogin.
        openUrlOrLogin(NetConfigProvider.getNetConfig().htmlLink.personThreeShareList);
    }

    @Override
    protected void onResume() {
        super.onResume();

        TrackEvents.trackPage27Col103028();

        // These casts must match the view types in the layout; a mismatch throws
        // ClassCastException when the page resumes.
        RelativeLayout rl_setting_device_manager = (RelativeLayout) findViewById(R.id.rl_setting_device_manager);

        RelativeLayout rl_setting_cancel_account = (RelativeLayout) findViewById(R.id.rl_setting_cancel_account);

        LinearLayout rl_update_phone = (LinearLayout) findViewById(R.id.rl_update_phone);

        TextView btn_logout = (TextView) findViewById(R.id.btn_logout);

        // This is checked on every resume, so logging in or out on another screen changes these
        // rows when the user comes back.
        if (UserSession.getInstance().isLoggedIn()) {
            rl_setting_cancel_account.setVisibility(View.VISIBLE);
            rl_update_phone.setVisibility(View.VISIBLE);
            btn_logout.setVisibility(View.VISIBLE);
            btn_logout.setOnClickListener(this);
            rl_setting_device_manager.setVisibility(View.VISIBLE);
        } else {
            //未登录设为不可见
            rl_setting_cancel_account.setVisibility(View.GONE);
            rl_update_phone.setVisibility(View.GONE);
            rl_setting_device_manager.setVisibility(View.GONE);
            btn_logout.setVisibility(View.GONE);
        }

    }

    /**
     * 判断登录与否跳转
     */
    private void openUrlOrLogin(String url) {
        if (UserSession.getInstance().isLoggedIn()) {// 已经登录 直接跳转
            new JsBridge().handleUrl(url);
        } else {// 没有登录 先登录,然后跳转到对应界面
            LoginDialog.show(this, false, url);
        }
    }

    //退出登录提示框
    private void showLogoutDialog() {
        logoutDialog = new ConfirmDialog();
        logoutDialog.setMessageText(this.getString(R.string.setting_logout_sure));
        logoutDialog.setPositiveButton(this.getString(R.string.ok), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                // The dialog is dismissed before the request starts; loading feedback then comes
                // from logoutCallback.onStart.
                logoutDialog.dismiss();
                // The logout request sends no extra parameters; its endpoint comes from the
                // network config.
                ParamMap<String, Object> extraParams = new ParamMap<>();
                RequestParams params = new RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.logout);
                params.setExtraParams(extraParams);
                params.setTag(this);
                params.setCallback(logoutCallback);
                ApiRequest request = params.build(SettingsActivity.this);
                request.execute();
            }
        });
        logoutDialog.setShowNegativeButton(true);
        logoutDialog.setNegativeText(this.getString(R.string.cancel));
        logoutDialog.show(getSupportFragmentManager(), "NoticeDialog");
    }

}
