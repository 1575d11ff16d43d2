/*
 * Lists the refund records for one order and item, named by orderNo and itemNo from the intent.
 * exInitData creates a RefundApi and loads the records into listCallback. A pull-down on the list
 * sends the same request with the same callback. bindList hands the list to RefundAdapter and
 * redraws every row.
 */
package com.fn.b2b.main.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order3.RefundApi;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderRefundListBean;

import java.util.List;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;

import app.cache.CallbackAdapter;

import order.RefundAdapter;

/**
 * 退货明细页面
 */
public class OrderRefundListActivity extends FNBaseActivity {
    /**
     * Shared by the first load and each refresh. onStart ends the pull indicator, and a null
     * result keeps the current rows.
     */
    private final CallbackAdapter<OrderRefundListBean> listCallback = new CallbackAdapter<OrderRefundListBean>() {
        @Override
        public void onStart(int flag) {
            super.onStart(flag);
            if (listView != null) listView.onRefreshComplete();
        }

        @Override
        public void onValue(int flag, OrderRefundListBean data) {
            super.onValue(flag, data);
            if (data == null) return;
            bindList(data.list);
        }
    };

    private PullToRefreshRecyclerView listView;
    private RefundAdapter listAdapter;

    private String orderNo;
    private String itemNo;
    private RefundApi refundRequest;

    private void onRefresh(PullToRefreshBase refreshView) {
        refundRequest.loadRefundItems(orderNo, itemNo, listCallback);
    }

    /**
     * Replaces the adapter's whole list and redraws every row.
     */
    private void bindList(List<OrderRefundListBean.Info> data) {
        listAdapter.setRefunds(data);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the other start methods here, the context comes last.
     */
    public static void start(String orderNo, String itemNo, Context context) {
        Intent intent = new Intent(context, OrderRefundListActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("itemNo", itemNo);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        orderNo = intent.getStringExtra("orderNo");
        itemNo = intent.getStringExtra("itemNo");
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        refundRequest = new RefundApi(this);
        refundRequest.loadRefundItems(orderNo, itemNo, listCallback);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_order_refund_list;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.order_refund_list_title);
    }

    @Override
    protected void exInitView() {
        listView = findViewById(R.id.rv_refund_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this::onRefresh);

        // The adapter also receives the item number read from the intent.
        listAdapter = new RefundAdapter(this, itemNo);
        // The local name shadows the field; it is the RecyclerView inside the pull-to-refresh
        // wrapper.
        RecyclerView listView = this.listView.getRefreshableView();
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(listAdapter);
    }

}
