/*
 * Displays the store's saved invoice settings loaded through StoreInfoApi. The invoice choice,
 * invoice type and cycle codes in the response decide which rows appear. exInitView binds every
 * view and then starts the single load. The load callback decodes the StoreInfo, passes it to
 * applyStatus and then to showInvoiceInfo, which fans out to the no-invoice, invoice-needed,
 * personal and company helpers. Fields named in modify_keys get their marker views revealed. The
 * edit menu item replaces this page with InvoiceActivity, and the pending request is cancelled in
 * onDestroy.
 */
package com.fn.b2b.main.invoice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cache.CallbackAdapter;
import app.center.StoreInfoApi;
import app.home.PriceUtils;
import app.home.StatusBarHelper;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.center.activity.CenterBaseActivity;
import com.fn.b2b.main.common.bean.StoreInfo;
import com.fn.b2b.main.invoice.R;

import invoice2.StatusBarAdjuster;

import java.util.HashMap;
import java.util.List;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

/**
 * 展示发票信息
 */

public class InvoiceInfoActivity extends CenterBaseActivity {

    private TitleBar titleBar;
    /**
     * The edit action in the title bar menu. It is set up in exInitToolbar and shown or hidden for
     * each response in showInvoiceInfo.
     */
    private MenuItem moreMenuItem;
    /**
     * A single instance per activity, used to load, apply status and cancel.
     */
    private StoreInfoApi infoPresenter = new StoreInfoApi();

    private TextView invoiceIsView;// 发票选项
    private LinearLayout invoiceIsShowLayout;// 需要发票项
    private TextView invoiceTypeView;// 发票类型
    private TextView invoiceCycleView;// 开票周期
    private TextView invoiceTitleView;// 发票抬头
    private TextView tfnView;// 纳税人识别号
    private TextView tfnAddrView;// 纳税人地址
    private TextView tfnTelView;// 纳税人电话
    private TextView bankView;// 纳税人开户银行
    private TextView bankAccountView;// 纳税人开户账号

    private LinearLayout tfnAddrLayout;// 纳税人地址
    private LinearLayout tfnTelLayout;// 纳税人电话
    private LinearLayout bankLayout;// 纳税人开户银行
    private LinearLayout bankAccountLayout;// 纳税人开户账号

