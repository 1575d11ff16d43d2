/*
 * Singleton session holding the login token, a merged UserInfoModel and the chosen store (RtBean).
 * The token, user and store setters write to PreferenceStore on every call, and restore reads the
 * saved values back when the instance is first created. The user and store are saved as Gson JSON,
 * with an empty string standing for none. reset wipes the saved values and drops the instance so
 * the next getInstance rebuilds from empty preferences, while logoutSoft keeps the store.
 * Location, app config, channel and device id live in memory only.
 */
package app.request;

import android.content.Context;
import android.content.Intent;

import com.fn.b2b.base.config.bean.NativeConfigBean;
import com.fn.b2b.base.config.bean.RtBean;
import com.fn.b2b.base.config.bean.UserInfoModel;
import com.fn.b2b.main.login.activity.MerchantActivity;
import com.google.gson.Gson;
import com.lib.location.ExLocationInfo;

import lib.core.utils.AppUtil;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;

/**
 * 当前用户的会话：登录令牌、用户信息（登录信息与接口返回的 user_info 合并在同一个对象里）、
 * 所选门店。令牌、用户信息和门店保存在偏好设置里，下次启动时恢复。
 */
public class UserSession {

    /**
     * Preference keys; renaming them means saved sessions are no longer found.
     */
    private static final String KEY_TOKEN = "USER_SESSION_TOKEN";
    private static final String KEY_USER = "USER_SESSION_USER";
    private static final String KEY_RT = "USER_SESSION_RT";

    private static UserSession instance;

    /**
     * 外部链接（scheme 打开、引导页、点击推送消息）要打开的地址，首页取出后清空
     */
    public String pendingUrl = "";

