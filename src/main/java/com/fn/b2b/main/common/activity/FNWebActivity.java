/*
 * Hosts a bridged web page. The "url" extra gets an encrypted retailer "sid" query parameter, and
 * cookies are resynced from the bridge before each load and on resume. initWebView builds a
 * JsBridge, installs an intercepting client, tags the user agent and registers this activity as an
 * Observer of the bridge. update then reacts to numbered states by updating the title, preparing a
 * share image and menu, showing a title image, finishing, or changing back behaviour. Data sent by
 * the page lands in jsBridge.bridgeBean, which the title, share and back methods read. App-wide
 * action listeners reload or redirect the page after login or cart changes and open login or
 * registration dialogs.
 */
package com.fn.b2b.main.common.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.FNBridgeBean;

import app.web.bridge.BridgeWebViewClient;
import app.web.bridge.JsBridge;
import app.cache.EmptyBitmapListener;
import cert.NetCertManager;
import app.common.AesUtils;
import app.common.AppUtils;
import app.common.GlideUtil;
import app.common.NamedActionListener;
import envconfig.EnvSelector;
import image.BitmapUtils;
import app.login.LoginDialog;
import app.login.RegisterFragment;
import app.request.ApiRequest;
import app.shopping.ShareActivity;
import app.task.AppExecutor;
import app.tracking.TrackManager;
import web.InterceptWebViewClient;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Observer;

import lib.core.BaseWebActivity;
import lib.core.StoragePaths;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;

public class FNWebActivity extends BaseWebActivity implements Observer {
    /**
     * One fixed cache file shared by every instance: state 3 deletes it before downloading a new
     * image, and onDestroy deletes it.
     */
    public static final String SHARE_IMAGE_PATH = StoragePaths.getCachePath() +
            "/share_app_tmp.png";
    private WebView webView;
    private JsBridge jsBridge;
    private String url;

    private ImageView titleImage;
    /**
     * Set from bridge state 6; when true, back closes the activity instead of using the default
     * back handling.
     */
    private boolean finishOnBack = false;

    private MenuItem shareMenuItem;
    private TitleBar titleBar;

    /**
     * 向UA标识追加app版本号
     *
     * @param UA 需要追加到的UA
     * @return 返回追加后的UA
     */
    public static String appendUserAgent(String UA) {
        // The suffix is joined with a single space, e.g. "Mozilla/5.0 ..." becomes "Mozilla/5.0
        // ... feiniuapp/android/" followed by the build's version name.
        return UA + " feiniuapp/android/" + FNBuildConfig.VERSION_NAME;
    }

    /**
     * 确保分享图加载完成
     */
    private void ensureShareImage() {
        FNBridgeBean bean = jsBridge.bridgeBean;
        String url = bean.shareOriginImg;
        // A download starts only when the page supplied a share image URL. The file is written
        // asynchronously, so it may not exist yet when the share menu appears.
        if (!StringUtils.isEmpty(url)) {
            downloadShareImage(url);
        }
    }

    private void share() {
        FNBridgeBean bean = jsBridge.bridgeBean;
        int shareType = 0;
        // The literal is on the left, so a null shareType does not throw; any value other than
        // "wechat" keeps type 0.
        if ("wechat".equals(bean.shareType)) {
            shareType = 1;
        }
        ShareActivity.startShare(this, bean, shareType);
        Track t = Track.obtain();
        t.setTrackType("2").setPageId("49").setPageCol("110103");
        TrackManager.sendTrack(t);
    }

