package app.web.bridge;

import android.webkit.WebView;

import web.InterceptWebViewClient;

/**
 * 桥接webView处理URL
 */
public class BridgeWebViewClient extends InterceptWebViewClient {

    private JsBridge bridge;

    public BridgeWebViewClient(JsBridge jsBridge) {
        super();
        bridge = jsBridge;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return bridge.handleUrl(url) || super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
        if(bridge.clearHistoryPending) {
            bridge.clearHistoryPending = false;
            webView.clearHistory();
        }
    }
}
