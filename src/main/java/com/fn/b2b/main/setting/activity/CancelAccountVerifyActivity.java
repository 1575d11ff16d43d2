/*
 * Second step of cancelling the account. It sends an SMS code to the phone carried in the check
 * result, locks the resend button through a 60 s countdown, and submits the typed code together
 * with the type and reason. On success a dialog's button logs out locally, broadcasts the logout,
 * routes to the homepage through the app scheme and finishes. The countdown lives in the shared
 * DelayedTaskScheduler under a fixed key and is removed in onDestroy. The phoneUselessButton opens
 * CancelAccountContactActivity with the same check result.
 */
package com.fn.b2b.main.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.setting.R;
import com.fn.b2b.main.setting.bean.CancelAccountCheckScore;
import com.fn.b2b.main.setting.bean.CancelAccountConfirm;
import com.fn.b2b.main.setting.bean.CancelAccountSendSms;

import app.cache.CallbackAdapter;
import app.request.AppEventBus;
import app.request.UserSession;
import app.setting.account.AccountCancelApi;
import app.web.bridge.JsBridge;

import java.util.Locale;

import lib.core.bean.TitleBar;
import lib.core.utils.CountdownTask;
import lib.core.utils.DelayedTaskScheduler;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import ui.text.SilentTextWatcher;

public class CancelAccountVerifyActivity extends FNBaseActivity {

    /**
     * The class name; with "time" appended it names this screen's countdown task in the scheduler.
     */
    public static final String keyPrefix = CancelAccountVerifyActivity.class.getName();

    private int type;
    private String reason;
    /**
     * Deserialized from the "score" extra. exInitData reads score.phone at once, so the screen
     * must be launched with a non-null result.
     */
    private CancelAccountCheckScore score;
    /**
     * Shared scheduler instance, fetched in exInitData before requestSmsCode first uses it.
     */
    private DelayedTaskScheduler timerManager;
    /**
     * The countdown currently registered in the scheduler; it is kept so onDestroy can remove it.
     */
    private CountdownTask countDownTimer;

    private TextView tipText;
    private EditText captchaInput;
    private TextView captchaButton;
    private TextView confirmButton;
    private TextView phoneUselessButton;

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        type = intent.getIntExtra("key", -1);
        reason = intent.getStringExtra("reason");
        score = (CancelAccountCheckScore) intent.getSerializableExtra("score");
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        timerManager = DelayedTaskScheduler.getInstance();
        // The tip names the phone the code is sent to, as given in the check result.
        tipText.setText(getString(R.string.cancel_account_verify_tip, score.phone));
        // Confirm stays disabled until the code field holds text; the watcher below keeps it in
        // step on every edit.
        confirmButton.setEnabled(false);

        confirmButton.setOnClickListener(this::onConfirmClicked);

        captchaInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmButton.setEnabled(!StringUtils.isEmpty(s));
            }
        });

        captchaButton.setOnClickListener(this::onCaptchaButtonClicked);

        phoneUselessButton.setOnClickListener(this::onPhoneUselessClicked);

        // The first code is sent as soon as the screen opens, without waiting for a click.
        requestSmsCode();
    }

    private void onConfirmClicked(View v) {
        submitVerification();
    }

    private void onCaptchaButtonClicked(View v) {
        requestSmsCode();
    }

    private void onPhoneUselessClicked(View v) {
        CancelAccountContactActivity.start(this, score);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_cancel_account_verify;
    }

    @Override
    protected void exInitToolbar(TitleBar view) {
        super.exInitToolbar(view);
        view.setNavigationIcon(R.drawable.forward);
        view.getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.line));
        view.setNavigationOnClickListener(this::onBackClicked);
        view.setTitle(R.string.cancel_account_verify);
        view.setVisibility(View.VISIBLE);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void exInitView() {
        tipText = findViewById(R.id.tv_tip);
        captchaInput = findViewById(R.id.edt_captcha);
        captchaButton = findViewById(R.id.btn_captcha);
        confirmButton = findViewById(R.id.btn_confirm);
        phoneUselessButton = findViewById(R.id.btn_phone_useless);
    }

    private void onFinishClicked(View v) {
        UserSession.logoutSoft();
        AppEventBus.getInstance().dispatchLogoutSuccess();
        JsBridge jsBridge = new JsBridge();
        jsBridge.handleUrl(FNBuildConfig.scheme + "://homepage");
        finish();
    }

    /**
     * ms is the time remaining, and integer division floors it to whole seconds. For example,
     * 59400 ms shows 59, and anything under 1000 ms gives 0, which reopens the button for a
     * resend.
     */
    private void onCountdownTick(long ms) {
        long sec = ms / 1000;
        if (sec == 0) {
            resetCaptchaButton();
        } else {
            String format = String.format(Locale.CHINA, "%d%s", sec, getResources().getString(R.string.cancel_account_verify_sscode));
            captchaButton.setText(format);
            captchaButton.setEnabled(false);
        }
    }

    private void showSuccessDialog(String message) {
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_account, null);
        dialogLayout.findViewById(R.id.tv_confirm_single).setVisibility(View.VISIBLE);
        // Shows only the single confirm button, and hides the top divider that the two-button
        // layout would use.
        dialogLayout.findViewById(R.id.view_line_top).setVisibility(View.INVISIBLE);
        ((TextView) dialogLayout.findViewById(R.id.tv_title)).setText(R.string.cancel_account_verify_success);
        ((TextView) dialogLayout.findViewById(R.id.tv_content)).setText(message);

        // This is the dialog's own button; it shadows the confirmButton field of the same name.
        TextView confirmButton = dialogLayout.findViewById(R.id.tv_confirm_single);

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogLayout, false)
                .width(270)
                .fixedWidth(true)
                .cancelable(false)
                .show();

        confirmButton.setOnClickListener(v -> {
            dialog.dismiss();
            onFinishClicked(v);
        });
    }

    private void submitVerification() {
        // The code is read from the field at click time, and the watcher guarantees it is not
        // empty.
        AccountCancelApi.getInstance().submitConfirm(this, type, reason, captchaInput.getText().toString(), new CallbackAdapter<CancelAccountConfirm>() {
            @Override
            public void onStart(int callId) {
                super.onStart(callId);
                LoadingManager.getInstance().showLoadingSimple(CancelAccountVerifyActivity.this);
            }

            @Override
            public void onError(int callId) {
                super.onError(callId);
                LoadingManager.getInstance().dismissLoading(CancelAccountVerifyActivity.this);
            }

            // Errors only show the message and keep the screen open, so the user can correct the
            // code and submit again.
            @Override
            public void onError(int callId, int code, String message) {
                super.onError(callId, code, message);
                ToastUtils.showShortToastText(message);
            }

            @Override
            public void onResult(int callId, String msg, CancelAccountConfirm value) {
                super.onResult(callId, msg, value);
                showSuccessDialog(msg);
            }
        });
    }

    private void requestSmsCode() {
        // The countdown starts before the request, so the button is locked even while the send is
        // in flight. A failed send only shows a toast, and the countdown still runs to the end
        // before a resend is allowed.
        startCountdown();

        AccountCancelApi.getInstance().sendSmsCode(this, new CallbackAdapter<CancelAccountSendSms>() {
            @Override
            public void onError(int callId, int code, String message) {
                super.onError(callId, code, message);
                ToastUtils.showShortToastText(message);
            }
        });
    }

    public static void start(Context context, int type, String reason, CancelAccountCheckScore score) {
        Intent intent = new Intent(context, CancelAccountVerifyActivity.class);
        intent.putExtra("key", type);
        intent.putExtra("reason", reason);
        intent.putExtra("score", score);
        context.startActivity(intent);
    }

    private void startCountdown() {
        // 60000 ms gives an initial label of 60 plus the suffix, set here at once so the button is
        // not blank before the first tick.
        long ms = 60000;
        String format = String.format(Locale.CHINA, "%d%s", ms / 1000, getResources().getString(R.string.cancel_account_verify_sscode));
        captchaButton.setText(format);
        captchaButton.setEnabled(false);
        countDownTimer = timerManager.addTask(keyPrefix + "time", ms);
        countDownTimer.setListener(this::onCountdownTick);
        countDownTimer.start();
    }

    private void resetCaptchaButton() {
        captchaButton.setText(R.string.cancel_account_verify_recaptcha);
        captchaButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Removing the task from the shared scheduler stops it from calling onCountdownTick on a
        // destroyed activity.
        if (countDownTimer != null) {
            timerManager.removeTask(countDownTimer);
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Stubs out the before and after callbacks so the watcher in exInitData only has to override
     * onTextChanged.
     */
    private abstract static class SimpleTextWatcher extends SilentTextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //empty body
        }

        @Override
        public void afterTextChanged(Editable s) {
            //empty body
        }
    }
}
