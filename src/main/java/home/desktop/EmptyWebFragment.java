/*
 * A blank web page: it wraps a one-pixel web view in a frame, always reports its data as not
 * ready, and installs a client whose shouldOverrideUrlLoading returns true, so the view handles no
 * link navigation itself. Binding loads one fixed URL.
 */
package home.desktop;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import lib.core.BaseWebPage;

import app.web.ExtendedWebView;

public class EmptyWebFragment extends BaseWebPage {

    @Override
    protected void onReadArguments(Bundle arguments) {
    }

    @Override
    protected View getCustomView() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        webView = new ExtendedWebView(getContext());
        // The web view is added at a fixed 1×1 pixel size, so it takes almost no room in the
        // frame.
        frameLayout.addView(webView, 1, 1);
        return frameLayout;
    }

    @Override
    protected boolean isDataReady() {
        return false;
    }

    @Override
    protected void configureWebView(ExtendedWebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });
    }

    @Override
    protected void bindWebView(WebView webView) {
        webView.loadUrl("http://");
    }
}
