/*
 * Loads an invoice page for a given type and invoice number from InvoiceRepository, then shows its
 * title, button label and HTML advice text. The launch type and number travel as optional intent
 * extras and are read back in exInitBundle, before exInitView and exInitData run. The button's
 * visibility depends only on the launch type. The button's action comes from the loaded page and
 * is resolved through LinkResolver when tapped. Some responses skip the screen: the app opens the
 * page's redirect and closes this activity. The pending request handle is kept so that onDestroy
 * can cancel it.
 */
package com.fn.b2b.main.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.main.center.bean.InvoicePageOrText;
import com.fn.b2b.main.center.repository.InvoiceRepository;
import com.fn.b2b.main.common.navigation.UrlRouter;
import com.fn.b2b.main.center.helper.LinkResolver;

import lib.core.bean.TitleBar;
import lib.core.net.RequestHandle;
import lib.core.net.ResultCallback;
import lib.core.utils.CollectionUtils;
import lib.core.utils.ToastUtils;
import lib.loading.LoadingManager;

public class InvoiceTextActivity extends FNBaseActivity {

    public static final String EXTRA_TYPE = "intent_key_type";
    public static final String EXTRA_NO = "intent_key_no";
    /**
     * These codes are compared with different fields: TYPE_REDIRECT with page.type, TYPE_NORMAL
     * with page.invoiceType, and TYPE_HIDE_BUTTON with the launch type.
     */
    public static final String TYPE_NORMAL = "1";
    public static final String TYPE_REDIRECT = "2";
    public static final String TYPE_HIDE_BUTTON = "3";
    private String type;
    private TextView buttonView;
    private TextView adviceView;
    private String invoiceNo;
    private TitleBar titleBar;
    private RequestHandle loadHandle;

    public static void start(Context context, String type, String no) {
        context.startActivity(buildIntent(context, type, no));
    }

    public static void startNewTask(Context context, String type, String no) {
        final Intent intent = buildIntent(context, type, no);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, which is why this variant exists.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, String type, String no) {
        final Intent intent = new Intent(context, InvoiceTextActivity.class);
        // Empty values are left out of the intent, so getStringExtra later returns null for them
        // rather than an empty string.
        if (!CollectionUtils.isEmpty(type)) {
            intent.putExtra(EXTRA_TYPE, type);
        }
        if (!CollectionUtils.isEmpty(no)) {
            intent.putExtra(EXTRA_NO, no);
        }
        return intent;
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_center;
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        if (!CollectionUtils.isEmpty(intent)) {
            type = intent.getStringExtra(EXTRA_TYPE);
            invoiceNo = intent.getStringExtra(EXTRA_NO);
        }
    }

    @Override
    protected void exInitToolbar(TitleBar bar) {
        super.exInitToolbar(bar);
        // The bar is kept so onSuccess can set the title once the page has loaded.
        titleBar = bar;
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void exInitView() {
        adviceView = (TextView) findViewById(R.id.tv_context);
        buttonView = (TextView) findViewById(R.id.tv_btn);
        // A null or unknown type falls to the else branch, so the button is shown unless the type
        // is exactly "3".
        if (TYPE_HIDE_BUTTON.equals(type)) {
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        loadInvoice();
    }

    private void loadInvoice() {
        // The handle is stored so onDestroy can cancel the request if the screen closes before the
        // response arrives.
        loadHandle = InvoiceRepository.getInstance().request(this, type, invoiceNo, new ResultCallback<InvoicePageOrText>() {
            @Override
            public void onStart(int requestId) {
                super.onStart(requestId);
                LoadingManager.getInstance().show(InvoiceTextActivity.this);
            }

            @Override
            public void onFinish(int requestId) {
                super.onFinish(requestId);
                LoadingManager.getInstance().dismiss(InvoiceTextActivity.this);
            }

            @Override
            public void onSuccess(int requestId, InvoicePageOrText page) {
                super.onSuccess(requestId, page);
                // Without advice text there is nothing to show, so jump straight to the redirect
                if (TYPE_REDIRECT.equals(page.type) && TYPE_NORMAL.equals(page.invoiceType)
                        && CollectionUtils.isEmpty(page.advice)) {
                    // finish() follows the routing so this blank screen does not stay in the back
                    // stack.
                    new UrlRouter().open(page.redirect);
                    finish();
                    return;
                }
                titleBar.setTitle(page.title);
                buttonView.setText(page.button_title);
                // The button's target is resolved by LinkResolver at tap time, from page.targetLink
                // as received.
                buttonView.setOnClickListener(view -> {
                    new UrlRouter().open(LinkResolver.getInstance().resolve(page.targetLink));
                });
                // With no advice, the title is shown in the text area instead; either string is
                // parsed as HTML.
                adviceView.setText(Html.fromHtml(CollectionUtils.isEmpty(page.advice) ? page.title : page.advice));
            }

            @Override
            public void onError(int requestId, int errorCode, String errorMsg) {
                super.onError(requestId, errorCode, errorMsg);
                // Only the message is shown; the title, button text and button listener stay
                // unset, so a tap on the button does nothing.
                ToastUtils.show(errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadHandle != null) {
            // Cancelling keeps the callbacks from touching views or the loading indicator after
            // the activity is gone.
            loadHandle.cancel();
        }
    }
}
