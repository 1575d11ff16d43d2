/*
 * Shows a full-screen page from activity_unauthorized_home with the title bar hidden and a
 * translucent status bar applied in the pre-create hook. Its back button starts a
 * PrivacyDialogManager; choosing to quit there opens HomeSplashActivity and finishes this screen.
 */
package com.fn.b2b.main.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.common.R;

import app.home.PrivacyDialogManager;
import app.home.StatusBarHelper;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;

public class UnauthorizedHomeActivity extends FNBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, UnauthorizedHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_unauthorized_home;
    }

    @Override
    protected void exInitToolbar(TitleBar bar) {
        super.exInitToolbar(bar);
        bar.setVisibility(View.GONE);
    }

    @Override
    protected void exInitView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        // The click goes on only when StringUtils.isFastClick() returns true; otherwise it is
        // dropped.
        if (!StringUtils.isFastClick()) {
            return;
        }
        // Only onQuit acts here; agreeing leaves this screen as it is. onQuit starts the splash
        // screen and then finishes this activity.
        new PrivacyDialogManager(this, true, new PrivacyDialogManager.PrivacyListener() {
            @Override
            public void onAgree() {

            }

            @Override
            public void onQuit() {
                Intent intent = new Intent(UnauthorizedHomeActivity.this, HomeSplashActivity.class);
                startActivity(intent);
                UnauthorizedHomeActivity.this.finish();
            }
        }).startObserving();
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);
        StatusBarHelper.setTranslucent(this);
    }
}
