/*
 * Renders an item's detail HTML in a WebView that is built at run time and added to
 * contentContainer, under a toolbar with back, cart and message badges and a drop-down menu.
 * exInitView wires the toolbar and event listeners, and raises needRefresh when an add-to-cart
 * failure or a login arrives. Subclasses must set contentContainer before calling setupWebView,
 * and they implement loadGoodDetail. After each page load and scale change, the page's JavaScript
 * calls resize through the "App" bridge to fit the WebView to the body height. onTouch and
 * ScaleAwareWebViewClient share touch coordinates, hasZoomIn and pageScrollable to decide when the
 * parent view may take over a drag.
 */
package com.fn.b2b.main.purchase.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.main.center.request.MessageCountService;
import com.fn.b2b.main.classify.activity.SearchActivity;
import com.fn.b2b.main.common.TagActionListener;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.common.bean.UnreadMessageCountBean;
import com.fn.b2b.main.common.router.UrlRouter;
import com.fn.b2b.main.purchase.adapter.detail.PurchaseItemAdapter;
import com.fn.b2b.main.purchase.request.GoodDetailPresenter;
import com.fn.b2b.utils.AppUtils;
import com.fn.b2b.utils.CartBadgeUtil;

import java.util.LinkedHashMap;

import lib.core.dispatch.EventCenter;
import lib.core.dispatch.UiThreadRunner;
import lib.core.net.RequestCallback;
import lib.core.util.DeviceUtil;
import lib.core.util.DisplayUtil;
import lib.core.web.CoreWebView;
import lib.core.web.CoreWebViewClient;

/**
 * Implements both listeners itself, so the toolbar buttons, the popup rows and the WebView all
 * route through onClick and onTouch.
 */
