/*
 * Lets the user bind a new phone number in two steps: ask for an SMS code for the entered number,
 * then submit the number with that code. Both text fields share one watcher, which enables the
 * submit button only while the number passes TextChecks.isPhoneNumber and the code is non-blank.
 * The code request may come back asking for an image captcha. In that case the captcha dialog
 * opens, and its confirm resends the request with the captcha token and the typed captcha code. A
 * successful code request starts a 60-tick countdown on the get-code button, and a successful
 * submit stores the number and opens BindNewPhoneCompleteActivity.
 */
package com.fn.b2b.main.setting.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import app.cache.CallbackAdapter;
import app.common.AesUtils;
import app.common.ImageVerifyHelper;
import app.common.TextChecks;
import app.request.ApiRequest;
import app.request.ApiRequest.RequestParams;
import app.request.NetConfigProvider;
import app.task.AppExecutor;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.bean.ImageVerifyBean;
import com.fn.b2b.main.center.bean.PhoneVerifyBean;
import com.fn.b2b.main.setting.R;

import lib.component.edittext.ClearEditText;
import lib.core.bean.TitleBar;
import lib.core.utils.DebugLog;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import collection.ParamMap;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定新手机号
 */
public class BindNewPhoneActivity extends FNBaseActivity implements View.OnClickListener {

    private Button getCodeButton;
    private Button submitButton;
    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;

    /**
     * The timer and task drive the resend countdown. Both are null when no countdown is running,
     * and stopCountdown cancels and clears them together.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * Token of the last loaded image captcha. It is set in showImageVerify's onLoaded and sent
     * back along with the captcha code the user types.
     */
    private String imageVerifyToken;

    /**
     * Kept so that onDestroy can release this request.
     */
    private ApiRequest phoneVerifyRequest;

