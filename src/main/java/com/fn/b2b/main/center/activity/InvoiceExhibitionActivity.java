/*
 * Shows the amount, company name, tax number and note of an invoice that is about to be issued,
 * and submits it for a list of trade numbers. The fromType extra picks one of two modes. In the
 * first, a ready InvoiceConfirmBean is shown at once and its trade_no_list fills tradeNos. In the
 * second, a comma-separated traderNo string is split into tradeNos and sent to loadConfirm, and
 * confirmCallback then fills the same views. The code relies on exInitBundle having set fromType,
 * traderNo or confirmBean before exInitData reads them. A submit that gets a non-empty reply opens
 * the detail page for the returned request number, clears the invoice cache and closes this page.
 */
package com.fn.b2b.main.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ag;

import com.fn.b2b.R;
import com.fn.b2b.application.InvoiceCacheManager;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.main.center.bean.InvoiceConfirmBean;
import com.fn.b2b.main.center.bean.InvoiceExhibitionSubmitBean;
import com.fn.b2b.main.center.request.InvoiceRequestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.core.bean.TitleBar;
import lib.core.http.ResponseCallback;
import lib.core.util.CollectionUtils;
import lib.core.util.ToastUtils;
import lib.loading.LoadingManager;

import price.PriceView;

/**
 * 发票内容展示页
 */
public class InvoiceExhibitionActivity extends FNBaseActivity {

    /**
     * Mode in which the page receives raw trade numbers and must request the confirm data itself.
     */
    public static final int FROM_TRADER_NO = 1;

    /**
     * Mode in which the bean is passed in ready to show; exInitBundle also falls back to it when
     * the extra is missing.
     */
    public static final int FROM_CONFIRM_BEAN = 0;

    private static final int INITIAL_CAPACITY = 10;

    private PriceView priceView;

    private TextView companyNameView;

    private TextView taxNoView;

    private TextView careDescView;

    private InvoiceConfirmBean confirmBean;

    private String traderNo;

    private int fromType;

    /**
     * Trade numbers sent on submit. exInitData clears the list before each fill, so entries from
     * an earlier fill do not stack up.
     */
    private ArrayList<String> tradeNos = new ArrayList<>(INITIAL_CAPACITY);

    /**
     * The loading overlay is shown in onStart and dismissed in onFinish. A null reply returns
     * early, so the page stays open and the cache is kept.
     */
    private ResponseCallback submitCallback = new ResponseCallback<InvoiceExhibitionSubmitBean>() {
        @Override
        public void onStart(int id) {
            super.onStart(id);
            LoadingManager.getInstance().show(InvoiceExhibitionActivity.this);
        }

        @Override
        public void onFinish(int id) {
            super.onFinish(id);
            LoadingManager.getInstance().dismiss(InvoiceExhibitionActivity.this);
        }

        @Override
        public void onSuccess(int id, InvoiceExhibitionSubmitBean response) {
            super.onSuccess(id, response);

            if (CollectionUtils.isEmpty(response)) {
                return;
            }

            // The detail page is started from this context before back() closes the page, and it
            // receives request_no from the reply.
            InvoiceDetailActivity.start(InvoiceExhibitionActivity.this, response.request_no);
            InvoiceCacheManager.getInstance().clearCache();
            back();
        }

        @Override
        public void onFailure(int id, int statusCode, String response) {
            super.onFailure(id, statusCode, response);
            // The server text is shown only when it is non-empty; otherwise the failure passes
            // without a message.
            if (!CollectionUtils.isEmpty(response)) {
                ToastUtils.show(response);
            }
        }
    };

