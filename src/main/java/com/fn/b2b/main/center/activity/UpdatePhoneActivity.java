/*
 * Screen for confirming the current login phone number before it is changed. On start it loads the
 * bound number from the server, or shows a reload panel if that fails. "Get code" starts a
 * 60-second countdown and requests an SMS. If the server answers that an image code is needed, the
 * countdown stops and an image-code dialog is shown; submitting that dialog resends the SMS
 * request with the image token and code. The submit button becomes usable once a code is typed. It
 * sends the code for checking and, on success, opens BindNewPhoneActivity. The countdown runs on a
 * Timer thread and reaches the views only through the handler.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.CheckPhoneHttpClient;
import com.fn.b2b.http.task.GetMyPhoneHttpClient;
import com.fn.b2b.http.task.PhoneVerifyForTPHttpClient;
import com.fn.b2b.model.account.ImageVerifyModel;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.ValidatorUtil;
import com.fn.b2b.utils.VerifyCodeUtil;
import com.fn.b2b.widget.view.ClearEditText;
import com.fn.lib.core.xutils.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户中心-个人资料-更换登录手机号码页
 */
public class UpdatePhoneActivity extends FNBaseActivity implements View.OnClickListener {

    private TextView mPhoneTv;
    private Button mGetVerifyCodeBtn;
    private ClearEditText mVerifyCodeEdt;
    private Button mSubmitBtn;

