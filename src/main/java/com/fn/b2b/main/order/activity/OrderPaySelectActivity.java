/*
 * Lets the user choose a payment method for one order and then start payment. start or
 * startWithFrom put the order number and source into the intent, and exInitBundle reads them back.
 * exInitData loads the payment ways through PayApi, fills the adapter and price, and sets the
 * preselected mode. onPayModelSelected updates payMode when the user picks a row, and the pay
 * button passes payMode, orderNo and fromSource to the inherited startPay.
 */
package com.fn.b2b.main.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.order3.PayApi;

import app.callback.Reloadable;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderPaySelectBean;
import com.fn.b2b.main.order.bean.PayModel;

import format.AmountFormatter;

import lib.component.price.PriceView;
import lib.core.bean.TitleBar;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

import loading.LoadingManager;

import app.cache.CallbackAdapter;

import order.PayTypeAdapter;

import app.pay.PayBaseActivity;

public class OrderPaySelectActivity extends PayBaseActivity implements PayTypeAdapter.OnPayModelSelectedListener {
    /**
     * Passed to the network-error tip so its retry runs exInitData again.
     */
    protected Reloadable dataInitializer = this::exInitData;

    private PriceView priceView;
    private TextView payButton;

    private RecyclerView payTypeList;
    private PayTypeAdapter payAdapter;

    /**
     * Holds 0 until the load returns or the user picks a row, so pressing pay before then sends 0.
     */
    private int payMode;
    private String orderNo;
    private String fromSource;

    private void onPayClicked(View view) {
        startPay(payMode, orderNo, fromSource);
    }

    public static void start(Context context, String orderNo) {
        // Uses an empty source string when the caller does not name one.
        startWithFrom(context, orderNo, "");
    }

    public static void startWithFrom(Context context, String orderNo, String from) {
        Intent intent = new Intent(context, OrderPaySelectActivity.class);
        intent.putExtra("extra_order_no", orderNo);
        intent.putExtra("extra_from", from);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // A null intent leaves orderNo and fromSource null.
        if (intent == null) return;
        orderNo = intent.getStringExtra("extra_order_no");
        fromSource = intent.getStringExtra("extra_from");
    }

    @Override
    protected void exInitData() {
        super.exInitData();

        PayApi.loadPayWays(this, orderNo, new CallbackAdapter<OrderPaySelectBean>() {
            @Override
            public void onEvent(int flag, int code, String message, Object o) {
                super.onEvent(flag, code, message, o);
                // Any onEvent callback shows the network tip over page_layout, with
                // dataInitializer as its retry action.
                showNetworkTips(R.id.page_layout, dataInitializer);
            }

            @Override
            public void onStart(int flag) {
                super.onStart(flag);
                LoadingManager.getInstance().showLoadingSimple(OrderPaySelectActivity.this);
            }

            @Override
            public void onError(int flag) {
                super.onError(flag);
                LoadingManager.getInstance().dismissLoading(OrderPaySelectActivity.this);
            }

            @Override
            public void onValue(int flag, OrderPaySelectBean data) {
                super.onValue(flag, data);
                // A null result leaves the page as it was, and any network tip stays shown.
                if (StringUtils.isNull(data)) return;
                hideNetworkTips(R.id.page_layout);
                payAdapter.setPayModels(data.pay_mode_list);
                priceView.setPrice(new String(AmountFormatter.format(data.amount)));
                // The mode chosen by the server becomes the pay mode until the user picks another
                // row.
                payMode = data.getSelectPayModel();
            }
        });
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_pay_select;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.order_pay_select_title));
    }

    @Override
    protected void exInitView() {
        DeviceUtil.getInstance().setSecureWindow(getWindow());
        payTypeList = findViewById(R.id.rv_pay_type);
        // Passes this activity as the selection listener, which routes row picks to
        // onPayModelSelected.
        payAdapter = new PayTypeAdapter(this, false, this);
        payTypeList.setAdapter(payAdapter);
        priceView = findViewById(R.id.order_price);
        payButton = findViewById(R.id.tv_order_pay);
        payButton.setOnClickListener(view -> onPayClicked(view));
    }

    @Override
    public void onPayModelSelected(PayModel data) {
        this.payMode = data.pay_mode;
    }

}