    private ApiRequest turnPhoneRequest;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_bind_new_phone;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.bind_new_phone_num_title);
    }

    @Override
    protected void exInitView() {
        phoneEdit = findViewById(R.id.edt_phone);
        // The same watcher is added to both fields, so typing in either one re-evaluates whether
        // submit is allowed.
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        phoneEdit.requestFocus();
        getCodeButton = (Button) findViewById(R.id.btn_get_verify_code);
        getCodeButton.setOnClickListener(this);
        codeEdit = findViewById(R.id.edt_verify_code);
        codeEdit.addTextChangedListener(phoneTextWatcher);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Starts disabled; only phoneTextWatcher turns it on.
        submitButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_get_verify_code) {
            // A blank number is ignored without feedback, while a non-blank but invalid number
            // gets a toast below.
            if (!getCodeButton.isEnabled() || StringUtils.isBlank(phoneEdit.getText().toString()))
                return;
            if (TextChecks.isPhoneNumber(phoneEdit.getText().toString())) {
                // The first attempt carries no captcha; the server's reply decides whether one is
                // needed.
                requestPhoneVerify(null, null);
                codeEdit.requestFocus();
            } else {
                ToastUtils.showShortToastResource(R.string.bind_new_phone_wrong_number);
            }
        } else if (id == R.id.btn_submit) {
            if (submitButton.isEnabled()) {
                submitNewPhone();
            }
        }
    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads both fields instead of the changed CharSequence, because this one watcher
            // serves both edits.
            if (TextChecks.isPhoneNumber(phoneEdit.getText().toString())
                    && TextChecks.isNotBlank(codeEdit.getText().toString())) {
                if (!submitButton.isEnabled()) {
                    submitButton.setEnabled(true);
                }
                submitButton.setTextColor(ContextCompat.getColor(BindNewPhoneActivity.this, R.color.white));
            } else {
                if (submitButton.isEnabled()) {
                    submitButton.setEnabled(false);
                }
                submitButton.setTextColor(ContextCompat.getColor(BindNewPhoneActivity.this, R.color.color_99999999));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void showImageVerify() {
        // Stops any running countdown so the get-code button is clickable again while the captcha
        // is up.
        stopCountdown();
        ImageVerifyHelper.loadImageVerify(this, this, new ImageVerifyHelper.ImageVerifyListener() {
            @Override
            public void onLoaded(ImageVerifyBean imageVerify) {
                imageVerifyToken = imageVerify.getImgvtoken();
            }

            @Override
            public void onRefresh() {
                // Refreshing calls this method again, which loads a fresh captcha and stores its
                // new token through onLoaded.
                showImageVerify();
            }

            @Override
            public void onConfirm(String imgvCode) {
                requestPhoneVerify(imageVerifyToken, imgvCode);
            }
        });
    }

    private void requestPhoneVerify(String imageToken, String imgvCode) {
        ParamMap<String, Object> params = new ParamMap<>();
        // The number is sent encrypted through AesUtils, and "type" is a fixed value for this
        // flow.
        params.put("phone", AesUtils.encrypt(phoneEdit.getText().toString()));
        params.put("type", "4");
        // Captcha fields are added only when present, so the first attempt sends just phone and
        // type.
        if (!StringUtils.isBlank(imageToken)) {
            params.put("imgvtoken", imageToken);
        }
        if (!StringUtils.isBlank(imgvCode)) {
            params.put("imgvcode", imgvCode);
        }

        RequestParams requestParams = new RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.phoneVerifyForTP);
        requestParams.setExtraParams(params);
        requestParams.setResponseType(PhoneVerifyBean.class);
        requestParams.setCallback(phoneVerifyCallback);
        phoneVerifyRequest = requestParams.build(this);
        phoneVerifyRequest.execute();
    }

    private CallbackAdapter<PhoneVerifyBean> phoneVerifyCallback = new CallbackAdapter<PhoneVerifyBean>() {
        @Override
        public void onError(int method, int statusCode, String message) {
            super.onError(method, statusCode, message);
            ToastUtils.showShortToastText(message);
        }

        @Override
        public void onValue(int method, PhoneVerifyBean phoneVerifyBean) {
            super.onValue(method, phoneVerifyBean);
            if (phoneVerifyBean == null) {
                return;
            }

            // When imgvcode is 1 a captcha is required before the SMS is sent. Otherwise a
            // non-null muuid counts as the code having been sent. A reply with neither does
            // nothing.
            if (phoneVerifyBean.getImgvcode() == 1) { // 图形验证码
                showImageVerify();
            } else if (phoneVerifyBean.getMuuid() != null) { // 手机验证码
                startCountdown();
                // Closes the captcha dialog in case it was the captcha confirm that got the code
                // sent.
                ImageVerifyHelper.dismissImageVerify(BindNewPhoneActivity.this);
                ToastUtils.showShortToastResource(R.string.bind_new_phone_msg_out);
            }
        }
    };

    private void startCountdown() {
        // Timer and task are created lazily. After stopCountdown both are null, so each new
        // countdown gets fresh ones that start again at 60.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {

                private int remainingSeconds = 60;

                @Override
                public void run() {
                    // The TimerTask runs on the timer's background thread, so the button update is
                    // posted to the main thread.
                    AppExecutor.getInstance().postToMain(() -> tick());
                }

                private void tick() {
                    // Worked example: the task is scheduled with no delay and a 1000 ms period, so
                    // the first tick shows 59. The 60th tick, about 59 seconds later, reaches 0
                    // and calls stopCountdown, which restores the label.
                    remainingSeconds--;
                    if (remainingSeconds <= 0) {
                        stopCountdown();
                    } else {
                        getCodeButton.setText(getString(R.string.bind_new_phone_remsg, remainingSeconds));
                    }
                }
            };
        }
        // If scheduling throws, the failure is only logged, and the button styling below still
        // runs.
        try {
            countdownTimer.schedule(countdownTask, 0, 1000);
        } catch (Exception e) {
            DebugLog.logDebug(getString(R.string.bind_new_phone_count_error));
        }
        getCodeButton.setClickable(false);
        getCodeButton.setTextColor(getResources().getColor(R.color.color_999999));
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        // Restores the get-code button's label, clickability and colour, undoing what
        // startCountdown set.
        getCodeButton.setText(R.string.bind_new_phone_get_msg);
        getCodeButton.setClickable(true);
        getCodeButton.setTextColor(getResources().getColor(R.color.main_color));
    }

    private void submitNewPhone() {
        ParamMap<String, Object> params = new ParamMap<>();
        // The number is encrypted, but the SMS code is sent exactly as typed.
        params.put("phone", AesUtils.encrypt(phoneEdit.getText().toString()));
        params.put("phonecode", codeEdit.getText().toString());

        RequestParams requestParams = new RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.turnPhone);
        requestParams.setExtraParams(params);
        // The response body is not used; reaching onValue is what counts as success.
        requestParams.setResponseType(Object.class);
        requestParams.setCallback(turnPhoneCallback);
        turnPhoneRequest = requestParams.build(this);
        turnPhoneRequest.execute();
    }

    private CallbackAdapter turnPhoneCallback = new CallbackAdapter() {
        @Override
        public void onValue(int method, Object o) {
            super.onValue(method, o);
            String newPhone = phoneEdit.getText().toString();
            // The plain new number is stored through putEncryptedString under the login phone key
            // before moving on.
            PreferenceStore.getInstance().putEncryptedString("PREFERENCES_LOGIN_PHONE_MASK", newPhone, true);
            Intent intent = new Intent(BindNewPhoneActivity.this, BindNewPhoneCompleteActivity.class);
            // Passed under "mNewPhone", the extra that BindNewPhoneCompleteActivity reads for its
            // tip text.
            intent.putExtra("mNewPhone", newPhone);
            startActivity(intent);
        }

        @Override
        public void onError(int method, int statusCode, String message) {
            super.onError(method, statusCode, message);
            ToastUtils.showShortToastText(message);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping the countdown cancels the timer, so no more ticks are posted to this activity's
        // views.
        stopCountdown();

        // Callbacks are dropped and both requests are released. Either request field may still be
        // null if that call was never made.
        phoneVerifyCallback = null;
        turnPhoneCallback = null;

        if (phoneVerifyRequest != null) {
            phoneVerifyRequest.release();
        }
        if (turnPhoneRequest != null) {
            turnPhoneRequest.release();
        }
    }
}
