/*
 * Base activity that places a web view in the itemInfo layout, sets it up for zoomable page
 * content, and keeps its height matched to the page. After a page loads or the zoom changes, the
 * client runs script that measures the body and calls resize through the "App" bridge, which sets
 * the view's pixel height. A touch listener on the web view decides on each move whether the
 * parent may intercept the gesture. It uses the zoom state the client tracks and the isLocked flag
 * that subclasses set. onDestroy detaches and destroys the view, and wrapHtml wraps a fragment in
 * a complete page.
 */
package com.fn.b2b.main.purchase.activity;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;

import java.util.LinkedHashMap;

import lib.core.device.DeviceInfo;
import lib.core.web.CoreWebView;
import lib.core.web.CoreWebViewClient;

public abstract class XGoodDetailActivity extends FNBaseActivity implements View.OnTouchListener {

    private float minScale = -1;
    private boolean isScaled = false;
    protected boolean isLocked = false;
    protected LinearLayout itemInfoLayout;
    protected CoreWebView webView;


    @Override
    protected void initView() {
        itemInfoLayout = (LinearLayout) findViewById(R.id.itemInfo);


        // The view starts at match_parent; resize later replaces its layout params with explicit
        // pixel sizes.
        webView = new CoreWebView(this);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(true);
        itemInfoLayout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setOnTouchListener(this);

        CoreWebViewClient zoomWebViewClient = new ZoomWebViewClient();
        // A LinkedHashMap keeps these extension to MIME type entries in insertion order for the
        // client.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put(".webp", "image/webp");
        map.put(".jpg", "image/jpeg");
        map.put(".png", "image/png");
        map.put(".gif", "image/gif");
        zoomWebViewClient.setMimeTypeMap(map);
        webView.setWebViewClient(zoomWebViewClient);

        WebSettings settings = webView.getSettings();
        // The wide viewport with overview mode starts the page fitted to the screen width.
        // Built-in zoom is on with its on-screen buttons hidden, so zooming is done by pinch.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCacheEnabled(true);
        // Every load goes to the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        // Below API 19 images are not loaded automatically, and the three named script interfaces
        // are removed from the view.
        if (DeviceInfo.getInstance().getSdkVersion() < 19) {
            settings.setLoadsImagesAutomatically(false);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } else {
            settings.setLoadsImagesAutomatically(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page script reaches this activity as "App"; from API 17, only methods annotated
        // @JavascriptInterface, here resize, are callable.
        webView.addJavascriptInterface(this, "App");
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in order: hide, clear cache, drop children, detach, destroy. The nested
        // finally makes destroy run even if removeView throws. The outer finally always calls
        // super.onDestroy, and nulling the field makes pending resize runnables return early.
        try {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.clearCache(true);
                webView.removeAllViews();
                try {
                    itemInfoLayout.removeView(webView);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    webView.destroy();
                    webView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    // Called from the page script with the content height in CSS pixels.
    @JavascriptInterface
    public void resize(final float height) {
        // Bridge calls arrive off the UI thread, so the layout change is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                // Example: a 500 CSS px body at density 3 makes the view 1500 px tall and as wide
                // as the screen.
                webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }


    /**
     * The prev and cur fields hold both fingers at the previous and current two-finger samples.
     * The down and move fields hold the gesture's start point and its latest point.
     */
    float prevX0, prevY0;
    float prevX1, prevY1;
    float curX0, curY0;
    float curX1, curY1;
    float downY, moveY;
    float downX, moveX;


    // Decides whether the parent may intercept the gesture: pinches and scrolls inside a zoomed page stay with the web view.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean zoom = false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                if (event.getPointerCount() == 2) {
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        if (i == 0) {
                            curX0 = event.getX(i);
                            curY0 = event.getY(i);
                        } else if (i == 1) {
                            curX1 = event.getX(i);
                            curY1 = event.getY(i);
                        }
                    }
                    // A change of at least 5 px in finger spacing counts as a pinch. Example:
                    // fingers 200 px apart before and 207 px now give a change of 7, so zoom is
                    // true. The current positions then become prev for the next sample.
                    float last = (float) Math.sqrt((Math.pow(prevX1 - prevX0, 2) + Math.pow(prevY1 - prevY0, 2)));
                    float current = (float) Math.sqrt((Math.pow(curX1 - curX0, 2) + Math.pow(curY1 - curY0, 2)));
                    if (last - current >= 5) {
                        zoom = true;
                    } else if (current - last >= 5) {
                        zoom = true;
                    }
                    prevX0 = curX0;
                    prevX1 = curX1;
                    prevY0 = curY0;
                    prevY1 = curY1;
                }

                if (zoom) {
                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                } else {
                    // When the page is not zoomed in, the parent may always take non-pinch moves.
                    if (isScaled) {
                        // The finger moved up, which scrolls toward the bottom of the page.
                        if (downY > moveY) {
                            if (isLocked) {
                                float contentHeight = ((WebView) v).getContentHeight();
                                float scale = ((WebView) v).getScale();
                                // While locked, the parent gets the gesture only once the scaled
                                // content's bottom is reached. Example: contentHeight 1000 at
                                // scale 1.5 gives 1500, and a view 800 tall scrolled by 700 also
                                // gives 1500, so the parent may intercept.
                                if (Math.floor(contentHeight * scale) <= v.getHeight() + v.getScrollY()) {
                                    ((WebView) v).requestDisallowInterceptTouchEvent(false);
                                } else {
                                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                                }
                            } else {
                                // While unlocked, the web view keeps drags whose horizontal
                                // distance is more than twice the vertical one. Example: dx 90 and
                                // dy 40 give 90 > 80, so the web view keeps it.
                                if (Math.abs(moveX - downX) > Math.abs(moveY - downY) * 2) {
                                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                                } else {
                                    ((WebView) v).requestDisallowInterceptTouchEvent(false);
                                }
                            }
                        } else {
                            // On a downward move the parent takes the gesture at the top of the
                            // page; below the top, only the locked state keeps it in the web view.
                            if (v.getScrollY() == 0) {
                                ((WebView) v).requestDisallowInterceptTouchEvent(false);
                            } else {
                                if (isLocked) {
                                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                                } else {
                                    ((WebView) v).requestDisallowInterceptTouchEvent(false);
                                }
                            }
                        }
                    } else {
                        ((WebView) v).requestDisallowInterceptTouchEvent(false);
                    }
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        if (i == 0) {
                            prevX0 = event.getX(i);
                            prevY0 = event.getY(i);
                        } else if (i == 1) {
                            prevX1 = event.getX(i);
                            prevY1 = event.getY(i);
                        }
                    }
                }
                break;
        }
        // The activity's own onTouchEvent result is returned; when it is false, the web view still
        // handles the event itself.
        return super.onTouchEvent(event);
    }


    private class ZoomWebViewClient extends CoreWebViewClient {

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // The first scale change records its old scale as the minimum, and any later scale at
            // or below it counts as not zoomed. Example: going from 1.0 to 1.5 sets the minimum to
            // 1.0 and isScaled to true, and going back to 1.0 clears it.
            if (minScale <= 0) {
                minScale = oldScale;
            }
            if (newScale <= minScale) {
                isScaled = false;
            } else {
                isScaled = true;
            }
            // Zooming changes the rendered height, so the body is measured again and reported
            // through App.resize.
            webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The first sizing happens here, after the page loads; the script calls back into
            // resize, which applies the height on the UI thread.
            XGoodDetailActivity.this.webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
        }
    }

    protected String wrapHtml(String content) {
        // The viewport uses the device width and allows zooming up from 1.0. Images are capped at
        // the container width, and the content is inserted as is, so it must already be HTML.
        return "<!DOCTYPE html>" + "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, user-scalable=yes\">" + "<style type = \"text/css\">" + "img{max-width:100%;width:auto;height:auto;display:block;}" + "body{font-family:Arial,Helvetica,sans-serif;font-size:14px;color:#333333;margin:0px;}" + "</style></head><body>" + content + "</body></html>";
    }

}
