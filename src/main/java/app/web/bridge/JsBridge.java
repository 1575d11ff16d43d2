/*
 * Exposes native functions to page JavaScript and reports page requests to observers. JS calls one
 * of the two callHandler entry points with a method name. The method is looked up by reflection on
 * this class and runs only if it carries @JavascriptInterface; an argument that looks like JSON is
 * deserialized into FNBridgeBean first. The setter methods write into the shared bridgeBean and
 * then notify observers with an int state code, which the UI reads together with the bean. The
 * class also writes session cookies for app hosts, clears cookies, and hands URLs to the Router.
 * BridgeWebViewClient reads and resets clearHistoryPending.
 */
package app.web.bridge;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.request.ApiConfig;
import app.request.AppEventBus;
import app.request.UserSession;
import router.Router;
import app.task.AppExecutor;
import app.task.InstallationId;
import app.tracking.TrackManager;
import app.common.AppUtils;
import cert.NetCertManager;

import com.alibaba.fastjson.JSON;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.base.config.bean.UserInfoModel;
import com.fn.b2b.main.common.bean.FNBridgeBean;
import com.fn.b2b.main.common.html.bean.HtmlCookies;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Observable;

import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

public class JsBridge extends Observable {
    public static final String SCHEME = FNBuildConfig.scheme;
    public boolean clearHistoryPending = false;// 为true时，下次更新浏览记录时清除浏览记录

    /**
     * 桥接对象
     */
    public FNBridgeBean bridgeBean = new FNBridgeBean();
    /**
     * Null when the no-arg constructor is used. In that case JS callbacks are skipped, and
     * handleUrl wraps http(s) URLs in an openurl route.
     */
    private WebView webView;

    public JsBridge() {
        super();
    }

    public JsBridge(WebView webView) {
        super();
        this.webView = webView;
    }

    /* 通过反射调用方法，参数为JSON时反序列化为FNBridgeBean，
     * 否则以字符串传入
     * */
    @JavascriptInterface
    public String callHandler(String cmd, String httpPath, String androidPath) {
        // An empty cmd or argument falls back to the no-argument lookup. For example,
        // callHandler("webClose", "", "cb") runs webClose() and then the callback cb.
        if (StringUtils.isEmpty(cmd) || StringUtils.isEmpty(httpPath)) {
            return callHandler(cmd, androidPath);
        }

        try {
            Method method;
            // Any string containing both { and } counts as JSON, e.g. {"title":"a"} selects the
            // FNBridgeBean overload; anything else selects the String overload. If that overload
            // does not exist, getMethod throws and the catch returns the exception message.
            if (isJsonPayload(httpPath)) {
                method = getClass().getMethod(cmd, new Class[] {FNBridgeBean.class});
            } else {
                method = getClass().getMethod(cmd, new Class[] {String.class});
            }
            // Only methods marked @JavascriptInterface run. clearCookies, syncCookies and
            // handleUrl are public but unmarked, so a JS call to them returns "".
            if (!isBridgeMethod(method)) {
                return "";
            }
            Object returnObject = null;
            if (isJsonPayload(httpPath)) {
                FNBridgeBean bean = JSON.parseObject(httpPath, FNBridgeBean.class);
                returnObject = method.invoke(this, bean);
            } else {
                returnObject = method.invoke(this, httpPath);
            }
            // invoke returns null for void methods, which gives "".
            final String result = returnObject == null ? "" : returnObject.toString();
            // The JS callback is queued only after the method returns without throwing, and it
            // receives an empty string, not the result.
            runJsCallback(androidPath); //运行JS回调
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are returned to JS as the exception's message, which can be null, instead of
            // being thrown across the bridge.
            return e.getMessage();
        }
    }

