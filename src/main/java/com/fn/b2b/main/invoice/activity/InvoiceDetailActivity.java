/*
 * Shows one invoice request's details, fetched with the request number passed in the launching
 * intent. Every onResume and every pull-down on the scroll view calls loadInvoiceDetail. Its
 * callback stores the response and, when the response carries a non-empty invoice_status, hands it
 * to showInvoiceByStatus. That method reuses or creates one of two fragments. switchFragment then
 * hides the fragment on screen and shows or adds the chosen one in the content container, and
 * currentFragment remembers which one is visible.
 */
package com.fn.b2b.main.invoice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.cache.CallbackAdapter;
import app.home.PriceUtils;
import app.home.StatusBarHelper;
import app.invoice.InvoiceDetailFragment;
import app.invoice.InvoicingFragment;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.invoice.R;
import com.fn.b2b.main.invoice.bean.InvoiceDetailBean;

import invoice2.StatusBarAdjuster;

import invoice3.InvoiceDetailRequester;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshScrollView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;

/**
 * @Description: 单据 - 发票详情
 * @Package com.fn.b2b.main.invoice.activity
 */
public class InvoiceDetailActivity extends FNBaseActivity implements PullToRefreshBase.OnRefreshListener {
    private TitleBar titleBar;
    /**
     * Read from the "requestNo" extra. It stays null when the intent is null or lacks the extra,
     * and it is passed unchanged to every detail request.
     */
    private String requestNo;
    private InvoicingFragment invoicingFragment;
    private InvoiceDetailFragment invoiceDetailFragment;
    /**
     * The fragment last shown by switchFragment, so the next switch knows which one to hide. It is
     * null until the first response with a status arrives.
     */
    private Fragment currentFragment;

    public PullToRefreshScrollView refreshScrollView;
    /**
     * The latest response from the detail request, stored even when it has no status and nothing
     * is shown for it.
     */
    public InvoiceDetailBean invoiceDetail;

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        if (!StringUtils.isNull(intent)) {
            requestNo = intent.getStringExtra("requestNo");
        }
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        this.titleBar = titleBar;
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.invoice_detail_title));
    }

    @Override
    protected void exInitView() {
        StatusBarAdjuster.create().applyTopPadding(this, titleBar);

        refreshScrollView = findViewById(R.id.prv_invoice_detail);
        // Only pulling down from the top is enabled, and each pull calls onRefresh on this
        // activity.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);
        // The status bar turns transparent with dark text only when PriceUtils reports that
        // immersive mode is enabled.
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.setTransparentStatusBar(this);
            StatusBarHelper.setStatusBarDarkText(this, true);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadInvoiceDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends a page-view tracking event with fixed type, page and column ids each time the page
        // comes to the front. It then reloads, so returning from another screen shows the current
        // status.
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("67").setPageCol("120009");
        TrackManager.sendTrack(track);

        //刷新详情
        loadInvoiceDetail();
    }

    //网络请求 - 发票详情
    private void loadInvoiceDetail() {
        // The pull-to-refresh indicator is closed in onStart, as soon as the request begins,
        // rather than when the response arrives.
        InvoiceDetailRequester.getInstance().requestDetail(this, requestNo, new CallbackAdapter<InvoiceDetailBean>() {
            @Override
            public void onStart(int requestId) {
                super.onStart(requestId);
                refreshScrollView.onRefreshComplete();
            }

            @Override
            public void onValue(int requestId, InvoiceDetailBean value) {
                super.onValue(requestId, value);
                invoiceDetail = value;
                // These checks guard the status switch: a null response, a null invoice_detail or
                // an empty status leaves the current fragment in place.
                if (!StringUtils.isNull(value) && !StringUtils.isNull(value.invoice_detail) && !StringUtils.isEmpty(value.invoice_detail.invoice_status)) {
                    showInvoiceByStatus(value);
                }
            }
        });
    }

    //根据各种状态，显示不同的布局
    private void showInvoiceByStatus(InvoiceDetailBean value) {
        // Status "0" uses InvoicingFragment and "1" uses InvoiceDetailFragment; any other value
        // changes nothing. An existing fragment gets new data through bindInvoice instead of being
        // rebuilt. So a refresh that moves from "0" to "1" hides the invoicing view and adds the
        // detail view.
        String status = value.invoice_detail.invoice_status;
        switch (status) {
            case "0":
                if (StringUtils.isNull(invoicingFragment)) {
                    invoicingFragment = InvoicingFragment.newInstance(value);
                } else {
                    invoicingFragment.bindInvoice(value);
                }
                switchFragment(invoicingFragment);
                break;
            case "1":
                if (invoiceDetailFragment == null) {
                    invoiceDetailFragment = InvoiceDetailFragment.newInstance(value);
                } else {
                    invoiceDetailFragment.bindInvoice(value);
                }
                switchFragment(invoiceDetailFragment);
                break;
        }
    }

    //Fragment切换
    private void switchFragment(Fragment targetFragment) {
        if (StringUtils.isNull(targetFragment)) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 先隐藏当前Fragment
        if (!StringUtils.isNull(currentFragment) && currentFragment.isAdded()) {
            fragmentTransaction.hide(currentFragment);
        }
        //判断targetFragment是否添加过
        if (targetFragment.isAdded()) {
            fragmentTransaction.show(targetFragment);
        } else {
            // Tagged with its class simple name inside fl_invoice_detail_content. Later switches
            // to the same instance find it added and use show instead.
            fragmentTransaction.add(R.id.fl_invoice_detail_content, targetFragment, targetFragment.getClass().getSimpleName());
        }
        currentFragment = targetFragment;
        // commitAllowingStateLoss lets the switch go ahead even when the response arrives after
        // the activity state has been saved, though that change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
