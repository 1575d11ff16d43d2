/*
 * Base activity for a product detail screen that shows HTML content in a WebView placed inside a
 * LinearLayout, under a top bar with back, search, often-buy and a "more" popup menu, plus cart
 * and message badges. Subclasses set `container`, call initWebView, and supply loadContent and
 * onSearchClick. Once a page finishes loading or its zoom changes, the page calls back into resize
 * through the "App" JavaScript interface. resize then waits briefly and sets the WebView's height
 * to the page's body height. Scale changes set the `zoomed` flag, and the touch handlers use it to
 * decide whether parent scroll views may take over a gesture. onDestroy cancels any pending resize
 * and takes the WebView apart.
 */
package com.fn.b2b.main.purchase.activity;

import android.graphics.drawable.ColorDrawable;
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

import app.cache.CallbackAdapter;
import app.center.UnreadMessageRepository;
import app.common.AppUtils;
import app.common.NamedActionListener;
import app.common.TipsHelper;
import app.goodsdetail.holder.GoodsDetailBinder;
import app.purchase.request.ArriveNoticeSubmitter;
import app.request.NetConfigProvider;
import router.Router;
import app.task.AppExecutor;
import app.task.ListenerRegistry;
import app.web.bridge.JsBridge;
import app.web.ExtendedWebView;
import web.InterceptWebViewClient;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.common.bean.UnreadMessageCountBean;
import com.fn.b2b.main.goodsdetail.R;
import com.fn.router.api.core.RouteRequest;
import lib.core.utils.AppUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;

import java.util.LinkedHashMap;

/**
 * Abstract: `container` is never assigned here, so a subclass must set it before calling
 * initWebView.
 */
public abstract class ProductWebActivity extends FNBaseActivity implements View.OnTouchListener, View.OnClickListener{
    //适用于当前页面嵌入在可上下滑动的View中的情况
    protected boolean nestedScroll = false;
    /**
     * Set to true by the add-to-cart cancel and login listeners registered in exInitView; nothing
     * in this class resets it.
     */
    public boolean needRefresh = false;
    protected LinearLayout container;
    protected ExtendedWebView webView;
    private ImageButton moreButton;
    protected ItemInfoBean itemInfo;
    protected String pageUrl;
    protected ArriveNoticeSubmitter loadingHelper;
    private TextView cartNumView;
    private TextView msgNumView;
    private TextView popupMsgNumView;
    private PopupWindow popupWindow;
    /**
     * downX/downY hold where a one-finger drag started. The pointer*Down fields hold the two
     * fingers' positions from the previous pinch event, so each move compares against the event
     * before it, not the gesture's start.
     */
    private float pointerOneDownY, downY, moveX, moveY, pointerZeroX, pointerZeroY, pointerOneX,
            pointerOneY, pointerZeroDownX, pointerZeroDownY, pointerOneDownX, downX;
    protected GoodsDetailBinder detailBinder;
    private NamedActionListener loginListener;
    /**
     * Negative until the first onScaleChanged, which records that call's old scale as the unzoomed
     * baseline.
     */
    private float initialScale = -1;
    private boolean zoomed = false;
    /**
     * Pending delayed height update, kept so that a newer resize call or onDestroy can cancel it.
     */
    private Runnable resizeTask;
    private int unreadCount = 0;

