/*
 * Base for pages whose content is one WebView, built through BaseActivity's hooks. Returning 0
 * from exInitLayout makes the base use exInitLayoutView, which creates the WebView. exInitView
 * enables JavaScript and DOM storage, forwards load progress to the page's progress bar, and then
 * hands the view to initWebView. exInitData calls loadWebView. Back navigation steps through the
 * page history before it closes the activity.
 */
package lib.core;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 网页页面基类：内容是一个WebView（baseWebView）。exInitView时交给initWebView设置，exInitData时交给
 * loadWebView加载；加载进度显示在标题栏下的进度条上；返回键先在网页历史里后退
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected WebView baseWebView;

    @Override
    protected int exInitLayout() {
        return 0;
    }

    @Override
    protected View exInitLayoutView() {
        // Created during onCreate's layout step, before exInitView and exInitData use it.
        baseWebView = new WebView(this);
        return baseWebView;
    }

    @Override
    protected void exInitView() {
        super.exInitView();
        WebSettings settings = baseWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        baseWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100; at 100 the base progress bar fades out.
                progressUpdate(newProgress);
            }
        });
        initWebView(baseWebView);
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        loadWebView(baseWebView);
    }

    /**
     * 设置WebView：WebViewClient、JS接口等
     */
    protected abstract void initWebView(WebView webView);

    /**
     * 加载页面
     */
    protected abstract void loadWebView(WebView webView);

    @Override
    public void onBackPressed() {
        // Both the back key and the title-bar navigation button end up in back().
        back();
    }

    @Override
    protected void back() {
        if (baseWebView != null && baseWebView.canGoBack()) {
            baseWebView.goBack();
        } else {
            super.back();
        }
    }

    @Override
    protected void onDestroy() {
        if (baseWebView != null) {
            // Loading is stopped and the WebView destroyed before the base teardown; the null
            // field makes a later back() fall through to finish.
            baseWebView.stopLoading();
            baseWebView.destroy();
            baseWebView = null;
        }
        super.onDestroy();
    }
}
