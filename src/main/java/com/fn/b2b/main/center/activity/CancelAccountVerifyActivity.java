/*
 * Final step: sends a text-message code, locks the resend button for a 60-second countdown run by
 * the shared TimerManager, and submits the reason key, reason text and entered code through
 * confirmCancel. On success a non-cancelable dialog shows the returned message. Its OK button
 * clears login info and the invoice cache, opens the homepage and finishes. The "phone useless"
 * button opens CancelAccountContactActivity with the same score. onDestroy removes the countdown
 * task from the manager.
 */
package com.fn.b2b.main.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.R;
import com.fn.b2b.application.InvoiceCacheManager;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.main.center.bean.CancelAccountCheckScore;
import com.fn.b2b.main.center.bean.CancelAccountConfirm;
import com.fn.b2b.main.center.bean.CancelAccountSendSms;
import com.fn.b2b.main.center.service.CancelAccountService;
import com.fn.b2b.main.common.router.UrlRouter;
import com.fn.b2b.main.center.view.SimpleTextWatcher;
import com.fn.b2b.utils.AppUtils;

import java.util.Locale;

import lib.core.bean.TitleBar;
import lib.core.network.RequestCallback;
import lib.core.utils.CollectionUtils;
import lib.core.utils.CountdownTask;
import lib.core.utils.TimerManager;
import lib.core.utils.ToastUtils;
import lib.loading.LoadingManager;

public class CancelAccountVerifyActivity extends FNBaseActivity {

    /**
     * The timer key is this prefix plus "time", so every instance of this screen uses the same
     * key.
     */
    public static final String TIMER_KEY_PREFIX = CancelAccountVerifyActivity.class.getName();

    /**
     * 60 * 1000 = 60000 ms; the first label therefore shows "60" followed by the seconds suffix.
     */
    private static final long COUNTDOWN_MILLIS = 60 * 1000;

    /**
     * A process-wide singleton, which is why the task is removed explicitly in onDestroy.
     */
    private TimerManager timerManager;
    private CountdownTask countdownTask;

    private TextView tipText;
    private EditText captchaInput;
    private TextView captchaButton;
    private TextView confirmButton;
    private TextView phoneUselessButton;

    /**
     * The reason key chosen in the first step; -1 when the extra is absent.
     */
    private int verifyKey;
    private String reason;
    private CancelAccountCheckScore checkScore;