    /**
     * pageLayout and networkLayout are shown one at a time: the content on a successful load, the
     * reload panel on failure.
     */
    private LinearLayout pageLayout;
    private LinearLayout networkLayout;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void exInitView() {
        setTitle("更换登录手机号码");
        setLeftView();

        mPhoneTv = (TextView)findViewById(R.id.tv_phone);
        mGetVerifyCodeBtn = (Button)findViewById(R.id.btn_get_verify_code);
        mGetVerifyCodeBtn.setOnClickListener(this);
        mVerifyCodeEdt = (ClearEditText)findViewById(R.id.edt_verify_code);
        mVerifyCodeEdt.addTextChangedListener(textWatcher);
        mSubmitBtn = (Button)findViewById(R.id.btn_submit);
        mSubmitBtn.setOnClickListener(this);
        // Submit starts disabled; textWatcher enables it once the phone is valid and a code has
        // been typed.
        mSubmitBtn.setClickable(false);

        pageLayout = (LinearLayout) findViewById(R.id.pageLayout);
        networkLayout = (LinearLayout) findViewById(R.id.networkLayout);
        Button reloadButton = (Button) findViewById(R.id.reloadButton);
        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reload repeats the same phone-number request as the first load.
                exInitAfter();
            }
        });
    }

    @Override
    protected void exInitAfter() {
        Map<String, Object> queryMap = new HashMap<>();
        TaskHttpFacade.sendRequest(new GetMyPhoneHttpClient(new HttpListener() {

            @Override
            public void onSuccess(Object result) {
                // A null result changes nothing, so whichever panel was visible stays visible.
                if (result != null) {
                    mPhoneTv.setText(result.toString());
                    pageLayout.setVisibility(View.VISIBLE);
                    networkLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                pageLayout.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void noNetwork(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                pageLayout.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
            }
        }), queryMap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verify_code:
                // While the countdown runs, stopTimer has not yet made the button clickable again,
                // so repeated taps are ignored.
                if (!mGetVerifyCodeBtn.isClickable()) {
                    return;
                }
                if (StringUtils.isNotBlank(mPhoneTv.getText().toString())) {
                    if (ValidatorUtil.isMobile(mPhoneTv.getText().toString())) {
                        // The countdown starts before the request is sent. onFail, noNetwork or a
                        // request for an image code stops it again.
                        startTimer();
                        sendVerifyCode(null, null);
                        mVerifyCodeEdt.requestFocus();
                    } else {
                        Toast.makeText(mContext, "手机号码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_submit:
                if (!mSubmitBtn.isClickable()) {
                    return;
                }
                submit();
                break;
        }
    }

    /**
     *
     * 校验输入验证码
     */
    private void submit() {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("phonecode", mVerifyCodeEdt.getText().toString());
        TaskHttpFacade.sendRequest(new CheckPhoneHttpClient(new HttpListener() {

            @Override
            public void onSuccess(Object result) {
                Intent intent = new Intent(UpdatePhoneActivity.this, BindNewPhoneActivity.class);
                startActivity(intent);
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

    private String imgvtoken;
    private String muuid;
    /**
     *
     * 发送短信
     */
    private void sendVerifyCode(final String imgvtoken, String imgvcode) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("phone", mPhoneTv.getText().toString());
        // "type" is sent as the fixed value "3" for this screen's SMS request.
        queryMap.put("type", "3");
        if (StringUtils.isNotBlank(imgvtoken)) {
            queryMap.put("imgvtoken", imgvtoken);
        }
        if (StringUtils.isNotBlank(imgvcode)) {
            queryMap.put("imgvcode", imgvcode);
        }
        TaskHttpFacade.sendRequest(new PhoneVerifyForTPHttpClient(new HttpListener() {

            @Override
            public void onSuccess(Object result) {
                Map data = (Map)result;
                // The cast requires the server's imgvcode to be a Double. A value of 1.0 means an
                // image code must be entered before the SMS is sent.
                if (data.get("imgvcode") != null && 1.0 == ((Double)data.get("imgvcode"))) {
                    getImageVerifyCode();
                } else if(data.get("muuid") != null){
                    // The imgvtoken parameter is only non-null on a resend from the image dialog.
                    // getImageVerifyCode stopped the countdown in that case, so it is restarted
                    // here.
                    if (imgvtoken != null) {
                        startTimer();
                    }
                    VerifyCodeUtil.dismiss(mActivity);
                    // The message id returned by the server is kept in the muuid field.
                    muuid = data.get("muuid").toString();
                    Toast.makeText(mContext, "短信验证码已发送", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                // Stopping resets the button so the user can request a code again at once.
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
     *
     * 获取图形验证码
     */
    private void getImageVerifyCode() {
        // 关闭定时器
        stopTimer();

        // 获取图形验证码
        VerifyCodeUtil.show(mActivity, mContext, new VerifyCodeUtil.VerifyCodeListener() {

            @Override
            public void onSuccess(ImageVerifyModel imageVerifyModel) {
                // The token from the loaded image is kept so that submitVerify can send it with
                // the typed code.
                imgvtoken = imageVerifyModel.getImgvtoken();
            }

            @Override
            public void getImageVerify() {
                // Asking for a new image goes through the same path, which also calls stopTimer
                // again.
                getImageVerifyCode();
            }

            @Override
            public void submitVerify(String vcode) {
                // 重新发送短信
                sendVerifyCode(imgvtoken, vcode);
            }
        });
    }

    /**
     * timer and timerTask are created together by startTimer and both set to null by stopTimer, so
     * each countdown gets a fresh Timer and task.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     *
     * 启动60s倒计时
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                // times starts at 60 and drops before each message. The first run, with no delay,
                // sends 59, so the button shows "59s" down to "1s". When 0 arrives about 59
                // seconds later, the handler calls stopTimer.
                private int times = 60;
                @Override
                public void run() {
                    if(handler != null){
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
                // If this task is already scheduled, Timer.schedule throws IllegalStateException.
                // It is caught and logged, so the running countdown simply continues.
                timer.schedule(timerTask, 0, 1000);
            } catch (Exception e) {
                if (e != null) {
                    LogUtil.d("倒计时异常", e);
                }
            }
        }
        mGetVerifyCodeBtn.setClickable(false);
        mGetVerifyCodeBtn.setTextColor(getResources().getColor(R.color.Light_grey));
    }

    /**
     *
     * 关闭定时器
     */
    private void stopTimer() {
        // Both the Timer and its task are cancelled so that no more messages are posted.
        if (timer != null ) {
            timer.cancel();
            timer  = null;
        }

        if (timerTask != null ) {
            timerTask.cancel();
            timerTask  = null;
        }

        mGetVerifyCodeBtn.setText("获取验证码");
        mGetVerifyCodeBtn.setClickable(true);
        mGetVerifyCodeBtn.setTextColor(getResources().getColor(R.color.main_color));
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped so the timer thread ends and posts nothing after the screen is
        // gone.
        super.onDestroy();
        // 关闭定时器
        stopTimer();
    }

    /**
     *
     * 处理定时器
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arrive on the UI thread, so the button is updated here rather than in the
            // TimerTask.
            if (msg.what == 1) {
                if (msg.arg1 <= 0) {
                    stopTimer();
                } else {
                    mGetVerifyCodeBtn.setText(msg.arg1+"s后重新获取");
                }
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // This runs on every edit of the code field. Both checks must pass, for example a
            // valid number and the code "1234", for submit to become clickable with the normal
            // background; clearing the field makes it disabled again.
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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
