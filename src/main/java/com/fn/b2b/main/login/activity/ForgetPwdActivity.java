/*
 * Forgot-password screen. The submit button is enabled only for a valid phone number, and
 * submitting sends the phone, encrypted through AesUtils, with type "1" to the phone-verify API.
 * If the response asks for an image check, the image dialog opens, and confirming it resends the
 * request with the image token and code. Otherwise the returned muuid and the phone go to
 * VerifyCodeActivity, and error 2001 opens that screen too. Back returns normally when the screen
 * was opened from login; otherwise it shows the login dialog and closes.
 */
package com.fn.b2b.main.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.AccountOutActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.main.center.bean.ImageVerifyBean;
import com.fn.b2b.main.center.bean.PhoneVerifyBean;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.common.AesUtils;
import app.common.ImageVerifyHelper;
import app.common.NamedActionListener;
import app.common.TextChecks;
import app.login.LoginDialog;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;

/**
 * 忘记密码
 */

public class ForgetPwdActivity extends AccountOutActivity {

    private EditText phoneEdit;
    private Button submitButton;
    private boolean fromLogin = false;

    private String verifyUuid;
    private ApiRequest verifyRequest;
    /**
     * Token of the last loaded image check, sent with the typed image code on confirm and replaced
     * on each reload.
     */
    private String imageVerifyToken;

    public static void start(Context context, boolean fromLogin) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        intent.putExtra("fromLogin", fromLogin);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        fromLogin = intent.getBooleanExtra("fromLogin", false);
    }

    @Override
    protected void exInitData() {
        super.exInitData();

        Track track = Track.obtain();
        // Sends a type "1" tracking event for this page when data initialises.
        track.setTrackType("1").setPageId("7").setPageCol("103014");
        TrackManager.sendTrack(track);

        // The listener for the "will_goto_login" action closes this screen when its retry fires.
        addActionListener(new NamedActionListener("will_goto_login") {
            @Override
            public void onRetry() {
                super.onRetry();
                finish();
            }
        });
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_login_forget_pwd;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.text_forget_pwd);
    }

    @Override
    protected void exInitView() {
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this::submitPhone);

        phoneEdit = (EditText) findViewById(R.id.phone);
        phoneEdit.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    public void onBackPressed() {
        if (fromLogin) {
            super.onBackPressed();
        } else {
            // When not opened from login, the login dialog is shown and this activity finishes.
            LoginDialog.show(this, true);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        verifyCallback = null;
        // Releases the last built request when the activity is destroyed.
        if (verifyRequest != null) {
            verifyRequest.release();
        }
    }

    /***********
     *    网络
     **********/

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The whole field is re-checked on each edit, so the button is enabled only while the
            // text passes TextChecks.isPhoneNumber.
            submitButton.setEnabled(TextChecks.isPhoneNumber(phoneEdit.getText().toString()));
        }
    };

    private void submitPhone(View view) {
        // The button is disabled at submit, and the callback's onStart enables it again once the
        // request starts.
        submitButton.setEnabled(false);
        requestPhoneVerify(null, null);
    }

    private void openVerifyCode() {
        Intent intent = new Intent(ForgetPwdActivity.this, VerifyCodeActivity.class);
        intent.putExtra("muuid", verifyUuid);
        intent.putExtra("phone", phoneEdit.getText().toString());
        startActivity(intent);
    }

    /**
     * 发送验证码，再以此为条件请求muuid
     */
    private void requestPhoneVerify(String token, String code) {
        ParamMap<String, Object> params = new ParamMap<>();
        // The phone is encrypted before sending; type "1" separates this request from the login
        // screen's type "2" on the same endpoint.
        params.put("phone", AesUtils.encrypt(phoneEdit.getText().toString()));
        params.put("type", "1");
        // The image token and code are added only when non-empty, so the first submit, made with
        // nulls, sends just the phone and type.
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
        // Each call builds a new request and overwrites verifyRequest, so onDestroy releases only
        // the latest one.
        verifyRequest = requestParams.build(this);
        verifyRequest.execute();
    }

    private CallbackAdapter verifyCallback = new CallbackAdapter<PhoneVerifyBean>() {

        @Override
        public void onStart(int requestId) {
            super.onStart(requestId);
            submitButton.setEnabled(true);
        }

        @Override
        public void onError(int requestId, int errCode, String errMsg) {
            // Error 2001 opens the code screen with the current verifyUuid, which is null unless
            // an earlier response set it.
            if (errCode == 2001) {
                openVerifyCode();
            }
        }

        @Override
        public void onValue(int requestId, PhoneVerifyBean value) {
            // 判断异常IP需要前端发起的图片验证需求
            // 0（默认）表示无需, 1 表示需要
            if (value.getImgvcode() == 1) {
                showImageVerify();
            } else {
                // When no image check is needed, any open image dialog is closed and muuid is
                // stored before openVerifyCode reads it.
                ImageVerifyHelper.dismissImageVerify(ForgetPwdActivity.this);
                verifyUuid = value.getMuuid();
                openVerifyCode();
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

            // Refresh reloads the dialog, and its onLoaded then stores the new token.
            @Override
            public void onRefresh() {
                // 刷新
                showImageVerify();
            }

            // Confirm resends with the token from the latest onLoaded, so after a refresh the new
            // image's token is used.
            @Override
            public void onConfirm(String code) {
                // 发送短信验证码
                requestPhoneVerify(imageVerifyToken, code);
            }
        });
    }


}
