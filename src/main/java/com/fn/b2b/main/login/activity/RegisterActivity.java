/*
 * Drives phone-number registration: the user enters a phone number, requests an SMS code, sets a
 * password and accepts the agreement, then submits. The text watchers and the checkbox all call
 * setIsCanRegister, which enables or greys out the submit button. Requesting a code starts a
 * countdown on a Timer thread, and a Handler posts each tick back to the UI thread. The server may
 * first demand an image captcha, which httpImageVerify shows before the SMS request is resent. The
 * muuid returned with the SMS code is sent again with the register request.
 */
package com.fn.b2b.main.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.LoginModel;
import com.fn.b2b.http.task.PhoneVerifyHttpClient;
import com.fn.b2b.http.task.RegisterHttpClient;
import com.fn.b2b.model.MdModel;
import com.fn.b2b.model.account.ImageVerifyModel;
import com.fn.b2b.model.account.PhoneVerifyModel;
import com.fn.b2b.utils.CheckPswHelper;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.ValidatorUtil;
import com.fn.b2b.utils.VerifyCodeUtil;
import com.fn.b2b.utils.properties.PreferencesUtil;
import com.fn.b2b.widget.view.NoticeDialogFragment;
import com.fn.lib.core.xutils.common.util.LogUtil;
import com.fn.lib.core.xutils.x;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends FNBaseActivity {

    private Button getVerifyCodeBtn;

    private ImageView passwordOk;

    private EditText phone;

    private EditText password;

    private Button submitBtn;

    private EditText verifyCode;

    /**
     * Applies the password rule both to the live check/cross icon and to the final check before
     * submitting.
     */
    private CheckPswHelper checker = new CheckPswHelper();

    private CheckBox agreeCheck;

    /**
     * Set by the image captcha dialog and sent with the next SMS code request that follows a
     * captcha prompt.
     */
    private String imgvtoken;

    /**
     * Filled from a successful SMS code response; it stays null if no code was ever sent, and it
     * is put into the register request as is.
     */
    private String muuid;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_login_register;
    }

    @Override
    protected void exInitView() {
        setTitle("注册");
        setLeftView();

        getVerifyCodeBtn = findViewById(R.id.getVerifyCodeBtn);
        passwordOk = findViewById(R.id.passwordOk);

        View calmebexInfo = findViewById(R.id.calmebexInfo);
        calmebexInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the agreement page address in the application's API URL map under the
                // "aboutProtocol" key.
                String aboutUrl = (String) ((FNApplication) x.app()).getApiUrls().get("aboutProtocol");
                FnUriUtil.redirectUri(aboutUrl, false);
            }
        });

        phone = findViewById(R.id.phone);
        // 输入监听
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button's text equals the idle label only when no countdown is running, so
                // typing during a countdown leaves the "Ns" button alone.
                if (StringUtils.equals("获取验证码", getVerifyCodeBtn.getText())) {
                    // 验证是否是合法的手机号
                    if (ValidatorUtil.isMobile(phone.getText().toString())) {
                        getVerifyCodeBtn.setClickable(true);
                        getVerifyCodeBtn.setTextColor(getResources().getColor(R.color.main_color));
                    } else {
                        getVerifyCodeBtn.setClickable(false);
                        getVerifyCodeBtn.setTextColor(getResources().getColor(R.color.Light_grey));
                    }
                }
                // 判断是否能注册.
                setIsCanRegister();
            }
        });

        // 获取验证码按钮
        getVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 是否可以获取验证码
                if (isCanGetVerifyCode()) {
                    startTimer();
                    getVerifyCodeBtn.setClickable(false);
                    getVerifyCodeBtn.setTextColor(getResources().getColor(R.color.Light_grey));
                    if (isCanGetVerifyCode()) {
                        httpPhoneVerify(null, null);
                    }
                }
            }
        });

        password = findViewById(R.id.password);
        password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd = password.getText().toString();
                // An empty password shows no icon, a password that passes the rule shows the tick,
                // and anything else shows the cross.
                if (ValidatorUtil.isNull(pwd)) {
                    // A resource id of 0 clears the ImageView.
                    passwordOk.setImageResource(0);
                } else if (checker.checkPwd(pwd)) { // 密码长度8~20个字符, 而且必须由字母、数字、符号中的两种以上组合而成;
                    passwordOk.setImageResource(R.drawable.icon_sure);
                } else {
                    passwordOk.setImageResource(R.drawable.icon_cuowu);
                }
                // 判断是否能注册.
                setIsCanRegister();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 注册按钮
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否能注册.
                if (setIsCanRegister()) {
                    // setIsCanRegister only checks that the password is non-empty, so the length
                    // and character-class rule is enforced here before anything is sent.
                    if (!checker.checkPwd(password.getText().toString())) {
                        Toast.makeText(mContext, "密码应为8~20位字符，必须由字母、数字、符号两种以上组合组成",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Disabling the button while the request is in flight stops double
                        // submission; every callback below turns it back on.
                        submitBtn.setClickable(false);
                        Map<String, Object> queryMap = new HashMap<>();
                        queryMap.put("phone", phone.getText().toString());
                        queryMap.put("phonecode", verifyCode.getText().toString());
                        queryMap.put("password", password.getText().toString());
                        queryMap.put("muuid", muuid);
                        TaskHttpFacade.sendRequest(new RegisterHttpClient(new HttpListener() {
                            @Override
                            public void onSuccess(Object result) {
                                // Stores the new login both in the application object and in
                                // preferences, with the token and phone kept under separate keys,
                                // so the session survives a restart.
                                LoginModel loginModel = (LoginModel) result;
                                ((FNApplication) x.app()).setLoginModel(loginModel);
                                ((FNApplication) x.app()).setToken(loginModel.getUtoken());

                                PreferencesUtil.setLoginModel(loginModel);
                                PreferencesUtil.writeString("PREFERENCES_TOKEN",
                                                            loginModel.getUtoken());
                                PreferencesUtil.writeString("PREFERENCES_LOGIN_PHONE", phone.getText().toString());

                                // Continues to MerchantActivity; this activity is not finished, so
                                // Back returns to the filled form.
                                Intent intent = new Intent(RegisterActivity.this, MerchantActivity.class);
                                intent.putExtra("TOOL_TIP", "2");
                                startActivity(intent);
                                submitBtn.setClickable(true);
                            }

                            @Override
                            public void onFail(int errorCode, String message) {
                                if (errorCode == 998) {
                                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                }
                                submitBtn.setClickable(true);
                            }

                            @Override
                            public void noNetwork(String msg) {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                submitBtn.setClickable(true);
                            }
                        }), queryMap);
                    }
                }
            }
        });

        verifyCode = findViewById(R.id.verifyCode);
        // A change to the code field can flip whether all required fields are filled, so the
        // submit state is recomputed.
        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断是否能注册.
                setIsCanRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        agreeCheck = findViewById(R.id.agreeCheck);
        // A click listener rather than a checked-change listener is used; isChecked() already
        // reflects the new state when it runs.
        agreeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否能注册.
                setIsCanRegister();
            }
        });


        final CheckBox mCbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);
        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("", "onCheckedChanged: " + isChecked);
                if (isChecked) {            //显示密码
                    // Switching the variation between visible and hidden password changes how the
                    // text is shown without touching its content.
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type moves the cursor, so it is put back at the end of
                    // the text.
                    password.setSelection(password.getText().length());
                } else {       //隐藏密码
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                }
            }
        });
    }

    @Override
    protected void exInitAfter() {

    }

    /**
     * 获取短信验证码请求
     */
    private void httpPhoneVerify(String imgvtoken, String imgvcode) {
        // Builds the SMS code request for the current phone; the captcha token and code are added
        // only when non-blank, so the first attempt sends neither.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("phone", phone.getText().toString());
        queryMap.put("type", "0");
        if (StringUtils.isNotBlank(imgvtoken)) {
            queryMap.put("imgvtoken", imgvtoken);
        }
        if (StringUtils.isNotBlank(imgvcode)) {
            queryMap.put("imgvcode", imgvcode);
        }
        TaskHttpFacade.sendRequest(new PhoneVerifyHttpClient(mPhoneVerifyListener), queryMap);
    }

    /**
     * Handles the SMS code response: it may ask for a captcha, confirm sending, or report an error
     * that resets the countdown.
     */
    private HttpListener mPhoneVerifyListener = new HttpListener() {
        @Override
        public void onSuccess(Object result) {
            PhoneVerifyModel phoneVerifyModel = (PhoneVerifyModel) result;
            //判断是否需要显示图形验证码
            if (phoneVerifyModel.getImgvcode() == 1) {
                // When the server demands an image captcha no SMS was sent, so the countdown is
                // reset before the captcha dialog opens.
                stopTimer();
                httpImageVerify();
            }else{
                // Closes any open captcha dialog and keeps the muuid needed by the register
                // request.
                VerifyCodeUtil.dismiss(mActivity);
                muuid = phoneVerifyModel.getMuuid();
                Toast.makeText(mContext, "短信验证码已发送", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFail(int errorCode, String message) {
            if (errorCode == 998) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } else if (errorCode == 101) {
                // Code 101 offers two ways out: clear the phone to try another number, or open
                // LoginActivity with the number already filled in.
                stopTimer();
                NoticeDialogFragment noticeDialog = new NoticeDialogFragment();
                noticeDialog.setTitle("提示");
                noticeDialog.setContent(message);
                noticeDialog.setNegative(true);
                noticeDialog.setNegativeListener("换号注册", new NoticeDialogFragment.DialogListener() {
                    @Override
                    public void onClick() {
                        phone.setText("");
                        phone.requestFocus();
                    }
                });
                noticeDialog.setPositiveListener("直接登录", new NoticeDialogFragment.DialogListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        intent.putExtra("phone", phone.getText().toString());
                        startActivity(intent);
                    }
                });
                noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
            } else if (errorCode == 20021) {
                // For code 20021 the countdown is reset so the user can request again at once;
                // other codes only show the message and let the countdown run on.
                stopTimer();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void noNetwork(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 获取图形验证码请求
     */
    private void httpImageVerify() {
        // Shows the captcha dialog. The refresh callback calls this method again, and submitting
        // restarts the countdown and resends the SMS request with the stored token and the typed
        // code.
        VerifyCodeUtil.show(mActivity, mContext, new VerifyCodeUtil.VerifyCodeListener() {
            @Override
            public void onSuccess(ImageVerifyModel imageVerifyModel) {
                imgvtoken = imageVerifyModel.getImgvtoken();
            }

            @Override
            public void getImageVerify() {
                httpImageVerify();
            }

            @Override
            public void submitVerify(String vcode) {
                // stopTimer ran before the dialog opened, so this starts a new countdown.
                startTimer();
                getVerifyCodeBtn.setClickable(false);
                httpPhoneVerify(imgvtoken, vcode);
            }
        });
    }

    /**
     * 是否能够获取手机验证码
     */
    private boolean isCanGetVerifyCode() {
        // True for any non-empty phone text; it does not check the mobile format.
        return ValidatorUtil.isNotNull(phone.getText().toString());
    }

    /**
     * 校验手机号, 密码, 验证码是否可以注册
     */
    private boolean setIsCanRegister() {
        // Requires a non-empty phone, code and password and a ticked agreement, then sets the
        // button's clickable state and background to match and returns the same result.
        boolean isCanRegister = false;
        if (isCanGetVerifyCode()
            && ValidatorUtil.isNotNull(verifyCode.getText().toString())
            && ValidatorUtil.isNotNull(password.getText().toString())
            && agreeCheck.isChecked()) {
            isCanRegister = true;
            if (!submitBtn.isClickable()) {
                submitBtn.setClickable(true);
            }
            submitBtn.setBackgroundResource(R.drawable.abc_button_corner_normal);
        } else {// 不能注册
            if (submitBtn.isClickable()) {
                submitBtn.setClickable(false);
            }
            submitBtn.setBackgroundResource(R.drawable.abc_button_corner_disabled);
        }
        return isCanRegister;
    }

    /**
     * 开启获取验证码倒计时，并设置按钮的状态
     */
    private static int REFRESH_TIME = 1;
    /**
     * Both are cleared in stopTimer, because a cancelled Timer or TimerTask cannot be scheduled
     * again.
     */
    private Timer timer;
    private TimerTask timerTask;
    private void startTimer() {
        // Existing objects are reused here, so calling this while a countdown runs reschedules the
        // same task, which Timer rejects with an exception that is only logged.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                // The first run happens at once and decrements first, so the button shows 59s,
                // then counts down to 1s; the tick that reaches 0 ends the countdown.
                private int times = 60;

                @Override
                public void run() {
                    // run() executes on the Timer's background thread, so the count is passed to
                    // the Handler and views are only changed on the UI thread.
                    if (handler != null) {
                        times--;
                        Message message = new Message();
                        message.what = REFRESH_TIME;
                        message.arg1 = times;
                        handler.sendMessage(message);
                    }
                }
            };
        }
        if (timer != null && timerTask != null) {
            try {
                timer.schedule(timerTask, 0, 1000);
            } catch (Exception e) {
                if (e != null) {
                    LogUtil.d("倒计时异常", e);
                }
            }
        }
    }

    /**
     * Created with the default constructor during construction of the activity, so it uses the UI
     * thread's looper and may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_TIME) {
                // When the count reaches 0, stopTimer restores the idle label and the clickable
                // state that matches the phone number.
                if (msg.arg1 <= 0) {
                    stopTimer();
                }else{
                    getVerifyCodeBtn.setText(msg.arg1 + "s");
                }
            }
        }
    };

    /**
     * 停止获取验证码倒计时，并重置按钮的状态
     */
    private void stopTimer() {
        // Cancels and nulls both objects so a later startTimer builds fresh ones and no more ticks
        // reach the Handler.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Restoring the idle label lets the phone watcher manage the button's clickable state
        // again.
        getVerifyCodeBtn.setText("获取验证码");
        // 验证是否是合法的手机号
        if (ValidatorUtil.isMobile(phone.getText().toString())) {
            getVerifyCodeBtn.setClickable(true);
            getVerifyCodeBtn.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            getVerifyCodeBtn.setClickable(false);
            getVerifyCodeBtn.setTextColor(getResources().getColor(R.color.Light_grey));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the timer thread no longer posts ticks once the activity is
        // destroyed.
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the event is sent each time the screen comes back into view,
        // not just once.
        TaskHttpFacade.sendMD(new MdModel("1", "4", "103012", "", ""));
    }
}
