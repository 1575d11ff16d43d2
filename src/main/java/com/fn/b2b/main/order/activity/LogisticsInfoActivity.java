/*
 * Shows the logistics entries for one order. start() passes the order id as the "orderid" extra,
 * and exInitBundle reads it back. On every onResume, OrderLogistics loads that order, and
 * logisticsCallback feeds the result into LogisticsAdapter. exInitView must run before exInitData,
 * which binds the adapter and builds the loader, and both must run before onResume. A loading
 * indicator appears when a request starts and is dismissed in the one-argument error callback.
 */
package com.fn.b2b.main.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.order3.OrderLogistics;
import app.track2.PositionTrack;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.LogisticsBean;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import loading.LoadingManager;
import order.LogisticsAdapter;

public class LogisticsInfoActivity extends FNBaseActivity {

    private OrderLogistics logisticsLoader;

    private RecyclerView contentList;

    private LogisticsAdapter logisticsAdapter;

    private String orderId;

    /**
     * The "orderid" key must match the one read in exInitBundle; a null orderId is passed through
     * as is.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, LogisticsInfoActivity.class);
        intent.putExtra("orderid", orderId);

        activity.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // If the extra is absent, orderId stays null and is still handed to loadLogistics.
        orderId = intent.getStringExtra("orderid");
    }

    @Override
    protected void exInitData() {
        PositionTrack.trackPosition139003();
        logisticsAdapter = new LogisticsAdapter(this);
        // Depends on contentList already being found in exInitView.
        contentList.setAdapter(logisticsAdapter);
        contentList.setLayoutManager(new LinearLayoutManager(this));

        // Built here so it exists before the first onResume uses it.
        logisticsLoader = new OrderLogistics(this);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_logistics_info;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setTitle(R.string.logistics_info_title);
        // A color resource is loaded as a drawable and used as the toolbar background.
        titleBar.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.color_f2f2f2, null));
        titleBar.setVisibility(View.VISIBLE);
        titleBar.getToolbarShadow().setVisibility(View.GONE);
    }

    @Override
    protected void exInitView() {
        contentList = findViewById(R.id.rv_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume, so returning to this screen fetches fresh logistics.
        logisticsLoader.loadLogistics(orderId, logisticsCallback);
    }

    /**
     * Created at construction and shared by every load request; it refers back to this activity
     * for the loading indicator.
     */
    private final CallbackAdapter<LogisticsBean> logisticsCallback = new CallbackAdapter<LogisticsBean>() {

        @Override
        public void onStart(int cmd) {
            super.onStart(cmd);
            LoadingManager.getInstance().showLoadingSimple(LogisticsInfoActivity.this);
        }

        @Override
        public void onError(int cmd) {
            super.onError(cmd);
            LoadingManager.getInstance().dismissLoading(LogisticsInfoActivity.this);
        }

        @Override
        public void onError(int cmd, int code, String content) {
            // The three-argument error path clears the adapter by passing null.
            logisticsAdapter.setLogistics(null);
        }

        @Override
        public void onValue(int cmd, LogisticsBean result) {
            super.onValue(cmd, result);
            // Covers a null or empty result from the loader.
            if (StringUtils.isEmpty(result)) {
                logisticsAdapter.setLogistics(null);
            }
            logisticsAdapter.setLogistics(result);
        }
    };
}