    private void initShareMenu() {
        shareMenuItem.setVisible(true);
        shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                share();
                // Returning false leaves the click unconsumed after the share screen has been
                // started.
                return false;
            }
        });
    }

    private void updateTitle() {
        // titleBar is set only in exInitToolbar, so a title update that arrives before the toolbar
        // exists is dropped.
        if (titleBar != null) {
            FNBridgeBean bean = jsBridge.bridgeBean;
            titleBar.setTitle(bean.title);
        }
    }

    private void showTitleImage() {
        LayoutInflater inflater =
                (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout =
                (ViewGroup) inflater.inflate(R.layout.activity_web_image_title, null);
        titleImage = (ImageView) layout.findViewById(R.id.iv_image_title);
        // Replaces the toolbar's title view with the inflated image layout; this needs
        // exInitToolbar to have set titleBar.
        titleBar.setTitleView(this, layout);
        FNBridgeBean bean = jsBridge.bridgeBean;
        GlideUtil.displayImage(this, bean.titleUrl, titleImage);
    }

    private void showShareMenu() {
        initShareMenu();
    }

    private void refreshBridge() {
        // Clears the cookies and then syncs them for the current url. This runs before the first
        // load, on each resume, and after a login that has no target URL.
        if (jsBridge != null) {
            jsBridge.clearCookies();
            jsBridge.syncCookies(url);
        }
    }

    @Override
    protected void exInitBundle(Bundle bundle, Intent intent) {
        super.exInitBundle(bundle, intent);
        url = intent.getStringExtra("url");
        if (!StringUtils.isEmpty(url)) {
            String sid = AesUtils.encrypt(AppUtils.getRetailerNo());
            Uri uri = Uri.parse(url);
            uri = uri.buildUpon().appendQueryParameter("sid", sid).build();
            url = uri.toString();
        }
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        Track t = Track.obtain();
        t.setTrackType("1").setPageId("28").setPageCol("103029")
         .setColPosContent(url);
        TrackManager.sendTrack(t);
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setNavigationIcon(R.drawable.forward);
        toolbar.getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.line));
        toolbar.inflateMenuRes(R.menu.menu_share);
        // The share item stays hidden until the bridge reports state 3.
        shareMenuItem = toolbar.getMenu().findItem(R.id.action_share);
        shareMenuItem.setVisible(false);
        titleBar = toolbar;
    }

    @SuppressLint({
            "JavascriptInterface"
    })
    @Override
    protected void initWebView(WebView wv) {
        webView = wv;
        setProgressBar(-1);
        jsBridge = new JsBridge(wv);
        InterceptWebViewClient client = new BridgeWebViewClient(jsBridge);

        //设置拦截的资源
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(".webp", "image/webp");
        map.put(".jpg", "image/jpeg");
        map.put(".png", "image/png");
        map.put(".gif", "image/gif");
        client.setInterceptTypes(map);
        EnvSelector envSelector = EnvSelector.INSTANCE;
        // Certificate keys are passed to the client only in the preview and online environments.
        if (envSelector.isPreview() || envSelector.isOnline()) {
            client.setCertKeys(NetCertManager.INSTANCE.getKeyStrings());
        }

        wv.setWebViewClient(client);
        WebSettings settings = wv.getSettings();
        // Caching is disabled, so each load fetches the page again.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String userAgent = settings.getUserAgentString();
        settings.setUserAgentString(appendUserAgent(userAgent));
        // Exposes the bridge to page scripts as "FNJSBridge". The observer is registered last, so
        // any notification sent before that line does not reach this activity.
        wv.addJavascriptInterface(jsBridge, "FNJSBridge");
        jsBridge.addObserver(this);
    }

    @Override
    protected void initActionListener() {
        super.initActionListener();
        addActionListener(new NamedActionListener("LOGIN_SUCCESS_TAG") {
            @Override
            public void onMessage(String action) {
                super.onMessage(action);

                // baseWebView comes from the base class and is checked for null before use.
                if (baseWebView == null) {
                    return;
                }

                // A non-empty action is a URL to open after login. The current page is popped
                // first, or, when there is no history, the bridge's clearHistoryPending flag is
                // set instead.
                if (!StringUtils.isEmpty(action)) {
                    if (baseWebView.canGoBack()) {
                        baseWebView.goBack();
                    } else {
                        jsBridge.clearHistoryPending = true;
                    }
                    baseWebView.loadUrl(action);
                } else {
                    // With no target URL, cookies are resynced before the reload so the page sees
                    // the state after login.
                    refreshBridge();
                    baseWebView.reload();
                }
            }
        });
        addActionListener(new NamedActionListener("CART_NUM_CHANGE_TAG") {
            @Override
            public void onPrepare() {
                super.onPrepare();
                if (baseWebView != null) {
                    baseWebView.reload();
                }
            }
        });
        addActionListener(new NamedActionListener("open_login_page_use_application") {
            @Override
            public void onResultWithMessage(boolean login, String message) {
                super.onResultWithMessage(login, message);
                // The dialog is shown only while this activity is in the foreground; an instance
                // in the background ignores the request.
                if (isActivityForeground()) {
                    LoginDialog.show(FNWebActivity.this, login, message);
                }
            }
        });
        addActionListener(new NamedActionListener("open_register_page_use_application") {
            @Override
            public void onShow() {
                super.onShow();
                if (isActivityForeground()) {
                    RegisterFragment.showDialog(FNWebActivity.this);
                }
            }
        });
    }

    @Override
    protected void loadWebView(WebView wv) {
        // Nothing is loaded when url is empty.
        if (!StringUtils.isEmpty(url)) {
            refreshBridge();
            wv.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jsBridge != null) {
            jsBridge.deleteObservers();
        }
        deleteShareImage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the url built from the original intent; the new intent's extras are not read.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBridge();
    }

    @Override
    public void update(Observable observable, Object object) {
        // object is the state the bridge notified with; its string form must parse as an integer.
        // Values other than 1 and 3–6 are ignored.
        if (StringUtils.isEmptyObject(object)) {
            return;
        }
        int state = Integer.parseInt(String.valueOf(object));
        switch (state) {
            case 1:
                // View changes for states 1, 3 and 4 are posted to the main thread, since
                // notifications may arrive on another thread. The file work in case 3 and cases 5
                // and 6 run on the notifying thread.
                AppExecutor.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle();
                    }
                });
                break;
            case 3:
                // The old image is deleted before the new download, so an image left from an
                // earlier page is not reused.
                deleteShareImage();
                ensureShareImage();
                Track t = Track.obtain();
                t.setTrackType("1").setPageId("49").setPageCol("110102");
                TrackManager.sendTrack(t);
                AppExecutor.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        showShareMenu();
                    }
                });
                break;
            case 4:
                AppExecutor.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        showTitleImage();
                    }
                });
                break;
            case 5:
                finish();
                break;
            case 6:
                // Only the string "1" turns finishing on back on; any other value, including null,
                // turns it off.
                finishOnBack = "1".equals(jsBridge.bridgeBean.isExit);
                break;
        }
    }

    private void downloadShareImage(String path) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(path);
        params.setSkipParams(true);
        params.setCallback(new EmptyBitmapListener() {
            @Override
            public void onValue(int statusCode, Bitmap bitmap) {
                super.onValue(statusCode, bitmap);
                // A null bitmap, as from a failed download, leaves no file on disk.
                if (bitmap != null) {
                    BitmapUtils.saveToFile(bitmap, SHARE_IMAGE_PATH);
                }
            }
        });
        params.build(this).execute();
    }

    private void deleteShareImage() {
        File imageFile = new File(SHARE_IMAGE_PATH);
        if (imageFile.exists()) {
            imageFile.delete();
        }
    }

    @Override
    public void back() {
        // When the page asked to exit on back, the activity closes instead of using the base
        // class's back handling.
        if (finishOnBack) {
            finish();
        } else {
            super.back();
        }
    }

}
