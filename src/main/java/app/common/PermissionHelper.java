/*
 * Requests runtime permissions through PermissionRequester while showing a hint dialog that
 * explains the request, and also checks location settings. Each public request method maps one
 * permission group to a title, a hint text and a request code, then calls requestWithHint. That
 * method returns at once if everything is already granted. Otherwise it schedules the hint for 300
 * ms later and starts the system request; on either result it cancels the pending hint or
 * dismisses a shown one before forwarding the result to the caller. The single instance comes from
 * a lazy holder class and keeps no state between requests.
 */
package app.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.base.R;

import lib.core.utils.PermissionRequester;
import app.task.AppExecutor;

/**
 * 封装 权限请求
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * The holder class loads on the first call, so the instance is created once and lazily, with
     * class initialisation guarding it across threads.
     */
    public static PermissionHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 是否已经授权
     *
     * @param context     上下文
     * @param permissions 权限
     * @return 是否已授权
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Starts as true and ANDs each result, so every permission must be granted; with no
        // permissions passed it returns true. All permissions are checked, with no early exit.
        boolean hasPermission = true;
        for (String permission : permissions) {
            hasPermission &= androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;
    }

    /**
     * 请求权限
     * <p>
     * 1. 已授权时直接回调
     * 2. 延时显示提示界面
     * 3. 请求系统授权，结果返回后关闭提示
     */
    private void requestWithHint(FragmentActivity context, int titleRes, int hintRes, int requestCode, PermissionRequester.PermissionCallback callback, String... permissions) {
        // If everything is already granted, the callback gets onAllGranted with this request code
        // and neither the hint nor the system dialog appears.
        if (hasPermissions(context, permissions)) {
            if (callback != null) callback.onAllGranted(requestCode);
            return;
        }
        // The task holds the dialog so dismissHint can reach it whether or not it has been shown
        // yet.
        HideHintTask hintTask = new HideHintTask(PermissionHintDialog.newInstance(titleRes, hintRes)) {
            @Override
            public void run() {
                hintDialog.show(context.getSupportFragmentManager());
            }
        };
        // Because of the 300 ms delay, a result that arrives sooner cancels the hint before it
        // ever appears.
        AppExecutor.getInstance().postDelayed(hintTask, 300L);
        PermissionRequester.getInstance().requestPermissions(context, permissions, requestCode, new PermissionRequester.PermissionCallback() {
            @Override
            public void onDenied(String permission) {
                // In both outcomes the hint is cleared before the caller is told.
                dismissHint(hintTask);
                if (callback != null) callback.onDenied(permission);
            }

            @Override
            public void onAllGranted(int requestCode) {
                dismissHint(hintTask);
                if (callback != null) callback.onAllGranted(requestCode);
            }
        });
    }

    /**
     * 请求定位权限
     */
    public void requestLocation(FragmentActivity context, EmptyPermissionCallback callback) {
        // The request codes are location 105, camera 101, write 102, gallery 103 and storage 104.
        requestWithHint(context, R.string.permission_hint_title_location, R.string.permission_hint_content_location, 105, callback, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 是否开启地址
     */
    public static boolean isLocationEnabled(Context context) {
        // A null context counts as enabled and a missing setting counts as disabled; any mode
        // other than LOCATION_MODE_OFF counts as on.
        if (context == null) return true;
        int locationMode;
        try {
            // 获取 位置设置
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Returns the dialog already shown, or null for a null context. With autoDismiss off, Cancel
     * dismisses explicitly, while the settings button opens the system location screen and leaves
     * the dialog open.
     */
    public static MaterialDialog createLocationDialog(Context context) {
        if (context == null) return null;
        return new MaterialDialog.Builder(context)
                .title(R.string.location_service_off)
                .content(R.string.location_open_gps)
                .positiveText(R.string.location_setting)
                .negativeText(R.string.cancel)
                .cancelable(false)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNegative(@NonNull MaterialDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(@NonNull MaterialDialog dialog) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                }).show();
    }

    /**
     * 请求照相机权限
     *
     * @param callback 可用于回调
     *                 {@link PermissionRequester.PermissionCallback#onAllGranted(int)} 全部授权
     *                 {@link PermissionRequester.PermissionCallback#onDenied(String)} 已拒绝
     */
    public void requestCamera(FragmentActivity context, EmptyPermissionCallback callback) {
        requestWithHint(context, R.string.permission_hint_title_camera, R.string.permission_hint_content_camera, 101, callback, Manifest.permission.CAMERA);
    }

    /**
     * 请求读取外部存储
     */
    public void requestGallery(FragmentActivity context, EmptyPermissionCallback callback) {
        requestWithHint(context, R.string.permission_hint_title_gallery, R.string.permission_hint_content_gallery, 103, callback, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 请求读写外部存储
     */
    public void requestStorage(FragmentActivity context, EmptyPermissionCallback callback) {
        // Asks for read and write access together in one request under code 104.
        requestWithHint(context, R.string.permission_hint_title_storage, R.string.permission_hint_content_storage, 104, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求写入外部存储
     */
    public void requestWriteStorage(FragmentActivity context, EmptyPermissionCallback callback) {
        // Reuses the gallery title but pairs it with the storage hint text.
        requestWithHint(context, R.string.permission_hint_title_gallery, R.string.permission_hint_content_storage, 102, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void dismissHint(HideHintTask hintTask) {
        // Cancelling first stops a show that is still pending. If the show already ran and the
        // dialog is added, the dialog is dismissed, and only then is the field cleared.
        AppExecutor.getInstance().cancelTask(hintTask);
        if (hintTask.hintDialog != null && hintTask.hintDialog.isAdded()) {
            hintTask.hintDialog.dismissAllowingStateLoss();
            hintTask.hintDialog = null;
        }
    }

    /**
     * A Runnable that carries the hint dialog; dismissHint clears the public field after
     * dismissing it.
     */
    private abstract static class HideHintTask implements Runnable {
        public PermissionHintDialog hintDialog;

        public HideHintTask(PermissionHintDialog permissionHintDialog) {
            hintDialog = permissionHintDialog;
        }
    }

    private static class SingletonHolder {
        private static final PermissionHelper INSTANCE = new PermissionHelper();
    }
}