    @Override
    protected void exInitView() {
        getWindow().setBackgroundDrawableResource(R.color.background);
        ((ImageButton)findViewById(R.id.btn_back)).setOnClickListener(this);
        cartNumView = (TextView)findViewById(R.id.min_car_num);
        msgNumView = (TextView)findViewById(R.id.tv_msg_num);
        moreButton = (ImageButton)findViewById(R.id.btn_gengduo);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_often_buy).setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // Cancelling a failed add-to-cart marks the page for refresh.
        addActionListener(new NamedActionListener("shopping_cart_add_cart_fail") {
            @Override
            public void onCancel() {
                super.onCancel();
                needRefresh = true;
            }
        });
        addActionListener(new NamedActionListener("SHOPPING_CART_TOTAL") {
            @Override
            public void onStatus(final int status) {
                // The status value is used directly as the cart item count on the badge.
                TipsHelper.setBadgeCount(status, cartNumView);
            }
        });
        // Kept in a field so onDestroy can unregister it.
        addActionListener(loginListener =new NamedActionListener("LOGIN_SUCCESS_TAG") {
            @Override
            public void onEmpty() {
                needRefresh = true;
            }
        });
    }

    /**
     * Shows the unread count, for example 150 as "99+" and 7 as "7". It hides the badge when the
     * count is 0 or less, or when no retailer number is set, then updates the popup badge with the
     * same rules.
     */
    private void updateMsgBadge() {
        if (msgNumView != null) {
            if (AppUtils.hasRetailerNo() && unreadCount > 99) {
                msgNumView.setText("99+");
                msgNumView.setVisibility(View.VISIBLE);
            } else if (AppUtils.hasRetailerNo() && unreadCount > 0) {
                msgNumView.setText(String.valueOf(unreadCount));
                msgNumView.setVisibility(View.VISIBLE);
            } else {
                msgNumView.setText("");
                msgNumView.setVisibility(View.GONE);
            }
        }
        updatePopupMsgBadge();
    }

    private void updatePopupMsgBadge() {
        // The popup badge exists only after togglePopup has built the popup for the first time.
        if (popupMsgNumView != null) {
            if (AppUtils.hasRetailerNo() && unreadCount > 99) {
                popupMsgNumView.setText("99+");
                popupMsgNumView.setVisibility(View.VISIBLE);
            } else if (AppUtils.hasRetailerNo() && unreadCount > 0) {
                popupMsgNumView.setText(String.valueOf(unreadCount));
                popupMsgNumView.setVisibility(View.VISIBLE);
            } else {
                popupMsgNumView.setText("");
                popupMsgNumView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_gengduo) {
            togglePopup();
        } else if (v.getId() == R.id.rl_message_item) {
            dismissPopup();
            JsBridge bridge = new JsBridge();
            bridge.handleUrl(NetConfigProvider.AppRoutes.messageCenter);
        } else if (v.getId() == R.id.rl_home_item) {
            dismissPopup();
            JsBridge bridge = new JsBridge();
            bridge.handleUrl(FNBuildConfig.scheme + "://homepage");
        } else if (v.getId() == R.id.rl_search_item) {
            dismissPopup();
            onSearchClick();
        } else if (v.getId() == R.id.tv_search) {
            dismissPopup();
            RouteRequest request = new RouteRequest(this, NetConfigProvider.AppRoutes.search);
            Router.getInstance().navigate(request);
        } else if (v.getId() == R.id.tv_often_buy) {
            dismissPopup();
            JsBridge bridge = new JsBridge();
            bridge.handleUrl(NetConfigProvider.AppRoutes.oftenBuyList);
        }
    }

    protected abstract void onSearchClick();

    /**
     * Any exception thrown by dismiss is printed and swallowed, so closing the popup never breaks
     * the click that triggered it.
     */
    private void dismissPopup() {
        try {
            if (popupWindow != null)
                popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so a queued applyWebViewHeight does not run against the WebView being torn
        // down below.
        if(resizeTask!=null){
            AppExecutor.getInstance().cancelTask(resizeTask);
        }
        ListenerRegistry.getInstance().unregister(loginListener);
        if (cartNumView != null) {
            cartNumView = null;
        }
        if(loadingHelper!=null){
            loadingHelper.cancel();
        }
        try {
            // Loading is stopped and JavaScript turned off before the view is cleared and detached
            // from the container.
            if (webView != null) {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.setVisibility(View.GONE);
                webView.setOnTouchListener(null);
                container.removeView(webView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block destroys and nulls the WebView even if a cleanup step above threw.
            // After that, applyWebViewHeight sees null and does nothing.
            if (webView != null) {
                webView.destroy();
            }
            webView=null;
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_DOWN always stops parents from intercepting, so the WebView receives the start of
        // every gesture. ACTION_MOVE then decides whether to hand it back.
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                ((WebView) view).requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(view, motionEvent);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handlePointerDown(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
                // On lift, the last move position becomes the stored start point.
                downX = moveX;
                downY = moveY;
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * With exactly two pointers, compares the finger distance at the previous event with the
     * distance now. For example, 100 px then 103 px is a change of 3, which is not a pinch, while
     * 100 then 110 is. With one finger the pinch flag stays false and handleTouchDisallow decides
     * alone.
     */
    private void handleTouchMove(View view, MotionEvent motionEvent) {
        moveX = motionEvent.getX();
        moveY = motionEvent.getY();
        boolean disallowIntercept = false;
        if (motionEvent.getPointerCount() == 2) {
            for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                if (i == 0) {
                    pointerZeroX = motionEvent.getX(i);
                    pointerZeroY = motionEvent.getY(i);
                } else if (i == 1) {
                    pointerOneX = motionEvent.getX(i);
                    pointerOneY = motionEvent.getY(i);
                }
            }
            // pointerOneDownY holds the second pointer's Y here, as set in handlePointerDown.
            float distance = (float) Math.sqrt(Math.pow(pointerZeroDownX - pointerOneDownX,
                    2) + Math.pow(pointerZeroDownY - pointerOneDownY, 2));
            float nowDistance = (float) Math.sqrt(Math.pow(pointerZeroX - pointerOneX,
                    2) + Math.pow(pointerZeroY - pointerOneY, 2));
            // A change of 5 px or more counts as a pinch and keeps the gesture inside the WebView.
            if (Math.abs(nowDistance - distance) >= 5) {
                disallowIntercept = true;
            }
            // The current positions become the baseline for the next move event.
            pointerZeroDownX = pointerZeroX;
            pointerOneDownX = pointerOneX;
            pointerZeroDownY = pointerZeroY;
            pointerOneDownY = pointerOneY;
        }
        handleTouchDisallow(view, disallowIntercept);
    }

    /**
     * When the page is not zoomed, parents may always intercept. When it is zoomed, an upward drag
     * (downY greater than moveY) goes to handleScrollTouch and any other drag goes to
     * handleTopScroll.
     */
    private void handleTouchDisallow(View view, boolean disallowIntercept) {
        if (disallowIntercept) {
            ((WebView) view).requestDisallowInterceptTouchEvent(true);
        } else {
            if (zoomed) {
                if (downY > moveY) {
                    handleScrollTouch((WebView) view);
                } else {
                    handleTopScroll((WebView) view);
                }
            } else {
                ((WebView) view).requestDisallowInterceptTouchEvent(false);
            }

        }
    }

    /**
     * When nested, the WebView keeps the gesture until its content bottom is reached. For example,
     * content height 1000 at scale 2 gives 2000, and view height 800 plus scrollY 1200 also gives
     * 2000, so the bottom is reached and the parent may intercept. When not nested, the WebView
     * keeps the gesture only if horizontal movement is more than twice the vertical: dx 60 and dy
     * 20 keep it, while dx 30 and dy 20 release it.
     */
    private void handleScrollTouch(WebView view) {
        if (nestedScroll) {
            boolean disallowIntercept = true;
            if (Math.floor(view.getContentHeight() * view.getScale()) <= (view.getHeight() + view.getScrollY())) {
                disallowIntercept = false;
            }
            view.requestDisallowInterceptTouchEvent(disallowIntercept);
        } else
            view.requestDisallowInterceptTouchEvent(Math.abs(moveX - downX)>Math.abs(moveY - downY)*2);
    }


    private void handleTopScroll(WebView view) {
        // At the top of the page, a downward drag is released to the parent. Otherwise
        // `nestedScroll` decides whether the WebView keeps it.
        if (view.getScrollY() == 0) {
            view.requestDisallowInterceptTouchEvent(false);
        } else {
            view.requestDisallowInterceptTouchEvent(nestedScroll);
        }
    }

    /**
     * Records both pointers' start positions. Pointer one's Y is stored in pointerOneDownY.
     */
    private void handlePointerDown(MotionEvent motionEvent) {
        // A third finger leaves the stored baseline unchanged, because only exactly two pointers
        // are recorded.
        if (motionEvent.getPointerCount() == 2) {
            for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                if (i == 0) {
                    pointerZeroDownX = motionEvent.getX(i);
                    pointerZeroDownY = motionEvent.getY(i);
                } else if (i == 1) {
                    pointerOneDownX = motionEvent.getX(i);
                    pointerOneDownY = motionEvent.getY(i);
                }
            }
        }
    }

    /**
     * Turns an HTML fragment into a full page. The device-width viewport allows user zoom, which
     * feeds onScaleChanged. Images are shrunk to fit the width and shown as blocks, and body
     * margins are zeroed.
     */
    protected String wrapHtml(String html) {
        StringBuilder result = new StringBuilder();
        result.append("<!DOCTYPE html><html>");
        result.append("<head>");
        result.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, user-scalable=yes\">");
        result.append("<style type = \"text/css\">*{-webkit-tap-highlight-color:rgba(0, 0, 0, 0);}img{max-width:100%;" +
                "width:auto;height:auto;display:block;}body{font-family:Arial,Helvetica,sans-serif;" +
                "font-size:14px;color:#333333;margin:0px 0px 0px 0px ;}</style>");
        result.append("</head>");
        result.append("<body>");
        result.append(html);
        result.append("</body></html>");
        return result.toString();
    }

    /**
     * Called by page JavaScript through the "App" interface. Each call cancels the pending task,
     * so in a burst of calls less than 100 ms apart only the last height is applied.
     */
    @JavascriptInterface
    public void resize(final float height) {
        if (resizeTask != null) {
            AppExecutor.getInstance().cancelTask(resizeTask);
        }
        resizeTask = () -> applyWebViewHeight(height);
        AppExecutor.getInstance().postDelayed(resizeTask, 100L);
    }

    private void applyWebViewHeight(float height) {
        if (webView != null) {
            // The reported height is in CSS pixels and is scaled by display density. For example,
            // 500 at density 3.0 gives 1500 px.
            int webViewHeight = (int) (height * getResources().getDisplayMetrics().density);
            // The new height is applied only if it differs from the measured height by more than
            // 100 px and is above 200 px. The width is the screen width minus 18 dp.
            if (Math.abs(webView.getMeasuredHeight() - webViewHeight) > 100
                    && webViewHeight > 200) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources()
                        .getDisplayMetrics().widthPixels - ConvertUtil.getInstance().dpToPxWithContext(this, 18), webViewHeight);
                webView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Asks the page for its body height after each load and each zoom change. The answer comes
     * back through the App.resize JavaScript call.
     */
    private class ResizeWebViewClient extends InterceptWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (view != null) {
                view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            }

        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // A non-positive value means no baseline yet, so the first change's old scale becomes
            // the baseline. Any later scale above it counts as zoomed.
            if (initialScale <= 0) {
                initialScale = oldScale;
            }
            if (newScale <= initialScale) {
                zoomed = false;
            } else {
                zoomed = true;
            }
            if (view != null) {
                view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            }
        }
    }


    /**
     * The popup is built the first time this runs and reused after that. Its rows send clicks to
     * onClick.
     */
    private void togglePopup() {
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View popupView = inflater.inflate(R.layout.item_good_detail_popup, null);
            View msgItem = popupView.findViewById(R.id.rl_message_item);
            msgItem.setOnClickListener(this);
            View homeItem = popupView.findViewById(R.id.rl_home_item);
            homeItem.setOnClickListener(this);
            View searchItem = popupView.findViewById(R.id.rl_search_item);
            searchItem.setOnClickListener(this);
            popupMsgNumView = popupView.findViewById(R.id.tv_popup_msg_num);
            // Called after popupMsgNumView is assigned, so the popup shows the current count as
            // soon as it opens.
            updateMsgBadge();
            popupWindow = new PopupWindow(popupView);
            // A background plus focusable and outside-touchable settings let a touch outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ConvertUtil convertUtil = ConvertUtil.getInstance();
            popupWindow.setWidth(convertUtil.dpToPxWithContext(this,145));
            popupWindow.setHeight(convertUtil.dpToPxWithContext(this,156));
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Opens below the more button, shifted 113 dp left and 15 dp up.
            popupWindow.showAsDropDown(moreButton,ConvertUtil.getInstance().dpToPxWithContext(this,-113),ConvertUtil.getInstance().dpToPxWithContext(this,-15));
        }
    }

    public abstract void loadContent();

    /**
     * Precondition: `container` is non-null. The WebView is created with the application context
     * and added at full width with wrap-content height, and resize adjusts that height later.
     */
    protected void initWebView() {
        webView = new ExtendedWebView(AppUtil.getAppContext());
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(true);
        container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setOnTouchListener(this);
        ResizeWebViewClient client = new ResizeWebViewClient();
        // Maps image file extensions to MIME types for the client's setInterceptTypes; insertion
        // order is kept.
        LinkedHashMap<String, String> extensionMap = new LinkedHashMap<>();
        extensionMap.put(".webp", "image/webp");
        extensionMap.put(".jpg", "image/jpeg");
        extensionMap.put(".png", "image/png");
        extensionMap.put(".gif", "image/gif");
        client.setInterceptTypes(extensionMap);
        webView.setWebViewClient(client);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true); // enable javascript
        settings.setBlockNetworkImage(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Pages are always loaded from the network instead of the cache, and local file access is
        // turned off.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Below API 19, automatic image loading is turned off and three built-in JavaScript
        // interfaces are removed by name. Newer versions load images automatically.
        if (DeviceUtil.getInstance().getSdkVersion() < 19) {
            settings.setLoadsImagesAutomatically(false);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");

        } else {
            settings.setLoadsImagesAutomatically(true);
        }

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 监听网页上的信息
        webView.addJavascriptInterface(this, "App");
    }


    /**
     * Fetches the count only when the current account is open. The callback stores it and
     * refreshes both the bar badge and the popup badge.
     */
    protected void loadUnreadCount(){
        if(AppUtils.isCurrentAccountOpen()){
            UnreadMessageRepository.getInstance().fetchUnreadCount(this, new CallbackAdapter<UnreadMessageCountBean>() {
                @Override
                public void onValue(int status, UnreadMessageCountBean data) {
                    super.onValue(status, data);
                    unreadCount = data.unread_message_count;
                    updateMsgBadge();
                }
            });
        }
    }

    protected void bindCartNum(){
        // Reloads the cart count into the top-bar badge.
        TipsHelper.refreshCartBadge(this,cartNumView);
    }
}
