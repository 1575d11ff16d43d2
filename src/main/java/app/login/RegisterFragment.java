/*
 * Runs a registration dialog in which the user enters a phone number, requests an SMS code, types
 * the code and a password, ticks the privacy and service agreements, and submits. Requesting a
 * code starts a sixty-second Timer countdown on the get-code button and sends an encrypted
 * phone-verify request. The server may answer by asking for an image captcha, and the request is
 * then sent again with the captcha token and code. The message uuid from a successful send is kept
 * and posted with the register request. Text watchers, checkbox clicks and dialogs call
 * refreshSubmitState to enable submit, and a successful registration stores the login session and
 * opens MerchantActivity.
 */
package app.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.common.AesUtils;
import app.common.ImageVerifyHelper;
import app.common.NamedActionListener;
import app.common.PasswordChecker;
import app.common.TextChecks;
import app.widget.ConfirmDialog;
import app.request.ApiRequest;
import app.request.AppEventBus;
import app.request.NetConfigProvider;
import app.request.UserSession;
import app.support.TrackReporter;
import app.task.AppExecutor;
import app.task.ListenerRegistry;
import app.tracking.TrackManager;
import app.web.bridge.JsBridge;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.base.config.bean.UserInfoModel;
import com.fn.b2b.common.R;
import com.fn.b2b.main.center.bean.ImageVerifyBean;
import com.fn.b2b.main.center.bean.PhoneVerifyBean;
import com.fn.b2b.main.login.activity.MerchantActivity;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import com.fn.b2b.widget.view.UrlTextView;
import lib.core.bean.TitleBar;
import lib.core.utils.AppUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.DeviceUtil;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import ui.fragment.TitleBarFragment;

/**
 * Registration screen shown as a dialog fragment; it is its own click listener for the link texts,
 * the checkboxes and the get-code and submit buttons, and onClick dispatches on the view id.
 */
public class RegisterFragment extends TitleBarFragment implements View.OnClickListener {
    /**
     * Message uuid returned by a successful phone-verify call; it is sent as "muuid" on register
     * and is still null if no code was sent.
     */
    private String msgUuid;

    /**
     * Token from the most recently loaded image captcha, paired with the typed captcha code when
     * the SMS request is sent again.
     */
    private String imageVerifyToken;

    private Button submitButton;

    private Button getCodeButton;

    private EditText phoneEdit;

    private EditText passwordEdit;

    private EditText verifyCodeEdit;

    private CheckBox privacyCheck;

    private CheckBox serviceCheck;

    /**
     * Timer and task are created lazily in startCountdown and nulled in stopCountdown, because a
     * cancelled Timer or an already scheduled TimerTask cannot be scheduled again.
     */
    private Timer timer;

    private TimerTask timerTask;

    /**
     * Kept so onDestroy can release whichever requests were started.
     */
    private ApiRequest registerRequest;

    private ApiRequest phoneVerifyRequest;

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Each link below is "openurl?url=" plus the configured page, and onClick puts the app scheme
     * and "://" in front; both are built once, from the current net config, when the fragment is
     * constructed.
     */
    private String urlPrefix = "openurl?url=";

    private String aboutProtocolUrl = urlPrefix + NetConfigProvider.getNetConfig().htmlLink.aboutProtocol;

    private String privacyPolicyUrl = urlPrefix + NetConfigProvider.getNetConfig().htmlLink.privacyPolicyHtml;

    /**
     * Seconds left on the countdown; reset to 60 whenever a new task is built and decremented on
     * the Timer thread once per tick.
     */
    private int countdownSeconds = 60;

    /**
     * One reusable runnable that carries the latest count from the Timer thread to the main
     * thread.
     */
    private CountdownTask countdownRunnable;

    private PasswordChecker passwordValidator = new PasswordChecker();

