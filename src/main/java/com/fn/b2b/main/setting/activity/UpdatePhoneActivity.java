/*
 * Lets a logged-in user prove they own the current phone number before binding a new one. On load
 * it fetches the number and shows it, or shows a reload panel if that fails. Asking for an SMS
 * code starts a 60-second countdown on the button and sends the encrypted number. If the server
 * asks for an image check, the countdown stops, an image-code dialog opens, and the code is sent
 * again with the image token. Submitting the SMS code calls the check endpoint, and success opens
 * BindNewPhoneActivity. The countdown's timer, task and runnable are shared fields; resetCountDown
 * clears them and onDestroy calls it.
 */
package com.fn.b2b.main.setting.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cache.CallbackAdapter;
import app.common.AesUtils;
import app.common.ImageVerifyHelper;
import app.common.TextChecks;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.ApiRequest.RequestParams;
import app.request.NetConfigProvider;
import app.task.AppExecutor;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.bean.ImageVerifyBean;
import com.fn.b2b.main.center.bean.PhoneVerifyBean;
import com.fn.b2b.main.setting.R;
import com.fn.b2b.main.setting.bean.LoginPhone;

import java.util.Timer;
import java.util.TimerTask;

import lib.component.edittext.ClearEditText;
import lib.core.bean.TitleBar;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class UpdatePhoneActivity extends FNBaseActivity implements View.OnClickListener {

    /*** 手机号 */
    private TextView phoneText;
    /*** 验证码 */
    private ClearEditText verifyCodeEdit;
    private Button getCodeButton;
    private Button submitButton;
    private LinearLayout pageLayout;
    private LinearLayout networkLayout;

    /*** 验证信息 */
    private ApiRequest getMyPhoneRequest;
    private ApiRequest phoneVerifyRequest;
    private ApiRequest checkPhoneRequest;
    /**
     * Set when an image check loads and used when its code is confirmed; it stays null until the
     * server first asks for an image check, and afterwards keeps the last token.
     */
    private String imgVerifyToken;
    /**
     * startCountDown creates the timer and its task when needed, and resetCountDown nulls them;
     * countDownTask is one runnable reused for every tick across countdowns.
     */
    private Timer countDownTimer;
    private TimerTask countDownTimerTask;
    private CountDownTask countDownTask;

    /**
     * 获取自己手机号回调
     */
    private CallbackAdapter getMyPhoneCallback = new  CallbackAdapter<LoginPhone>() {
        @Override
        public void onError(int what, int code, String msg) {
            super.onError(what, code, msg);
            // On failure the whole form is hidden and only the reload panel shows; reload calls
            // exInitData to fetch again.
            ToastUtils.showShortToastText(msg);
            pageLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onValue(int what, LoginPhone loginPhone) {
            super.onValue(what, loginPhone);

            // A null body leaves both layouts as they were.
            if (loginPhone != null){
                phoneText.setText(loginPhone.phone);
                pageLayout.setVisibility(View.VISIBLE);
                networkLayout.setVisibility(View.GONE);
            }
        }
    };

    /*** 检查手机号回调 */
    private CallbackAdapter checkPhoneCallback = new CallbackAdapter() {
        @Override
        public void onError(int what, int code, String msg) {
            super.onError(what, code, msg);
            ToastUtils.showShortToastText(msg);
        }

        @Override
        public void onValue(int what, Object result) {
            super.onValue(what, result);
            //跳转到绑定新手机号页
            startActivity(new Intent(UpdatePhoneActivity.this,BindNewPhoneActivity.class));
        }
    };
    /**
     * 发送验证码回调
     */
    private CallbackAdapter phoneVerifyCallback = new CallbackAdapter<PhoneVerifyBean>() {
        @Override
        public void onError(int what, int code, String msg) {
            super.onError(what, code, msg);
            // A failed send gives the button back, so the user can ask again at once.
            resetCountDown();
            ToastUtils.showShortToastText(msg);
        }

        @Override
        public void onValue(int what, PhoneVerifyBean verifyBean) {
            super.onValue(what, verifyBean);
            if (verifyBean == null)
                return;
            // When the server sets imgvcode to 1, requestImageVerify shows the image check and
            // stops the countdown that the click started.
            if (verifyBean.getImgvcode() == 1) {// 弹出图验界面
                requestImageVerify();
            } else {
                // A non-null muuid is what this code treats as a sent SMS code.
                if (verifyBean.getMuuid() != null) {
                    // Restarting depends on a token having been loaded, because requestImageVerify
                    // stopped the countdown the click began; with no token yet, the countdown from
                    // the click keeps running.
                    if (imgVerifyToken != null) {
                        startCountDown();
                    }
                    // Closes any open image-check dialog before the toast is shown.
                    ImageVerifyHelper.dismissImageVerify(UpdatePhoneActivity.this);
                    ToastUtils.showShortToastResource(R.string.bind_new_phone_msg_out);
                }
            }
        }
    };

    @Override
    protected int exInitLayout() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.update_phone_num_title);
    }

    @Override
    protected void exInitView() {
        phoneText = (TextView) this.findViewById(R.id.tv_phone);
        verifyCodeEdit = (ClearEditText) this.findViewById(R.id.edt_verify_code);
        getCodeButton = (Button) this.findViewById(R.id.btn_get_verify_code);
        verifyCodeEdit.addTextChangedListener(textWatcher);
        submitButton = (Button) this.findViewById(R.id.btn_submit);

        // Starts disabled; the text watcher enables it once the shown number passes isPhoneNumber
        // and the code field is not blank.
        submitButton.setEnabled(false);
        //整个页面布局
        pageLayout = findViewById(R.id.page_layout);
        //网络加载失败提示布局
        networkLayout = findViewById(R.id.network_layout);
        //重新加载
        Button reloadButton = findViewById(R.id.reload_button);
        reloadButton.setOnClickListener(v -> {
            onReloadClick(v);
        });

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void exInitData() {
        loadMyPhone();
    }

    /**
     * 编辑文本 监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //判断
            if (TextChecks.isPhoneNumber(phoneText.getText().toString())
                    && TextChecks.isNotBlank(verifyCodeEdit.getText().toString())) {
                //设置为可用
                if (!submitButton.isEnabled())
                    submitButton.setEnabled(true);
                // The text colour is set on every edit in both branches, so the colour always
                // matches the enabled state.
                submitButton.setTextColor(ContextCompat.getColor(UpdatePhoneActivity.this, R.color.white));
            }else {
                if (submitButton.isEnabled()){
                    submitButton.setEnabled(false);
                }
                submitButton.setTextColor(ContextCompat.getColor(UpdatePhoneActivity.this, R.color.color_999999));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 重置倒计时
     */
    private void resetCountDown() {
        // A cancelled Timer cannot be scheduled again, so the timer and task are nulled here and
        // startCountDown builds fresh ones next time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
            countDownTimerTask = null;
        }
        // Runs at the end of a countdown and also on a send error, on an image check and on
        // destroy, restoring the label, clickability and colour.
        getCodeButton.setText(R.string.bind_new_phone_get_msg);
        getCodeButton.setClickable(true);
        getCodeButton.setTextColor(getResources().getColor(R.color.main_color));
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new Timer();
        }
        if (countDownTimerTask == null) {
            countDownTimerTask = new TimerTask() {
                // Each new task starts at 60 and decrements before posting. The first tick, at
                // delay 0, shows 59, and the 60th tick, about 59 seconds later, posts 0, which
                // resets the button.
                private int remainingSeconds = 60;

                @Override
                public void run() {
                    remainingSeconds--;
                    if (countDownTask == null) {
                        countDownTask = new CountDownTask(remainingSeconds);
                    } else {
                        countDownTask.setRemainingSeconds(remainingSeconds);
                    }
                    // The timer runs on its own thread, so the view update is posted to the main
                    // thread.
                    AppExecutor.getInstance().postToMain(countDownTask);
                }
            };
        }
        try {
            // Scheduling a task that is already scheduled throws IllegalStateException; the catch
            // logs it and the countdown that is already running carries on.
            countDownTimer.schedule(countDownTimerTask, 0, 1000);
        } catch (Exception e) {
            DebugLog.logDebug("CountDown exception");
        }
        // onClick tests clickability, not the enabled state, to ignore further requests while the
        // countdown runs.
        getCodeButton.setClickable(false);
        getCodeButton.setTextColor(getResources().getColor(R.color.color_999999));
    }

    /**
     * 倒计时任务
     */
    private class CountDownTask implements Runnable {

        private int remainingSeconds;

        public CountDownTask(int remainingSeconds) {
            this.remainingSeconds = remainingSeconds;
        }

        public void setRemainingSeconds(int remainingSeconds) {
            this.remainingSeconds = remainingSeconds;
        }

        @Override
        public void run() {
            // Reaching zero hands off to resetCountDown, which cancels the timer and restores the
            // button.
            if (remainingSeconds <= 0) {
                resetCountDown();
            } else {
                getCodeButton.setText(getString(R.string.bind_new_phone_remsg, remainingSeconds));
            }
        }
    }

    /**
     * 请求图片校验
     */
    private void requestImageVerify() {
        // Stops the countdown so the button is free again while the image check is shown.
        resetCountDown();
        ImageVerifyHelper.loadImageVerify(this, this, new ImageVerifyHelper.ImageVerifyListener() {
            @Override
            public void onLoaded(ImageVerifyBean bean) {
                imgVerifyToken = bean.getImgvtoken();
            }

            @Override
            public void onRefresh() {
                // Refreshing loads a new image and token through this same method.
                requestImageVerify();
            }

            @Override
            public void onConfirm(String verifyCode) {
                // Uses the token from the latest onLoaded; while it is still null, sendVerifyCode
                // leaves it out.
                sendVerifyCode(imgVerifyToken, verifyCode);
            }
        });
    }

    /**
     * 提交验证码
     */
    private void submitVerifyCode() {
        // 请求提交
        ParamMap<String, Object> extraParams = new ParamMap<>();
        // The typed SMS code is sent as "phonecode". The response body is typed as Object and not
        // read, so only success or error matters.
        extraParams.put("phonecode", verifyCodeEdit.getText().toString());
        RequestParams params = new RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.checkPhone);
        params.setExtraParams(extraParams);
        params.setResponseType(Object.class);
        params.setCallback(checkPhoneCallback);
        checkPhoneRequest = params.build(this);
        checkPhoneRequest.execute();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_get_verify_code) {
            // isClickable is false during a countdown, so taps are ignored then; they are also
            // ignored while the number is still empty because it has not loaded.
            if (getCodeButton.isClickable() && !StringUtils.isEmpty(phoneText.getText().toString())) {

                if (TextChecks.isPhoneNumber(phoneText.getText().toString())) {
                    // The countdown starts before the request so the button locks at once; an
                    // error reply resets it.
                    startCountDown();
                    sendVerifyCode(null, null);
                    verifyCodeEdit.requestFocus();
                } else {
                    ToastUtils.showShortToastResource(R.string.bind_new_phone_wrong_number);
                }
            }
        } else if (id == R.id.btn_submit) {
            if (submitButton.isEnabled()) {
                submitVerifyCode();
            }
        }
    }

    /**
     * 加载我的手机号
     */
    private void loadMyPhone() {
        RequestParams params = new RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getMyPhone);
        ParamMap<String, Object> extraParams = new ParamMap<>();
        params.setExtraParams(extraParams);
        params.setResponseType(LoginPhone.class);
        params.setCallback(getMyPhoneCallback);
        getMyPhoneRequest = params.build(this);
        getMyPhoneRequest.execute();
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(String imgVerifyToken, String verifyCode) {
        ParamMap<String, Object> extraParams = new ParamMap<>();
        // The number shown on screen is encrypted with AesUtils before it is sent.
        extraParams.put("phone", AesUtils.encrypt(phoneText.getText().toString()));
        extraParams.put("type", "3");// 短信业务类型
        // The token and the image code are added only when non-empty, so the first send from the
        // button carries only the phone and the type.
        if (!StringUtils.isEmpty(imgVerifyToken)) {
            extraParams.put("imgvtoken", imgVerifyToken);
        }
        if (!StringUtils.isEmpty(verifyCode)) {
            extraParams.put("imgvcode", verifyCode);
        }

        RequestParams params = new RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.phoneVerifyForTP);
        params.setExtraParams(extraParams);
        params.setResponseType(PhoneVerifyBean.class);
        params.setCallback(phoneVerifyCallback);

        phoneVerifyRequest = params.build(this);
        phoneVerifyRequest.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no further ticks are posted after destroy.
        resetCountDown();

        getMyPhoneCallback = null;
        phoneVerifyCallback = null;
        checkPhoneCallback = null;

        // Each request field is set only when its request was built, so any of them may still be
        // null here.
        if (getMyPhoneRequest != null) {
            getMyPhoneRequest.release();
        }
        if (phoneVerifyRequest != null) {
            phoneVerifyRequest.release();
        }
        if (checkPhoneRequest != null) {
            checkPhoneRequest.release();
        }
    }

    private void onReloadClick(View view) {
        // Reload repeats the initial phone-number load.
        exInitData();
    }
}
