/*
 * Loads a paged list of today's privilege activities for the current retailer into a vertical
 * RecyclerView, with the toolbar hidden and its own back view. Each request sends the page counter
 * with a page size of 10. A non-empty result binds the data and its hasNextPage flag to the
 * adapter. The list then gets a transparent background and 10dp side margins. Otherwise the
 * adapter shows its failure state and the list goes white with no margins. The adapter gets this
 * activity as its refresh listener, and onRefresh moves to the next page.
 */
package com.fn.b2b.main.classify.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.classify.PrivilegeRepository;
import app.classify.adapter.TodayPrivilegeAdapter;
import app.home.PriceUtils;
import app.home.StatusBarHelper;
import app.request.UserSession;
import app.tracking.TrackManager;
import classify.adapter.PtrFooterRow;
import loading.LoadingManager;
import collection.ParamMap;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.TodayPrivilegeBean;

import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class TodayPrivilegeActivity extends FNBaseActivity implements PtrFooterRow.RefreshListener {

    private RecyclerView privilegeList;
    private TodayPrivilegeAdapter privilegeAdapter;
    /**
     * Starts at 1 and is only increased by onRefresh; never reset.
     */
    private int page = 1;

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.applyImmersive(this);
        }
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_today_privilege;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void exInitView() {
        findViewById(R.id.back_ll).setOnClickListener(this::onBackClicked);
        privilegeList = findViewById(R.id.rv_today_privilege);
        privilegeAdapter = new TodayPrivilegeAdapter(this, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        privilegeList.setLayoutManager(manager);
        privilegeList.setAdapter(privilegeAdapter);
        loadPrivileges();
    }

    private void onBackClicked(View v) {
        this.finish();
    }

    /**
     * Builds a new repository for each call. page is sent as an int and page_size as the string
     * "10".
     */
    private void loadPrivileges() {
        final ParamMap<String, Object> params = new ParamMap<>();
        params.put("rt_no", UserSession.getInstance().getRtNo());
        params.put("page", page);
        params.put("page_size", "10");
        final PrivilegeRepository repository = new PrivilegeRepository();
        repository.requestTodayPrivilege(this, params, new CallbackAdapter<TodayPrivilegeBean>() {

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                LoadingManager.getInstance().dismissLoading(TodayPrivilegeActivity.this);
            }
            @Override
            public void onStart(int what) {
                super.onStart(what);
                LoadingManager.getInstance().showLoadingSimple(TodayPrivilegeActivity.this);
            }

            @Override
            public void onError(int what, int code, String desc) {
                super.onError(what, code, desc);
                if (!StringUtils.isEmpty(desc)) {
                    ToastUtils.showShortToastText(desc);
                }
            }

            @Override
            public void onValue(int what, TodayPrivilegeBean data) {
                super.onValue(what, data);
                // Both a null result and an empty activity_list fall to the failure branch.
                if (!StringUtils.isNull(data) && !StringUtils.isEmptyList(data.activity_list)) {
                    privilegeList.setBackgroundColor(getResources().getColor(R.color.transparent));
                    LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) privilegeList.getLayoutParams();
                    // 10dp is converted to pixels for the current display and applied to both
                    // sides.
                    layout.leftMargin = ConvertUtil.getInstance().dpToPxWithContext(TodayPrivilegeActivity.this, 10.0F);
                    layout.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(TodayPrivilegeActivity.this, 10.0F);
                    privilegeList.setLayoutParams(layout);
                    if (privilegeAdapter != null) {
                        privilegeAdapter.bindPrivileges(data, data.hasNextPage);
                    }
                    trackPageView();
                } else {
                    privilegeAdapter.showDeleteFailure();
                    privilegeList.setBackgroundColor(getResources().getColor(R.color.white));
                    LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) privilegeList.getLayoutParams();
                    layout.leftMargin = 0;
                    layout.rightMargin = 0;
                    privilegeList.setLayoutParams(layout);
                }
            }

        });
    }

    private void trackPageView() {
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("84").setPageCol("147002");
        TrackManager.sendTrack(track);
    }

    @Override
    public void onRefresh() {
        page++;
        privilegeAdapter.clearAll();
        loadPrivileges();
    }
}
