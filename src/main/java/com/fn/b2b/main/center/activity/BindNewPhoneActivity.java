/*
 * Screen for binding a new login phone. The user enters a number, requests an SMS code, types it
 * in and submits both. Requesting a code starts a 60-second countdown: a Timer task posts ticks to
 * a main-thread Handler, and the get-code button stays disabled until stopTimer resets it. When
 * the server asks for an image code, the countdown is reset and a VerifyCodeUtil dialog collects
 * the code, which is then sent back with the SMS request. A shared TextWatcher enables submit only
 * once both fields are valid.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.PhoneVerifyForTPHttpClient;
import com.fn.b2b.http.task.TurnPhoneHttpClient;
import com.fn.b2b.model.account.ImageVerifyModel;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.ValidatorUtil;
import com.fn.b2b.utils.VerifyCodeUtil;
import com.fn.b2b.utils.properties.PreferencesUtil;
import com.fn.b2b.widget.view.ClearEditText;
import com.fn.lib.core.xutils.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BindNewPhoneActivity extends FNBaseActivity implements View.OnClickListener {

    private ClearEditText mPhoneTv;
    private ClearEditText mVerifyCodeEdt;
    private Button mGetVerifyCodeBtn;
    private Button mSubmitBtn;
    /**
     * Set from the muuid value of a successful SMS-code reply.
     */
    private String muuid;
    /**
     * stopTimer nulls both fields because a cancelled Timer or TimerTask cannot be scheduled
     * again; startTimer then builds new ones.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Image token from the latest image-code dialog, sent back when the user submits the image
     * code.
     */
    private String imgvtoken;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_bind_new_phone;
    }

    @Override
    protected void exInitView() {
        setTitle("绑定新手机号");
        setLeftView();

        mPhoneTv = (ClearEditText) findViewById(R.id.edt_phone);
        mPhoneTv.addTextChangedListener(textWatcher);
        mPhoneTv.requestFocus();

        mGetVerifyCodeBtn = (Button) findViewById(R.id.btn_get_verify_code);
        mGetVerifyCodeBtn.setOnClickListener(this);

        mVerifyCodeEdt = (ClearEditText) findViewById(R.id.edt_verify_code);
        mVerifyCodeEdt.addTextChangedListener(textWatcher);

        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        mSubmitBtn.setOnClickListener(this);
        // Submit starts disabled; only the text watcher turns it on once both fields hold valid
        // input.
        mSubmitBtn.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_get_verify_code:
                // The isClickable check ignores taps while a countdown runs. A blank number is
                // ignored silently, while a non-blank invalid one gets a toast.
                if (mGetVerifyCodeBtn.isClickable() && StringUtils.isNotBlank(mPhoneTv.getText().toString())) {
                    if (ValidatorUtil.isMobile(mPhoneTv.getText().toString())) {
                        // The countdown starts before the request so repeated taps are blocked at
                        // once; onFail or noNetwork reset it.
                        startTimer();
                        sendVerifyCode(null,null);
                        mVerifyCodeEdt.requestFocus();
                    } else {
                        Toast.makeText(mContext, "手机号码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_submit://提交
                if (mSubmitBtn.isClickable()) {

                    submit();
                }
                break;
            default:

                break;
        }
    }

    /**
     * Sends the new number with the SMS code. The server reply itself is not read; only whether
     * onSuccess or a failure callback fires matters.
     */
    private void submit() {
        Map<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("phone", mPhoneTv.getText().toString());
        queryMap.put("phonecode", mVerifyCodeEdt.getText().toString());

        TaskHttpFacade.sendRequest(new TurnPhoneHttpClient(new HttpListener() {
            @Override
            public void onSuccess(Object response) {
                // Saves the new number under the stored login-phone key and passes it through the
                // mNewPhone extra, which the completion screen shows.
                PreferencesUtil.writeString("PREFERENCES_LOGIN_PHONE", mPhoneTv.getText().toString());
                Intent mIntent = new Intent(BindNewPhoneActivity.this, BindNewPhoneCompleteActivity.class);
                mIntent.putExtra("mNewPhone", mPhoneTv.getText().toString());
                startActivity(mIntent);
            }

            @Override
            public void onFail(int errorCode, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noNetwork(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }), queryMap);
    }


    /**
     * 发送验证码
     */
    private void sendVerifyCode(String imgvtoken, String imgvcode) {
        Map<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("phone", mPhoneTv.getText().toString());//手机号码
        queryMap.put("type", "4");

        if (StringUtils.isNotBlank(imgvtoken)) {
            queryMap.put("imgvtoken", imgvtoken);
        }
        if (StringUtils.isNotBlank(imgvcode)) {
            queryMap.put("imgvcode", imgvcode);
        }

        TaskHttpFacade.sendRequest(new PhoneVerifyForTPHttpClient(new HttpListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                Map<String, Object> resultMap = (Map<String, Object>) result;
                // The cast unboxes imgvcode, so it must be a Double. A value of 1.0 means an image
                // code is required, so the dialog is shown instead of the SMS being treated as
                // sent.
                if (resultMap.get("imgvcode") != null && 1 == (double) resultMap.get("imgvcode")) {//1:再次获取验证码图片
                    getImageVerifyCode();
                } else {
                    if (resultMap.get("muuid") != null) {
                        // This is the parameter, which shadows the field. It is non-null only on a
                        // resend from the image dialog, after getImageVerifyCode has stopped the
                        // countdown, so the countdown restarts here.
                        if (imgvtoken != null) {
                            startTimer();
                        }
                        VerifyCodeUtil.dismiss(mActivity);
                        muuid = resultMap.get("muuid").toString();
                        Toast.makeText(mContext, "短信验证码已发送", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                // Failures stop the countdown so the user can ask for a code again at once.
                stopTimer();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noNetwork(String message) {
                stopTimer();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }), queryMap);
    }

    /**
     * 验证码图片
     */
    private void getImageVerifyCode() {
        stopTimer();
        //图形验证码
        VerifyCodeUtil.show(mActivity, mContext, new VerifyCodeUtil.VerifyCodeListener() {

            @Override
            public void onSuccess(ImageVerifyModel imageVerifyModel) {
                // Kept in the field because submitVerify, called later from the same dialog, needs
                // the token that came with the displayed image.
                imgvtoken = imageVerifyModel.getImgvtoken();
            }

            @Override
            public void getImageVerify() {
                getImageVerifyCode();
            }

            @Override
            public void submitVerify(String imgCode) {
                sendVerifyCode(imgvtoken, imgCode);
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on edits to either field and checks both, so clearing the phone disables submit
            // even when the code is filled.
            if (ValidatorUtil.isMobile(mPhoneTv.getText().toString()) && ValidatorUtil.isNotNull(mVerifyCodeEdt.getText().toString())) {
                if (!mSubmitBtn.isClickable()) {
                    mSubmitBtn.setClickable(true);
                }
                mSubmitBtn.setBackgroundResource(R.drawable.abc_button_corner_normal);
            } else {
                if (mSubmitBtn.isClickable()) {
                    mSubmitBtn.setClickable(false);
                }
                mSubmitBtn.setBackgroundResource(R.drawable.abc_button_corner_disabled);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 开启定时
     */
    private void startTimer() {

        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {

                // The counter lives in each task, so every new task starts again at 60. It is
                // decremented before sending, so the first tick carries 59 and the sixtieth
                // carries 0.
                private int times = 60;

                @Override
                public void run() {

                    // run executes on the Timer's background thread, so the count goes to the
                    // Handler, which updates the button on the main thread.
                    if (handler != null) {
                        times--;
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = times;
                        handler.sendMessage(message);
                    }
                }
            };
        }

        if (timer != null && timerTask != null) {
            try {
                // With delay 0 and a 1000 ms period, the first tick fires at once. Scheduling an
                // already scheduled task throws IllegalStateException, which is caught and logged
                // here.
                timer.schedule(timerTask, 0, 1000);
            } catch (Exception e) {
                if (e != null) {
                    LogUtil.d("倒计时异常", e);
                }
            }
        }

        mGetVerifyCodeBtn.setClickable(false);
        mGetVerifyCodeBtn.setTextColor(this.getResources().getColor(R.color.Light_grey));
    }

    private void stopTimer() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        mGetVerifyCodeBtn.setText("获取验证码");
        mGetVerifyCodeBtn.setClickable(true);
        mGetVerifyCodeBtn.setTextColor(this.getResources().getColor(R.color.main_color));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the Timer thread stops sending messages to this activity's
        // handler after it is destroyed.
        stopTimer();
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {

                // A count of 0 ends the countdown and restores the button; for example, arg1 59
                // shows 59s before retry.
                if (msg.arg1 <= 0) {
                    stopTimer();
                } else {
                    mGetVerifyCodeBtn.setText(msg.arg1 + "s后重新获取");
                }
            }
        }
    };

}
