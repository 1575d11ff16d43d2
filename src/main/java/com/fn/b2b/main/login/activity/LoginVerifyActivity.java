/*
 * SMS-code step of login. It receives the phone, password, a message and a target uri from start,
 * shows the message, and submits the typed code with the phone and password through
 * LoginController. The get-code button sends the encrypted phone with type "2" to the phone-verify
 * API, disables itself, and starts a 60-second countdown that updates its label as it ticks and
 * re-enables it at zero. If the server asks for an image check, the countdown is reset, and
 * confirming the image dialog resends with the token and code. onDestroy stops the countdown,
 * releases the request and cancels the login task.
 */
package com.fn.b2b.main.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.fn.b2b.common.AccountOutActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.main.center.bean.ImageVerifyBean;
import com.fn.b2b.main.center.bean.PhoneVerifyBean;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.common.AesUtils;
import app.common.ImageVerifyHelper;
import app.login2.LoginController;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

import lib.component.edittext.ClearEditText;
import lib.core.bean.TitleBar;
import lib.core.utils.CountdownTask;
import lib.core.utils.DelayedTaskScheduler;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

/**
 * 快捷登录
 */

public class LoginVerifyActivity extends AccountOutActivity {

    private TextView tipView;
    private ClearEditText codeEdit;
    private TextView getCodeButton;
    private View submitButton;

    private LoginController verifyTask;
    private String phone;
    private String pwd;
    private String msg;
    private String uri;

    private CountdownTask countDownTimer;
    private ApiRequest verifyRequest;
    /**
     * Token of the image check last loaded, sent with the typed image code when the dialog is
     * confirmed.
     */
    private String imageVerifyToken = null;

    public static void start(Context context, String phone, String pwd, String msg, String uri) {
        Intent intent = new Intent(context, LoginVerifyActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        intent.putExtra("msg", msg);
        intent.putExtra("uri", uri);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        phone = intent.getStringExtra("phone");
        pwd = intent.getStringExtra("pwd");
        msg = intent.getStringExtra("msg");
        uri = intent.getStringExtra("uri");
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        if (!StringUtils.isEmpty(msg)) {
            // Without a message, the layout's own tip text stays.
            tipView.setText(msg);
        }
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_login_verify;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.text_sms_code);
    }

