/*
 * Checks an SMS code. muuid and phone come from the intent and are re-read on each resume, and the
 * submit button follows whether the code field is blank. requestVerify posts the code, muuid and
 * AES-encrypted phone to the smsVerify endpoint. On success, the muuid returned in PhoneVerifyBean
 * and this screen's phone are passed to NewPasswordActivity, and this screen finishes. It also
 * finishes when the action named will_goto_login is retried.
 */
package com.fn.b2b.main.login.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.AccountOutActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.main.center.bean.PhoneVerifyBean;

import app.cache.CallbackAdapter;

import lib.core.bean.TitleBar;
import lib.core.utils.ToastUtils;

import app.common.AesUtils;
import app.common.NamedActionListener;
import app.common.TextChecks;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;

import collection.ParamMap;

public class VerifyCodeActivity extends AccountOutActivity {
    private Button submitButton;
    private EditText smsCodeInput;

    private String muuid;
    private String phone;


    private ApiRequest verifyRequest;
    /**
     * Shared by every verify request. onSuccess moves on to the new-password step, and start and
     * finish toggle submit clickability to block duplicate requests.
     */
    private CallbackAdapter verifyCallback = new CallbackAdapter<PhoneVerifyBean>() {
        @Override
        public void onSuccess(int errCode, PhoneVerifyBean resultData) {
            super.onSuccess(errCode, resultData);

            goToNewPassword(resultData);
        }

        @Override
        public void onRequestFinish(int errCode) {
            super.onRequestFinish(errCode);
            submitButton.setClickable(true);
        }

        @Override
        public void onRequestStart(int errCode) {
            super.onRequestStart(errCode);
            submitButton.setClickable(false);
        }
    };

    @Override
    protected int exInitLayout() {
        return R.layout.activity_verify_code;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.text_sms_code);
    }

    @Override
    protected void exInitView() {
        submitButton = (Button) findViewById(R.id.submit_btn);
        // Disabled until a non-blank code is typed.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(v -> requestVerify());

        smsCodeInput = (EditText) findViewById(R.id.et_sms_code);
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //每当state发生变化的时候，刷新启用按钮状态。

                if (TextChecks.isNotBlank(smsCodeInput.getText().toString())) {
                    if (!submitButton.isClickable()) {
                        submitButton.setClickable(true);
                    }
                    submitButton.setEnabled(true);
                } else {
                    if (submitButton.isClickable()) {
                        submitButton.setClickable(false);
                    }
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged and sets the final enabled state from the same blank
                // check.
                submitButton.setEnabled(TextChecks.isNotBlank(smsCodeInput.getText().toString()));
            }
        });


        // Closes this screen when the named will_goto_login action's onRetry fires.
        addActionListener(new NamedActionListener("will_goto_login") {
            @Override
            public void onRetry() {
                super.onRetry();
                finish();
            }
        });
    }

    /**
     * Passes the muuid returned by the server and the phone from this screen's intent. Finishing
     * removes this step from the back stack.
     */
    private void goToNewPassword(PhoneVerifyBean resultData) {
        Intent intent = new Intent(this, NewPasswordActivity.class);
        intent.putExtra("muuid", resultData.getMuuid());
        intent.putExtra("phone", phone);
        startActivity(intent);
        finish();
    }

    /**
     * A blank code sends nothing. The code is sent as typed and muuid unencrypted; the phone is
     * encrypted, with null becoming an empty string.
     */
    private void requestVerify() {
        String code = smsCodeInput.getText().toString();

        if (TextChecks.isNotBlank(code)) {
            ParamMap<String, Object> input = new ParamMap<String, Object>();
            input.put("phonecode", smsCodeInput.getText().toString());
            input.put("muuid", muuid);
            if (phone == null) {
                phone = "";
            }
            input.put("phone", AesUtils.encrypt(phone));

            ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.smsVerify);
            params.setExtraParams(input);
            params.setResponseType(PhoneVerifyBean.class);
            params.setCallback(verifyCallback);

            // Kept in a field so onDestroy can release it.
            verifyRequest = params.build(this);
            verifyRequest.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the callback reference and releases any request built by requestVerify.
        if (verifyCallback != null) {
            verifyCallback = null;
        }

        if (verifyRequest != null) {
            verifyRequest.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track track = Track.obtain();
        track.setTrackType("1")
                .setPageId("8")
                .setPageCol("103015");
        TrackManager.sendTrack(track);

        Intent intent = getIntent();
        // Re-read on each resume so an intent from onNewIntent takes effect. A blank muuid shows
        // an error toast, but the form stays usable.
        muuid = intent.getStringExtra("muuid");
        phone = intent.getStringExtra("phone");
        if (!TextChecks.isNotBlank(muuid)) {
            ToastUtils.showShortToastResource(R.string.text_send_code_error);

        }
    }
}
