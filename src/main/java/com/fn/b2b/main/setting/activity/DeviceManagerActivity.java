/*
 * Lists the devices signed in to the account and lets the user take one offline. The list is
 * reloaded on every onResume and by the reload button. The adapter reports a removal through
 * DeviceActionListener, and after a confirmation dialog the account's phone is fetched and passed
 * with the device id to SafeVerityActivity. If loading fails, the list is hidden and the network
 * layout with its reload button is shown instead; a later successful load swaps them back.
 */
package com.fn.b2b.main.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.setting.R;
import com.fn.b2b.main.setting.bean.DeviceManagerBean;
import com.fn.b2b.main.setting.bean.LoginPhone;

import app.cache.CallbackAdapter;
import app.setting.account.DeviceApi;
import app.setting.devices.DeviceManagerAdapter;

import lib.core.bean.TitleBar;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

public class DeviceManagerActivity extends FNBaseActivity implements DeviceManagerAdapter.DeviceActionListener {
    private DeviceManagerAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout networkLayout;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_device_manager;
    }

    @Override
    protected void exInitToolbar(TitleBar view) {
        super.exInitToolbar(view);
        view.setTitle(R.string.setting_device_manager);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void exInitView() {
        recyclerView = findViewById(R.id.rv_device_manager);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This activity is the listener that receives onRemoveDevice from rows in the list.
        adapter = new DeviceManagerAdapter(this, this);
        recyclerView.setAdapter(adapter);

        networkLayout = findViewById(R.id.network_layout);
        Button reloadButton = findViewById(R.id.reload_button);
        reloadButton.setOnClickListener(this::onReloadClicked);
    }

    private void onReloadClicked(View v) {
        loadDevices();
    }

    /**
     * Nothing happens on cancel. Only the positive button goes on to fetch the phone and start
     * verification for this deviceId.
     */
    @Override
    public void onRemoveDevice(String deviceId) {
        new MaterialDialog.Builder(this)
                .title(R.string.setting_device_manager_offline_dialog_title)//标题
                .content(R.string.setting_device_manager_offline_dialog_content)//内容
                .negativeText(R.string.cancel)//用户取消
                .positiveText(R.string.confirm)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        requestPhoneAndVerify(deviceId);
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list when the user comes back from
        // SafeVerityActivity.
        loadDevices();
    }

    /**
     * Each call makes a new request; the same DeviceListCallback logic handles both the first load
     * and reloads.
     */
    private void loadDevices() {
        DeviceApi.getPhoneDeviceModels(this, new DeviceListCallback());
    }

    private void requestPhoneAndVerify(String deviceId) {
        DeviceApi.getMyPhone(this, new CallbackAdapter<LoginPhone>() {
            @Override
            public void onStart(int callId) {
                LoadingManager.getInstance().showLoadingSimple(DeviceManagerActivity.this);
            }

            @Override
            public void onError(int callId) {
                LoadingManager.getInstance().dismissLoading(DeviceManagerActivity.this);
            }

            @Override
            public void onError(int callId, int code, String message) {
                ToastUtils.showShortToastText(message);
            }

            @Override
            public void onValue(int callId, LoginPhone value) {
                // A null phone result ends silently, with no screen opened and no message shown.
                if (value == null) return;
                SafeVerityActivity.start(DeviceManagerActivity.this, value.phone, deviceId);
            }
        });
    }

    /**
     * Callback for the device list request. Besides the loading indicator, it toggles between the
     * list and the error layout.
     */
    private class DeviceListCallback extends CallbackAdapter<DeviceManagerBean> {
        @Override
        public void onStart(int callId) {
            LoadingManager.getInstance().showLoadingSimple(DeviceManagerActivity.this);
        }

        @Override
        public void onError(int callId) {
            LoadingManager.getInstance().dismissLoading(DeviceManagerActivity.this);
        }

        @Override
        public void onError(int callId, int code, String message) {
            // On error the list is hidden entirely, not left showing stale rows, and the reload
            // button becomes the way back.
            ToastUtils.showShortToastText(message);
            recyclerView.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onValue(int callId, DeviceManagerBean value) {
            if (value == null) return;
            // Passes the server's list and total count to the adapter, then restores the list in
            // case an earlier load had failed.
            adapter.setDevices(value.list, value.total);
            recyclerView.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DeviceManagerActivity.class);
        context.startActivity(intent);
    }
}
