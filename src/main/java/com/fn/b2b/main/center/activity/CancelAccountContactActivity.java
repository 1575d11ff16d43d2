/*
 * Shows a business phone line for users who cannot use their phone for the cancellation code. Its
 * texts come from the CancelAccountCheckScore passed in the "score" extra. The call button asks
 * PermissionManager for CALL_PHONE; onGranted dials the number directly, and onDenied shows a
 * permission notice. The home button opens the homepage route and finishes this screen.
 */
package com.fn.b2b.main.center.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.main.center.bean.CancelAccountCheckScore;
import com.fn.b2b.main.common.router.UrlRouter;
import com.fn.b2b.utils.PermissionHelper;

import lib.core.bean.TitleBar;
import lib.core.utils.CollectionUtils;
import lib.core.utils.PermissionManager;

public class CancelAccountContactActivity extends FNBaseActivity implements PermissionManager.PermissionCallback {

    /**
     * Request code handed to PermissionManager; onGranted ignores the code it receives.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 100;

    private CancelAccountCheckScore checkScore;

    public static void start(Context context, CancelAccountCheckScore checkScore) {
        Intent intent = new Intent(context, CancelAccountContactActivity.class);
        intent.putExtra("score", checkScore);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // exInitView and onGranted dereference checkScore, so callers must supply the "score"
        // extra, as start does.
        checkScore = (CancelAccountCheckScore) intent.getSerializableExtra("score");
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setNavigationIcon(R.drawable.forward);
        titleBar.getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.line));
        titleBar.setNavigationOnClickListener(view -> onBackClick(view));
        titleBar.setTitle(R.string.cancel_account_title);
        titleBar.setVisibility(View.VISIBLE);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void exInitView() {
        ((TextView) findViewById(R.id.tv_tip)).setText(checkScore.desc_bussiness_phone);
        ((TextView) findViewById(R.id.tv_call)).setText(checkScore.label_bussiness_phone);
        TextView callButton = (TextView) findViewById(R.id.btn_call);
        callButton.setText(checkScore.bussiness_phone);
        findViewById(R.id.btn_call).setOnClickListener(v -> onCallClick(v));
        findViewById(R.id.btn_back_to_home).setOnClickListener(v -> onHomeClick(v));
    }

    private void onCallClick(View view) {
        if (CollectionUtils.canClick()) {
            requestCallPermission();
        }
    }

    private void onHomeClick(View view) {
        // Routes to the homepage through UrlRouter, then closes this screen.
        new UrlRouter().open("fne68://homepage");
        finish();
    }

    private void requestCallPermission() {
        PermissionManager.getInstance().requestPermission(this, Manifest.permission.CALL_PHONE, REQUEST_CODE_CALL_PHONE, this);
    }

    @Override
    public void onGranted(int i) {
        // ACTION_CALL places the call without first showing the dialer, which is why CALL_PHONE is
        // requested before it.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + checkScore.bussiness_phone));
        startActivity(intent);
    }

    @Override
    public void onDenied(String permission) {
        PermissionHelper.showPermissionDenied(this);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_cancel_account_contact;
    }
}
