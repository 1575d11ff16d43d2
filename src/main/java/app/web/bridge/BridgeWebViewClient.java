/*
 * Routes WebView navigation. http(s) links whose host is not an app host open through an
 * ACTION_VIEW intent; every other URL goes first to JsBridge.handleUrl and then, if not handled,
 * to the parent client. It also clears the WebView history once, on the next history update after
 * the bridge sets clearHistoryPending.
 */
package app.web.bridge;

import android.content.Intent;
import android.net.Uri;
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
        // 别的站点的网页交给系统浏览器打开，不在挂着 JS 桥接的 WebView 里加载
        if ((url.startsWith("http://") || url.startsWith("https://")) && !JsBridge.isAppHost(Uri.parse(url).getHost())) {
            webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        // The parent handler runs only when the bridge's router did not claim the URL. Non-http
        // schemes always reach the router first.
        return bridge.handleUrl(url) || super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
        // The flag is reset before clearing, so history is wiped once per request. Clearing here,
        // after super has recorded the visit, removes the pages that came before the current one.
        if(bridge.clearHistoryPending) {
            bridge.clearHistoryPending = false;
            webView.clearHistory();
        }
    }
}