    /**
     * 获取基本的信息(无参数)
     */
    @JavascriptInterface
    public String callHandler(String cmd, String androidPath) {
        if (StringUtils.isEmpty(cmd)) {
            return "";
        }
        try {
            // Finds public zero-argument methods only, e.g. getCookie, whose JSON is returned to
            // JS.
            Method method = getClass().getMethod(cmd);
            if (!isBridgeMethod(method)) {
                return "";
            }
            Object returnObject = method.invoke(this);
            String result = returnObject == null ? "" : returnObject.toString();
            runJsCallback(androidPath);//运行JS回调
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }


    @JavascriptInterface
    public void switchInfo(FNBridgeBean data){
        // Does nothing when no user is logged in. Empty fields in data keep the existing values.
        UserInfoModel userInfoModel = UserSession.getInstance().getUserInfo();
        if(userInfoModel == null){
            return;
        }
        if(!StringUtils.isEmpty(data.rt_no)){
            userInfoModel.setRt_no(data.rt_no);
        }
        if(!StringUtils.isEmpty(data.station_type_main)){
            userInfoModel.setStation_type_main(data.station_type_main);
        }
        // The model is saved before the store-change event is dispatched, so listeners see the new
        // values.
        UserSession.getInstance().setLoginModel(userInfoModel);
        AppEventBus.getInstance().dispatchChangeStore();
    }


    @JavascriptInterface
    public void webClose() {//关闭WebView
        notifyState(5);
    }

    @JavascriptInterface
    public void setTitle(FNBridgeBean data) {
        bridgeBean.title = data.title;
        notifyState(1);
    }

    /**
     * 设置图片标题
     */
    @JavascriptInterface
    public void setImageTitle(String url) {
        bridgeBean.titleUrl = url;
        notifyState(4);
    }

    /**
     * 设置加载状态
     */
    @JavascriptInterface
    public void setLoadingState(FNBridgeBean data) {
        bridgeBean.state = data.state;
        notifyState(2);
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void shareApp(FNBridgeBean data) {
        // Replaces the whole bean, so a title, titleUrl or state set earlier is lost unless data
        // carries it.
        bridgeBean = data;
        notifyState(3);
    }

    @JavascriptInterface
    public void consentAgreement() {
        AppEventBus.getInstance().dispatchAgreeServiceRefresh();
        notifyState(5);
    }


    @JavascriptInterface
    public void h5NavigatorBack(FNBridgeBean data) {
        bridgeBean.isExit = data.isExit;
        notifyState(6);
    }


    /**
     * 以JSON返回Cookie信息
     */
    @JavascriptInterface
    public String getCookie() {
        // The cookie values come from whatever HtmlCookies fills in when constructed, serialized
        // with fastjson.
        HtmlCookies cookies = new HtmlCookies();
        return JSON.toJSONString(cookies);
    }

    /**
     * 执行JS回调
     */
    private void runJsCallback(final String callback) {
        if (webView == null || StringUtils.isEmpty(callback)) {
            return;
        }
        // For a callback named onDone this builds javascript:onDone(''); and the name is inserted
        // as given.
        final String js = "javascript:" + callback + "('');";
        // Posted to the main thread because WebView.loadUrl must run there, while
        // @JavascriptInterface calls arrive on a background thread.
        AppExecutor.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    /**
     * 状态与UI同步
     */
    private void notifyState(int state) {
        // Codes sent: 1 title, 2 loading state, 3 share, 4 image title, 5 close (also sent by
        // consentAgreement), 6 back. setChanged must come first, or Observable.notifyObservers
        // sends nothing.
        setChanged();
        notifyObservers(state);
    }


    /**
     * 是否为声明给JS调用的桥接方法
     */
    private boolean isBridgeMethod(Method method) {
        return method != null && method.isAnnotationPresent(JavascriptInterface.class);
    }

    /**
     * 是否是JSON {} 字符串
     */
    private boolean isJsonPayload(String json) {
        // This is a loose check: a{b} also passes, and the fastjson parse in callHandler then
        // throws, so JS receives the error message.
        return !StringUtils.isEmpty(json) && json.contains("{") && json.contains("}");
    }

    //移除COOKIE
    public void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Removes every cookie in the app's WebView cookie store, not only those for app hosts,
        // then flushes them.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public void syncCookies(String webViewUrl) {
        if(StringUtils.isEmpty(webViewUrl)){
            return;
        }
        try {
            // Replaces the URL with its host. On a syntax error the full string is kept and
            // checked as if it were a host; a URL with no host gives null, which the next check
            // rejects.
            webViewUrl = new URI(webViewUrl).getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Cookies, including the user token, are written only for hosts that pass isAppHost.
        if(StringUtils.isEmpty(webViewUrl) || !isAppHost(webViewUrl)){
            return;
        }
        CookieManager cookie_manager = CookieManager.getInstance();
        cookie_manager.setAcceptCookie(true);
        cookie_manager.setCookie(webViewUrl, "utoken=" + UserSession.getInstance().getToken());
        cookie_manager.setCookie(webViewUrl, "shopid=" + AppUtils.getRetailerNo());
        // The device id, session, network and gps values are blank until the privacy agreement is
        // accepted. The cookie is still set, with an empty value.
        cookie_manager.setCookie(webViewUrl, "deviceid=" + (ApiConfig.getInstance().isPrivacyAccepted()? InstallationId.getInstallId():""));
        cookie_manager.setCookie(webViewUrl, "session_id=" + (ApiConfig.getInstance().isPrivacyAccepted()?TrackManager.getSessionId():""));
        cookie_manager.setCookie(webViewUrl, "network=" + (ApiConfig.getInstance().isPrivacyAccepted()?DeviceUtil.getInstance().getNetworkType():""));//网络
        cookie_manager.setCookie(webViewUrl, "gps=" + (ApiConfig.getInstance().isPrivacyAccepted()?AppUtils.getLocationString():""));
        cookie_manager.setCookie(webViewUrl, "udid_first_time=" + TrackManager.getFirstTime());//首次用户
        cookie_manager.setCookie(webViewUrl, "apiversion=" + FNBuildConfig.apiVersion);
        cookie_manager.setCookie(webViewUrl, "app_ver=" + FNBuildConfig.VERSION_NAME);
        UserInfoModel model = UserSession.getInstance().getUserInfo();
        // st_in_no and merchant_type are set only when the user has a store number; otherwise
        // values already in the cookie store are left as they are.
        if(model != null && !StringUtils.isEmpty(model.getSt_in_no())) {
            cookie_manager.setCookie(webViewUrl, "st_in_no=" + model.getSt_in_no());
            cookie_manager.setCookie(webViewUrl, "merchant_type=" + model.getMerchant_type());
        }
        // Flushes the cookies just set so that pages loaded next can see them.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 是否为本应用网页的主机：商城域名（NetCertManager 的自定义与默认域名），或接口服务器（ApiConfig）的主机
     */
    public static boolean isAppHost(String host) {
        // The API server host is compared ignoring case. A null host returns false before either
        // lookup runs.
        return host != null && (NetCertManager.INSTANCE.isCustomOrDefaultDomain(host)
                || host.equalsIgnoreCase(Uri.parse(ApiConfig.getServerUrl()).getHost()));
    }

    public boolean handleUrl(String url) {
        return handleUrl(url, null);
    }

    /**
     * @return 拦截了返回true
     */
    public boolean handleUrl(String url, Context from) {
        // 不在网页里（原生页面）打开的网页地址，经 openurl 路由在应用的网页页面中打开
        if (webView == null && url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            url = SCHEME + "://openurl?url=" + url;
        }
        final Object result = Router.getInstance().open(url, from);
        // A Boolean result from the Router is returned as is. Any other non-null object counts as
        // handled, and null counts as not handled.
        if(result instanceof Boolean) {
            return (Boolean) result;
        }
        return result != null;
    }
}