    @Override
    protected void exInitView() {
        tipView = (TextView) findViewById(R.id.tv_verify_info);
        codeEdit = (ClearEditText) findViewById(R.id.et_sms_code);
        getCodeButton = (TextView) findViewById(R.id.btn_get_verify_code);
        submitButton = findViewById(R.id.btn_submit);

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only while the code field is non-empty.
                submitButton.setEnabled(!StringUtils.isEmpty(codeEdit.getText().toString()));
            }
        });
        getCodeButton.setOnClickListener(this::onGetCodeClick);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
        verifyCallback = null;
        if (verifyRequest != null) {
            verifyRequest.release();
        }
        if (verifyTask != null) {
            verifyTask.cancel();
            verifyTask = null;
        }
    }

    /***************
     *    网络
     **************/

    /**
     * 再次获取验证码
     */
    private void requestSmsCode(final String imgvCode, final String imgvtoken) {
        // The button is disabled and the countdown started before the request, so the button stays
        // locked for the countdown even if the request fails; error 20021 or an image check
        // unlocks it early.
        getCodeButton.setEnabled(false);
        startCountdown();
        // The argument order flips here: sendSmsRequest takes the token first and the code (imgvCode)
        // second.
        sendSmsRequest(imgvtoken, imgvCode);
    }

    private void onGetCodeClick(View view) {
        requestSmsCode(null, null);
    }

    // 倒计时
    private void startCountdown() {
        if (countDownTimer == null) {
            // The timer is created once with a 60,000 ms (60 s) duration and registered with the
            // scheduler; later calls only restart it.
            countDownTimer = DelayedTaskScheduler.getInstance().addTask("CODE_COUNT_TASK", 60 * 1000L);
            countDownTimer.setListener(this::onCountdownTick);
        }
        countDownTimer.start();
    }

    // 停止倒计时
    private void stopCountdown() {
        if (countDownTimer != null) {
            // Pausing, removing it from the scheduler and nulling it make the next startCountdown
            // build a fresh 60-second task.
            countDownTimer.pause();
            DelayedTaskScheduler.getInstance().removeTask(countDownTimer);
            countDownTimer = null;
        }
    }

    private void onCountdownTick(long remaining) {
        // At zero the label and button are reset; otherwise the remaining milliseconds are shown
        // as whole seconds, so 45,900 ms shows 45.
        if (remaining <= 0L) {
            resetGetCodeButton();
        } else {
            getCodeButton.setText(getString(R.string.bind_new_phone_remsg, remaining / 1000L));
        }
    }

    private void resetGetCodeButton() {
        // Stops and discards the timer, then restores the original label and enables the button.
        stopCountdown();
        getCodeButton.setText(R.string.text_get_sms_code);
        getCodeButton.setEnabled(true);
    }

    private void onSubmitClick(View view) {
        submitCode();
    }

    private void enableSubmit() {
        submitButton.setEnabled(true);
    }

    private void submitCode() {
        // Submit stays disabled until LoginController uses the enableSubmit callback; each tap
        // builds a new controller, and only the latest is kept for cancel.
        submitButton.setEnabled(false);
        verifyTask = new LoginController(this, uri, this::enableSubmit);
        verifyTask.login(this, phone, pwd, codeEdit.getText().toString());
    }

    private void sendSmsRequest(String token, String code) {
        ParamMap<String, Object> params = new ParamMap<>();
        // A null phone becomes an empty string before encryption and stays empty in the field
        // afterwards.
        if (phone == null) {
            phone = "";
        }
        params.put("phone", AesUtils.encrypt(phone));
        // Type "2" marks this SMS request; the forgot-password screen sends "1" to the same
        // endpoint.
        params.put("type", "2");
        if (!StringUtils.isEmpty(token)) {
            params.put("imgvtoken", token);
        }
        if (!StringUtils.isEmpty(code)) {
            params.put("imgvcode", code);
        }
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.phoneVerify);
        requestParams.setExtraParams(params);
        requestParams.setResponseType(PhoneVerifyBean.class);
        requestParams.setCallback(verifyCallback);
        verifyRequest = requestParams.build(this);
        verifyRequest.execute();
    }

    private CallbackAdapter verifyCallback = new CallbackAdapter<PhoneVerifyBean>() {

        @Override
        public void onError(int requestId, int errCode, String errMsg) {
            super.onError(requestId, errCode, errMsg);
            // Error 20021 ends the countdown early so the user can ask for a code again at once;
            // every error also goes through the base adapter first.
            if (errCode == 20021) {
                // 强制显示再次获取按钮
                resetGetCodeButton();
            }
        }

        @Override
        public void onValue(int requestId, PhoneVerifyBean value) {
            super.onValue(requestId, value);
            // A null response is ignored after the base adapter has seen it.
            if (StringUtils.isNull(value)) {
                return;
            }
            // 判断异常IP需要前端发起的图片验证需求
            // 0（默认）表示无需, 1 表示需要
            if (value.getImgvcode() == 1) {
                // An image check ends the countdown and re-enables the get-code button before the
                // dialog opens.
                resetGetCodeButton();
                showImageVerify();
            } else {
                // When no image check is needed, any open image dialog closes and a code-sent
                // toast is shown.
                ImageVerifyHelper.dismissImageVerify(LoginVerifyActivity.this);
                ToastUtils.showShortToastResource(R.string.text_already_send_sms_code);
            }
        }
    };

    private void showImageVerify() {
        ImageVerifyHelper.loadImageVerify(this, this, new ImageVerifyHelper.ImageVerifyListener() {
            @Override
            public void onLoaded(ImageVerifyBean imageVerifyBean) {
                // 设置token
                imageVerifyToken = imageVerifyBean.getImgvtoken();
            }

            // Refresh reloads the dialog, and onLoaded then replaces the token used on confirm.
            @Override
            public void onRefresh() {
                // 刷新
                showImageVerify();
            }

            @Override
            public void onConfirm(String code) {
                // 发送短信验证码
                requestSmsCode(code, imageVerifyToken);
            }
        });
    }


}
