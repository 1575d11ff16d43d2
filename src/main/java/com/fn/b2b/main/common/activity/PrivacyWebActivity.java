/*
 * Shows a web page from the "url" extra in a WebView with storage, file access, geolocation and
 * mixed content turned off, and with the toolbar title following the page titles. A
 * TitleChromeClient forwards load progress to the activity and appends each usable page title to
 * titleHistory. onBackPressed goes back in the web history and pops that list, so the toolbar
 * shows the previous page's title. exInitLayoutView inflates the binding that exInitView and
 * exInitData then use to configure and load the web view, and onDestroy detaches and destroys it.
 */
package com.fn.b2b.main.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fn.b2b.common.FNBaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.view.binding.PrivacyWebBinding;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;

public class PrivacyWebActivity extends FNBaseActivity {
    private PrivacyWebBinding binding;

    private TitleBar titleBar;
    /**
     * A raw list shared with TitleChromeClient: titles are appended when received and removed from
     * the end on back, so the last entry is the title being shown.
     */
    private ArrayList titleHistory = new ArrayList();
    /**
     * Replaced by the extra in exInitBundle, which sets it to null when the extra is absent.
     */
    protected String url = "";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PrivacyWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 初始化intent
     */
    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        this.url = intent.getStringExtra("url");
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        this.titleBar = titleBar;
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        binding.webView.loadUrl(url);
    }

    @Override
    protected View exInitLayoutView() {
        binding = PrivacyWebBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void exInitView() {
        setupWebView(binding.webView);
    }

    protected void setupWebView(WebView mWebView) {
        setProgressBar(-1);
        //进度
        mWebView.setWebChromeClient(new TitleChromeClient(this, titleBar, titleHistory));
        WebSettings ws = mWebView.getSettings();
        mWebView.getSettings().setTextZoom(100);//设置文字字号标准大小显示
        ws.setSupportZoom(true);// 是否支持缩放,默认true
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式
        ws.setDomStorageEnabled(false);//使用 localStorage 则必须打开
        ws.setDatabaseEnabled(false);
        ws.setAllowFileAccess(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setGeolocationEnabled(false);
        //禁止https页面加载http资源
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    @Override
    public void onBackPressed() {
        if (binding.webView != null && binding.webView.canGoBack()) {//存在上一个浏览页面，默认返回上一个页面
            binding.webView.goBack();
            // Example: history [A, B] becomes [A] after going back, and the toolbar shows A. With
            // a single entry the list and the title are left as they are.
            if (titleHistory.size() > 1) {
                titleHistory.remove(titleHistory.size() - 1);
                // An empty title is not shown, so the toolbar keeps its current text.
                String newTitle = (String) titleHistory.get(titleHistory.size() - 1);
                if (!StringUtils.isEmpty(newTitle) && titleBar != null) {
                    titleBar.setTitle(newTitle);
                }
            }
        } else {
            finish();
        }
    }

    //自定义  webchromeClient
    private class TitleChromeClient extends WebChromeClient {
        private final PrivacyWebActivity activity;
        private final TitleBar titleBar;
        private final List<String> titleHistory;

        public TitleChromeClient(PrivacyWebActivity activity, TitleBar titleBar, List<String> titleHistory) {
            this.activity = activity;
            this.titleBar = titleBar;
            this.titleHistory = titleHistory;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            activity.progressUpdate(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title != null) {
                if (!view.getUrl().contains(title)) {
                    if (titleBar != null) {
                        titleBar.setTitle(title);
                    }
                    titleHistory.add(title);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        // The web view is hidden, emptied and removed from its parent before it is destroyed. The
        // inner finally destroys it even if removal fails, and the outer finally makes
        // super.onDestroy run in every case.
        try {
            if (binding.webView != null) {
                binding.webView.setVisibility(View.GONE);
                binding.webView.removeAllViews();
                try {
                    ViewGroup parent = (ViewGroup) binding.webView.getParent();
                    parent.removeView((View) binding.webView);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    binding.webView.destroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }
}
