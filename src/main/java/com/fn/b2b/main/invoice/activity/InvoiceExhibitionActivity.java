/*
 * Shows the amount, company name, tax number and note for an invoice about to be issued, and
 * submits it for the selected trade numbers. A caller passes either a ready InvoiceConfirmBean
 * (fromType 0, through start) or a comma-separated trader number string (fromType 1). For fromType
 * 1, exInitData splits the string into selectedTradeNos and requests the confirmation data first.
 * The submit button sends selectedTradeNos. On success the page routes to the invoice detail page
 * with the returned request number, dispatches an invoice-success event and closes. Requests from
 * InvoiceRequestManager are cancelled in onDestroy.
 */
package com.fn.b2b.main.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.CallbackAdapter;
import app.home.PriceUtils;
import app.home.StatusBarHelper;
import app.request.AppEventBus;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.invoice.R;
import com.fn.b2b.main.invoice.bean.InvoiceConfirmBean;
import com.fn.b2b.main.invoice.bean.InvoiceExhibitionSubmitBean;
import com.fn.router.api.core.RouteRequest;

import invoice2.StatusBarAdjuster;

import invoice3.InvoiceRequestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.component.price.PriceView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import router.Router;

/**
 * @Description: 单据 - 开票抬头页面
 * @Package com.fn.b2b.main.invoice.activity
 */
