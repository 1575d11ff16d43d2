/*
 * Shows an announcement passed in the "msg" intent extra. A message starting with an http or https
 * address is loaded as a web page; any other message is shown as text in a stop-service panel.
 * exInitView wires the pull-to-refresh scroll view and the three content views, then calls
 * loadContent. onNewIntent runs loadContent again, so a later announcement replaces the current
 * one in the same activity. Pulling down opens the home screen rather than reloading, and the back
 * key is ignored, so the refresh gesture is how this page is left.
 */
package com.fn.b2b.main.common.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.widget.view.scrollview.ExtScrollView;

import java.util.Locale;

import lib.component.ptr.PullToRefreshBase;

public class AnnouncementActivity extends FNBaseActivity{
    private ExtScrollView scrollView;
    private WebView webView;
    private TextView timeText;
    private LinearLayout stopServiceLayout;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_announcement;
    }

    @Override
    protected void exInitView() {
        scrollView=findViewById(R.id.annoucement_scroll);
        // Refresh does not reload the announcement: it starts home with argument 1 and ends the
        // refresh animation at once, so the header does not stay in its refreshing state.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                openHome();
                scrollView.onRefreshComplete();
            }
        });
        webView = findViewById(R.id.announcement_img);
        timeText = findViewById(R.id.announcement_time);
        stopServiceLayout = findViewById(R.id.stop_service);
        Intent intent = getIntent();
        // msg is null when the extra is absent; loadContent then takes the text branch.
        String msg = intent.getStringExtra("msg");
        loadContent(msg);
    }

    /**
     * 根据消息内容展示网页公告或文本公告
     */
    private void loadContent(String msg) {
        if (msg != null
                && (msg.toLowerCase(Locale.ENGLISH).startsWith("http://") || msg.toLowerCase(
                Locale.ENGLISH).startsWith("https://"))) {
            // Settings are applied before loadUrl so the first load already uses them; they are
            // reapplied on every web announcement.
            configWebSettings();
            webView.loadUrl(msg);
            stopServiceLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            // A null msg leaves the text empty, and the web view is hidden even if it still holds
            // an earlier page.
            timeText.setText(msg);
            stopServiceLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    protected void openHome() {
        HomeActivity.startHome(this, 1);
    }

    @Override
    public void onBackPressed() {
        // 公告页不响应返回键
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String msg = intent.getStringExtra("msg");
        loadContent(msg);
    }

    public void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //自适应屏幕
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Densities are matched exactly, so any other bucket (e.g. 480 dpi) falls to the final
        // MEDIUM branch; only low, medium, high, xhigh and TV get their own zoom level.
        int mDensity = metrics.densityDpi;
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }
}