    /**
     * Marker views beside each field. showModifiedFields makes one visible when its field name
     * appears in modify_keys, and nothing on this page hides them again.
     */
    private TextView invoiceIsMView;// 发票选项
    private TextView invoiceTypeMView;// 发票类型
    private TextView invoiceCycleMView;// 开票周期
    private TextView invoiceTitleMView;// 发票抬头
    private TextView tfnMView;// 纳税人识别号
    private TextView tfnAddrMView;// 纳税人地址
    private TextView tfnTelMView;// 纳税人电话
    private TextView bankMView;// 纳税人开户银行
    private TextView bankAccountMView;// 纳税人开户账号

    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_info;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        this.titleBar = titleBar;
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.invoice_info_title);
        // Both the navigation icon and the hardware back button go through navigateBack.
        titleBar.setNavigationOnClickListener(this::onBackNavClick);
        titleBar.inflateMenu(R.menu.menu_more);

        // Reuses the shared more-menu resource and retitles its moreBtn item as the edit action.
        moreMenuItem = titleBar.getMenu().findItem(R.id.moreBtn);
        moreMenuItem.setTitle(R.string.edit);
        moreMenuItem.setOnMenuItemClickListener(this::onEditMenuClick);
    }

    @Override
    protected void exInitView() {
        StatusBarAdjuster.create().applyTopPadding(this, titleBar);

        invoiceIsView = findViewById(R.id.inv_invoice_is);
        invoiceIsShowLayout = findViewById(R.id.inv_invoice_is_show);
        invoiceTypeView = findViewById(R.id.inv_invoice_type);
        invoiceCycleView = findViewById(R.id.inv_invoice_cycle);

        invoiceTitleView = findViewById(R.id.inv_invoice_title);
        tfnView = findViewById(R.id.inv_tfn);
        tfnAddrView = findViewById(R.id.inv_tfn_addr);
        tfnTelView = findViewById(R.id.inv_tfn_tel);

        bankView = findViewById(R.id.inv_bank);
        bankAccountView = findViewById(R.id.inv_bank_account);

        tfnAddrLayout = findViewById(R.id.inv_tfn_addr_ll);
        tfnTelLayout = findViewById(R.id.inv_tfn_tel_ll);

        bankLayout = findViewById(R.id.inv_bank_ll);
        bankAccountLayout = findViewById(R.id.inv_bank_account_ll);

        invoiceIsMView = findViewById(R.id.inv_invoice_is_m);
        invoiceTypeMView = findViewById(R.id.inv_invoice_type_m);
        invoiceCycleMView = findViewById(R.id.inv_invoice_cycle_m);
        invoiceTitleMView = findViewById(R.id.inv_invoice_title_m);
        tfnMView = findViewById(R.id.inv_tfn_m);
        tfnAddrMView = findViewById(R.id.inv_tfn_addr_m);
        tfnTelMView = findViewById(R.id.inv_tfn_tel_m);
        bankMView = findViewById(R.id.inv_bank_m);
        bankAccountMView = findViewById(R.id.inv_bank_account_m);

        // The store info is loaded once, when the view is built, while the tracking event is sent
        // on every resume.
        loadStoreInfo();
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
    public void onBackPressed() {
        navigateBack();
    }

    // ========================= 生命周期 ======================

    @Override
    protected void onDestroy() {
        // Cancels the store info request before the base class teardown runs.
        infoPresenter.cancelRequest();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //埋点设置参数
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("24").setPageCol("103025");
        TrackManager.sendTrack(track);
    }

    // ========================= 点击事件 ======================

    private void onBackNavClick(View v) {
        navigateBack();
    }

    /**
     * Opens InvoiceActivity and finishes this page, so going back from the edit screen does not
     * return here. Returning true marks the click as handled.
     */
    private boolean onEditMenuClick(MenuItem menuItem) {
        Intent intent = new Intent(this, InvoiceActivity.class);
        startActivity(intent);
        finish();
        return true;
    }

    // ========================= 网络请求 ======================

    private void loadStoreInfo() {
        infoPresenter.loadStoreInfo(this, new CallbackAdapter<StoreInfo>() {
            @Override
            public void onError(int requestId, int errorCode, String msg) {
                super.onError(requestId, errorCode, msg);
                ToastUtils.showShortToastText(msg);
            }

            @Override
            public void onValue(int requestId, StoreInfo value) {
                super.onValue(requestId, value);
                value.decode();
                infoPresenter.applyStatus(value);

                showInvoiceInfo(value);
            }
        });
    }

    //展示发票信息
    public void showInvoiceInfo(StoreInfo storeInfo) {
        // Edit is hidden only when the status equals 1037 and is shown for every other status.
        moreMenuItem.setVisible(1037 != storeInfo.getStatus());
        // invoice_is "0" shows the no-invoice state and "1" shows the detail rows. Any other value
        // leaves those views as the layout defines them. Modification markers are handled
        // afterwards in every case.
        if ("0".equals(storeInfo.getInvoice_is()))
            showNoInvoice();
        else if ("1".equals(storeInfo.getInvoice_is()))
            showInvoiceNeeded(storeInfo);

        // A null or empty modify_keys list leaves every marker as it is.
        List<String> modifyKeys = storeInfo.getModify_keys();
        if (!StringUtils.isEmptyList(modifyKeys)) {
            // 如果是正在修改的状态 展示需要补全的字段内容
            showModifiedFields(modifyKeys);
        }
    }

    //不需要开票
    private void showNoInvoice() {
        invoiceIsView.setText(R.string.invoice_info_no_invoice);
        // Hiding the whole detail block and whitening the choice row leave the choice as the only
        // visible line.
        invoiceIsShowLayout.setVisibility(View.GONE);
        findViewById(R.id.inv_invoice_is_rl).setBackgroundColor(Color.WHITE);
    }

    //需要开票 -展示数据
    private void showInvoiceNeeded(StoreInfo storeInfo) {
        // 需要发票
        invoiceIsView.setText(R.string.invoice_info_need_invoice);
        invoiceIsShowLayout.setVisibility(View.VISIBLE);
        // Type "0" uses the personal layout and shows "-" for an empty tax number. Type "1" uses
        // the company layout and shows the tax number as it is, even when empty. Any other type
        // leaves the type, tax number and optional rows unset, though the title and cycle below
        // are still filled.
        if ("0".equals(storeInfo.getInvoice_type())) {
            if (StringUtils.isEmpty(storeInfo.getTfn()))
                tfnView.setText("-");
            else
                tfnView.setText(storeInfo.getTfn());

            showPersonalInfo(storeInfo);
        } else if ("1".equals(storeInfo.getInvoice_type())) {
            tfnView.setText(storeInfo.getTfn());
            showCompanyInfo(storeInfo);
        }
        invoiceTitleView.setText(storeInfo.getInvoice_title());
        // 开票周期
        if ("1".equals(storeInfo.getInvoice_cycle()))
            invoiceCycleView.setText(R.string.invoice_info_monthly);
        else if ("2".equals(storeInfo.getInvoice_cycle()))
            invoiceCycleView.setText(R.string.invoice_info_two_weeks);
        else if ("3".equals(storeInfo.getInvoice_cycle()))
            invoiceCycleView.setText(R.string.invoice_info_weekly);
    }

    //展示 个人信息
    private void showPersonalInfo(StoreInfo storeInfo) {
        // Each optional row (address, phone, bank, account) is shown only when its text is
        // non-empty and hidden otherwise. For example, a record with only a phone number shows one
        // of the four rows.
        invoiceTypeView.setText(R.string.invoice_info_type_0);
        if (!StringUtils.isEmpty(storeInfo.getTfn_addr())) {
            tfnAddrView.setText(storeInfo.getTfn_addr());
            tfnAddrLayout.setVisibility(View.VISIBLE);
        } else {
            tfnAddrLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(storeInfo.getTfn_tel())) {
            tfnTelView.setText(storeInfo.getTfn_tel());
            tfnTelLayout.setVisibility(View.VISIBLE);
        } else {
            tfnTelLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(storeInfo.getBank())) {
            bankView.setText(storeInfo.getBank());
            bankLayout.setVisibility(View.VISIBLE);
        } else {
            bankLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(storeInfo.getBank_account())) {
            bankAccountView.setText(storeInfo.getBank_account());
            bankAccountLayout.setVisibility(View.VISIBLE);
        } else {
            bankAccountLayout.setVisibility(View.GONE);
        }
    }

    //展示 公司信息
    private void showCompanyInfo(StoreInfo storeInfo) {
        // Company invoices always show all four rows, filled even when their values are empty.
        invoiceTypeView.setText(R.string.invoice_info_type_1);
        tfnAddrView.setText(storeInfo.getTfn_addr());
        tfnTelView.setText(storeInfo.getTfn_tel());
        bankView.setText(storeInfo.getBank());
        bankAccountView.setText(storeInfo.getBank_account());
        tfnAddrLayout.setVisibility(View.VISIBLE);
        tfnTelLayout.setVisibility(View.VISIBLE);
        bankLayout.setVisibility(View.VISIBLE);
        bankAccountLayout.setVisibility(View.VISIBLE);
    }

    // 填写了修改对应的字段之后 才能显示
    private void showModifiedFields(List<String> modifyKeys) {
        // Maps server field names to their marker views. Names with no entry are skipped, and a
        // duplicate name just sets the same view visible again. For example, ["tfn", "bank"]
        // reveals only tfnMView and bankMView.
        HashMap<String, View> showFields = new HashMap<>();
        showFields.put("invoice_is", invoiceIsMView);
        showFields.put("invoice_type", invoiceTypeMView);
        showFields.put("invoice_cycle", invoiceCycleMView);
        showFields.put("invoice_title", invoiceTitleMView);

        showFields.put("tfn", tfnMView);
        showFields.put("tfn_addr", tfnAddrMView);
        showFields.put("tfn_tel", tfnTelMView);
        showFields.put("bank", bankMView);
        showFields.put("bank_account", bankAccountMView);

        for (String k : modifyKeys) {
            View view = showFields.get(k);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