    private String token;
    private UserInfoModel userInfo;
    private RtBean rt;
    private NativeConfigBean appConfig;
    private ExLocationInfo location;
    private String channelId;
    private String deviceId;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
            // Restoring inside the synchronized getter means no caller sees the instance before
            // its saved state is loaded.
            instance.restore();
        }
        return instance;
    }

    private UserSession() {
    }

    private void restore() {
        PreferenceStore store = PreferenceStore.getInstance();
        token = store.getString(KEY_TOKEN, "");
        // Empty or unparsable JSON yields null rather than an exception, so a bad saved value just
        // starts the session without a user.
        userInfo = fromJson(store.getString(KEY_USER, ""), UserInfoModel.class);
        rt = fromJson(store.getString(KEY_RT, ""), RtBean.class);
    }

    private static <T> T fromJson(String json, Class<T> cls) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toJson(Object value) {
        // null is saved as an empty string, which fromJson reads back as null, so the round trip
        // is symmetric.
        return value == null ? "" : new Gson().toJson(value);
    }

    private void saveUser() {
        PreferenceStore.getInstance().putString(KEY_USER, toJson(userInfo));
    }

    /**
     * 清空整个会话（令牌、用户、门店），切换环境时使用
     */
    public static synchronized void reset() {
        PreferenceStore store = PreferenceStore.getInstance();
        store.putString(KEY_TOKEN, "");
        store.putString(KEY_USER, "");
        store.putString(KEY_RT, "");
        // Only the saved values and the static reference are cleared; code still holding the old
        // instance keeps its in-memory fields.
        instance = null;
    }

    /**
     * 退出登录：清除令牌和登录信息，保留所选门店
     */
    public static void logoutSoft() {
        UserSession session = getInstance();
        // The token is cleared and saved. The rt field and its saved value are not touched, which
        // is how the store survives logout.
        session.setToken("");
        if (session.userInfo != null) {
            session.userInfo.clearLoginModel();
            session.userInfo.clearUserInfoData();
            session.userInfo.clearAllDataWithoutRTid();
            // Saving happens only when a user exists; with no user there is nothing to clear.
            session.saveUser();
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // null becomes an empty string, which isLoggedIn treats as logged out.
        this.token = token == null ? "" : token;
        PreferenceStore.getInstance().putString(KEY_TOKEN, this.token);
    }

    public boolean isLoggedIn() {
        return !StringUtils.isEmpty(token);
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    /**
     * The user of the session; a guest's has no fields set (status -1, UserInfoModel's "no status yet").
     */
    public UserInfoModel getCurrentUser() {
        // With no user this returns a new object that is not stored, so changes made to it are
        // lost.
        return userInfo == null ? new UserInfoModel() : userInfo;
    }

    /**
     * 合并登录接口返回的登录信息
     */
    public void setLoginModel(UserInfoModel loginModel) {
        // A null model with no existing user is a no-op; otherwise an empty user is created to
        // merge into.
        if (userInfo == null) {
            if (loginModel == null) {
                return;
            }
            userInfo = new UserInfoModel();
        }
        // Skips merging the object into itself when the caller passes back the instance from
        // getUserInfo; the save still happens.
        if (loginModel != userInfo) {
            userInfo.setLoginModel(loginModel);
        }
        saveUser();
    }

    /**
     * 合并接口返回的 user_info；状态变化时通知 user_state_change_tag 的监听者。null 清除用户信息部分。
     */
    public void setUserInfo(UserInfoModel info) {
        if (userInfo == null) {
            if (info == null) {
                return;
            }
            userInfo = new UserInfoModel();
        }
        // The status is read before merging so a change can be detected. A status going from -1 to
        // any other value fires dispatchUserStateChange, while a null info, which clears the
        // user-info part, never fires it.
        int oldStatus = userInfo.status;
        userInfo.setUserInfo(info);
        saveUser();
        if (info != null && oldStatus != userInfo.status) {
            AppEventBus.getInstance().dispatchUserStateChange();
        }
    }

    public int getUserStatus() {
        // Returns -1 when there is no user, the same value the getCurrentUser comment describes
        // for a guest.
        return userInfo == null ? -1 : userInfo.getStatus();
    }

    /**
     * 账户开启状态才能加购
     */
    public boolean canAddToCart() {
        return getUserStatus() == UserInfoModel.ACCOUNT_OPEN;
    }

    public RtBean getRt() {
        return rt;
    }

    public void setRt(RtBean rt) {
        this.rt = rt;
        // A null store is saved as an empty string.
        PreferenceStore.getInstance().putString(KEY_RT, toJson(rt));
    }

    public String getRtNo() {
        return rt == null ? null : rt.getRt_no();
    }

    public String getRtName() {
        return rt == null ? null : rt.getRt_name();
    }

    public ExLocationInfo getLocation() {
        return location;
    }

    public void setLocation(ExLocationInfo location) {
        // These four fields are never saved, so they are lost on reset or process restart.
        this.location = location;
    }

    public void setAppConfig(NativeConfigBean appConfig) {
        this.appConfig = appConfig;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 未登录时打开登录页，登录后回到 url
     *
     * @return true 表示已转去登录
     */
    public boolean redirectToLoginIfNeeded(String url) {
        if (isLoggedIn()) {
            return false;
        }
        // Returns true once the event is sent; whether a page actually opens depends on the
        // OPEN_LOGIN_PAGE listeners.
        AppEventBus.getInstance().dispatchOpenLoginPage(false, url);
        return true;
    }

    /**
     * 账户信息未完善或审核不通过时打开完善信息页，完成后回到 url
     *
     * @return true 表示已转去完善信息
     */
    public boolean openMerchantInfo(String url) {
        int status = getUserStatus();
        // Any other status, including -1 for no user, returns false and opens nothing.
        if (status != UserInfoModel.ACCOUNT_NOT_PERFECT && status != UserInfoModel.ACCOUNT_REFUSE) {
            return false;
        }
        Context context = AppUtil.getAppContext();
        Intent intent = new Intent(context, MerchantActivity.class);
        intent.putExtra("url", url);
        // NEW_TASK is required because the start goes through the application context, not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
