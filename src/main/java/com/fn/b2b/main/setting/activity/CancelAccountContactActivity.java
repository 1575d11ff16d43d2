/*
 * Account-cancellation screen that asks the user to contact the business by phone. It receives a
 * CancelAccountCheckScore through start and shows that object's description, label and phone
 * number. Tapping the number dials it, but only when StringUtils reports that telephony is
 * available. The home button hands the app's homepage scheme URL to JsBridge and then finishes
 * this screen.
 */
package com.fn.b2b.main.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.web.bridge.JsBridge;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.setting.R;
import com.fn.b2b.main.setting.bean.CancelAccountCheckScore;

import lib.core.bean.TitleBar;
import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;

public class CancelAccountContactActivity extends FNBaseActivity {

    private CancelAccountCheckScore checkScore;

    public static void start(Context context, CancelAccountCheckScore checkScore) {
        Intent intent = new Intent(context, CancelAccountContactActivity.class);
        // Passed as a Serializable extra under "score" and read back in exInitBundle.
        intent.putExtra("score", checkScore);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // exInitView dereferences checkScore, so the activity must be started with this extra, as
        // start does.
        checkScore = (CancelAccountCheckScore) intent.getSerializableExtra("score");
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_cancel_account_contact;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setNavigationIcon(R.drawable.forward);
        titleBar.getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.line));
        titleBar.setNavigationOnClickListener(this::onBackClick);
        titleBar.setTitle(R.string.cancel_account_title);
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void exInitView() {
        ((TextView) findViewById(R.id.tv_tip)).setText(checkScore.desc_bussiness_phone);
        ((TextView) findViewById(R.id.tv_call)).setText(checkScore.label_bussiness_phone);
        TextView btn = findViewById(R.id.btn_call);
        btn.setText(checkScore.bussiness_phone);
        btn.setOnClickListener(this::onCallClick);
        findViewById(R.id.btn_back_to_home).setOnClickListener(this::onHomeClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onCallClick(View v) {
        // On devices without telephony the tap does nothing.
        if (StringUtils.isTelephonyAvailable()) {
            AppUtil.getInstance().dialPhone(this, checkScore.bussiness_phone);
        }
    }

    private void onHomeClick(View v) {
        // Builds the URL from FNBuildConfig.scheme plus "://homepage" and lets JsBridge route it;
        // finish then removes this screen from the stack.
        new JsBridge().handleUrl(FNBuildConfig.scheme + "://homepage");
        finish();
    }
}
