/*
 * Shows one invoice request, fetched by its request number, and displays one of two fragments
 * depending on the status in the reply. The request number arrives in the intent extra written by
 * start. Both onResume and pull-to-refresh call loadDetail, which sends request_no and passes a
 * reply that has a non-empty status to bindDetail. bindDetail creates each fragment only once and
 * afterwards only calls update on it. switchFragment hides the current fragment, shows or adds the
 * target into fl_invoice_detail_content, and keeps currentFragment pointing at the visible one.
 */
package com.fn.b2b.main.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calmebex.app.track.bean.Track;
import com.calmebex.app.track.TrackReporter;
import com.fn.b2b.R;
import com.fn.b2b.application.AppConfig;
import com.fn.b2b.application.ApiRequest;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.main.center.fragment.InvoicedFragment;
import com.fn.b2b.main.center.fragment.UninvoicedFragment;
import com.fn.b2b.main.center.bean.InvoiceDetailBean;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshScrollView;
import lib.core.bean.TitleBar;
import lib.core.http.ResponseCallback;
import lib.core.util.CollectionUtils;

/**
 * 发票详情(Fragment 切换)
 */
public class InvoiceDetailActivity extends FNBaseActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * Extra key that start writes and exInitBundle reads; both must use it or requestNo never
     * arrives.
     */
    private static final String REQUEST_NO_PARAM = "param_invoice_request_no";

    /**
     * 下拉刷新
     */
    public PullToRefreshScrollView refreshScrollView;
    /**
     * 发票详情
     */
    public InvoiceDetailBean invoiceDetail;
    /**
     * 发票申请编号
     */
    private String requestNo;
    /**
     * 未开票详情 fragment
     */
    private UninvoicedFragment uninvoicedFragment;
    /**
     * 已开票 fragment
     */
    private InvoicedFragment invoicedFragment;
    /**
     * 当前 fragment
     */
    private Fragment currentFragment;

    /**
     * 打开发票详情页面
     *
     * @param context   context
     * @param requestNo 发票申请编号
     */
    public static void start(Context context, String requestNo) {
        Intent intent = new Intent(context, InvoiceDetailActivity.class);
        intent.putExtra(REQUEST_NO_PARAM, requestNo);
        context.startActivity(intent);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    protected void exInitToolbar(TitleBar toolBar) {
        super.exInitToolbar(toolBar);
        toolBar.setVisibility(View.VISIBLE);
        toolBar.setTitle(getString(R.string.invoice_detail_title));
    }

    @Override
    protected void exInitBundle(Bundle bundle, Intent intent) {
        super.exInitBundle(bundle, intent);
        // With an empty intent, requestNo stays null, and loadDetail still sends it under
        // request_no.
        if (!CollectionUtils.isEmpty(intent)) {
            requestNo = intent.getStringExtra(REQUEST_NO_PARAM);
        }
    }

    @Override
    protected void exInitView() {
        refreshScrollView = findViewById(R.id.prv_invoice_detail);
        // Only a pull from the top starts a refresh, and the refresh reloads the same request
        // number.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        // The entry event and the reload both run on every resume, so returning from another
        // screen reports again and refetches the detail.
        super.onResume();
        //进入页面打点
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("67").setPageCol("120009");
        TrackReporter.report(track);
        //加载发票详情
        loadDetail();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadDetail();
    }

    private void loadDetail() {
        androidx.b.a_2<String, Object> params = new androidx.b.a_2<>();
        // The only parameter is the request number stored in exInitBundle.
        params.put("request_no", requestNo);

        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder(AppConfig.getInstance().wirelessAPI.getInvoiceDetail);
        builder.setParams(params);
        builder.setTag(this);
        builder.setShowLoading(false);
        builder.setResponseClass(InvoiceDetailBean.class);
        builder.setCallback(new ResponseCallback<InvoiceDetailBean>() {
            @Override
            public void onSuccess(int id, InvoiceDetailBean response) {
                super.onSuccess(id, response);
                // invoiceDetail is set before the checks below, so it also keeps an incomplete
                // reply that bindDetail skips.
                invoiceDetail = response;
                // A null reply, a missing invoice_detail or an empty invoice_status leaves the
                // fragment on screen as it was.
                if (!CollectionUtils.isEmpty(response) && !CollectionUtils.isEmpty(response.invoice_detail) && !CollectionUtils.isEmpty(response.invoice_detail.invoice_status)) {
                    bindDetail(response);
                }
            }

            @Override
            public void onFinish(int id) {
                super.onFinish(id);
                // The refresh header is closed here rather than in onSuccess, so closing it does
                // not depend on the reply passing the checks above.
                refreshScrollView.onRefreshComplete();
            }
        });
        builder.build(this).execute();
    }

    /**
     * 根据个别发票详情状态显示不同 fragment
     *
     * @param detailBean 发票详情
     */
    private void bindDetail(InvoiceDetailBean detailBean) {
        // A status matching neither constant falls through both cases, and nothing on screen
        // changes.
        switch (detailBean.invoice_detail.invoice_status) {
            case InvoiceDetailBean.STATUS_INVOICING:
                // The first reply creates the fragment with the bean; later replies pass the new
                // bean to update, so the same instance stays added and is only shown again.
                if (CollectionUtils.isEmpty(uninvoicedFragment)) {
                    uninvoicedFragment = UninvoicedFragment.newInstance(detailBean);
                } else {
                    uninvoicedFragment.update(detailBean);
                }
                switchFragment(uninvoicedFragment);
                break;

            case InvoiceDetailBean.STATUS_INVOICED:
                if (invoicedFragment == null) {
                    invoicedFragment = InvoicedFragment.newInstance(detailBean);
                } else {
                    invoicedFragment.update(detailBean);
                }
                switchFragment(invoicedFragment);
                break;
        }
    }

    /**
     * 切换 fragment
     *
     * @param fragment 要显示的 fragment
     */
    private void switchFragment(Fragment fragment) {
        if (CollectionUtils.isEmpty(fragment)) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Example: on the first bind currentFragment is null, so nothing is hidden and the target
        // is added. A later switch from invoiced to uninvoiced hides the invoiced fragment and
        // then adds or shows the other one.
        if (!CollectionUtils.isEmpty(currentFragment) && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The class's simple name becomes the fragment tag, so each of the two classes gets
            // its own tag.
            transaction.add(R.id.fl_invoice_detail_content, fragment, fragment.getClass().getSimpleName());
        }
        currentFragment = fragment;
        // commitAllowingStateLoss lets the commit run even when the reply arrives after the
        // activity state was saved; in that case the change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }
}