    public static void start(Context context, int key, String reason, CancelAccountCheckScore score) {
        Intent intent = new Intent(context, CancelAccountVerifyActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("reason", reason);
        intent.putExtra("score", score);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        verifyKey = intent.getIntExtra("key", -1);
        reason = intent.getStringExtra("reason");
        checkScore = (CancelAccountCheckScore) intent.getSerializableExtra("score");
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setNavigationIcon(R.drawable.forward);
        titleBar.getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.line));
        titleBar.setNavigationOnClickListener(view -> onBackClick(view));
        titleBar.setTitle(R.string.cancel_account_verify);
        titleBar.setVisibility(View.VISIBLE);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void exInitView() {
        tipText = (TextView) findViewById(R.id.tv_tip);
        captchaInput = (EditText) findViewById(R.id.edt_captcha);
        captchaButton = (TextView) findViewById(R.id.btn_captcha);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        phoneUselessButton = (TextView) findViewById(R.id.btn_phone_useless);
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        timerManager = TimerManager.getInstance();
        // Formats the phone number from the score into the tip, so the "score" extra must be
        // present.
        tipText.setText(getString(R.string.cancel_account_verify_tip, checkScore.phone));
        // Stays disabled until the code field has text; the watcher below updates it on every
        // edit.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        captchaInput.addTextChangedListener(new NoOpTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmButton.setEnabled(!CollectionUtils.isEmptyText(s));
            }
        });
        captchaButton.setOnClickListener(view -> onResendClick(view));
        phoneUselessButton.setOnClickListener(view -> onPhoneUselessClick(view));
        // The first code is sent as soon as the screen opens, without waiting for a tap.
        startVerification();
    }

    private void onConfirmClick(View view) {
        submitConfirm();
    }

    private void onResendClick(View view) {
        startVerification();
    }

    private void onPhoneUselessClick(View view) {
        CancelAccountContactActivity.start(this,checkScore);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_cancel_account_verify;
    }

    @Override
    protected void onDestroy() {
        // Null if startCountdown never ran. Removing the task stops further ticks from updating
        // views after this screen is gone.
        if (countdownTask != null) {
            timerManager.remove(countdownTask);
            countdownTask = null;
        }
        super.onDestroy();
    }

    private void startVerification() {
        // The countdown starts before the request, so the button stays locked for the full minute
        // even if sendSms fails; a failure only shows a toast.
        startCountdown();

        // Only onError is overridden, so sending shows no loading indicator.
        CancelAccountService.getInstance().sendSms(this, new RequestCallback<CancelAccountSendSms>() {
            @Override
            public void onError(int requestCode, int errTp, String errMsg) {
                super.onError(requestCode, errTp, errMsg);
                ToastUtils.show(errMsg);
            }
        });
    }

    private void submitConfirm() {
        // The code is read from the field at submit time and sent with the key and reason received
        // from the previous step.
        CancelAccountService.getInstance().confirmCancel(this, verifyKey, reason, captchaInput.getText().toString(), new RequestCallback<CancelAccountConfirm>() {
            @Override
            public void onStart(int requestCode) {
                super.onStart(requestCode);
                LoadingManager.getInstance().show(CancelAccountVerifyActivity.this);
            }

            @Override
            public void onSuccessWithMessage(int requestCode, String code, CancelAccountConfirm confirm) {
                super.onSuccessWithMessage(requestCode, code, confirm);
                // The string passed to onSuccessWithMessage becomes the success dialog's body
                // text.
                showSuccessDialog(code);
            }

            @Override
            public void onError(int requestCode, int errTp, String errMsg) {
                super.onError(requestCode, errTp, errMsg);
                ToastUtils.show(errMsg);
            }

            @Override
            public void onFinish(int requestCode) {
                super.onFinish(requestCode);
                LoadingManager.getInstance().dismiss(CancelAccountVerifyActivity.this);
            }
        });

    }

    private void showSuccessDialog(String code) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_account,null);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(R.string.cancel_account_verify_success);
        ((TextView) dialogView.findViewById(R.id.tv_content)).setText(code);
        dialogView.findViewById(R.id.tv_refuse).setVisibility(View.GONE);
        TextView agreeButton = (TextView) dialogView.findViewById(R.id.tv_agree);
        agreeButton.setText(R.string.ok);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .width(270)
                .fixedWidth(true)
                .cancelable(false)
                .build();
        dialog.show();
        agreeButton.setOnClickListener(v -> {
            dialog.dismiss();
            onSuccessOkClick(v);
        });
    }

    private void onSuccessOkClick(View view){
        // Clears the session and the cached invoice data before routing home, then closes this
        // screen.
        AppUtils.clearLoginInfo();
        InvoiceCacheManager.getInstance().clear();
        new UrlRouter().open("fne68://homepage");
        finish();
    }

    private void startCountdown() {
        // Locale.CHINA fixes the digit formatting; for example, 60000 / 1000 gives "60" followed
        // by the suffix string.
        String countStr = String.format(Locale.CHINA, "%d%s", COUNTDOWN_MILLIS / 1000,
                getResources().getString(R.string.cancel_account_verify_sscode));
        captchaButton.setText(countStr);
        captchaButton.setEnabled(false);

        countdownTask = timerManager.create(TIMER_KEY_PREFIX + "time", COUNTDOWN_MILLIS);
        // Each tick passes the remaining milliseconds to updateCountdown.
        countdownTask.setOnTickListener(millisInFuture -> updateCountdown(millisInFuture));
        countdownTask.start();
    }

    private void updateCountdown(long millisInFuture) {
        // Integer division rounds down: 59999 ms shows 59, and any value under 1000 gives 0, which
        // unlocks the resend button.
        long second = millisInFuture / 1000;

        if (second == 0) {
            enableResend();
        } else {
            String countStr = String.format(Locale.CHINA, "%d%s", second,
                    getResources().getString(R.string.cancel_account_verify_sscode));
            captchaButton.setText(countStr);
            captchaButton.setEnabled(false);
        }
    }

    private void enableResend() {
        captchaButton.setText(R.string.cancel_account_verify_recaptcha);
        captchaButton.setEnabled(true);
    }

    /**
     * Gives the captcha watcher empty defaults, so it overrides only onTextChanged.
     */
    private static class NoOpTextWatcher extends SimpleTextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
