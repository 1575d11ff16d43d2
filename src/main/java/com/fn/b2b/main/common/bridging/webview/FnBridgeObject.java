/*
 * Bridges a WebView page and the native screen: the page calls callHandler with a method name, a
 * parameter string and an optional JavaScript callback name, and the call is routed to one of four
 * handlers. getCookie and shareApp answer the page through callback, which builds a JavaScript
 * call string and hands it to a Handler, which then posts it to the WebView as a javascript: URL.
 * setImageTitle changes the title views on the main looper. switchInfo only updates the
 * application's cached LoginModel. All handlers read state from the FNApplication returned by
 * x.app() or from the views passed to the constructor.
 */
package com.fn.b2b.main.common.bridging.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.base.FNApplication;
import com.fn.b2b.http.MobileClientSettings;
import com.fn.b2b.http.model.LoginModel;
import com.fn.b2b.main.center.manager.YouMengManager;
import com.fn.b2b.main.common.bridging.model.H5Cookies;
import com.fn.b2b.main.common.bridging.model.TitleRightView;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.GsonUtil;
import com.fn.b2b.utils.NetworkUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.xutils.x;

import java.util.Map;

/**
 * Description：H5交互
 */

public class FnBridgeObject {

    /**
     * Message code that marks callback messages, so handleMessage only acts on messages sent by
     * callback.
     */
    private static int CALLBACK = 1001;
    private Activity mActivity;
    private Context mContext;
    private WebView webView;
    private TextView baseTitle;
    private ImageView imageTitle;
    private TitleRightView titleRightView;

    public FnBridgeObject(Activity activity, Context context, WebView mWebView, TextView title,
                          ImageView img_title, TitleRightView titleRightView) {
        mActivity = activity;
        mContext = context;
        webView = mWebView;
        baseTitle = title;
        imageTitle = img_title;
        this.titleRightView = titleRightView;
    }

    /**
     * Android runs methods exposed to JavaScript on a background thread, not the UI thread, which
     * is why the handlers post their UI work to a Handler or the main looper. Method names other
     * than the four listed are ignored. Any exception is logged and not passed back to the page,
     * so a failing call leaves the page with no callback.
     */
    @JavascriptInterface
    public void callHandler(String method, String param, String callBack) {
        try {
            if (!TextUtils.isEmpty(method)) {
                if ("getCookie".equals(method)) {
                    getCookie(callBack);//同步cookie
                } else if ("setImageTitle".equals(method)) {
                    setImageTitle(param);//切换头部（图片头部）
                } else if ("shareApp".equals(method)) {
                    shareApp(param, callBack);//分享
                } else if ("switchInfo".equals(method)) {
                    switchInfo(param);
                }
            }
        } catch (Exception e) {
            Log.d("FnBridge", e.getMessage());
        }
    }


    /**
     * Collects the user token, shop number, device id, session id, IP, network type, location and
     * first-use time into an H5Cookies object. It then returns it to the page as one JSON string
     * argument of the named JavaScript function.
     */
    public void getCookie(String callBackMethod) {
        FNApplication app = (FNApplication) x.app();
        H5Cookies h5Cookies = new H5Cookies();
        h5Cookies.setUtoken(StringUtils.trim(app.getToken()));
        h5Cookies.setShopid(FnUtils.getRtNo());
        h5Cookies.setDeviceid(MobileClientSettings.get().getDeviceId());
        h5Cookies.setSession_id(app.getSessionId());
        h5Cookies.setIp(StringUtils.trim(NetworkUtil.getHostIP()));
        h5Cookies.setNetwork(StringUtils.trim(NetworkUtil.getNetworkType()));
        h5Cookies.setGps(FnUtils.getLocation());
        h5Cookies.setUdid_first_time(FnUtils.getFirstTime());
        callback(callBackMethod, GsonUtil.GsonString(h5Cookies));
    }

    /**
     * Expects a JSON object; only the rt_no and station_type_main keys are applied, each only when
     * not blank, so a blank value leaves the cached field unchanged. Nothing happens if the JSON
     * does not parse to a map or no one is logged in.
     */
    public void switchInfo(final String params) {
        Map<String, String> param = GsonUtil.GsonToMaps(params);
        if (param != null) {
            FNApplication app = (FNApplication) x.app();
            LoginModel loginModel = app.getLoginModel();
            if (loginModel != null) {
                if (StringUtils.isNotBlank(param.get("rt_no"))) {
                    loginModel.setRt_no(param.get("rt_no"));
                }

                if (StringUtils.isNotBlank(param.get("station_type_main"))) {
                    loginModel.setStation_type_main(param.get("station_type_main"));
                }
                app.setLoginModel(loginModel);
            }


        }
    }


    /**
     * The URL may arrive wrapped in double quotes from the page, so it is unquoted before loading.
     * The image is loaded and the text title hidden in favour of the image title. Both steps run
     * on the main looper because this can be called from the JavaScript thread.
     */
    public void setImageTitle(final String url) {
        if (StringUtils.isNotBlank(url)) {
            final String nUrl = parseParam(url);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 try {
                                     if (imageTitle != null && mContext != null) {
                                         GlideUtil.show(mContext, nUrl, imageTitle);
                                         baseTitle.setVisibility(View.GONE);
                                         imageTitle.setVisibility(View.VISIBLE);
                                     }
                                 } catch (Exception e) {
                                     FnUtils.log(e);
                                 }

                             }
                         }

            );
        }

    }

    /**
     * When a callback name is given, the page's function is called with no arguments, e.g. "done"
     * becomes done(), right after the share request is started.
     */
    public void shareApp(final String params, String callBack) {
        YouMengManager.init().shareApp(mActivity, params, titleRightView);
        if (callBack != null) {
            callback(callBack);
        }
    }

    /**
     * 调用H5方法
     */
    private void callback(String method, String... value) {
        // Builds the JavaScript call text from the function name and arguments, each wrapped in
        // single quotes. For example callback("f", "a", "b") gives f('a','b'), and callback("f")
        // gives f(). The trailing comma is dropped after the loop.
        Message message = new Message();
        message.what = CALLBACK;
        StringBuffer values = new StringBuffer();
        if (value != null && value.length > 0) {
            for (String val : value) {
                values.append("'").append(val).append("'").append(",");
            }

            if (values.length() > 0) {
                values.deleteCharAt(values.length() - 1);
            }
        }
        message.obj = method + "(" + values + ")";
        handler.sendMessage(message);
    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * this object. The WebView load is then posted again to the WebView's own thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == CALLBACK) {
                if (msg.obj != null) {
                    final String callBack = (String) msg.obj;
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:" + callBack);
                        }
                    });
                }
            }

        }
    };

    /**
     * 去除url中的引号
     */
    private String parseParam(String str) {
        // Removes one pair of surrounding double quotes only when both ends have one. For example
        // "\"abc\"" becomes abc, while "abc\"" is left unchanged. A blank input returns an empty
        // string.
        String s = "";
        if (StringUtils.isNotBlank(str)) {
            StringBuffer sb = new StringBuffer(str);
            if (str.startsWith("\"") && str.endsWith("\"")) {
                sb.deleteCharAt(0);
                sb.deleteCharAt(sb.length() - 1);
            }

            s = sb.toString();
        }
        return s;
    }


}
