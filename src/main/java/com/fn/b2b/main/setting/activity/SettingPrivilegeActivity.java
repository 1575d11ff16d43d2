/*
 * Shows whether the app currently holds location, camera, storage-read and notification access,
 * and sends the user to the system's app-details screen to change any of them. Each resume
 * re-reads the four states and repaints the rows, so a change made in system settings shows as
 * soon as the user comes back. A row click only records which row was tapped and then opens the
 * same settings screen.
 */
package com.fn.b2b.main.setting.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.setting.R;

import lib.core.bean.TitleBar;

import app.authorize.TrackEvents;

/**
 * 权限设置界面
 */
public class SettingPrivilegeActivity extends FNBaseActivity implements View.OnClickListener {

    /*** 定位权限 */
    private TextView locationSettingView;
    /*** 相机权限 */
    private TextView cameraSettingView;
    /*** 相册权限 */
    private TextView photoSettingView;
    /*** 推送权限 */
    private TextView notifySettingView;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_setting_privacy;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setTitle(this.getString(R.string.setting_privilege_title));
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void exInitView() {
        // The rows get their click listener in setStatusView during onResume, not here, so every
        // row must be found before the first resume.
        locationSettingView = findViewById(R.id.tv_location_setting);
        cameraSettingView = findViewById(R.id.tv_camera_setting);
        photoSettingView = findViewById(R.id.tv_photo_setting);
        notifySettingView = findViewById(R.id.tv_notify_setting);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // All four rows open the same app-details screen; the argument "1" to "4" passed to the
        // tracking call is the only thing that tells them apart.
        if (id == R.id.tv_location_setting) {
            TrackEvents.trackPage27Col135011("1");
            openAppSettings();
        } else if (id == R.id.tv_camera_setting) {
            TrackEvents.trackPage27Col135011("2");
            openAppSettings();
        } else if (id == R.id.tv_photo_setting) {
            TrackEvents.trackPage27Col135011("3");
            openAppSettings();
        } else if (id == R.id.tv_notify_setting) {
            TrackEvents.trackPage27Col135011("4");
            openAppSettings();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The photo row reflects READ_EXTERNAL_STORAGE. Notifications are not a runtime
        // permission, so that row asks NotificationManagerCompat instead of checkSelfPermission.
        setStatusView(locationSettingView, hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION));
        setStatusView(cameraSettingView, hasPermission(this, Manifest.permission.CAMERA));
        setStatusView(photoSettingView, hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE));
        setStatusView(notifySettingView, isNotificationEnabled(this));
    }

    /**
     * 检查权限
     *
     * @param permission 需要检查的权限的名称，例如Manifest.permission.CAMERA
     */
    private boolean hasPermission(Context context, String permission) {
        int permissionCheckResult = ContextCompat.checkSelfPermission(context, permission);//检查权限状态
        // Any result other than PERMISSION_GRANTED counts as not held.
        if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 推送权限是否已开启
     */
    public static boolean isNotificationEnabled(Context context) {
        // Unlike the other three rows, this is a per-app switch the user flips in system settings,
        // not a runtime grant.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 根据权限状态设置UI
     */
    private void setStatusView(TextView textView, boolean granted) {
        // Because the listener is set here, the rows respond to taps only after the first
        // onResume; setting it again on every resume replaces the previous listener.
        textView.setOnClickListener(this);
        // 根据权限状态设置UI
        textView.setText(granted ? R.string.setting_has_allowed : R.string.setting_to_setting);
        // Granted rows show a grey "allowed" label; other rows show a blue prompt to go to
        // settings.
        textView.setTextColor(getResources().getColor(granted ? R.color.color_999999 : R.color.color_1890ff));
    }


    /**
     * 打开权限配置界面
     */
    private void openAppSettings() {
        Intent intent;
        try {
            intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" scheme with this app's package name selects this app's own details
            // page in system settings.
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