public abstract class AbstractGoodDetailActivity extends FNBaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Released in onDestroy when non-null.
     */
    protected GoodDetailPresenter detailPresenter;
    /**
     * Null until setupWebView runs, and set back to null in onDestroy; resize checks it before
     * use.
     */
    protected CoreWebView webView;
    /**
     * Must be assigned before setupWebView, which adds the WebView to it; onDestroy removes it
     * again.
     */
    protected LinearLayout contentContainer;
    protected PurchaseItemAdapter detailAdapter;
    protected ItemInfoBean itemInfo;
    protected String itemNo;

    private PopupWindow morePopup;
    private ImageButton moreButton;
    private TextView cartCountView;
    private TextView messageCountView;
    private TextView popupMessageCountView;
    private TagActionListener loginSuccessListener;

    // 是否需要刷新页面
    public boolean needRefresh = false;
    // 初始缩放比例
    private float initScale = -1f;
    // 默认是初始大小
    private boolean hasZoomIn = false;
    /**
     * Read only while zoomed in. When true, vertical drags stay in the WebView until its top or
     * bottom edge is reached. When false, upward drags stay only if mostly horizontal.
     */
    protected boolean pageScrollable = false;
    private int unreadMessageCount = 0;   //未读消息数
    /**
     * Single-finger drag state: the down point and the latest move point. ACTION_UP copies the
     * latest point into the down point.
     */
    private float touchDownX, touchDownY, lastTouchX, lastTouchY;
    /**
     * Positions of the first two pointers. After each two-finger move, the move values become the
     * new down values, so every pinch check compares consecutive events rather than the gesture
     * start.
     */
    private float downX1, downY1, downX2, downY2, moveX1, moveY1, moveX2, moveY2;

    @Override
    protected void exInitView() {
        getWindow().setBackgroundDrawableResource(R.color.background);

        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
        cartCountView = (TextView) findViewById(R.id.min_car_num);
        messageCountView = (TextView) findViewById(R.id.tv_msg_num);
        moreButton = (ImageButton) findViewById(R.id.btn_gengduo);
        moreButton.setOnClickListener(this);

        // An add-to-cart failure only marks the page for reload through needRefresh; nothing is
        // reloaded here.
        this.addActionListener(new TagActionListener("shopping_cart_add_cart_fail") {
            @Override
            public void onAddCartFail() {
                super.onAddCartFail();
                needRefresh = true;
            }
        });

        this.addActionListener(new TagActionListener("SHOPPING_CART_TOTAL") {
            @Override
            public void onCartTotalChanged(int count) {
                // The cart total pushed through the event comes straight into the badge, with no
                // request.
                CartBadgeUtil.showCartCount(count, cartCountView);
            }
        });

        // 注册登录成功之后更新页面的接收器
        loginSuccessListener = new TagActionListener("LOGIN_SUCCESS_TAG") {
            @Override
            public void onLoginSuccess() {
                needRefresh = true;
            }
        };
        // Kept in a field so onDestroy can remove this listener from EventCenter.
        this.addActionListener(loginSuccessListener);
    }

    @Override
    public void onClick(View v) {
        // Popup rows dismiss the popup before navigating, so it is not left open over the next
        // screen.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_gengduo:
                toggleMorePopup();
                break;
            case R.id.rl_message_item:
                dismissMorePopup();
                // 消息
                new UrlRouter().open("fne68://messagecenter");
                break;
            case R.id.rl_home_item:
                dismissMorePopup();
                // 首页
                new UrlRouter().open("fne68://homepage");
                break;
            case R.id.rl_search_item:
                dismissMorePopup();
                // 搜索
                startActivity(new Intent(AbstractGoodDetailActivity.this, SearchActivity.class));
                break;
        }
    }

    /**
     * The popup is inflated once, on the first call, and reused. Each later call only shows it or
     * hides it.
     */
    private void toggleMorePopup() {
        if (morePopup == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.item_good_detail_popup, null);
            popupView.findViewById(R.id.rl_message_item).setOnClickListener(this);
            popupView.findViewById(R.id.rl_home_item).setOnClickListener(this);
            popupView.findViewById(R.id.rl_search_item).setOnClickListener(this);
            popupMessageCountView = (TextView) popupView.findViewById(R.id.tv_popup_msg_num);
            // Called after popupMessageCountView is assigned, so the popup shows the current
            // unread count as soon as it first appears.
            updateMessageBadge();
            morePopup = new PopupWindow(popupView);
            // A non-null background, together with setOutsideTouchable, lets a tap outside the
            // popup dismiss it.
            morePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            morePopup.setTouchable(true);
            morePopup.setFocusable(true);
            morePopup.setOutsideTouchable(true);
            morePopup.setWidth(DisplayUtil.getInstance().dpToPx(this, 145));
            morePopup.setHeight(DisplayUtil.getInstance().dpToPx(this, 156));
        }
        if (morePopup.isShowing()) {
            morePopup.dismiss();
        } else {
            // The popup is 145 dp wide. Shifting it 113 dp left of the button's left edge leaves
            // its right edge 32 dp past that edge, and it sits 1 dp below the button.
            morePopup.showAsDropDown(moreButton, DisplayUtil.getInstance().dpToPx(this, -113), DisplayUtil.getInstance().dpToPx(this, 1));
        }
    }

    /**
     * Safe to call before the popup exists. Any exception from dismiss is printed and swallowed.
     */
    private void dismissMorePopup() {
        try {
            if (morePopup != null) {
                morePopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadUnreadMessageCount() {
        // Sends no request unless AppUtils allows it; a failed request leaves the previous count
        // and badges as they are.
        if (AppUtils.canRequestMessages()) {
            MessageCountService.getInstance().requestUnreadMessageCount(this, new RequestCallback<UnreadMessageCountBean>() {
                @Override
                public void onSuccess(int statusCode, UnreadMessageCountBean responseBean) {
                    super.onSuccess(statusCode, responseBean);
                    unreadMessageCount = responseBean.unread_message_count;
                    updateMessageBadge();
                }
            });
        }
    }

    /**
     * Over 99 shows "99+" (150 gives "99+"), 1 to 99 shows the number (7 gives "7"), and anything
     * else hides the badge. The badge is also hidden whenever canShowMessageBadge is false. The
     * popup badge is refreshed even when the toolbar badge view is null.
     */
    private void updateMessageBadge() {
        if (messageCountView != null) {
            if (AppUtils.canShowMessageBadge() && unreadMessageCount > 99) {
                messageCountView.setText("99+");
                messageCountView.setVisibility(View.VISIBLE);
            } else if (AppUtils.canShowMessageBadge() && unreadMessageCount > 0) {
                messageCountView.setText(String.valueOf(unreadMessageCount));
                messageCountView.setVisibility(View.VISIBLE);
            } else {
                messageCountView.setText("");
                messageCountView.setVisibility(View.GONE);
            }
        }
        updatePopupMessageBadge();
    }

    private void updatePopupMessageBadge() {
        // Stays null until the popup is first built, so before then this update does nothing.
        if (popupMessageCountView != null) {
            if (AppUtils.canShowMessageBadge() && unreadMessageCount > 99) {
                popupMessageCountView.setText("99+");
                popupMessageCountView.setVisibility(View.VISIBLE);
            } else if (AppUtils.canShowMessageBadge() && unreadMessageCount > 0) {
                popupMessageCountView.setText(String.valueOf(unreadMessageCount));
                popupMessageCountView.setVisibility(View.VISIBLE);
            } else {
                popupMessageCountView.setText("");
                popupMessageCountView.setVisibility(View.GONE);
            }
        }
    }

    protected void updateCartBadge() {
        // 获取购物车数量
        CartBadgeUtil.loadCartCount(this, cartCountView);
    }

    /**
     * Precondition: contentContainer is non-null. Installs ScaleAwareWebViewClient, routes touches
     * to onTouch, and exposes this activity to page scripts.
     */
    protected void setupWebView() {
        webView = new CoreWebView(this);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(true);
        contentContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setOnTouchListener(this);
        CoreWebViewClient client = new ScaleAwareWebViewClient();
        // 配置webp
        LinkedHashMap<String, String> arrays = new LinkedHashMap<>();
        // Extension-to-MIME map handed to the client. LinkedHashMap keeps the entries in insertion
        // order.
        arrays.put(".webp", "image/webp");
        arrays.put(".jpg", "image/jpeg");
        arrays.put(".png", "image/png");
        arrays.put(".gif", "image/gif");
        client.setMimeTypes(arrays);
        webView.setWebViewClient(client);
        WebSettings webSettings = webView.getSettings();   // WebSetting对象
        webSettings.setUseWideViewPort(true);//使窗口支持viewport
        webSettings.setLoadWithOverviewMode(true);//适应分辨率，自适应图片
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);  // 支持js
        webSettings.setBlockNetworkImage(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheEnabled(true);
        // Each load goes to the network rather than the cache, so the content reflects the latest
        // data.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(false);
        // setAcceptThirdPartyCookies exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // Below KitKat, images are not loaded automatically and the three named script interfaces
        // are removed; from KitKat up, images load automatically.
        if (DeviceUtil.getInstance().getSdkInt() < Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(false);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } else {
            webSettings.setLoadsImagesAutomatically(true);
        }
        // 5.0以上以兼容模式加载http和https混合的页面，仅允许图片等被动内容(5.0以下默认允许，5.0+默认禁止)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page scripts reach this activity as "App". On API 17 and up, only @JavascriptInterface
        // methods such as resize can be called.
        webView.addJavascriptInterface(this, "App");
    }

    /**
     * Unregisters the login listener and releases the presenter, then tears down the WebView
     * inside try. The finally block destroys and nulls the WebView and calls super.onDestroy even
     * if teardown throws.
     */
    @Override
    protected void onDestroy() {
        EventCenter.getInstance().removeListener(loginSuccessListener);
        if (cartCountView != null) {
            cartCountView = null;
        }
        if (detailPresenter != null) {
            detailPresenter.release();
        }
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.setVisibility(View.GONE);
                // The WebView is detached from its container before destroy runs in the finally
                // block.
                contentContainer.removeView(webView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (webView != null) {
                webView.destroy();
            }
            webView = null;
            super.onDestroy();
        }
    }

    @JavascriptInterface
    public void resize(final float height) {
        // Bridge calls arrive off the UI thread, so the layout change is posted to it. The null
        // check covers a runnable that runs after onDestroy.
        UiThreadRunner.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (webView != null) {
                    // Width is the full screen width. Height converts the CSS height to pixels by
                    // density, so height 800 at density 3.0 gives 2400 px.
                    webView.setLayoutParams(new LinearLayout.LayoutParams(
                            getResources().getDisplayMetrics().widthPixels,
                            (int) (height * getResources().getDisplayMetrics().density)));
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            // At each touch-down the WebView first claims the gesture, so the parent cannot
            // intercept before any move is judged.
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Start positions are recorded only when the second finger lands; with a third
                // finger, nothing is updated.
                if (event.getPointerCount() == 2) {
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        if (i == 0) {
                            downX1 = event.getX(i);
                            downY1 = event.getY(i);
                        } else if (i == 1) {
                            downX2 = event.getX(i);
                            downY2 = event.getY(i);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchDownX = lastTouchX;
                touchDownY = lastTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Single-finger moves never count as a pinch. While pinching, the WebView keeps
                // the events. When zoomed in, an upward swipe goes to interceptOnMoveForZoom and a
                // downward one to interceptOnMoveAtTop. When not zoomed, the parent may intercept.
                boolean scaling = false;
                if (event.getPointerCount() == 2) {
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        if (i == 0) {
                            moveX1 = event.getX(i);
                            moveY1 = event.getY(i);
                        } else if (i == 1) {
                            moveX2 = event.getX(i);
                            moveY2 = event.getY(i);
                        }
                    }
                    // 计算距离
                    float d1 = (float) Math.sqrt(Math.pow(downX2 - downX1, 2) + Math.pow(downY2 - downY1, 2));
                    float d2 = (float) Math.sqrt(Math.pow(moveX2 - moveX1, 2) + Math.pow(moveY2 - moveY1, 2));
                    // A change of at least 5 px in finger spacing between events counts as
                    // scaling. If the fingers were 100 px apart and are now 107, that is 7, so it
                    // counts.
                    scaling = Math.abs(d2 - d1) >= 5;
                    downX1 = moveX1;
                    downX2 = moveX2;
                    downY1 = moveY1;
                    downY2 = moveY2;
                }
                // 双指缩放中
                if (scaling) {
                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                } else if (hasZoomIn) {
                    // 手指向上滑动
                    if (touchDownY > lastTouchY) {
                        // Finger above its start point means an upward swipe, which moves the
                        // content toward its bottom.
                        interceptOnMoveForZoom((WebView) v);
                    } else {
                        interceptOnMoveAtTop((WebView) v);
                    }
                } else {
                    ((WebView) v).requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // The return value comes from the activity's onTouchEvent, not from the branches above.
        return super.onTouchEvent(event);
    }

    // 放大状态下，手指向下滑动：已滑动到顶部时交给父布局处理
    private void interceptOnMoveAtTop(WebView webView) {
        // 如果已经滑动到最顶部
        if (webView.getScrollY() == 0) {
            // At scrollY 0 the parent may take the downward drag. Elsewhere the WebView keeps it
            // only when pageScrollable is true.
            webView.requestDisallowInterceptTouchEvent(false);
        } else {
            webView.requestDisallowInterceptTouchEvent(pageScrollable);
        }
    }

    /**
     * 页面可滑动：当滑动至最底部时，请求父布局不拦截消息，此时可以上下滑动页面
     * 页面不可滑动：左右滑动时，请求父布局不拦截
     *
     * @param webView 要操作的webView
     */
    private void interceptOnMoveForZoom(WebView webView) {
        // Scaled content height is compared with the visible bottom. With contentHeight 1000 at
        // scale 2.0 (2000) and height 800, scrollY 1200 gives 2000 <= 2000, so the parent may
        // intercept; scrollY 1000 gives 1800, so the WebView keeps the drag.
        if (pageScrollable) {
            webView.requestDisallowInterceptTouchEvent(
                    !(Math.floor(
                            webView.getContentHeight() * webView.getScale())
                            <= (webView.getHeight() + webView.getScrollY())));
        } else {
            // The WebView keeps the drag only if the x travel is more than twice the y travel. dx
            // 60 with dy 20 stays (60 > 40); dx 30 with dy 20 goes to the parent.
            boolean disallowIntercept = Math.abs(lastTouchX - touchDownX) > Math.abs(lastTouchY - touchDownY) * 2;
            webView.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * override onScaleChanged to handle scaling
     */
    private class ScaleAwareWebViewClient extends CoreWebViewClient {
        /**
         * The first scale change fixes initScale from oldScale, and any later scale above it
         * counts as zoomed in. A change from 1.0 to 1.5 sets hasZoomIn; going back to 1.0 clears
         * it.
         */
        @Override
        public void onScaleChanged(WebView webView, float oldScale, float newScale) {
            super.onScaleChanged(webView, oldScale, newScale);
            if (initScale <= 0) {
                initScale = oldScale;
            }
            if (newScale <= initScale) {
                hasZoomIn = false;
            } else {
                hasZoomIn = true;
            }
            if (webView != null) {
                // Asks the page to report its body height through the App bridge, which leads to
                // resize.
                webView.loadUrl("javascript:" + "App.resize(document.body.getBoundingClientRect().height)");
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (webView != null) {
                webView.loadUrl("javascript:" + "App.resize(document.body.getBoundingClientRect().height)");
            }
        }
    }

    /**
     * Inserts content unescaped into a fixed page that allows user zoom from 1.0 and caps images
     * at the container width. The content must therefore already be HTML.
     */
    protected String buildHtmlPage(String content) {
        return "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, user-scalable=yes\">" +
                "<style type = \"text/css\">" +
                "" +
                "*{-webkit-tap-highlight-color:rgba(0, 0, 0, 0);}" +
                "img{max-width:100%;width:auto;height:auto;display:block;}" +
                "body{font-family:Arial,Helvetica,sans-serif;font-size:14px;color:#333333;margin:0px;}" +
                "</style>" +
                "</head>" +
                "<body>" + content + "</body>" +
                "</html>";
    }

    /**
     * Subclasses decide how the detail is fetched and shown.
     */
    public abstract void loadGoodDetail();

    /**
     * Sets RESULT_OK with a "notice_status" extra and finishes the given activity. The intent only
     * carries the result, and nothing is started.
     */
    public static void finishWithNoticeStatus(Activity activity, String type) {
        Intent intent = new Intent(activity, GoodDetailActivity.class);
        intent.putExtra("notice_status", type);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
