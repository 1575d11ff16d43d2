/*
 * Lets the user choose a delivery address for an order. The caller passes the id of the address
 * currently in use, and the address list is fetched from the server when data is initialised. The
 * list is shown through AddressAdapter, and a no-data view replaces it when the request fails or
 * returns no addresses. The chosen address leaves only through AppEventBus. Tapping a row
 * dispatches that row; backing out dispatches the adapter's default address, and only when the
 * incoming id matches no listed address.
 */
package com.fn.b2b.main.purchase.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.AppEventBus;
import app.request.NetConfigProvider;
import loading.LoadingManager;

import com.fn.b2b.common.BaseListActivity;
import com.fn.b2b.main.purchase.bean.OrderAddressBean;
import com.fn.b2b.main.purchase.bean.OrderAddressList;
import com.fn.b2b.main.submitorder.R;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import address.AddressAdapter;

/**
 * 描述：选择地址
 */
public class SelectAddressActivity extends BaseListActivity {

    private RecyclerView recyclerView;

    private TextView noDataDesc;
    private View noDataView;

    private AddressAdapter adapter;
    /**
     * The id received from the caller. It never changes here, even after a row is tapped, and it
     * decides what leaving without a tap does.
     */
    private String addressId;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(getString(R.string.order_select_address));
        // The toolbar arrow is routed through onBackPressed, so both ways out share the same
        // fallback rule.
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        if (StringUtils.isNull(intent)) {
            return;
        }
        // This is null when the caller passed no id. The list then has no preselected row, and
        // backing out falls back to the default address.
        this.addressId = intent.getStringExtra("AddressId");
    }

    public static void start(Context context, String addressId) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("AddressId", addressId);
        intent.putExtras(bundle);
        // Android needs a new task to start an activity from a non-activity context, so an
        // Application context gets FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void exInitView() {
        super.exInitView();
        noDataView = findViewById(R.id.rl_no_data);
        noDataDesc = findViewById(R.id.tv_no_data_desc);
        noDataDesc.setText(getString(R.string.recent_browse_no_data));

        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter();
        recyclerView.setAdapter(adapter);

        // A tap ends the screen at once. The row's address is dispatched as the new order address
        // without waiting for back.
        adapter.setOnItemClickListener((address, position) -> {
            adapter.setSelectedId(address.id);
            AppEventBus.getInstance().dispatchOrderAddressRefresh(address);
            finish();
        });
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        loadAddressList();
    }

    @Override
    public void onBackPressed() {
        // For example, if the caller passed id "5" and the list contains it, nothing is dispatched
        // and the caller keeps that address. If "5" is not in the list, the default address is
        // sent instead.
        OrderAddressBean selectedAddress = this.adapter.findById(this.addressId);
        // A match with an empty id counts as no match, as does a lookup that finds nothing.
        boolean notSelected = StringUtils.isNull(selectedAddress) || StringUtils.isEmpty(selectedAddress.id);
        if (notSelected) {
            OrderAddressBean addr = this.adapter.getDefaultAddress();
            // When there is no default either, nothing is dispatched and the screen just closes.
            if (!StringUtils.isNull(addr)) {
                AppEventBus.getInstance().dispatchOrderAddressRefresh(addr);
            }
        }
        finish();
    }


    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void loadAddressList() {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.scoreStationAddrShowList);
        // The request takes no parameters of its own beyond the endpoint, so an empty map is sent.
        params.setExtraParams(new collection.ParamMap<>());
        params.setTag(SelectAddressActivity.this);
        params.setResponseType(OrderAddressList.class);
        params.setCallback(new CallbackAdapter<OrderAddressList>() {
            @Override
            public void onRequestStart(int returnCode) {
                super.onRequestStart(returnCode);
                LoadingManager.getInstance().showLoadingSimple(SelectAddressActivity.this);
            }

            @Override
            public void onRequestFinish(int returnCode) {
                super.onRequestFinish(returnCode);
                LoadingManager.getInstance().dismissLoading(SelectAddressActivity.this);
            }

            @Override
            public void onError(int returnCode, int mark, String msg) {
                super.onError(returnCode, mark, msg);
                ToastUtils.showShortToastText(msg);
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                // The adapter is cleared with null data on failure too, so findById and
                // getDefaultAddress look only at an empty list.
                adapter.setData(null, addressId);
            }

            @Override
            public void onSuccess(int mark, OrderAddressList respBody) {
                super.onSuccess(mark, respBody);
                // Both a missing body and an empty addrList count as no data and take the same
                // path as an error, minus the toast.
                if (!StringUtils.isNull(respBody) && !StringUtils.isEmptyList(respBody.addrList)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    adapter.setData(respBody.addrList, addressId);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    adapter.setData(null, addressId);
                }
            }
        });
        ApiRequest apiRequest = params.build(SelectAddressActivity.this);
        apiRequest.execute();
    }

}
