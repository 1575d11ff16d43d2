/*
 * Verifies the account's phone with a code before removing a device through DeviceApi. start()
 * passes the phone and device id as extras, and the phone is shown masked. The get-code button
 * sends a phone verification request whose response either asks for an image code or starts a
 * 60-second countdown during which new requests are blocked. An image code confirmation resends
 * the same request with the image token and code. The confirm button, enabled only while the code
 * field has text, sends the code with the device id to DeviceApi.removePhoneDevice and closes the
 * screen on success.
 */
package com.fn.b2b.main.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.authorize.TrackEvents;
import app.common.AesUtils;
import app.common.ImageVerifyHelper;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.setting.account.DeviceApi;

import app.cache.CallbackAdapter;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.bean.ImageVerifyBean;
import com.fn.b2b.main.center.bean.PhoneVerifyBean;
import com.fn.b2b.main.setting.R;

import java.util.Locale;

import lib.core.bean.TitleBar;
import lib.core.utils.CountdownTask;
import lib.core.utils.DelayedTaskScheduler;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import collection.ParamMap;

public class SafeVerityActivity extends FNBaseActivity {
    /**
     * Set from the "phone" extra; shown masked, and sent encrypted in the verification request.
     */
    protected String phone;
    protected String deviceId;
    /**
     * Token from the last loaded image verification, sent back along with the code the user enters
     * for it.
     */
    private String imgToken;


    /**
     * Prefix for the countdown task's key in the scheduler.
     */
    public static final String keyPrefix = "com.fn.b2b.main.setting.activity.SafeVerityActivity";
    private DelayedTaskScheduler timerManager;
    private CountdownTask countDown;

    private TextView accountView;
    private TextView getCodeView;
    private TextView confirmView;
    private EditText codeEdit;