    /**
     * Register callback: submit is disabled while the request runs and enabled again in onFinish.
     */
    private CallbackAdapter registerCallback = new CallbackAdapter<UserInfoModel>() {
        @Override
        public void onFinish(int taskId) {
            super.onFinish(taskId);
            submitButton.setEnabled(true);
        }

        @Override
        public void onStart(int taskId) {
            super.onStart(taskId);
            submitButton.setEnabled(false);
        }

        @Override
        public void onSuccess(int taskId, final UserInfoModel model) {
            super.onSuccess(taskId, model);
            // The phone text is captured first so it can still be stored after the dialog is
            // dismissed.
            String phone = phoneEdit.getText().toString();
            dismiss();
            // Account-out is dispatched before the new login model and token are put in
            // UserSession; the model is then persisted as JSON and the phone saved encrypted.
            AppEventBus.getInstance().dispatchAccountOut();
            UserSession.getInstance().setLoginModel(model);
            UserSession.getInstance().setToken(model.utoken);
            saveLoginModel(model);
            PreferenceStore.getInstance().putEncryptedString("PREFERENCES_LOGIN_PHONE_MASK", phone, true);
            new TrackReporter().reportTrack(1);
            // The launch is posted 100 ms later, after the dismissal; FLAG_ACTIVITY_NEW_TASK is
            // required because the application context, not an activity, starts it.
            AppExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(AppUtil.getAppContext(), MerchantActivity.class);
                    intent.putExtra("TOOL_TIP", "2");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtil.getAppContext().startActivity(intent);
                }
            }, 100L);
        }
    };

    /**
     * Phone-verify callback: chooses between asking for an image captcha and confirming that the
     * SMS went out.
     */
    private CallbackAdapter phoneVerifyCallback = new CallbackAdapter<PhoneVerifyBean>() {
        @Override
        public void onSuccess(int taskId, PhoneVerifyBean bean) {
            super.onSuccess(taskId, bean);
            // When imgvcode is 1, the countdown is reset so the button shows the get-code label
            // again and a captcha is loaded; the captcha's onConfirm restarts the countdown and
            // sends the request again.
            if (bean.getImgvcode() == 1) {
                stopCountdown();
                requestImageVerify();
            } else {
                // Otherwise any open captcha dialog is closed and the message uuid is kept for the
                // register call.
                ImageVerifyHelper.dismissImageVerify(getActivity());
                msgUuid = bean.getMuuid();
                ToastUtils.showShortToastResource(R.string.text_already_send_sms_code);
            }
        }

        @Override
        public void onError(int taskId, int code, String message) {
            super.onError(taskId, code, message);
            // The fragment may be detached by the time the error arrives; with no activity,
            // neither the button reset nor the dialog can be shown.
            if (getActivity() == null) {
                return;
            }
            // Every error resets the get-code button; error code 101 also offers to clear the
            // phone field or to switch to the login dialog with the typed number filled in.
            stopCountdown();
            if (code == 101) {
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setMessageText(getString(R.string.text_tip_title));
                confirmDialog.setContentText(message);
                confirmDialog.setShowNegativeButton(true);
                confirmDialog.setNegativeButton(getString(R.string.text_change_phone), () -> clearPhoneInput());
                confirmDialog.setPositiveButton(getString(R.string.text_login_now), () -> showLoginDialog());
                confirmDialog.show(getActivity().getSupportFragmentManager(), "NoticeDialog");
            }
        }

        private void clearPhoneInput() {
            phoneEdit.setText("");
            phoneEdit.requestFocus();
        }

        // Signs out, opens LoginDialog with the current phone number and closes registration.
        private void showLoginDialog() {
            AppEventBus.getInstance().dispatchAccountOut();
            LoginDialog.show(getActivity(), false, "", phoneEdit.getText().toString());
            dismiss();
        }
    };

    /**
     * Entry points; both create the fragment with an empty Bundle as its arguments.
     */
    public static void showDialog(FragmentActivity parent) {
        showDialogWithListener(parent, null);
    }

    public static void showDialogWithListener(FragmentActivity parent, DialogInterface.OnDismissListener listener) {
        newInstance(listener, new Bundle()).show(parent.getSupportFragmentManager());
    }

    /**
     * Only the first bundle of the varargs becomes the arguments; the listener is stored and
     * forwarded from onDismiss.
     */
    public static RegisterFragment newInstance(DialogInterface.OnDismissListener listener, final Bundle... bundles) {
        RegisterFragment registerFragment = new RegisterFragment();
        if (!StringUtils.isEmptyArray(bundles)) {
            registerFragment.setArguments(bundles[0]);
        }
        registerFragment.setDialogHeight(-1);
        registerFragment.dismissListener = listener;
        return registerFragment;
    }

    private void addTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button follows the phone format only while it shows the get-code label;
                // during the countdown its text is the seconds left, so typing does not enable it
                // early.
                if (app.common.StringUtils.contentEquals(getString(R.string.text_get_sms_code), getCodeButton.getText())) {
                    getCodeButton.setEnabled(TextChecks.isPhoneNumber(phoneEdit.getText().toString()));
                }
                // Submit state is recomputed on every phone edit.
                refreshSubmitState();
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd = passwordEdit.getText().toString();
                // Every password change recomputes the submit state.
                refreshSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // A live Timer and task are reused; only a freshly built task restarts the count at 60.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            countdownSeconds = 60;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread. The first tick fires at once, so the button shows
                    // 59 immediately; after sixty ticks the count reaches 0 and CountdownTask
                    // stops the timer.
                    countdownSeconds--;
                    if (countdownRunnable == null) {
                        countdownRunnable = new CountdownTask();
                    }
                    countdownRunnable.setRemaining(countdownSeconds);
                    AppExecutor.getInstance().postToMain(countdownRunnable);
                }
            };
        }

        // Delay 0, period 1000 ms. Scheduling an already scheduled task or using a cancelled Timer
        // throws IllegalStateException, which is logged here instead of crashing.
        try {
            timer.schedule(timerTask, 0, 1000);
        } catch (Exception e) {
            DebugLog.logDebug("Count down failed!");
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // Timer and task are both cancelled and dropped so the next startCountdown builds new
        // ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Views are touched only while the fragment is added, since this also runs from onDestroy
        // and from the countdown runnable.
        if (isAdded()) {
            getCodeButton.setText(R.string.text_get_sms_code);
            getCodeButton.setEnabled(TextChecks.isPhoneNumber(phoneEdit.getText().toString()));
        }
    }

    /**
     * Try send sms code
     */
    private void trySendSmsCode() {
        // The privacy box must be checked before any code is sent; otherwise the agreement dialog
        // opens and, on agree, calls this method again.
        if (!privacyCheck.isChecked()) {
            showPrivacyDialog();
            return;
        }
        // Only a non-blank check happens here; the stricter phone format check decides whether the
        // get-code button is enabled at all.
        if (isPhoneValid()) {
            startCountdown();
            getCodeButton.setEnabled(false);
            // The first attempt carries no captcha token or code.
            sendPhoneVerify(null, null);
        }
    }

    private void requestImageVerify() {
        // Each refresh loads a new captcha and replaces the stored token; onConfirm sends that
        // token with the typed code.
        ImageVerifyHelper.loadImageVerify(getActivity(), getContext(), new ImageVerifyHelper.ImageVerifyListener() {
            @Override
            public void onLoaded(ImageVerifyBean bean) {
                imageVerifyToken = bean.getImgvtoken();
            }

            @Override
            public void onRefresh() {
                requestImageVerify();
            }

            @Override
            public void onConfirm(String code) {
                startCountdown();
                getCodeButton.setEnabled(false);
                sendPhoneVerify(imageVerifyToken, code);
            }
        });
    }

    private void sendPhoneVerify(String imgvToken, String imgvCode) {
        ParamMap<String, Object> params = new ParamMap<>();
        // The phone is AES-encrypted, and captcha fields are added only when non-empty, so the
        // first request holds just the phone and type "0".
        params.put("phone", AesUtils.encrypt(phoneEdit.getText().toString()));
        params.put("type", "0");
        if (!StringUtils.isEmpty(imgvToken)) {
            params.put("imgvtoken", imgvToken);
        }
        if (!StringUtils.isEmpty(imgvCode)) {
            params.put("imgvcode", imgvCode);
        }
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.phoneVerify);
        requestParams.setExtraParams(params);
        requestParams.setResponseType(PhoneVerifyBean.class);
        requestParams.setCallback(phoneVerifyCallback);
        // The request is built against the host activity and kept for release in onDestroy.
        phoneVerifyRequest = requestParams.build(getActivity());
        phoneVerifyRequest.execute();
    }

    private boolean isPhoneValid() {
        return TextChecks.isNotBlank(phoneEdit.getText().toString());
    }

    private void onBackClick(View v) {
        dismiss();
    }

    private static void openProtocolLink(String text) {
        new JsBridge().handleUrl(text);
    }

    private void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //显示密码
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            //隐藏密码
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Moves the cursor back to the end of the text after the input type is switched.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    private static void openTextLink(String text) {
        new JsBridge().handleUrl(text);
    }

    /**
     * The content view's tag records the choice, FALSE here and TRUE in onAgreeClick, before the
     * dialog is dismissed; the dismiss listener reads it.
     */
    private static void onRefuseClick(View contentView, Dialog dialog, View view) {
        contentView.setTag(Boolean.FALSE);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void onAgreeClick(View contentView, Dialog dialog, View view) {
        contentView.setTag(Boolean.TRUE);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Unboxes the tag set by a button; on agree the privacy box is checked and the SMS send
     * retried, and the retry now passes the privacy check.
     */
    private void onPrivacyDialogDismissed(View contentView, DialogInterface dialog) {
        boolean isAgree = (Boolean) contentView.getTag();
        if (isAgree) {
            privacyCheck.setChecked(true);
            trySendSmsCode();
            refreshSubmitState();
        }
    }

    private void showPrivacyDialog() {
        // Inflated with a null parent because the view is handed to MaterialDialog as its custom
        // view.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_agreement_for_register, null);
        UrlTextView tvContent = (UrlTextView) contentView.findViewById(R.id.tv_content);
        String content = getString(R.string.text_register_privacy_content);
        // The privacy link is appended as an HTML anchor, and a tap on it is passed to
        // openTextLink.
        String privacyLink = FNBuildConfig.scheme + "://openurl?url=" + NetConfigProvider.getNetConfig().htmlLink.privacyPolicyHtml;
        content += ("<a href='" + privacyLink + "' style='text-decoration:none; color:#007aff'>"
                + activity.getResources().getString(R.string.text_protocol_label_privacy) + "</a>");
        tvContent.setHtmlText(content, activity.getResources().getColor(R.color.color_007aff), data -> openTextLink(data));
        TextView refuseTv = (TextView) contentView.findViewById(R.id.tv_refuse);
        TextView agreeTv = (TextView) contentView.findViewById(R.id.tv_agree);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        // cancelable(false) keeps back presses and outside taps from closing the dialog, so in
        // normal use it closes through refuse or agree, which set the tag first.
        builder.customView(contentView, false)
                .transparentBackground(true)
                .width(270)
                .fixedWidth(true)
                .cancelable(false);
        Dialog dialog = builder.build();
        refuseTv.setOnClickListener(view -> onRefuseClick(contentView, dialog, view));
        agreeTv.setOnClickListener(view -> onAgreeClick(contentView, dialog, view));
        dialog.setOnDismissListener(dialog1 -> onPrivacyDialogDismissed(contentView, dialog1));
        dialog.show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_register;
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        super.setupTitleBar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.text_register);
        titleBar.getToolbarShadow().setVisibility(View.GONE);
        titleBar.setNavigationOnClickListener(this::onBackClick);
    }

    @Override
    protected void bindContentView(View rootView) {
        // setSecureWindow is applied to the host window only when an activity exists.
        if(!StringUtils.isEmptyObject(getActivity())) {
            DeviceUtil.getInstance().setSecureWindow(getActivity().getWindow());
        }
        getCodeButton = (Button) rootView.findViewById(R.id.get_verify_code_btn);
        getCodeButton.setOnClickListener(this);
        rootView.findViewById(R.id.calmebex_info).setOnClickListener(this);
        rootView.findViewById(R.id.calmebex_info_privacy).setOnClickListener(this);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone);
        passwordEdit = (EditText) rootView.findViewById(R.id.password);
        // Watchers are added before submitButton, verifyCodeEdit and the checkboxes are found, yet
        // refreshSubmitState reads all of them, so no text may be set on the phone or password
        // fields before this method ends.
        addTextWatchers();
        submitButton = (Button) rootView.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        verifyCodeEdit = (EditText) rootView.findViewById(R.id.verify_code);
        verifyCodeEdit.addTextChangedListener(verifyCodeWatcher);
        UrlTextView urlTextView = (UrlTextView) rootView.findViewById(R.id.calmebex_info_privacy);
        String content = getString(R.string.text_protocol_agree);
        String tips = getString(R.string.text_sms_code_tips);
        String label = getString(R.string.text_protocol_label_privacy);
        String privacyLink = FNBuildConfig.scheme + "://openurl?url=" + NetConfigProvider.getNetConfig().htmlLink.privacyPolicyHtml;
        // The agreement line is HTML: the configured text, a privacy anchor built with the app
        // scheme, then the SMS tips text.
        content += ("<a href='" + privacyLink + "' style='text-decoration:none; color:#007aff'>" + label + "</a>" + tips);
        urlTextView.setHtmlText(content, AppUtil.getAppContext().getResources().getColor(R.color.color_1890ff),
                data -> openProtocolLink(data));
        privacyCheck = (CheckBox) rootView.findViewById(R.id.agree_check_privacy);
        privacyCheck.setOnClickListener(this);
        serviceCheck = (CheckBox) rootView.findViewById(R.id.agree_check_service);
        serviceCheck.setOnClickListener(this);
        CheckBox passwordDisplay = (CheckBox) rootView.findViewById(R.id.cb_display_password);
        passwordDisplay.setOnCheckedChangeListener((buttonView, isChecked) ->
                onPasswordVisibilityChanged(buttonView, isChecked));

        // Registered under "AGREE_SERVICE_REFRESH": when this listener's onDismiss is called, the
        // service box is checked and the submit state recomputed, which is how the box ends up
        // checked after onClick unchecks it.
        ListenerRegistry.getInstance().register(new NamedActionListener("AGREE_SERVICE_REFRESH") {
            @Override
            public void onDismiss() {
                serviceCheck.setChecked(true);
                refreshSubmitState();
            }
        });
    }

    /**
     * Submit is enabled only when phone, code and password are non-blank and both agreements are
     * checked; the result is returned so onClick can check again before submitting. Example: all
     * fields filled but service unchecked gives false and a disabled button.
     */
    private boolean refreshSubmitState() {
        if (isPhoneValid()
                && TextChecks.isNotBlank(verifyCodeEdit.getText().toString())
                && TextChecks.isNotBlank(passwordEdit.getText().toString())
                && privacyCheck.isChecked()
                && serviceCheck.isChecked()) {
            submitButton.setEnabled(true);
            return true;
        }
        submitButton.setEnabled(false);
        return false;
    }

    @Override
    public int getThemeResId() {
        return R.style.LoginDialogStyle;
    }

    /**
     * This returns an empty string when isEmptyObject reports object as empty, and Gson JSON
     * otherwise.
     */
    public String toJson(Object object) {
        if (!StringUtils.isEmptyObject(object)) {
            Gson gson = new Gson();
            return gson.toJson(object);
        }
        return "";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.calmebex_info) {
            // The resulting URL is the scheme, "://openurl?url=", the protocol page and
            // "?channelType=2".
            new JsBridge().handleUrl(FNBuildConfig.scheme + "://" + aboutProtocolUrl + "?channelType=2");//1 服务 2隐私
        } else if (id == R.id.calmebex_info_privacy) {
            new JsBridge().handleUrl(FNBuildConfig.scheme + "://" + privacyPolicyUrl);
        } else if (id == R.id.get_verify_code_btn) {
            trySendSmsCode();
        } else if (id == R.id.agree_check_privacy) {
            refreshSubmitState();
        } else if (id == R.id.agree_check_service) {
            // The click has already toggled the box. If it is now checked, it is unchecked again
            // and the service agreement page opened, so it ends checked only through the
            // AGREE_SERVICE_REFRESH listener; unchecking just recomputes the submit state.
            if (serviceCheck.isChecked()) {
                serviceCheck.setChecked(false);
                new JsBridge().handleUrl(FNBuildConfig.scheme + "://" + aboutProtocolUrl + "?channelType=1");//1 服务 2隐私
            } else {
                refreshSubmitState();
            }
        } else if (id == R.id.submit_btn) {
            // Conditions are checked again at submit, then password strength through
            // PasswordChecker; a weak password shows a toast and sends nothing.
            if (refreshSubmitState()) {
                String password = passwordEdit.getText().toString();
                if (!passwordValidator.isStrong(password)) {
                    ToastUtils.showShortToastResource(R.string.text_password_not_norm_point);
                    return;
                }
                ParamMap<String, Object> params = new ParamMap<>();
                // Phone and password are encrypted, the SMS code goes as typed, and muuid is the
                // uuid from the last successful code send.
                params.put("phone", AesUtils.encrypt(phoneEdit.getText().toString()));
                params.put("phonecode", verifyCodeEdit.getText().toString());
                params.put("password", AesUtils.encrypt(passwordEdit.getText().toString()));
                params.put("muuid", msgUuid);
                ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.register);
                requestParams.setExtraParams(params);
                requestParams.setResponseType(UserInfoModel.class);
                requestParams.setCallback(registerCallback);
                registerRequest = requestParams.build(getActivity());
                registerRequest.execute();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown, drops both callbacks and releases any started requests;
        // stopCountdown skips the button reset once the fragment is no longer added.
        stopCountdown();
        registerCallback = null;
        phoneVerifyCallback = null;
        if (registerRequest != null) {
            registerRequest.release();
        }
        if (phoneVerifyRequest != null) {
            phoneVerifyRequest.release();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards the dismissal to the listener given to newInstance, if there is one.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page track is sent on each resume.
        Track track = Track.obtain();
        track.setTrackType("1")
                .setPageId("4")
                .setPageCol("103012");
        TrackManager.sendTrack(track);
    }

    public void saveLoginModel(UserInfoModel model) {
        // A null model is stored as a null string under the login model key; otherwise the value
        // is the Gson JSON from toJson.
        if (model == null) {
            PreferenceStore.getInstance().putString("PREFERENCES_LOGIN_MODEL", null);
        } else {
            PreferenceStore.getInstance().putString("PREFERENCES_LOGIN_MODEL", toJson(model));
        }
    }

    /**
     * Shared runnable posted to the main thread on each tick; it holds the last count written by
     * the Timer thread.
     */
    private class CountdownTask implements Runnable {
        private int remaining;

        void setRemaining(int remaining) {
            this.remaining = remaining;
        }

        @Override
        public void run() {
            // Zero or below ends the countdown and restores the get-code label; otherwise the
            // label shows the remaining seconds through a format string.
            if (remaining <= 0) {
                stopCountdown();
            } else {
                if (isAdded()) {
                    getCodeButton.setText(getString(R.string.bind_new_phone_remsg, remaining));
                }
            }
        }
    }

    /**
     * A field initializer, so the watcher exists before bindContentView attaches it to the code
     * field; each code edit recomputes the submit state.
     */
    private TextWatcher verifyCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