    private ResponseCallback confirmCallback = new ResponseCallback<InvoiceConfirmBean>() {
        @Override
        public void onStart(int id) {
            super.onStart(id);
            LoadingManager.getInstance().show(InvoiceExhibitionActivity.this);
        }

        @Override
        public void onFinish(int id) {
            super.onFinish(id);
            LoadingManager.getInstance().dismiss(InvoiceExhibitionActivity.this);
        }

        @Override
        public void onSuccess(int id, InvoiceConfirmBean response) {
            super.onSuccess(id, response);
            if (CollectionUtils.isEmpty(response)) {
                return;
            }
            // confirmBean is replaced by the reply, but tradeNos is left as exInitData built it,
            // so submit still sends the split trader numbers.
            confirmBean = response;
            String invoiceAmount = confirmBean.invoice_amount;
            priceView.setPrice(invoiceAmount);
            companyNameView.setText(confirmBean.company_name);
            taxNoView.setText(confirmBean.tax_no);
            careDescView.setText(confirmBean.text);
        }

        @Override
        public void onFailure(int id, int statusCode, String response) {
            super.onFailure(id, statusCode, response);
            ToastUtils.showError(response);
        }
    };

    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_exhibition;
    }

    @Override
    protected void exInitView() {
        priceView = findViewById(R.id.tv_amount);
        companyNameView = findViewById(R.id.tv_invoice_name);
        taxNoView = findViewById(R.id.tv_invoice_num);
        careDescView = findViewById(R.id.tv_invoice_care_des);
        TextView okButton = findViewById(R.id.tv_btn);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_go_to).setOnClickListener(this::onGoToClick);
        okButton.setOnClickListener(this::onSubmitClick);
    }

    private void onBackClick(View view) {
        back();
    }


    private void onGoToClick(View view) {
        InvoiceTextActivity.start(this, "3", "");
    }

    private void onSubmitClick(View view) {
        // Sends whatever tradeNos holds; if neither mode filled the list, an empty list is sent.
        InvoiceRequestManager.getInstance().submitInvoice(this, tradeNos, submitCallback);
    }

    /**
     * Builds only the confirm-bean mode. The bean goes in as an extra and exInitBundle reads it
     * back with getSerializableExtra.
     */
    public static void start(Context context, @ag InvoiceConfirmBean confirmBean) {
        Intent intent = new Intent(context, InvoiceExhibitionActivity.class);
        intent.putExtra("fromType", FROM_CONFIRM_BEAN);
        intent.putExtra("confirmBean", confirmBean);
        context.startActivity(intent);
    }

    @Override
    protected void exInitToolbar(TitleBar toolBar) {
        super.exInitToolbar(toolBar);
        // The title bar is hidden; the layout's own iv_back view closes the page through
        // onBackClick.
        toolBar.setVisibility(View.GONE);
    }

    /**
     * 加载初始化数据
     */
    @Override
    protected void exInitData() {
        super.exInitData();
        // In confirm mode with no bean, nothing is shown and tradeNos stays empty.
        if (fromType == FROM_CONFIRM_BEAN && !CollectionUtils.isEmpty(confirmBean)) {
            String invoiceAmount = confirmBean.invoice_amount;
            priceView.setPrice(invoiceAmount);
            companyNameView.setText(confirmBean.company_name);
            taxNoView.setText(confirmBean.tax_no);
            careDescView.setText(confirmBean.text);
            tradeNos.clear();
            tradeNos.addAll(confirmBean.trade_no_list);
        } else if (fromType == FROM_TRADER_NO && !CollectionUtils.isEmpty(traderNo)) {
            // Example: "A,B" splits into [A, B], and "A" becomes [A]. Because String.split drops
            // trailing empty strings, "A," also gives [A].
            if (traderNo.contains(",")) {
                List<String> traderNos = Arrays.asList(traderNo.split(","));
                tradeNos.clear();
                tradeNos.addAll(traderNos);
            } else {
                tradeNos.clear();
                tradeNos.add(traderNo);
            }
            // Only this mode asks the server for the confirm data; confirmCallback then fills the
            // views.
            InvoiceRequestManager.getInstance().loadConfirm(this, tradeNos, confirmCallback);
        }
    }

    /**
     * 从列表直达获取交易编号
     *
     * @param bundle 保存数据
     * @param intent intent数据
     */
    @Override
    protected void exInitBundle(Bundle bundle, Intent intent) {
        super.exInitBundle(bundle, intent);
        if (CollectionUtils.isEmpty(intent)) {
            return;
        }
        // A missing extra defaults to the confirm-bean mode. Any other value reads neither extra,
        // and exInitData then does nothing.
        fromType = intent.getIntExtra("fromType", FROM_CONFIRM_BEAN);
        if (fromType == FROM_TRADER_NO) {
            traderNo = intent.getStringExtra("traderNo");
        } else if (fromType == FROM_CONFIRM_BEAN) {
            confirmBean = (InvoiceConfirmBean) intent.getSerializableExtra("confirmBean");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls release on the shared request manager when this page is destroyed.
        InvoiceRequestManager.getInstance().release();
    }
}
