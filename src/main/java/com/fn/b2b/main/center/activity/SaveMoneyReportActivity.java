/*
 * Shows a paged savings and rebate report in a vertical list. Data comes through RebateReportApi.
 * exInitData loads the first page with loadRebateIndex. Each later page comes from
 * loadRebateDetails when the adapter asks through the ReportCallback methods this activity
 * implements. The toolbar and header image get different backgrounds depending on whether that
 * first load succeeds or fails. The detail popup is created on first use and destroyed with the
 * activity.
 */
package com.fn.b2b.main.center.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.Reloadable;
import app.center.RebateReportApi;
import app.home.PriceUtils;
import app.home.StatusBarHelper;
import app.cache.CallbackAdapter;
import app.rebate.RebatePopup;
import app.resources.AppResources;
import app.tracking.TrackManager;

import app.callback.ReportCallback;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RebateDetail;
import com.fn.b2b.main.center.bean.SaveMoneyReportBean;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import java.util.ArrayList;

import rebate.RebateReportAdapter;

public class SaveMoneyReportActivity extends FNBaseActivity implements ReportCallback {
    private RecyclerView mRv;
    private ImageView mIvTopBg;
    private View mLlToolbar;
    private ConstraintLayout toolbarLayout;
    private RebateReportApi reportPresenter = new RebateReportApi();
    private RebateReportAdapter adapter;
    /**
     * Starts at 2 because page 1 arrives through loadFirstPage. It only advances after a
     * successful load, so a failed page is requested again with the same number next time.
     */
    private int pageNo = 2;
    private int pageSize = 20;

    private RebatePopup rebateDetailPopup;
    /**
     * Given to the network tips view so that retrying reruns the full first-page load, toolbar
     * restyling included.
     */
    private Reloadable retryAction = () -> SaveMoneyReportActivity.this.loadFirstPage();

    /**
     * Sends one page exposure event; it is called once from exInitView.
     */
    private void trackPageExposure() {
        Track track = Track.obtain();
        track.setTrackType("1")
                .setPageId("79")
                .setPageCol("137005");
        TrackManager.sendTrack(track);
    }

    private void loadFirstPage() {
        reportPresenter.loadRebateIndex(this, new CallbackAdapter<SaveMoneyReportBean>() {
            @Override
            public void onStart(int clientExtra) {
                super.onStart(clientExtra);
                LoadingManager.getInstance().showLoadingSimple(SaveMoneyReportActivity.this);
            }

            @Override
            public void onFinish(int clientExtra) {
                super.onFinish(clientExtra);
                LoadingManager.getInstance().dismissLoading(SaveMoneyReportActivity.this);
            }

            @Override
            public void onError(int clientExtra, int code, String msg) {
                super.onError(clientExtra, code, msg);
                // With no header image to show, the toolbar carries the gradient itself and the
                // page behind it turns white.
                mLlToolbar.setBackground(AppResources.getDrawable(SaveMoneyReportActivity.this, R.drawable.gradient_ff9b3a_ff4314));
                toolbarLayout.setBackground(AppResources.getDrawable(SaveMoneyReportActivity.this, R.drawable.abc_bg_white));
                mIvTopBg.setVisibility(View.GONE);
                showNetworkTips(R.id.rv_report, retryAction);
                if (!StringUtils.isEmpty(msg)) {
                    ToastUtils.showShortToastText(msg);
                }
            }

            @Override
            public void onSuccess(int clientExtra, SaveMoneyReportBean bean) {
                super.onSuccess(clientExtra, bean);
                // The toolbar becomes transparent so the page gradient and the top image show
                // through behind it.
                mLlToolbar.setBackground(null);
                toolbarLayout.setBackground(AppResources.getDrawable(SaveMoneyReportActivity.this, R.drawable.gradient_ff9b3a_ff4314));
                mIvTopBg.setBackground(AppResources.getDrawable(SaveMoneyReportActivity.this, R.drawable.save_money_report_top));
                mIvTopBg.setVisibility(View.VISIBLE);
                hideNetworkTips();
                if (!StringUtils.isNull(bean)) {
                    // Page 0 counts as no more pages. For example, page 1 of 3 gives true and page
                    // 3 of 3 gives false.
                    adapter.showReportState(bean, bean.page != 0 && bean.page < bean.pageTotal);
                }
            }
        });
    }

    private void loadNextPage() {
        reportPresenter.loadRebateDetails(this, pageNo, pageSize, new CallbackAdapter<SaveMoneyReportBean>() {
            @Override
            public void onError(int type, int clientExtra, String errMsg) {
                super.onError(type, clientExtra, errMsg);
                if (!StringUtils.isEmpty(errMsg)) {
                    ToastUtils.showShortToastText(errMsg);
                }
            }

            @Override
            public void onSuccess(int clientExtra, SaveMoneyReportBean bean) {
                super.onSuccess(clientExtra, bean);
                // The counter advances before the adapter appends the data, so the next loadMore
                // asks for the following page.
                pageNo ++;
                // Here more pages exist only while page is below pageTotal; unlike the first page,
                // page 0 is not treated specially.
                adapter.showReportData(bean, bean.page < bean.pageTotal );
            }
        });
    }

    private void onBackClick(View v){
        finish();
    }

    @Override
    public void showRebateDetail(View anchorView, ArrayList<RebateDetail> details) {
        // Created lazily on the first tap and reused afterwards, so only one popup instance ever
        // exists.
        if (StringUtils.isNull(rebateDetailPopup)) {
            rebateDetailPopup = new RebatePopup(this);
        }
        rebateDetailPopup.show(anchorView, details);
    }

    @Override
    public void loadMore() {
        // Reached through ReportCallback; the adapter is given this activity when it is built in
        // exInitView.
        loadNextPage();
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // The callbacks of loadFirstPage touch the adapter and toolbar views, so those must
        // already be assigned by exInitView when a response arrives.
        loadFirstPage();
    }

    private void adjustToolbarHeight(){
        //调整toolbar
        int statusHeight = StatusBarHelper.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlToolbar.getLayoutParams();
        // The height is 46dp plus the status bar. At density 3 with a 72px status bar, that is 138
        // + 72 = 210px.
        params.height = ConvertUtil.getInstance().dpToPxWithContext(this, 46.0F) + statusHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLlToolbar.setLayoutParams(params);
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar while the background runs up behind it.
        mLlToolbar.setPadding(0,statusHeight,0,0);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_save_money_report;
    }

    @Override
    protected void exInitView() {
        findViewById(R.id.iv_report_back).setOnClickListener(v->SaveMoneyReportActivity.this.onBackClick(v));
        mLlToolbar = findViewById(R.id.ll_toolbar);
        toolbarLayout = findViewById(R.id.page_layout);
        mIvTopBg = findViewById(R.id.iv_top_bg);
        // This call must come after mLlToolbar is found, because it reads and replaces that view's
        // layout params.
        adjustToolbarHeight();
        mRv = findViewById(R.id.rv_report);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRv.setLayoutManager(linearLayoutManager);
        adapter = new RebateReportAdapter(this, this);
        mRv.setAdapter(adapter);
        trackPageExposure();
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);
        // The status bar is made immersive before the layout is set up, which is why
        // adjustToolbarHeight adds the status bar height.
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.setImmersiveStatusBar(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup exists only if a rebate detail was ever shown, so it is checked before being
        // destroyed.
        if (!StringUtils.isNull(rebateDetailPopup)) {
            rebateDetailPopup.destroy();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
