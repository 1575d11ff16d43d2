/*
 * Hosts one ExtendedWebView as the fragment's whole content. getCustomView creates the view, and
 * initContentView applies its settings and then hands it to configureWebView. loadData later
 * passes the same instance to bindWebView. The webView field is the state these hooks share, and
 * onDestroy clears it, so subclasses must not touch it after destruction.
 */
package lib.core;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import lib.core.utils.AppUtil;
import lib.core.utils.DeviceUtil;
import app.web.ExtendedWebView;

/**
 * @Description: 本Fragment用于显示WebView
 */
public abstract class BaseWebPage extends BaseFragment {

    /**
     * Null until getCustomView runs and null again after onDestroy; loadData and initContentView
     * assume it is already set.
     */
    protected ExtendedWebView webView;

    @Override
    protected void loadData() {
        super.loadData();
        try {
            // Exceptions from the subclass are printed and swallowed, so a failing bind leaves the
            // page unloaded instead of crashing the fragment.
            bindWebView(this.webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean isViewBlocked(Bundle bundle) {
        return false;
    }

    @Override
    protected void initBeforeView(Bundle bundle) {

    }

    @Override
    protected View getCustomView() {
        // Uses the application context rather than the hosting activity's context.
        webView = new ExtendedWebView(AppUtil.getAppContext());
        return webView;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initContentView(View contentView) {
        WebSettings settings = webView.getSettings();
        // 设置Web视图
        settings.setJavaScriptEnabled(true);// 对于JavaScript Interface 的漏洞防御，可以通过仅允许使用 @JavascriptInterface
        // 修饰的API 方法提供给 JavaScript 调用来降低一定的危害， API level 17及以上,需要在接口方法前加上注解@JavascriptInterface，否则无法响应
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(true); // 支持缩放
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 关闭安全浏览检查
            settings.setSafeBrowsingEnabled(false);
        }
        if (DeviceUtil.getInstance().getSdkVersion() < 19) {// 低版本 API 的 JavaScript 接口漏洞防御
            settings.setLoadsImagesAutomatically(false);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } else {
            settings.setLoadsImagesAutomatically(true);
        }
        try {
            // 绑定配置事件
            configureWebView(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected abstract void bindWebView(WebView webView);

    protected abstract void configureWebView(ExtendedWebView webView);


    @Override
    public void onDestroy() {
        try {
            if (this.webView != null) {
                this.webView.setVisibility(View.GONE);
                this.webView.removeAllViews();
                // The cast throws when the view has no parent; the finally block still destroys
                // and clears the view in that case.
                try {
                    ((ViewGroup) this.webView.getParent()).removeView(this.webView);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.webView.destroy();
                    this.webView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if cleanup throws, so the base fragment's own teardown is never skipped.
            super.onDestroy();
        }

    }

}