    /**
     * True while a countdown runs; requestVerifyCode returns early while it is set.
     */
    private boolean counting = false;

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        phone = intent.getStringExtra("phone");
        deviceId = intent.getStringExtra("device_id");

    }

    @Override
    protected void exInitData() {
        super.exInitData();
        accountView.setText(maskPhone(phone));
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_safe_verify;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setTitle(R.string.safe_verify_title);
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void exInitView() {
        // Shared scheduler instance, which is why onDestroy removes the countdown task from it.
        timerManager = DelayedTaskScheduler.getInstance();
        codeEdit = findViewById(R.id.edit_verify_code);
        accountView = findViewById(R.id.tv_verify_account);
        getCodeView = findViewById(R.id.btn_get_vouchar);
        getCodeView.setOnClickListener(this::onGetCodeClick);
        confirmView = findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(this::onConfirmClick);
        codeEdit.addTextChangedListener(codeWatcher);
    }


    private final TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty input disables confirm and greys its text; any text enables it and turns the
            // text white.
            if (s == null || s.length() <= 0) {
                confirmView.setEnabled(false);
                confirmView.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                confirmView.setEnabled(true);
                confirmView.setTextColor(getResources().getColor(R.color.color_white));
            }
        }
    };

    private void onGetCodeClick(View v) {
        requestVerifyCode();
    }

    private void onConfirmClick(View v) {
        submitOfflineVerify(codeEdit.getText().toString());
    }

    private void requestVerifyCode() {
        if (counting) {
            return;
        }
        sendPhoneVerify(null, null);
        codeEdit.requestFocus();
    }


    private String maskPhone(String phone) {
        // For a mobile number, the characters at indices 3 to 6 become "****", so an 11-digit
        // number keeps its first three and last four digits; any other value is shown unchanged.
        if (StringUtils.isMobile(phone)) {
            StringBuilder sb = new StringBuilder(phone);
            int from = 3;
            int to = 7;
            return sb.replace(from, to, "****").toString();
        } else {
            return phone;
        }

    }

    private void showImageVerify() {
        // Clears the counting flag and restores the get-code label before the image check is
        // shown.
        resetCountdown();
        ImageVerifyHelper.loadImageVerify(this, this, new ImageVerifyHelper.ImageVerifyListener() {
            @Override
            public void onLoaded(ImageVerifyBean imageVerifyBean) {
                imgToken = imageVerifyBean.getImgvtoken();
            }

            @Override
            public void onRefresh() {
                // Refreshing loads a new image, whose onLoaded replaces imgToken.
                showImageVerify();
            }

            @Override
            public void onConfirm(String verifyCode) {
                // The resent request carries the image token and code, and its response comes back
                // to the same phoneVerifyCallback.
                sendPhoneVerify(imgToken, verifyCode);
            }

        });
    }

    @Override
    protected void onDestroy() {

        // A countdown task exists only after startCountdown has run, so there is nothing to remove
        // otherwise.
        if (!StringUtils.isNull(timerManager) && !StringUtils.isNull(countDown)) {
            timerManager.removeTask(countDown);
        }
        super.onDestroy();

    }

    private final CallbackAdapter<PhoneVerifyBean> phoneVerifyCallback = new CallbackAdapter<PhoneVerifyBean>() {

        @Override
        public void onError(int requestCode, int errorCode, String errorInfo) {
            ToastUtils.showShortToastText(errorInfo);
        }

        @Override
        public void onSuccess(int requestCode, PhoneVerifyBean phoneVerifyBean) {
            super.onSuccess(requestCode, phoneVerifyBean);
            if (null == phoneVerifyBean) {
                return;
            }
            // An image-code flag of 1 takes priority; otherwise a non-null muuid starts the
            // countdown and closes any image dialog, and a response with neither changes nothing.
            if (phoneVerifyBean.getImgvcode() == 1) {
                showImageVerify();
            } else if (phoneVerifyBean.getMuuid() != null) {
                startCountdown();
                ImageVerifyHelper.dismissImageVerify(SafeVerityActivity.this);
                ToastUtils.showShortToastResource(R.string.bind_new_phone_msg_out);
            }
        }
    };

    /**
     * 启动计时器
     */
    private void startCountdown() {
        counting = true;
        long countDownSeconds = 60L;
        String refreshTip = String.format(Locale.CHINA, "%d%s", countDownSeconds, getResources().getString(R.string.cancel_account_refresh_auth_sscode));
        getCodeView.setText(refreshTip);
        getCodeView.setTextColor(getResources().getColor(R.color.color_999999));
        // The 60 seconds are passed as 60000 ms under the key keyPrefix + "time".
        countDown = timerManager.addTask(keyPrefix + "time", countDownSeconds * 1000L);
        countDown.setListener(millsUntilFinished -> updateCountdown(millsUntilFinished));
        countDown.start();
    }

    /**
     * 重置计时器状态
     */
    private void resetCountdown() {
        counting = false;
        getCodeView.setText(R.string.cancel_account_btn_get_phone_verify);
        getCodeView.setTextColor(getResources().getColor(R.color.color_e60012));
    }

    private void updateCountdown(long millsUntilFinished) {
        // Integer division: 59400 ms shows 59, and anything under 1000 ms gives 0, which resets
        // the button.
        long seconds = millsUntilFinished / 1000;
        if (seconds == 0) {
            resetCountdown();
        } else {
            counting = true;
            String refreshTip = String.format(Locale.CHINA, "%d%s", seconds, getResources().getString(R.string.cancel_account_refresh_auth_sscode));
            getCodeView.setText(refreshTip);
            getCodeView.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }


    private void sendPhoneVerify(String token, String imageVerifyCode) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("phone", AesUtils.encrypt(phone));
        params.put("type", "5");
        // The image token and code are added only when non-empty, so the first request from
        // requestVerifyCode carries neither.
        if (!StringUtils.isEmpty(token)) {
            params.put("imgvtoken", token);
        }
        if (!StringUtils.isEmpty(imageVerifyCode)) {
            params.put("imgvcode", imageVerifyCode);
        }

        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.phoneVerify);
        requestParams.setExtraParams(params);
        requestParams.setResponseType(PhoneVerifyBean.class);
        requestParams.setCallback(phoneVerifyCallback);
        requestParams.build(this).execute();

    }

    public static void start(Context context, String phone, String deviceId) {
        Intent intent = new Intent(context, SafeVerityActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
    }

    public void submitOfflineVerify(String code) {
        // Shows loading from start to finish; success shows a toast, records the event and closes
        // the screen, while an error shows the message and leaves the screen open.
        DeviceApi.removePhoneDevice(this, deviceId, code, new CallbackAdapter<Object>() {
            @Override
            public void onStart(int requestCode) {
                LoadingManager.getInstance().showLoadingSimple(SafeVerityActivity.this);
            }

            @Override
            public void onSuccess(int requestCode, Object user) {
                ToastUtils.showShortToastResource(R.string.safe_verify_offline_success);
                TrackEvents.trackPage87Col152007();
                finish();
            }

            @Override
            public void onFinish(int requestCode) {
                LoadingManager.getInstance().dismissLoading(SafeVerityActivity.this);
            }

            @Override
            public void onError(int requestCode, int errorCode, String errorInfo) {
                ToastUtils.showShortToastText(errorInfo);
            }
        });
    }
}
