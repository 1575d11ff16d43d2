/*
 * Shows one order list for status "10" with a search icon in the title bar. exInitView places a
 * single OrderListFragment2 into fl_order_list. Clicking an order there opens
 * OrderPaySelectActivity tagged with "notPay" and sends a click track, and exInitData sends a
 * page-view track.
 */
package com.fn.b2b.main.order.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.order.OrderBean;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.common.other.TitleBarRightIconProvider;
import com.fn.b2b.main.order.R;

import lib.core.bean.TitleBar;

import app.order.OrderListFragment2;

/**
 * 待付款页面
 */
public class OrderNotPayActivity extends FNBaseActivity {
    private void onSearchClicked(View view) {
        Intent intent = new Intent(this, OrderSearchActivity.class);
        startActivity(intent);
    }

    private void onOrderClicked(OrderBean data) {
        // "notPay" is stored by the payment screen as its source and passed on to startPay.
        OrderPaySelectActivity.startWithFrom(this, data.trade_no, "notPay");
        Track.obtain().setTrackType("2").setPageCol("129017").setPageId("71").send();
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        Track.obtain().setTrackType("1").setPageCol("129018").setPageId("71").send();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_order_not_pay;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.order_list_not_pay_title);
        titleBar.setMenuRes(R.menu.menu_right_icon);

        MenuItem item = titleBar.getMenu().findItem(R.id.item_right_image);
        TitleBarRightIconProvider provider = (TitleBarRightIconProvider) MenuItemCompat.getActionProvider(item);
        provider.setRightIcon(R.drawable.search_btn);
        provider.setOnMenuClickListener(view -> onSearchClicked(view));
    }

    @Override
    protected void exInitView() {
        OrderListFragment2 orderFragment = new OrderListFragment2();
        orderFragment.setOrderStatus("10");
        orderFragment.setSelectListener(data -> onOrderClicked(data));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, not add, so running this again swaps the fragment instead of stacking a second
        // list.
        transaction.replace(R.id.fl_order_list, orderFragment);
        transaction.commit();
    }

}