public class InvoiceExhibitionActivity extends FNBaseActivity {
    /**
     * One listener serves the back icon, the settings link and the submit button, choosing the
     * action by view id. The settings link opens InvoiceTextActivity with "3" and an empty string.
     */
    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_back) {// 返回按钮点击
                back();
            } else if (id == R.id.tv_go_to) { // 去设置
                InvoiceTextActivity.start(InvoiceExhibitionActivity.this, "3", "");
            } else if (id == R.id.tv_btn) {//开票
                // Submits whatever selectedTradeNos holds at click time. The list is empty if
                // exInitData found neither a confirm bean nor a trader number.
                InvoiceRequestManager.getInstance().requestSubmit(InvoiceExhibitionActivity.this, selectedTradeNos, submitCallback);
            }
        }
    };

    private PriceView priceView;
    private TextView invoiceNameView;
    private TextView invoiceNumView;
    private TextView careDesView;
    private String traderNo;
    /**
     * Trade numbers sent by both the confirm and the submit requests. exInitData fills the list
     * from the confirm bean or from the split trader string, clearing earlier entries first.
     */
    private ArrayList<String> selectedTradeNos = new ArrayList<>(10);
    private InvoiceConfirmBean confirmBean;
    /**
     * Defaults to 0 when the extra is missing. Any value other than 0 or 1 reads neither extra and
     * leaves the page blank.
     */
    private int fromType;//类型：0（携带确认数据）,1（携带单号）

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        if (!StringUtils.isNull(intent)) {
            fromType = intent.getIntExtra("fromType", 0);
            if (fromType == 1) {
                traderNo = intent.getStringExtra("traderNo");
            } else if (fromType == 0) {
                // Read back with getSerializableExtra and a cast, matching the key that start uses
                // to put the bean.
                confirmBean = (InvoiceConfirmBean) intent.getSerializableExtra("confirmBean");
            }
        }
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_exhibition;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        // The shared title bar is hidden. This layout draws its own rl_title row, which receives
        // the status bar adjustment in exInitView.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void exInitView() {
        //适配沉浸式状态栏
        RelativeLayout titleBar = findViewById(R.id.rl_title);
        StatusBarAdjuster.create().applyTopPadding(this, titleBar);

        priceView = findViewById(R.id.tv_amount);
        invoiceNameView = findViewById(R.id.tv_invoice_name);
        invoiceNumView = findViewById(R.id.tv_invoice_num);
        careDesView = findViewById(R.id.tv_invoice_care_des);
        TextView submitBtn = findViewById(R.id.tv_btn);

        findViewById(R.id.iv_back).setOnClickListener(viewClick);
        findViewById(R.id.tv_go_to).setOnClickListener(viewClick);
        submitBtn.setOnClickListener(viewClick);
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.setTransparentStatusBar(this);
            StatusBarHelper.setStatusBarDarkText(this, true);
        }
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // Path 0 fills the views straight from the passed bean without any request. A null bean on
        // path 0, or an empty trader number on path 1, falls through and leaves the views blank.
        if (fromType == 0 && !StringUtils.isNull(confirmBean)) {//直接展示确认数据
            String totalAmount = confirmBean.invoice_amount;
            priceView.setPrice(totalAmount);
            invoiceNameView.setText(confirmBean.company_name);
            invoiceNumView.setText(confirmBean.tax_no);
            careDesView.setText(confirmBean.text);

            selectedTradeNos.clear();
            selectedTradeNos.addAll(confirmBean.trade_no_list);
        } else if (fromType == 1 && !StringUtils.isEmpty(traderNo)) {//去补充确认数据
            // For example, "A1,B2" becomes ["A1", "B2"] and "A1" becomes ["A1"]. String.split
            // drops trailing empty pieces, so "A1,B2," also gives two entries.
            if (traderNo.contains(",")) {
                String[] split = traderNo.split(",");
                List<String> strings = Arrays.asList(split);
                selectedTradeNos.clear();
                selectedTradeNos.addAll(strings);
            } else {
                selectedTradeNos.clear();
                selectedTradeNos.add(traderNo);
            }

            // Only this path asks the server for confirmation data. The views are filled when
            // confirmCallback.onValue runs.
            InvoiceRequestManager.getInstance().requestConfirm(InvoiceExhibitionActivity.this, selectedTradeNos, confirmCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any confirm or submit request started from this page once the page is destroyed.
        InvoiceRequestManager.getInstance().cancelRequests();
    }

    /**
     * 开票数据控制
     *
     * @param activity
     */
    public static void start(Context activity, InvoiceConfirmBean confirmBean) {
        Intent intent = new Intent(activity, InvoiceExhibitionActivity.class);
        intent.putExtra("fromType", 0);
        intent.putExtra("confirmBean", confirmBean);
        activity.startActivity(intent);
    }

    /**
     * 确认单据请求回调
     */
    private CallbackAdapter confirmCallback = new CallbackAdapter<InvoiceConfirmBean>() {
        @Override
        public void onStart(int requestId) {
            super.onStart(requestId);

            LoadingManager.getInstance().showLoadingSimple(InvoiceExhibitionActivity.this);
        }

        @Override
        public void onError(int requestId) {
            super.onError(requestId);

            LoadingManager.getInstance().dismissLoading(InvoiceExhibitionActivity.this);
        }

        @Override
        public void onError(int requestId, int errorCode, String msg) {
            super.onError(requestId, errorCode, msg);
            ToastUtils.showShortToastText(msg);
        }

        @Override
        public void onValue(int requestId, InvoiceConfirmBean value) {
            super.onValue(requestId, value);
            if (StringUtils.isNull(value)) {
                return;
            }
            // Keeps the confirmed bean and fills the same four views as path 0. selectedTradeNos
            // keeps the numbers split from the intent rather than any list in this response.
            confirmBean = value;

            String totalAmount = confirmBean.invoice_amount;
            priceView.setPrice(totalAmount);
            invoiceNameView.setText(confirmBean.company_name);
            invoiceNumView.setText(confirmBean.tax_no);
            careDesView.setText(confirmBean.text);
        }
    };

    /**
     * 提交单据请求回调
     */
    private CallbackAdapter submitCallback = new CallbackAdapter<InvoiceExhibitionSubmitBean>() {
        @Override
        public void onStart(int requestId) {
            super.onStart(requestId);
            LoadingManager.getInstance().showLoadingSimple(InvoiceExhibitionActivity.this);
        }

        @Override
        public void onError(int requestId) {
            super.onError(requestId);
            LoadingManager.getInstance().dismissLoading(InvoiceExhibitionActivity.this);
        }

        @Override
        public void onError(int requestId, int errorCode, String msg) {
            super.onError(requestId, errorCode, msg);
            if (!StringUtils.isEmpty(msg)) {
                ToastUtils.showLongToastText(msg);
            }
        }

        @Override
        public void onValue(int requestId, InvoiceExhibitionSubmitBean value) {
            super.onValue(requestId, value);
            if (StringUtils.isNull(value)) {
                return;
            }
            //开票成功，跳转单据详情，消息事件刷新单据列表
            Router.getInstance().navigate(new RouteRequest(InvoiceExhibitionActivity.this, FNBuildConfig.scheme + "://invoiceDetail").putExtra("requestNo", value.request_no));
            AppEventBus.getInstance().dispatchInvoiceSuccess();
            back();
        }
    };
}
