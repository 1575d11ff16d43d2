/*
 * Checks, requests and reports runtime permissions, and offers a dialog that opens this app's
 * system settings page. requestPermission reports an already granted permission at once; for one
 * the system flags for a rationale it shows a toast and reports denial without prompting;
 * otherwise it starts the system request from the Activity or Fragment, whose result arrives later
 * and can be evaluated by requestPermissionsResult. Each outcome ends in the optional
 * GrantedListener or DeniedListener, and denial toasts are chosen by permission name.
 */
package com.fn.b2b.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.widget.view.NoticeDialogFragment;
import com.fn.lib.core.xutils.x;

public class PermissionUtil {

    /**
     * 申请某项权限
     * @param activity 申请某项权限的Activity
     * @param permission 请求的权限名
     * @param requestCode 请求码
     * @param grantedListener 授权成功监听器
     * @param deniedListener 授权失败监听器
     */
    public static void requestPermission(Activity activity, String permission, int requestCode
            , GrantedListener grantedListener, DeniedListener deniedListener){
        // A null activity makes the call do nothing, and neither listener is invoked.
        if(activity != null) {
            int hasPermission = ActivityCompat.checkSelfPermission(activity, permission);
            if(hasPermission != PackageManager.PERMISSION_GRANTED){
                // shouldShowRequestPermissionRationale is true after an earlier refusal without
                // "don't ask again", and then the user is not prompted again; it is false on a
                // first request and after "don't ask again", both of which reach
                // requestPermissions.
                boolean isDenied = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                if(isDenied){
                    showDeniedToast(activity, permission);
                    if(deniedListener != null){
                        deniedListener.onDenied();
                    }
                } else {
                    // The request is asynchronous: no listener fires on this path, and the outcome
                    // goes to the Activity's onRequestPermissionsResult with this requestCode.
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                }
            } else {
                if(grantedListener != null){
                    grantedListener.onGranted();
                }
            }
        }
    }

    /**
     * 申请某项权限
     * @param fragment 申请权限的上下文环境
     * @param activity fragment所在的Activity
     * @param permission 请求的权限名
     * @param requestCode 请求码
     * @param grantedListener 授权成功监听器
     * @param deniedListener 授权失败监听器
     */
    public static void requestPermission(Fragment fragment, Activity activity, String permission, int requestCode
            , GrantedListener grantedListener, DeniedListener deniedListener){
        // Both references are required; the Activity is used for the checks and the toast, while
        // the request goes through the Fragment.
        if(activity != null && fragment != null) {
            int hasPermission = ActivityCompat.checkSelfPermission(activity, permission);
            if(hasPermission != PackageManager.PERMISSION_GRANTED){
                boolean isDenied = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                if(isDenied){
                    showDeniedToast(activity, permission);
                    if(deniedListener != null){
                        deniedListener.onDenied();
                    }
                } else {
                    // Requesting through the Fragment delivers the result to the Fragment's own
                    // onRequestPermissionsResult rather than the Activity's.
                    fragment.requestPermissions(new String[]{permission}, requestCode);
                }
            } else {
                if(grantedListener != null){
                    grantedListener.onGranted();
                }
            }
        }
    }

    /**
     * 回调接口，请求结果
     * @param grantResults
     * @param permissions
     * @param grantedListener
     * @param deniedListener
     */
    public static void requestPermissionsResult(int[] grantResults, String[] permissions
            , GrantedListener grantedListener, DeniedListener deniedListener){
        // Success needs exactly one result and it must be granted; an empty array, as delivered
        // when a request is interrupted, takes the denied path.
        if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            if(grantedListener != null){
                grantedListener.onGranted();
            }
        } else {
            if(permissions != null && permissions.length > 0){
                // No Activity is passed in, so the toast uses x.app() as its Context, and only the
                // first permission name chooses the message.
                showDeniedToast(x.app(), permissions[0]);
            }
            if(deniedListener != null){
                deniedListener.onDenied();
            }
        }
    }

    /**
     * 显示Toast
     * @param permission 权限名
     */
    private static void showDeniedToast(Context context, String permission){
        // Permissions not listed show no toast; READ_PHONE_STATE and GET_ACCOUNTS share one
        // message, as do the two location and the two storage permissions.
        switch (permission){
            case Manifest.permission.RECORD_AUDIO:
                showToast(context, R.string.permission_toast_microphone);
                break;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.GET_ACCOUNTS:
                showToast(context, R.string.permission_toast_contacts);
                break;
            case Manifest.permission.CAMERA:
                showToast(context, R.string.permission_toast_camera);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                showToast(context, R.string.permission_toast_location);
                break;
            case Manifest.permission.CALL_PHONE:
                showToast(context, R.string.permission_toast_phone);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                showToast(context, R.string.permission_toast_storage);
                break;
        }
    }

    private static void showToast(Context context, int resId){
        // The message is resolved from the given context's resources and shown with LENGTH_LONG.
        Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * 回调，授权成功监听器
     */
    public interface GrantedListener{
        /**
         * 授权成功的回调
         */
        void onGranted();
    }

    /**
     * 回调，授权失败监听器
     */
    public interface DeniedListener{
        /**
         * 授权失败的回调
         */
        void onDenied();
    }

    /**
     * 显示权限dialog
     */
    public static void showDialog(final Activity activity, FragmentManager fragmentManager
            , String content){
        NoticeDialogFragment dialog = new NoticeDialogFragment();
        dialog.setContent(content);
        // The positive button opens the application details screen for this package, where the
        // user can turn a refused permission back on.
        dialog.setPositiveListener("设置", new NoticeDialogFragment.DialogListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package name is taken from x.app(), while the activity captured by this
                // listener starts the intent and must still be usable when the button is tapped.
                intent.setData(Uri.fromParts("package", x.app().getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        dialog.setNegative(true);
        dialog.setNegativeButtonText("取消");
        // Shown on the caller's FragmentManager under the tag "PermissionsDialog"; nothing in this
        // class calls showDialog.
        dialog.show(fragmentManager, "PermissionsDialog");
    }
}
