/*
 * A login form shown as a full-height dialog fragment. The static show overloads pack a back-home
 * flag, a redirect url and a phone into the arguments, and onArgumentsReceived reads them back.
 * bindContentView finds the views and builds the agreement text, then loadData wires the click and
 * long-press handlers. A login needs the agreement box ticked and both fields filled; it disables
 * the button and hands the credentials to LoginController, whose finish callback enables it again.
 * Outside the online environment a long press on the title opens the environment switcher and
 * registers a listener that resets the session; onDestroy cancels the login and removes that
 * listener.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calmebex.app.track.bean.Track;
import com.calmebex.lib.envcontroller.env.ui.ExEnvironmentActivity;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.R;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.login.activity.ForgetPwdActivity;

import envconfig.EnvChangeListener;
import envconfig.EnvRegistry;
import envconfig.EnvSelector;

import envmodel.EnvBean;

import app.launch.HomeLocationBinder;
import app.request.NetConfigProvider;
import app.request.UserSession;
import app.tracking.TrackManager;
import app.web.bridge.JsBridge;
import app.common.NamedActionListener;

import ui.fragment.TitleBarFragment;

import com.fn.b2b.widget.view.UrlTextView;
import lib.core.bean.TitleBar;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import lib.core.utils.AppUtil;
import lib.core.utils.DeviceUtil;

import app.login2.LoginController;

public class LoginDialog extends TitleBarFragment {

    private View rootView;


    /**
     * Phone passed in the arguments. onResume writes it into the username field on every resume,
     * replacing the saved phone that bindContentView put there.
     */
    private String phone;
    /**
     * When true, both afterLogin and onDismiss start the home screen.
     */
    private boolean backHome = false;
    private CheckBox protocolCheckBox;
    /**
     * Set only once the environment switcher has been opened from the title; onDestroy unregisters
     * it when it is non-null.
     */
    private EnvChangeListener accountListener = null;


    /**
     * Kept so bindListeners can attach the long-press handler after setupTitleBar has run.
     */
    private TitleBar titleBar;

    private void onNavigationClick(View view) {
        dismiss();
    }


    /**
     * Forwarded to LoginController. It stays null when no url was passed, because show only stores
     * a non-empty url.
     */
    private String url;

    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    protected void onArgumentsReceived(Bundle bundle) {
        super.onArgumentsReceived(bundle);
        // A missing key yields null for the strings and false for BACK_HOME.
        url = bundle.getString("url");
        backHome = bundle.getBoolean("BACK_HOME", false);
        phone = bundle.getString("phone");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // bindListeners reads titleBar, rootView and the buttons, so setupTitleBar and
        // bindContentView must already have run or it throws a NullPointerException.
        bindListeners();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        super.setupTitleBar(titleBar);
        this.titleBar = titleBar;
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.text_login);
        titleBar.getToolbarShadow().setVisibility(View.GONE);
        titleBar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void bindListeners() {

        // Outside the online environment a long press on the title opens the environment switcher
        if (!EnvSelector.INSTANCE.isOnline()) {
            titleBar.setOnLongClickListener(this::onTitleLongClick);
        }

        CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.cb_display_password);
        checkBox.setOnCheckedChangeListener(this::onPasswordVisibilityChanged);

        loginButton.setOnClickListener(this::onLoginClick);
        registerButton.setOnClickListener(this::onRegisterClick);
        forgetPwdButton.setOnClickListener(this::onForgetPwdClick);

        // When this listener's onHide fires, afterLogin runs, which can start the home screen.
        startTask(new NamedActionListener("ACCOUNT_OUT_TAG") {
            @Override
            public void onHide() {
                super.onHide();
                afterLogin();
            }
        });
    }

    private static void openProtocolPage(String url) {
        // The link urls built in bindContentView use the app scheme with an openurl path, and this
        // bridge handles them.
        new JsBridge().handleUrl(url);
    }

    private boolean onTitleLongClick(View v) {
        // Checked again inside the handler. Both branches return false, so the long click is never
        // reported as consumed.
        if (EnvSelector.INSTANCE.isOnline()) {
            return false;
        }
        registerAccountListener();
        return false;
    }

    private void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked box shows the password in plain text; unchecked masks it again.
        if (isChecked) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Moves the cursor back to the end of the text after the input type changes.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    private void onLoginClick(View v) {
        login();
    }

    private void onRegisterClick(View v) {
        RegisterFragment.showDialog(getActivity());
    }

    private void onForgetPwdClick(View v) {
        ForgetPwdActivity.start(getActivity(), true);
    }

    private void login() {
        // Without consent a tip is shown and the fields are not even read.
        if(!protocolCheckBox.isChecked()){//如果没有选中同意协议
            ToastUtils.showShortToastResource(R.string.text_login_not_agree_tip);
            return;
        }
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Empty fields end the call without any message; updateLoginButton normally keeps the
        // button disabled in that state anyway.
        if ((StringUtils.isEmpty(username) || StringUtils.isEmpty(password))) {
            return;
        }
        // Stays disabled until the controller calls onFinish, so taps made while a request runs do
        // nothing.
        loginButton.setEnabled(false);
        // Kept in a field so onDestroy can cancel a login that is still running.
        loginTask = new LoginController(getContext(), url, new LoginController.LoginFinishListener() {
            @Override
            public void onFinish() {
                loginButton.setEnabled(true);
            }
        });
        loginTask.login(getActivity(), username, password, null);
    }

    @Override
    public void afterLogin() {
        super.afterLogin();
        // getActivity returns null once the fragment is detached, so the home screen is skipped in
        // that case.
        if (backHome && getActivity() != null) {
            HomeActivity.startHomeWithFlag(getActivity(), 1, true);
        }
    }

    /**
     * Dialog that hides the soft keyboard when a touch starts outside the focused EditText.
     */
    public static class KeyboardDismissDialog extends Dialog {

        public KeyboardDismissDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        private void hideKeyboard(IBinder iBinder) {
            if (iBinder != null) {
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager == null) {
                    return;
                }
                manager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        /**
         * Returns false for a null view or a non-EditText view, so the keyboard is left alone. The
         * bounds are strict: an EditText at left 40, top 200, width 300, height 100 treats a touch
         * at (100, 250) as inside and one at (100, 320) as outside. A touch exactly on an edge
         * also counts as outside.
         */
        private boolean isOutsideEditText(View view, MotionEvent event) {
            if (view instanceof EditText) {
                int[] locations = {0, 0};
                view.getLocationInWindow(locations);
                int left = locations[0];
                int top = locations[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();
                return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
            }
            return false;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Only the down event is checked, so a drag does not trigger the check again on every
            // move.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View view = getCurrentFocus();
                if (isOutsideEditText(view, ev)) {
                    // view cannot be null here, because isOutsideEditText returns true only for an
                    // EditText.
                    hideKeyboard(view.getWindowToken());
                }
            }
            // The event is always passed on, so the tapped view still receives the touch.
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void bindContentView(View contentView) {
        rootView = contentView;
        // Applied to the host activity's window only when the activity is still usable.
        if(!StringUtils.isActivityInvalid(getActivity())){
            DeviceUtil.getInstance().setSecureWindow(getActivity().getWindow());
        }
        usernameEdit = (EditText) contentView.findViewById(R.id.username);
        usernameEdit.addTextChangedListener(textWatcher);
        usernameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        passwordEdit = (EditText) contentView.findViewById(R.id.password);
        passwordEdit.addTextChangedListener(textWatcher);
        loginButton = (Button) contentView.findViewById(R.id.login_button);
        registerButton = (TextView) contentView.findViewById(R.id.register_btn);
        forgetPwdButton = (TextView) contentView.findViewById(R.id.forget_pwd_btn);

        protocolCheckBox = contentView.findViewById(R.id.cb_protocol_agree);
        UrlTextView protocolTextView = contentView.findViewById(R.id.tv_protocol);
        String textProtocol1 = getString(R.string.text_protocol_1);
        String textProtocolAnd = getString(R.string.text_protocol_label_and);
        String textProtocol = getString(R.string.text_protocol_label);
        String textPrivacy = getString(R.string.text_protocol_label_privacy);
        // Both links are built from the app scheme and the net config's html links; only the terms
        // link gets channelType=2 appended.
        String protocolUrl = FNBuildConfig.scheme + "://openurl?url=" + NetConfigProvider.getNetConfig().htmlLink.aboutProtocol + "?channelType=2";
        String privacyUrl = FNBuildConfig.scheme + "://openurl?url=" + NetConfigProvider.getNetConfig().htmlLink.privacyPolicyHtml;
        int prtocolLinkColor = AppUtil.getAppContext().getResources().getColor(R.color.color_1890ff);
        // Two anchors joined by the "and" label; the text view colours the links from the resource
        // and sends clicks to openProtocolPage.
        String protocolText = textProtocol1 + "<a href='" + protocolUrl + "' style='text-decoration:none; color:#007aff'>" + textProtocol + "</a>" + textProtocolAnd + "<a href='" + privacyUrl + "' style='text-decoration:none; color:#007aff'>" + textPrivacy + "</a>";
        protocolTextView.setHtmlText(protocolText,prtocolLinkColor,LoginDialog::openProtocolPage);

        // Pre-fills the username from the saved phone when one exists; a phone passed in the
        // arguments replaces it in onResume.
        String phone = PreferenceStore.getInstance().getString("PREFERENCES_LOGIN_PHONE_MASK", true);
        if (!StringUtils.isEmpty(phone)) {
            usernameEdit.setText(phone);
        }
    }



    private Button loginButton;
    private TextView registerButton;
    private TextView forgetPwdButton;
    private LoginController loginTask;

    public static void show(FragmentActivity activity) {
        show(activity, false, "");
    }

    public static void show(FragmentActivity activity, boolean backHome) {
        show(activity, backHome, "");
    }

    /**
     * Only the first bundle is used; with no bundle the fragment gets no arguments.
     */
    private static LoginDialog newInstance(Bundle... bundles) {
        LoginDialog loginDialog = new LoginDialog();
        if (!StringUtils.isEmptyArray(bundles)) {
            loginDialog.setArguments(bundles[0]);
        }
        loginDialog.setDialogHeight(-1);
        return loginDialog;
    }

    public static void show(FragmentActivity activity, boolean backHome, String url) {
        show(activity, backHome, url, "");
    }

    public static void show(FragmentActivity activity, boolean backHome, String url, String phone) {
        // A null activity shows nothing.
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Keys are only added for set values, so onArgumentsReceived falls back to its defaults
        // otherwise.
        if (backHome) {
            bundle.putBoolean("BACK_HOME", true);
        }
        if (!StringUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        if (!StringUtils.isEmpty(phone)) {
            bundle.putString("phone", phone);
        }
        LoginDialog loginDialog = newInstance(bundle);
        loginDialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the keyboard-hiding dialog with the fragment's theme.
        return new KeyboardDismissDialog(getActivity(), getTheme());
    }

    @Override
    public int getThemeResId() {
        return R.style.LoginDialogStyle;
    }

    @Override
    public void onDestroy() {
        // Cancels any login still running and drops the reference.
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;
        }
        if (accountListener != null) {
            EnvRegistry.INSTANCE.removeListener(accountListener);
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including after afterLogin has already started the home screen.
        if (backHome && getActivity() != null) {
            HomeActivity.startHomeWithFlag(getActivity(), 1, true);
        }
    }

    /**
     * Any edit to either field recomputes whether the login button is enabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLoginButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void updateLoginButton() {
        // Enabled only when both fields have text; for example, a filled username with an empty
        // password leaves it disabled.
        boolean enabled = passwordEdit.getText().length() > 0 && usernameEdit.getText().length() > 0;
        loginButton.setEnabled(enabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-view event with fixed type and page ids on each resume.
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("3").setPageCol("103011");
        TrackManager.send(track);

        // Refills the username and moves focus to the password field, so typing starts there.
        if (!StringUtils.isEmpty(phone)) {
            usernameEdit.setText(phone);
            passwordEdit.requestFocus();
        }
    }

    // Resets the session and cached update info after the environment was switched
    private static void onAccountChanged(EnvBean before, EnvBean after) {
        // The config and update timestamps are cleared only when the environment name changes; the
        // comparison treats two nulls as equal.
        if (!app.common.StringUtils.equalsNullSafe(before.getName(), after.getName())) {
            PreferenceStore preferenceStore = PreferenceStore.getInstance();
            UserSession.getInstance().setAppConfig(null);
            preferenceStore.putString("APP_UPDATE_LASTTIME", "");
            preferenceStore.putString("APP_UPDATE_LASTUPDATEAPPVERSIONNO", "");
        }


        // These steps run on every switch, even when the name stays the same.
        UserSession.reset();
        UserSession.getInstance().setUserInfo(null);
        new HomeLocationBinder().bindLocation(2, "");
    }

    private void registerAccountListener() {
        // The switcher is launched first, then the listener is stored and registered so onDestroy
        // can remove it.
        ExEnvironmentActivity.Companion.launch(activity);
        accountListener = LoginDialog::onAccountChanged;
        EnvRegistry.INSTANCE.addListener(accountListener);
    }


}
