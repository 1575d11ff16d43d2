/*
 * Shows a text page for an invoice, identified by an optional type and number from the intent, and
 * sends the user on to a link. exInitData starts one request through InvoiceDetailRequester, and
 * its handle is kept so that onDestroy can cancel it. On success the page either redirects
 * straight away through JsBridge and closes, or it fills in the title, the advice text as HTML and
 * a button. The button's click opens targetLink after passing it through
 * InvoiceManager.appendNoCheck, and type "3" hides that button.
 */
package com.fn.b2b.main.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.invoice.R;
import com.fn.b2b.main.invoice.bean.InvoicePageOrText;

import app.home.PriceUtils;
import app.home.StatusBarHelper;
import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import app.web.bridge.JsBridge;
import invoice2.InvoiceManager;
import invoice2.StatusBarAdjuster;
import invoice3.InvoiceDetailRequester;
import loading.LoadingManager;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class InvoiceTextActivity extends FNBaseActivity {
    private final static String KEY_INVOICE_TYPE = "intent_key_type";
    private final static String KEY_INVOICE_NO = "intent_key_no";
    // 发票相关类型
    private String invoiceType;
    // 单号
    private String invoiceNo;
    // 标题
    private TitleBar titleBar;
    private TextView adviceView;
    private TextView buttonView;
    private PendingRequest requestHandle;

    /**
     * 开发票文字页面
     *
     * @param context    上下文
     * @param invoiceNo  发票编号
     * @param invoiceType 发票相关类型
     * @return Intent
     */
    private static Intent buildIntent(Context context,  String invoiceType, String invoiceNo) {
        // Empty arguments are left out of the intent, so getStringExtra later returns null for
        // them: start(ctx, "", "A1") leaves invoiceType null, and the button stays visible.
        final Intent intent = new Intent(context, InvoiceTextActivity.class);
        if (!StringUtils.isEmpty(invoiceType)) {
            intent.putExtra(KEY_INVOICE_TYPE, invoiceType);
        }
        if (!StringUtils.isEmpty(invoiceNo)) {
            intent.putExtra(KEY_INVOICE_NO, invoiceNo);
        }
        return intent;
    }

    /**
     * 开发票文字页面
     *
     * @param context   上下文
     * @param invoiceNo  发票编号
     * @param invoiceType 发票相关类型
     */
    public static void start(Context context, String invoiceType, String invoiceNo) {
        final Intent intent = buildIntent(context, invoiceType, invoiceNo);
        context.startActivity(intent);
    }

    /**
     * 开发票文字页面
     *
     * @param context   上下文
     * @param invoiceNo  发票编号
     * @param invoiceType 发票相关类型
     */
    public static void startInNewTask(Context context, String invoiceType, String invoiceNo) {
        final Intent intent = buildIntent(context, invoiceType, invoiceNo);
        // NEW_TASK allows this page to be started from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        if (!StringUtils.isNull(intent)) {
            // Either field stays null when its extra is absent, and both go unchanged into the
            // request.
            invoiceType = intent.getStringExtra(KEY_INVOICE_TYPE);
            invoiceNo = intent.getStringExtra(KEY_INVOICE_NO);
        }
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // 加载页面内容
        loadContent();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_center;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        this.titleBar = titleBar;
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void exInitView() {
        // 处理状态栏
        StatusBarAdjuster.create().applyTopPadding(this, titleBar);
        adviceView = (TextView) findViewById(R.id.tv_context);
        buttonView = (TextView) findViewById(R.id.tv_btn);
        // Calling "3".equals also handles a null invoiceType, which falls into the visible branch.
        if ("3".equals(invoiceType)) {
            // 该类型不显示按钮
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.setTranslucent(this);
            StatusBarHelper.setLightMode(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request stored by loadContent, if there is one.
        if (requestHandle != null) {
            requestHandle.cancel();
        }
    }

    // 加载页面内容
    private void loadContent() {
        // The handle is stored so onDestroy can cancel it; the callback shows loading when the
        // request starts and dismisses it when the request finishes.
        requestHandle = InvoiceDetailRequester.getInstance().requestFirstPageText(this, invoiceType, invoiceNo, new CallbackAdapter<InvoicePageOrText>() {
            @Override
            public void onRequestFinish(int code) {
                super.onRequestFinish(code);
                // 关闭loading
                LoadingManager.getInstance().dismissLoading(InvoiceTextActivity.this);
            }

            @Override
            public void onRequestStart(int code) {
                super.onRequestStart(code);
                // 显示loading
                LoadingManager.getInstance().showLoadingSimple(InvoiceTextActivity.this);
            }

            @Override
            public void onError(int code, int httpCode, String err) {
                // An error only toasts the message, and the page keeps its initial views.
                super.onError(code, httpCode, err);
                // 显示消息
                ToastUtils.showShortToastText(err);
            }

            @Override
            public void onSuccess(int code, InvoicePageOrText value) {
                super.onSuccess(code, value);
                // The page redirects only when all three hold: type "2", invoiceType "1" and empty
                // advice. In that case it finishes without showing any text.
                if ("2".equals(value.type)
                        && "1".equals(value.invoiceType)
                        && StringUtils.isEmpty(value.advice)) {
                    // 描述信息为空 - 直接跳转
                    new JsBridge().handleUrl(value.redirect);
                    finish();
                    return;
                }
                // 显示文本
                titleBar.setTitle(value.title);
                buttonView.setText(value.button_title);
                // The click reads targetLink from this result and passes it through appendNoCheck
                // before JsBridge handles it.
                buttonView.setOnClickListener(v -> {
                    // 按钮的点击事件
                    String url = value.targetLink;
                    // 重新构建URL
                    url = InvoiceManager.getInstance().appendNoCheck(url);
                    new JsBridge().handleUrl(url);
                });

                // Empty advice falls back to the title, and whichever is used is parsed as HTML
                // before being displayed.
                adviceView.setText(Html.fromHtml(StringUtils.isEmpty(value.advice) ? value.title : value.advice));
            }
        });
    }
}
