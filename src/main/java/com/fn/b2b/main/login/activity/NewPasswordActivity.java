/*
 * Lets the user set a new password after SMS verification. onResume takes muuid and phone from the
 * intent, and the typed password is checked for strength once it reaches 8 characters. Submit
 * sends the AES-encrypted password and phone, plus muuid, to the resetPassword endpoint. The
 * single resetCallback blocks submit while the request runs; on a result it toasts the server
 * message, shows the login dialog, dispatches the will-go-to-login event and finishes.
 */
package com.fn.b2b.main.login.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.AccountOutActivity;
import com.fn.b2b.common.R;

import app.cache.CallbackAdapter;

import lib.core.bean.TitleBar;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import app.common.AesUtils;
import app.common.PasswordChecker;
import app.common.TextChecks;
import app.login.LoginDialog;
import app.request.ApiRequest;
import app.request.AppEventBus;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;

import collection.ParamMap;

public class NewPasswordActivity extends AccountOutActivity {
    private Button submitButton;
    private EditText passwordInput;
    private ImageView passwordOkIcon;

    private String muuid;
    private String phone;

    /**
     * Strength rule used by the text watcher; it only decides whether a warning toast appears, not
     * whether submit is allowed.
     */
    private PasswordChecker passwordValidator = new PasswordChecker();

    private ApiRequest resetRequest;
    /**
     * One callback serves every reset request. onResult does not check errCode: whatever it
     * receives, it toasts errMsg, opens the login dialog and closes this screen.
     */
    private CallbackAdapter resetCallback = new CallbackAdapter() {
        @Override
        public void onResult(int errCode, String errMsg, Object resultData) {
            super.onSuccess(errCode, resultData);

            ToastUtils.showShortToastText(errMsg);

            LoginDialog.show(NewPasswordActivity.this, false);
            AppEventBus.getInstance().dispatchWillGotoLogin();
            finish();
        }

        @Override
        public void onRequestFinish(int errCode) {
            super.onRequestFinish(errCode);
            submitButton.setClickable(true);
        }

        // Start and finish toggle clickability, so a second tap cannot send a parallel request.
        @Override
        public void onRequestStart(int errCode) {
            super.onRequestStart(errCode);
            submitButton.setClickable(false);
        }
    };

    @Override
    protected int exInitLayout() {
        return R.layout.activity_login_new_password;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.new_pwd_title);
    }

    @Override
    protected void exInitView() {
        // The window is marked secure before any view is bound.
        DeviceUtil.getInstance().setSecureWindow(getWindow());
        passwordOkIcon = (ImageView) findViewById(R.id.password_ok);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(v -> resetPassword());

        passwordInput = (EditText) findViewById(R.id.password);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = passwordInput.getText().toString();
                // Strength is checked only at 8 characters or more, and each later keystroke on a
                // weak password shows the toast again. At 7 characters nothing is checked.
                if (!StringUtils.isEmpty(text) && text.length() >= 8) {
                    if (!passwordValidator.isStrong(text)) {
                        ToastUtils.showLongToastText(getString(R.string.text_new_pwd_not_fit));
                    }
                }
                // Syncs clickable and enabled with whether the field is empty.
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so the isNotBlank check here sets the button's final
                // enabled state.
                submitButton.setEnabled(TextChecks.isNotBlank(passwordInput.getText().toString()));
            }
        });

        bindPasswordToggle();
    }

    /**
     * Switches the field between visible and masked text, then moves the cursor back to the end
     * after each switch.
     */
    private void bindPasswordToggle() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.cb_display_password);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordInput.setSelection(passwordInput.getText().length());
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
    }

    /**
     * Keeps clickable and enabled in step with the field: any text enables both, and empty text
     * disables both.
     */
    private void updateSubmitState() {
        Editable editable = passwordInput.getText();
        if (!StringUtils.isEmpty(editable.toString())) {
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

    /**
     * An empty password sends nothing. A null phone is sent as an encrypted empty string, and
     * muuid is sent as is.
     */
    private void resetPassword() {
        Editable pwd = passwordInput.getText();
        if (StringUtils.isEmpty(pwd.toString())) {
            return;
        }

        ParamMap<String, Object> input = new ParamMap<String, Object>();
        input.put("password", AesUtils.encrypt(pwd.toString()));
        input.put("muuid", muuid);
        if (phone == null) {
            phone = "";
        }
        input.put("phone", AesUtils.encrypt(phone));

        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.resetPassword);
        params.setExtraParams(input);
        params.setResponseType(Object.class);
        // Kept in a field so onDestroy can release it.
        resetRequest = params.build(this);
        resetRequest.setCallback(resetCallback);
        resetRequest.execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the callback reference and releases the request built by resetPassword, if there
        // is one.
        resetCallback = null;
        if (resetRequest != null) {
            resetRequest.release();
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
                .setPageId("9")
                .setPageCol("103016");
        TrackManager.sendTrack(track);

        // Re-read on every resume, so an intent delivered through onNewIntent takes effect. A
        // blank muuid only shows a toast; submit stays available.
        Intent intent = getIntent();
        muuid = intent.getStringExtra("muuid");
        phone = intent.getStringExtra("phone");
        if (!TextChecks.isNotBlank(muuid)) {
            ToastUtils.showShortToastText((getString(R.string.new_pwd_hint_verify_code_failure)));
        }
    }

}
