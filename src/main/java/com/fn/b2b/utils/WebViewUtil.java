package com.fn.b2b.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 设置和 Cookie 管理
 */
public class WebViewUtil {

    /**
     * 允许 WebView 保存 Cookie
     */
    public static void initCookieManager(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * 清除全部 Cookie(退出登录、切换环境时)
     */
    public static void clearCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * 页面用到的 WebView 设置: JavaScript、DOM 存储、按页面宽度缩放、第三方 Cookie
     */
    public static void setWebView(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }
}
