/*
 * Phone-and-password login screen. It posts the credentials through TaskHttpFacade; on success it
 * stores the login data and token in FNApplication, then routes by the returned status code. Setup
 * is split across the exInit hooks inherited from FNBaseActivity. A shared text watcher makes the
 * login button clickable only when both fields are non-empty. A request in flight disables the
 * button until one of the three HttpListener callbacks re-enables it. Guests can skip login and go
 * to region selection or straight home, depending on cached region data. In develop builds,
 * holding the title bar for over three seconds opens an environment switcher.
 */
package com.fn.b2b.main.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNActivityManager;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.LoginModel;
import com.fn.b2b.http.model.UserInfo;
import com.fn.b2b.http.task.UserLoginHttpClient;
import com.fn.b2b.main.center.manager.UpdateManager;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.model.EventCenter;
import com.fn.b2b.model.MdModel;
import com.fn.b2b.utils.CheckAppUtil;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.ValidatorUtil;
import com.fn.b2b.utils.WebViewUtil;
import com.fn.b2b.utils.properties.PreferencesUtil;
import com.fn.lib.core.xutils.x;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends FNBaseActivity implements HttpListener, View.OnTouchListener {
    private EditText usernameEdit;  //手机号
    private EditText passwordEdit;  //密码
    private Button loginButton;  //登录按钮
    private TextView registerBtn;  //免费注册按钮
    private TextView forgetPwdBtn;  //忘记密码按钮
    private TextView guestBtn;

    private RelativeLayout titleLayout;

    /**
     * Read once from the launching intent in exInitBundle. It is forwarded to the merchant or
     * region screens, or opened directly after login. onNewIntent replaces the intent but does not
     * reread this value.
     */
    private String redirectUri;

    /**
     * Milliseconds of the last ACTION_DOWN on the title bar; set back to 0 after each ACTION_UP.
     */
    private long touchTime = 0;

    /**
     * 判断手机号、密码框是否为空
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The same watcher is attached to both fields, so every change to either one rechecks
            // both. Length counts whitespace: a single space in each field makes the button
            // clickable, even though httpLogin does nothing for blank input.
            if (usernameEdit.getText().length() > 0 && passwordEdit.getText().length() > 0) {
                if (!loginButton.isClickable()) {
                    loginButton.setClickable(true);
                }
                loginButton.setBackgroundResource(R.drawable.abc_button_corner_normal);
            } else {
                if (loginButton.isClickable()) {
                    loginButton.setClickable(false);
                }
                loginButton.setBackgroundResource(R.drawable.abc_button_corner_disabled);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected int exInitLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void exInitBundle() {
        redirectUri = getIntent().getStringExtra("redirectUri");
    }

    @Override
    protected void exInitView() {
        setTitle("登录");
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // onTouch returns true for this view, so the title bar consumes the whole gesture, which
        // lets it see ACTION_UP.
        titleLayout.setOnTouchListener(this);
        usernameEdit = (EditText) findViewById(R.id.username);
        usernameEdit.addTextChangedListener(textWatcher);
        // TYPE_CLASS_PHONE brings up a phone-number keypad for the username field.
        usernameEdit.setInputType(InputType.TYPE_CLASS_PHONE);

        passwordEdit = (EditText) findViewById(R.id.password);
        passwordEdit.addTextChangedListener(textWatcher);
        loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpLogin();
            }
        });

        registerBtn = (TextView) findViewById(R.id.registerBtn);
        forgetPwdBtn = (TextView) findViewById(R.id.forgetPwdBtn);
        guestBtn = (TextView) findViewById(R.id.guestBtn);
        guestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the session as guest before navigating; onSuccess clears this flag after a
                // real login.
                PreferencesUtil.writeString("PREFERENCES_GUEST", "1");
                // Region selection is shown only when ValidatorUtil reports both the cached region
                // name and number as null. If either is present, the guest goes straight home.
                // Both branches finish this screen.
                if (ValidatorUtil.isNull(((FNApplication) x.app()).getRt_name()) &&
                        ValidatorUtil.isNull(((FNApplication) x.app()).getRt_no())) {
                    Intent intent = new Intent(LoginActivity.this, RegionSelectActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Prefills the phone number saved by the last successful login.
        String lastPhone = PreferencesUtil.readString("PREFERENCES_LOGIN_PHONE");
        if (StringUtils.isNotBlank(lastPhone)) {
            usernameEdit.setText(lastPhone);
        }
    }

    @Override
    protected void exInitAfter() {
        initListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends this tracking record on every resume, not only on first display.
        TaskHttpFacade.sendMD(new MdModel("1", "3", "103011", "", ""));
        Intent intent = getIntent();
        if (intent != null) {
            // A TOOL_TIP extra of "1" hides guest entry and calls setLeftView. This is rechecked
            // on each resume, so an intent delivered through onNewIntent is honored too.
            if ("1".equals(intent.getStringExtra("TOOL_TIP"))) {
                guestBtn.setVisibility(View.GONE);
                this.setLeftView();
            } else {
                guestBtn.setVisibility(View.VISIBLE);
            }
            // A non-blank phone extra replaces whatever the username field holds.
            if (StringUtils.isNotBlank(intent.getStringExtra("phone"))) {
                usernameEdit.setText(intent.getStringExtra("phone"));
            }
        }

        String nextUpdate = ((FNApplication) x.app()).getNextUpdate();
        // The version check runs on each resume unless the app-level nextUpdate flag is "1".
        if (!"1".equals(nextUpdate)) {
            CheckAppUtil ca = new CheckAppUtil(mActivity, mContext, "2",false);
            ca.checkAppVersion();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, onResume would keep reading the original launch intent instead of the
        // new extras.
        setIntent(intent);
    }

    private void initListener() {
        CheckBox mCbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);
        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // After changing the input type, the cursor is moved to the end of the text,
                    // so showing or hiding the password keeps the caret after the last character.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEdit.setSelection(passwordEdit.getText().length());
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEdit.setSelection(passwordEdit.getText().length());
                }
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        forgetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Whenever the window regains focus with a phone number already filled in, focus moves to
        // the password field and the keyboard opens.
        if (hasFocus && StringUtils.isNotBlank(usernameEdit.getText().toString())) {
            openInputMethod(passwordEdit);
        }
    }

    public void openInputMethod(final EditText editText) {
        editText.requestFocus();
        // The keyboard is requested 100 ms later on the Timer's thread. The task cancels its own
        // Timer, so that thread ends after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }

        }, 100);
    }

    /**
     * 登陆httpClient
     */
    private void httpLogin() {
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Blank input returns silently: no message, no request, and the button state is unchanged.
        if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password)) {
            // The button stays unclickable until onSuccess, onFail or noNetwork restores it, which
            // blocks duplicate taps. Typing in either field also restores it through the watcher.
            loginButton.setClickable(false);
            DialogUtil.getInstance().showLoading();
            Map<String, Object> queryMap = new HashMap<>();
            queryMap.put("phone", username);
            queryMap.put("password", password);
            TaskHttpFacade.sendRequest(new UserLoginHttpClient(this), queryMap);
        }
    }

    @Override
    public void onSuccess(Object result) {
        loginButton.setClickable(true);
        DialogUtil.getInstance().hideLoading();
        // Saved before the status is examined, so the phone is kept for every status, including
        // codes that fall to default.
        PreferencesUtil.writeString("PREFERENCES_LOGIN_PHONE", usernameEdit.getText().toString());
        FNApplication app = (FNApplication) x.app();
        LoginModel loginModel = (LoginModel) result;
        app.setLoginModel(loginModel);
        app.setToken(loginModel.getUtoken());
        PreferencesUtil.clearGuestFlag();
        WebViewUtil.clearCookie();
        // The region is cached only when the response carries both rt_no and rt_name. A UserInfo
        // is built from the login data only when none exists yet, so an existing one is kept
        // unchanged.
        if (ValidatorUtil.isNotNull(loginModel.getRt_no()) && ValidatorUtil.isNotNull(loginModel.getRt_name())) {
            app.setCacheRtModel(loginModel.getRt_no(), loginModel.getRt_name());
            if(app.getUserInfo() == null){
                UserInfo user = new UserInfo();
                user.setStatus(loginModel.getStatus());
                user.setRt_no(loginModel.getRt_no());
                user.setSt_in_no(loginModel.getSt_in_no());
                app.setUserInfo(user);
            }
        }
        // Status 1000 always opens merchant binding. Status 1014 opens it too, unless redirectUri
        // is the shopping-cart URI; in that case the missing break lets it fall through into the
        // group below. Unlisted codes start no screen, and this activity stays open.
        switch (loginModel.getStatus()) {
            case 1000:
                //未绑定商户
                Intent intent = new Intent(this, MerchantActivity.class);
                intent.putExtra("redirectUri", redirectUri);
                startActivity(intent);
                break;
            case 1014:
                // 跳转购物车时按已绑定商户处理
                if (!"fne68://homeshoppingcart".equals(redirectUri)) {
                    intent = new Intent(this, MerchantActivity.class);
                    intent.putExtra("redirectUri", redirectUri);
                    startActivity(intent);
                    break;
                }
            case 1003:  //已经绑定商户
            case 1015:  //手机登陆已验证,未绑定商采通
            case 1021:
            case 1037:
                // Checks the app-level rt_no and rt_name. If either is blank, the user must pick a
                // region first, and redirectUri is carried along.
                if(StringUtils.isBlank(app.getRt_no()) || StringUtils.isBlank(app.getRt_name())){
                    //当未选择餐馆时，需要跳转地区选择popwin
                    intent = new Intent(this, RegionSelectActivity.class);
                    intent.putExtra("redirectUri", redirectUri);
                    startActivity(intent);
                }else if (StringUtils.isNotBlank(redirectUri) && FnUriUtil.redirectUri(redirectUri)) {
                    FNActivityManager.getInstance().clearLoginActivity();
                    EventBus.getDefault().post(new EventCenter(6, "登陆完成"));
                }  else {
                    // NEW_TASK with CLEAR_TASK starts home as the root of a fresh task, removing
                    // this screen and any others from the back stack.
                    Intent successIntent = new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(successIntent);
                }
                break;
            default:
                break;
        }

        // Reported for every status, after any navigation has been started.
        TaskHttpFacade.reportTrack(1);
    }

    @Override
    public void onFail(int errorCode, String message) {
        // Failure and no-network both restore the button and hide the loading dialog before
        // showing the server's message as a short toast.
        loginButton.setClickable(true);
        DialogUtil.getInstance().hideLoading();
        if (errorCode == 998) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void noNetwork(String message) {
        loginButton.setClickable(true);
        DialogUtil.getInstance().hideLoading();
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.title_layout) {
            // The gesture works only when the version string resource equals "develop". Otherwise
            // touches are consumed with no effect.
            if (StringUtils.equals(getString(R.string.version), "develop")) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchTime = new Date().getTime();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 长按标题栏超过3秒进入环境切换
                    long t = new Date().getTime();
                    // Elapsed time runs from ACTION_DOWN to ACTION_UP. Down at 10000 ms and up at
                    // 13500 ms gives 3500, which is over 3000, so the switcher opens; exactly 3000
                    // does not.
                    if (t - touchTime > 3 * 1000) {
                        Intent intent = new Intent(this, SwitchEnvironmentActivity.class);
                        startActivity(intent);
                    }
                    touchTime = 0;
                }
            }
        }

        // Every touch is consumed, in any build, so the title bar never passes events on.
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go only to UpdateManager; super is not called.
        UpdateManager.getInstance().onRequestPermissionsResult(requestCode, grantResults, permissions);
    }
}
