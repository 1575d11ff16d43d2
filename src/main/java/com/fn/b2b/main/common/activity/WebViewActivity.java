/*
 * Shows the address passed in the launching intent, either as a plain image when it ends in an
 * image extension or as a page in a WebView created at runtime. For pages it configures the
 * settings, appends an app tag to the user agent, exposes a bridge object to scripts and decides
 * per link whether to load it in place, hand it to an intent or redirector, or open the system
 * browser. reloadUrl is the single entry for loading: it writes session cookies for app hosts
 * through configCookie, or shows a network tip whose retry calls back into it. Bus events set a
 * refresh flag that onResume consumes to reload once.
 */
package com.fn.b2b.main.common.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fn.b2b.R;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.base.listener.TipsNetworkListener;
import com.fn.b2b.http.MobileClientSettings;
import com.fn.b2b.main.common.bridging.model.TitleRightView;
import com.fn.b2b.main.common.bridging.webview.FnBridgeObject;
import com.fn.b2b.model.EventCenter;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.NetworkUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.xutils.x;
import com.umeng.socialize.UMShareAPI;

import app.web.bridge.JsBridge;

import java.net.URI;
import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewActivity extends FNBaseActivity {

    /**
     * Stays null when the address is blank or an image; reloadUrl, onDestroy and onBackPressed
     * check for null for that reason.
     */
    private WebView webView;
    private ImageView imageTitle;
    private TitleRightView titleRightView;
    private ProgressBar m_progress;
    private FrameLayout webViewFrame;
    private ImageView webImageView;
    private View webImageLayout;

    /**
     * Starts as the intent's "url" extra and is then replaced by each address passed to
     * onPageFinished, so it follows redirects and in-page navigation.
     */
    private String url;

    /**
     * Set by bus events and cleared in onResume, so several events before the activity returns
     * collapse into a single reload.
     */
    private boolean refresh = false;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void exInitBundle() {
        // May be null or blank; initWebView then shows neither an image nor a page.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void exInitView() {
        // The title views are looked up before initWebView, which hands them to the bridge object.
        super.initTitle();
        setLeftView();

        imageTitle = (ImageView) findViewById(R.id.image_title);
        rightNavigationBtnIv = (ImageView) findViewById(R.id.iv_titleNavigationBtn);
        rightNavigationBtnLl= (LinearLayout) findViewById(R.id.ll_titleNavigationBtn);
        titleRightView = new TitleRightView(rightNavigationBtnLl,rightNavigationBtnIv);
        initWebView();

    }

    @Override
    protected void exInitAfter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread only runs while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refresh) {
            refresh = false;
            reloadUrl();
        }
    }

    @Override
    protected void onDestroy() {
        CookieSyncManager.getInstance().sync();
        if (webView != null) {
            // The view is detached from its frame before being destroyed, and the field is cleared
            // so later null checks skip it.
            webViewFrame.removeView(webView);
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        m_progress = ((ProgressBar) findViewById(R.id.progress));
        webViewFrame = ((FrameLayout) findViewById(R.id.webViewFrame));
        webImageView = ((ImageView) findViewById(R.id.webImageView));
        webImageLayout = findViewById(R.id.webImageLayout);

        //地址是图片时用图片控件显示，否则用webview加载
        if (StringUtils.isNotBlank(url)) {
            // The check is case-insensitive but applies to the whole string, so "photo.PNG" shows
            // as an image while "photo.png?x=1" loads as a page.
            if (url.toLowerCase().endsWith(".jpg")
                    || url.toLowerCase().endsWith(".jpeg")
                    || url.toLowerCase().endsWith(".png")
                    || url.toLowerCase().endsWith(".webp")) {
                m_progress.setVisibility(View.GONE);
                webViewFrame.setVisibility(View.GONE);
                webImageLayout.setVisibility(View.VISIBLE);
                GlideUtil.show(mContext, url, webImageView);
                setTitle(getString(R.string.app_name));
                imageTitle.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                // Also called for image addresses, matching the call onPageFinished makes for
                // pages.
                MDUtil.viewH5(url);
            } else {
                // Built with the activity as context and added to the frame, so onDestroy can
                // remove and destroy it.
                webView = new WebView(this);
                webViewFrame.addView(webView);

                WebSettings webSettings = webView.getSettings();
                // 开启 Application Caches 功能
                webSettings.setAppCacheEnabled(true);
                // 默认缓存模式
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

                webSettings.setDomStorageEnabled(true);
                webSettings.setDatabaseEnabled(true);

                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

                // 开启 定位功能
                webSettings.setGeolocationEnabled(true);

                webSettings.setAllowFileAccess(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // An https page may not load http subresources.
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }

                if (Build.VERSION.SDK_INT >= 21) {
                    // The method exists only from API 21, hence the guard; it applies to this
                    // WebView alone.
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                }

                String ua = webSettings.getUserAgentString();
                // Appends a space and "shopapp/android/" with the installed version name to the
                // stock agent string.
                ua = ua + " " + getWebViewUAInfo(WebViewActivity.this);
                webSettings.setUserAgentString(ua);

                // Exposed to page scripts under the name "FNJSBridge"; the bridge also receives
                // the activity, this WebView and the title views.
                webView.addJavascriptInterface(new FnBridgeObject(mActivity, mContext, webView, baseTitle, imageTitle,titleRightView), "FNJSBridge");

                webView.setHorizontalScrollBarEnabled(false);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String uri) {

                        if (uri.startsWith("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            startActivity(intent);
                        } else if (uri.startsWith("fne68:")) {

                            CookieSyncManager.getInstance().sync();

                            FnUriUtil.redirectUri(uri);
                        } else if (uri.startsWith("http:") || uri.startsWith("https:")) {
                            if (!JsBridge.isAppHost(Uri.parse(uri).getHost())) {
                                // 别的站点的网页交给系统浏览器打开，不在挂着 FNJSBridge 的 WebView 里加载
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                                return true;
                            }
                            CookieSyncManager.getInstance().sync();
                            return false;
                        }

                        return true;
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Errors are only logged; no error page or network tip is shown from here.
                        Log.d("WEB_TAG:", "errorCode:" + errorCode);
                        Log.d("WEB_TAG:", "description:" + description);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Cancelling stops the load, and no prompt is offered to continue past the
                        // certificate error.
                        handler.cancel();     //证书校验失败时不加载
                    }

                    @Override
                    public void onPageFinished(WebView view, String uri) {
                        url = uri;
                        String title = view.getTitle();
                        Log.d("WEB_TAG:", "title:" + title);

                        if (StringUtils.isNotBlank(title) && !title.startsWith("http://") && !title.startsWith("https://")) {
                            setTitle(view.getTitle());
                        } else {
                            setTitle("");
                        }

                        imageTitle.setVisibility(View.GONE);
                        titleLayout.setVisibility(View.VISIBLE);
                        // The progress bar is hidden only here, so a page that never finishes
                        // keeps it visible.
                        m_progress.setVisibility(View.GONE);

                        MDUtil.viewH5(url);
                    }
                });


                webView.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);

                        // newProgress runs from 0 to 100 and feeds the bar directly.
                        m_progress.setProgress(newProgress);
                    }

                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                        // Replaces the default alert with a dialog that cannot be cancelled and
                        // whose only button confirms the JsResult; returning true tells the
                        // WebView the alert is handled, and the script waits until confirm is
                        // called.
                        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                        b.setMessage(message)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                });
                        b.setCancelable(false);
                        b.create();
                        b.show();
                        return true;

                    }

                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                        Log.d("console", "[" + consoleMessage.messageLevel() + "] "
                                + consoleMessage.message() + "("

                                + consoleMessage.sourceId() + ":"

                                + consoleMessage.lineNumber() + ")");

                        // Returning false leaves the WebView's own console handling in place as
                        // well.
                        return false;
                    }

                });

                // Clears the cache, disk files included, before the first load, so each opening of
                // this screen fetches fresh content despite LOAD_DEFAULT.
                webView.clearCache(true);

                reloadUrl();
            }
        }
    }

    /**
     * With a connection, the first call (the WebView has no URL yet) sets cookies for the stored
     * address and loads it; later calls set cookies for the current page and reload it. Without a
     * connection it shows the network tip, whose retry loops back here. Returns early for image or
     * blank addresses, where no WebView exists.
     */
    private void reloadUrl() {

        if (webView == null) {
            return;
        }

        if (NetworkUtil.isNetworkConnected()) {

            hideNetworkTips();

            if (StringUtils.isBlank(webView.getUrl())) {

                configCookie(url);

                webView.loadUrl(url);
            } else {

                configCookie(webView.getUrl());

                webView.reload();
            }
        } else {
            showNetworkTips(mTipsNetworkListener);
        }

    }

    /**
     * Retry for the network tip; reloadUrl shows the tip again if the device is still offline.
     */
    private TipsNetworkListener mTipsNetworkListener = new TipsNetworkListener() {
        @Override
        public void reload() {
            reloadUrl();
        }
    };

    /**
     * Returns "shopapp/android/" plus this package's versionName; if the lookup fails, the bare
     * prefix is returned.
     */
    public static String getWebViewUAInfo(Context context){
        String uaInfo = "shopapp/android/";
        try {
            uaInfo += context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e1){
            e1.printStackTrace();
        }

        return uaInfo;
    }

    public void configCookie(String url) {

        if (StringUtils.isBlank(url)) {
            return;
        }

        try {
            URI uri = new URI(url);
            url = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (StringUtils.isNotBlank(url) && JsBridge.isAppHost(url)) {
            FNApplication myApplication = ((FNApplication) x.app());

            CookieManager cookieManager = CookieManager.getInstance();
            // Each value is set as its own name=value cookie on the host, replacing any earlier
            // cookie of the same name.
            cookieManager.setAcceptCookie(true);
            String utoken = "utoken=" + StringUtils.trim(myApplication.getToken());
            cookieManager.setCookie(url, utoken);
            String shopid = "shopid=" + FnUtils.getRtNo();
            cookieManager.setCookie(url, shopid);
            String deviceId = "deviceid=" + MobileClientSettings.get().getDeviceId();
            cookieManager.setCookie(url, deviceId);
            String session_id = "session_id=" + StringUtils.trim(myApplication.getSessionId());
            cookieManager.setCookie(url, session_id);

            String ip = "ip=" + StringUtils.trim(StringUtils.trim(NetworkUtil.getHostIP()));
            cookieManager.setCookie(url, ip);

            String network = "network=" + StringUtils.trim(NetworkUtil.getNetworkType());
            cookieManager.setCookie(url, network);

            String gps = "gps=" + StringUtils.trim(FnUtils.getLocation());
            cookieManager.setCookie(url, gps);

            String udid_first_time = "udid_first_time=" + FnUtils.getFirstTime();
            cookieManager.setCookie(url, udid_first_time);

            String apiversion = "apiversion=" + StringUtils.trim(MobileClientSettings.get().getVersionName());
            cookieManager.setCookie(url, apiversion);

            // Flushes the cookies before the caller loads or reloads the page.
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the activity closes only when there is no
        // history or no WebView.
        if (webView != null && webView.canGoBack()) {
            //goBack
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the event type is checked: types 6, 9 and 3 mark the page for a reload on the next
     * resume, and any other type is ignored.
     */
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            if (eventCenter.getType() == 6
                    || eventCenter.getType() == 9
                    || eventCenter.getType() == 3) {
                refresh = true;
            }
        }
    }


    @Override
    protected boolean isBackHome() {

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the share API after the base class handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
