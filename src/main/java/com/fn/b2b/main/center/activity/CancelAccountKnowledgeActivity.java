/*
 * Second step: loads the cancellation notice with loadWarnInfo, shows it as HTML in a
 * CancelAccountKnowledgeView, and keeps confirm disabled until the view reports that it was
 * scrolled to the end. Confirm runs checkScore. Status "0" goes straight to
 * CancelAccountVerifyActivity; any other status first shows a dialog where the user can continue
 * or return to settings. The reason key and text from the previous step are stored in fields and
 * forwarded unchanged to the verify step. Failures of either request show a toast and call back().
 */
package com.fn.b2b.main.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.main.center.bean.CancelAccountCheckScore;
import com.fn.b2b.main.center.bean.CancelAccountWarnInfo;
import com.fn.b2b.main.center.service.CancelAccountService;
import com.fn.b2b.main.center.view.CancelAccountKnowledgeView;

import lib.core.bean.TitleBar;
import lib.core.network.RequestCallback;
import lib.core.utils.ToastUtils;
import lib.loading.LoadingManager;

public class CancelAccountKnowledgeActivity extends FNBaseActivity {

    private CancelAccountKnowledgeView knowledgeView;

    private TextView confirmButton;

    /**
     * Defaults to -1 when the "key" extra is absent; it is forwarded as is.
     */
    private int reasonKey;
    /**
     * Null when the extra is absent; an empty string means the chosen reason takes no free text.
     */
    private String reason;

    public static void start(Context context, int key, String reason) {
        Intent intent = new Intent(context, CancelAccountKnowledgeActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("reason", reason);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        reasonKey = intent.getIntExtra("key", -1);
        reason = intent.getStringExtra("reason");
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setNavigationIcon(R.drawable.forward);
        titleBar.getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.line));
        titleBar.setNavigationOnClickListener(view -> onBackClick(view));
        titleBar.setTitle(R.string.cancel_account_knowledge_title);
        titleBar.setVisibility(View.VISIBLE);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void exInitView() {
        knowledgeView = findViewById(R.id.web_view);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    private void onConfirmClick(View view) {
        loadCheckScore();
    }

    @Override
    protected void exInitData() {
        // Disabled before the request starts, so the button cannot be used while the notice loads
        // or after the load fails.
        confirmButton.setEnabled(false);
        CancelAccountService.getInstance().loadWarnInfo(this, new RequestCallback<CancelAccountWarnInfo>(){
            @Override
            public void onStart(int requestCode) {
                super.onStart(requestCode);
                LoadingManager.getInstance().show(CancelAccountKnowledgeActivity.this);
            }

            @Override
            public void onSuccess(int requestCode, CancelAccountWarnInfo warnInfo) {
                super.onSuccess(requestCode, warnInfo);
                // The charset is given inside the MIME type, so the encoding argument is null; the
                // server text is rendered as HTML.
                knowledgeView.loadData(warnInfo.text,"text/html; charset=UTF-8",null);
                confirmButton.setEnabled(false);
                // Label asks the user to read first; enableConfirm swaps it for the confirm label.
                confirmButton.setText(R.string.cancel_account_knowledge_read_first);
                // The confirm button is enabled once the text has been scrolled to the end
                knowledgeView.setOnScrollEndListener(() -> enableConfirm());
            }

            // Declared on the callback so the scroll-end lambda can reach it; it changes the label
            // and enables the button together.
            private void enableConfirm(){
                confirmButton.setText(R.string.cancel_account_knowledge_confirm);
                confirmButton.setEnabled(true);
            }

            @Override
            public void onError(int requestCode, int errTp, String errMsg) {
                super.onError(requestCode, errTp, errMsg);
                ToastUtils.show(errMsg);
                back();
            }

            @Override
            public void onFinish(int requestCode) {
                super.onFinish(requestCode);
                LoadingManager.getInstance().dismiss(CancelAccountKnowledgeActivity.this);
            }
        });
    }

    private void loadCheckScore(){
        CancelAccountService.getInstance().checkScore(this, new RequestCallback<CancelAccountCheckScore>() {
            @Override
            public void onStart(int requestCode) {
                super.onStart(requestCode);
                LoadingManager.getInstance().show(CancelAccountKnowledgeActivity.this);
            }

            @Override
            public void onSuccess(int requestCode, CancelAccountCheckScore score) {
                super.onSuccess(requestCode, score);
                // A null result returns without navigating. Confirm stays enabled, so the user can
                // try again.
                if (score == null){
                    return;
                }
                // Only the exact string "0" skips the dialog; null or any other status, for
                // example "1", shows showContinueDialog.
                if ("0".equals(score.status)) {
                    goToVerify(score);
                } else {
                    showContinueDialog(score);
                }
            }

            @Override
            public void onError(int requestCode, int errTp, String errMsg) {
                super.onError(requestCode, errTp, errMsg);
                ToastUtils.show(errMsg);
                back();
            }

            @Override
            public void onFinish(int requestCode) {
                super.onFinish(requestCode);
                LoadingManager.getInstance().dismiss(CancelAccountKnowledgeActivity.this);
            }
        });
    }

    private void showContinueDialog(CancelAccountCheckScore score) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_account,null);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(R.string.cancel_account_knowledge_dlg_title);
        ((TextView) dialogView.findViewById(R.id.tv_content)).setText(score.text);
        TextView refuseButton = (TextView) dialogView.findViewById(R.id.tv_refuse);
        refuseButton.setVisibility(View.VISIBLE);
        refuseButton.setText(R.string.cancel);
        TextView agreeButton = (TextView) dialogView.findViewById(R.id.tv_agree);
        agreeButton.setText(R.string.cancel_account_knowledge_dlg_continue);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .width(270)
                .fixedWidth(true)
                .cancelable(false)
                .build();
        dialog.show();
        // The cancel button dismisses the dialog before leaving. The continue button leaves it
        // behind and starts another activity.
        refuseButton.setOnClickListener(v -> {
            dialog.dismiss();
            onCancelClick(v);
        });
        // Continue starts the verify step without dismissing the dialog first.
        agreeButton.setOnClickListener(v -> onContinueClick(score, v));
    }

    private void onCancelClick(View v) {
        goToSettings();
    }

    private void onContinueClick(CancelAccountCheckScore score, View v) {
        goToVerify(score);
    }

    private void goToVerify(CancelAccountCheckScore score) {
        // reasonKey travels under the "key" extra, where the verify step reads it as verifyKey.
        CancelAccountVerifyActivity.start(this,reasonKey,reason,score);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_cancel_account_knowledge;
    }

    /**
     * Same navigation as the first step: CLEAR_TOP closes the activities above an existing
     * SettingsActivity.
     */
    private void goToSettings(){
        Intent intent = new Intent(this,SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
