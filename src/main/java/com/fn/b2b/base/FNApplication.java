/*
 * Application entry point that keeps process-wide state: the open activities, login token and
 * model, route data, location, session id and other values set by screens. onCreate exits early in
 * the ":pushservice" process; otherwise it registers lifecycle callbacks that feed the activity
 * list and current activity to FNActivityManager, initializes the libraries, and restores token,
 * login model and route models from preferences. Setters for token, login model and route models
 * also persist their values, while the rest stay in memory only. Route number and name are
 * resolved in order from login, cached and guest models.
 */
package com.fn.b2b.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.amap.api.location.AMapLocation;
import com.fn.b2b.BuildConfig;
import com.fn.b2b.http.model.LoginModel;
import com.fn.b2b.http.model.UserInfo;
import com.fn.b2b.model.user.RtModel;
import com.fn.b2b.storage.FNModules;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.WebViewUtil;
import com.fn.b2b.utils.https.SSLHelper;
import com.fn.b2b.utils.properties.PreferencesUtil;
import com.fn.lib.core.realm.RealmUtil;
import com.fn.lib.core.xutils.x;
import com.pgyersdk.crash.PgyCrashManager;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FNApplication extends Application {


    /*--支付配置参数--*/
    public String redirectUri;

    /*--地址编码--*/
    private String areaCode;

    /*--消息推送 clientId--*/
    private String clientId;

    /*--等待关闭的Activity列表--*/
    private List<Activity> activityList = new ArrayList<>();

    /*--API地址--*/
    private Map<String, String> apiUrls;

    /*--token--*/
    private String token;
    /*--登录信息--*/
    private LoginModel loginModel;

    /**
     * Held only in memory; it is not restored by onCreate.
     */
    private UserInfo userInfo;

    /**
     * Cached route model, persisted; used when the login model lacks route data.
     */
    private RtModel cacheRtModel;
    /**
     * Fallback route model, persisted; used last when neither the login nor the cached model has
     * route data.
     */
    private RtModel guestRtModel;

    private String nextUpdate;
    private String nextUpdateType;

    /*--位置信息 --*/
    private AMapLocation location;

    /**
     * Generated lazily by getSessionId and not persisted, so each process gets a new one.
     */
    private String sessionId;

    private boolean annonncementState = false;

    private String CID;


    @Override
    public void onCreate() {
        super.onCreate();
        // The process name distinguishes the push service process from the main one; a null name
        // is treated as the main process.
        String processName = FnUtils.getProcessName(this, android.os.Process.myPid());
        if (processName != null) {
            boolean defaultProcess = processName.endsWith(":pushservice");
            // The push process skips all setup below, so none of this state is initialized there.
            if (defaultProcess) {
                return;
            }
        }
        //监听生命周期
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A new activity becomes current as soon as it is created, before it resumes.
                FNActivityManager.getInstance().setCurrentActivity(activity);
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                FNActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy keeps the list from holding finished activities.
                removeActivity(activity);
            }
        });
        MultiDex.install(this);
        x.Ext.init(this);
        SSLHelper.initSSLCertificate();
        PgyCrashManager.register(this);
        //Realm缓存
        RealmUtil.getInstance().init(this, null, 1L, null, new FNModules());
        //cookie
        WebViewUtil.initCookieManager(this);
        initYouMengConfig();

        Config.DEBUG = BuildConfig.DEBUG;

        UMShareAPI.get(this);
        // Restores the persisted login state so a relaunch keeps the user signed in.
        token = PreferencesUtil.readString("PREFERENCES_TOKEN");
        loginModel = PreferencesUtil.getLoginModel();
        cacheRtModel = PreferencesUtil.getCacheRtModel();
        guestRtModel = PreferencesUtil.getGuestRtModel();
        MDUtil.startupApp();
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        // Null is ignored; the same activity added twice would appear twice.
        if (activity != null) {
            activityList.add(activity);
        }
    }

    /**
     * 从容器中移除Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            // List.remove drops only the first matching entry.
            activityList.remove(activity);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers iterate the same list that lifecycle
     * callbacks modify.
     */
    public List<Activity> getActivityList() {
        return activityList;
    }

    public String getToken() {
        return token;
    }

    /**
     * Also written to preferences under the key onCreate reads, so it survives restarts.
     */
    public void setToken(String token) {
        this.token = token;
        PreferencesUtil.writeString("PREFERENCES_TOKEN", token);
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Map<String, String> getApiUrls() {
        return apiUrls;
    }

    public void setApiUrls(Map<String, String> apiUrls) {
        this.apiUrls = apiUrls;
    }

    /**
     * Reloads from preferences only while the field is null.
     */
    public LoginModel getLoginModel() {
        if (loginModel == null) {
            loginModel = PreferencesUtil.getLoginModel();
        }
        return loginModel;
    }

    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
        PreferencesUtil.setLoginModel(loginModel);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Precedence: the login model if both rt_no and rt_name are non-blank, else the cache model
     * under the same test, else the guest model even with blank fields, else null. A login with
     * rt_no set but rt_name blank falls through to the cache.
     */
    private RtModel getCurrentRt() {
        if (this.loginModel != null && StringUtils.isNotBlank(this.loginModel.getRt_no()) && StringUtils.isNotBlank(this.loginModel.getRt_name())) {
            return new RtModel(this.loginModel.getRt_no(), this.loginModel.getRt_name());
        } else if (this.cacheRtModel != null && StringUtils.isNotBlank(this.cacheRtModel.getRt_no()) && StringUtils.isNotBlank(this.cacheRtModel.getRt_name())) {
            return this.cacheRtModel;
        } else if (this.guestRtModel != null) {
            return this.guestRtModel;
        }
        return null;
    }

    /**
     * Returns "" rather than null when no route model exists.
     */
    public String getRt_no() {
        RtModel rt = getCurrentRt();
        if (rt != null) {
            return rt.getRt_no();
        } else {
            return "";
        }
    }

    public String getRt_name() {
        RtModel rt = getCurrentRt();
        if (rt != null) {
            return rt.getRt_name();
        } else {
            return "";
        }
    }

    public void setCacheRtModel(String rt_no, String rt_name) {
        RtModel cacheRtModel = new RtModel(rt_no, rt_name);
        setCacheRtModel(cacheRtModel);
    }

    /**
     * The first cached route also becomes the guest route; later cache updates leave an existing
     * guest route unchanged.
     */
    public void setCacheRtModel(RtModel cacheRtModel) {
        this.cacheRtModel = cacheRtModel;
        PreferencesUtil.setCacheRtModel(cacheRtModel);
        if (this.guestRtModel == null) {
            setGuestRtModel(cacheRtModel);
        }
    }

    public void setGuestRtModel(RtModel guestRtModel) {
        this.guestRtModel = guestRtModel;
        PreferencesUtil.setGuestRtModel(guestRtModel);
    }

    public String getNextUpdate() {
        return nextUpdate;
    }

    public void setNextUpdate(String nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public String getNextUpdateType() {
        return nextUpdateType;
    }

    public void setNextUpdateType(String nextUpdateType) {
        this.nextUpdateType = nextUpdateType;
    }

    public AMapLocation getLocation() {
        return location;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }

    /**
     * A blank or null id is replaced with a random UUID, which stays fixed for the rest of the
     * process.
     */
    public String getSessionId() {
        if (StringUtils.isBlank(this.sessionId)) {
            this.sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public boolean isAnnonncementState() {
        return annonncementState;
    }

    public void setAnnonncementState(boolean annonncementState) {
        this.annonncementState = annonncementState;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    /**
     * Reads the WeChat and QQ share keys from manifest meta-data; the QQ app id is read as an int
     * and converted to a String.
     */
    private void initYouMengConfig() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            PlatformConfig.setWeixin(appInfo.metaData.getString("WXAPI_AppID"), appInfo.metaData.getString("WXAPI_AppSecret"));
            PlatformConfig.setQQZone(String.valueOf(appInfo.metaData.getInt("QQAPI_APP_ID")), appInfo.metaData.getString("QQAPI_APP_KEY"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }




}
