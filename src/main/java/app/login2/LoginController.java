/*
 * Runs a phone-and-password login request and acts on its answer. login keeps the phone and
 * password in fields, builds encrypted parameters and starts the request. The callback shows a
 * loading view that cannot be cancelled, then hides it and notifies the listener in the
 * single-argument onError, opens the verification screen for one error code, and, on a non-null
 * model, saves the session, fires login events and picks the next screen from the user status.
 * cancel drops the listener and stops the pending request.
 */
package app.login2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.base.config.bean.UserInfoModel;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.login.activity.LoginVerifyActivity;
import com.fn.b2b.main.login.activity.MerchantActivity;

import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import collection.ParamMap;
import app.common.AesUtils;
import app.request.ApiRequest;
import app.request.AppEventBus;
import app.request.NetConfigProvider;
import app.request.UserSession;
import app.support.TrackReporter;
import app.web.bridge.JsBridge;

import loading.LoadingConfig;
import loading.LoadingManager;

import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;

/**
 * 登录控制器
 * 职责：处理登录请求、保存用户信息、发送登录事件、页面跳转
 */
public class LoginController {

    private Context context;
    /**
     * The phone and password are kept so the verification screen and the saved phone can use them
     * after the request answers.
     */
    private String phone;
    private String password;
    private String source;
    private PendingRequest pendingRequest;
    private LoginFinishListener listener;

    public LoginController(Context context, String source, LoginFinishListener listener) {
        this.context = context;
        this.source = source;
        this.listener = listener;
    }

    /**
     * 取消未完成的请求
     */
    public void cancel() {
        // The listener is cleared first, so a callback that still arrives skips onFinish.
        listener = null;
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    /**
     * 执行登录操作
     * @param activity Activity上下文
     * @param phone 手机号
     * @param password 密码
     * @param phoneCode 验证码
     */
    public void login(final FragmentActivity activity, String phone, String password, String phoneCode) {

        this.phone = phone;
        this.password = password;

        ParamMap<String, Object> paramMap = buildLoginParams(phone, password, phoneCode);

        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.userLogin);
        requestParams.setExtraParams(paramMap);
        requestParams.setResponseType(UserInfoModel.class);
        requestParams.setCallback(new CallbackAdapter<UserInfoModel>() {

            @Override
            public void onError(int status) {
                super.onError(status);
                // The request has ended (answered or failed): the button comes back and the
                // loading closes.
                if (listener != null) {
                    listener.onFinish();
                }
                LoadingManager.getInstance().dismissLoading(activity);
            }

            @Override
            public void onStart(int status) {
                super.onStart(status);
                LoadingConfig config = new LoadingConfig();
                config.setCancelable(false);
                config.enableDefaultTimeout();
                LoadingManager.getInstance().showLoadingWithConfig(activity, config);
            }

            @Override
            public void onError(int status, int code, String msg) {
                super.onError(status, code, msg);
                // For this code, the stored phone and password, the server message and the source
                // go to LoginVerifyActivity; other codes get only the base adapter's handling.
                if (code == 100544) {
                    LoginVerifyActivity.start(context, LoginController.this.phone,
                            LoginController.this.password, msg, source);
                }
            }

            @Override
            public void onValue(int status, UserInfoModel o) {
                super.onValue(status, o);
                // A null model skips all success handling.
                if (!StringUtils.isNull(o)) {
                    handleLoginSuccess(o);
                }
            }
        });

        // The handle is kept so that cancel can stop this request.
        pendingRequest = requestParams.build(activity).execute();
        pendingRequest.setResult(this);
    }

    /**
     * 构建登录请求参数
     */
    private ParamMap<String, Object> buildLoginParams(String phone, String password, String phoneCode) {
        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("phone", AesUtils.encrypt(phone));
        paramMap.put("password", AesUtils.encrypt(password));
        // A verification code is sent only when it is non-empty and, unlike the phone and
        // password, it is not encrypted.
        if (!StringUtils.isEmpty(phoneCode)) {
            paramMap.put("phonecode", phoneCode);
        }
        return paramMap;
    }

    /**
     * 处理登录成功
     */
    private void handleLoginSuccess(UserInfoModel model) {
        // 保存登录手机号
        PreferenceStore.getInstance().putEncryptedString("PREFERENCES_LOGIN_PHONE_MASK", phone, true);

        // 保存用户信息
        UserSession.getInstance().setLoginModel(model);
        // The model and token are stored before any login event is dispatched.
        UserSession.getInstance().setToken(model.utoken);

        // 发送事件
        AppEventBus.getInstance().dispatchLoginSuccessLoad("");
        new TrackReporter().reportTrack(1);

        // 根据用户状态跳转
        int status = model.getStatus();
        // Example: status 1000 always opens the merchant page; 1014 does too unless the source is
        // the home shopping cart route, in which case it falls through to the next branch.
        // Statuses in neither list navigate nowhere, though the events above have already been
        // sent.
        if (needsMerchantRedirect(status)) {
            openMerchantPage();
        } else if (status == 1003 || status == 1017 || status == 1021 || status == 1037 || status == 1014 || status == 1015) {
            // Both branches dispatch account-out; a preverified source then gets the refresh and
            // success events, while any other source goes to HomeActivity.
            if (isPreverifiedSource()) {
                // 已验证来源，直接回调
                AppEventBus.getInstance().dispatchAccountOut();
                AppEventBus.getInstance().dispatchLoginSuccessRefresh();
                AppEventBus.getInstance().dispatchLoginSuccess("");
            } else {
                // 未验证来源，跳转首页
                AppEventBus.getInstance().dispatchAccountOut();
                HomeActivity.startHome(context, 1);
            }
        }
    }

    /**
     * 检查是否需要跳转商家页面
     */
    private boolean needsMerchantRedirect(int status) {
        return 1000 == status ||
               (1014 == status &&
                !NetConfigProvider.AppRoutes.homeShoppingCart.equals(source));
    }

    /**
     * 检查是否已验证来源
     */
    private boolean isPreverifiedSource() {
        // An empty source is never preverified; because of short-circuit evaluation,
        // JsBridge.handleUrl is consulted only when the source is not the login-finish route.
        return !StringUtils.isEmpty(source) &&
               (NetConfigProvider.AppRoutes.loginFinish.equals(source) ||
                new JsBridge().handleUrl(source));
    }

    /**
     * 打开商家页面
     */
    private void openMerchantPage() {
        Intent intent = new Intent(context, MerchantActivity.class);
        intent.putExtra("url", source);
        context.startActivity(intent);
    }

    /**
     * 登录完成监听器
     */
    public interface LoginFinishListener {
        void onFinish();
    }
}
