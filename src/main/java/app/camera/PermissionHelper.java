/*
 * Shows a camera-permission dialog whose positive button opens this app's details page in system
 * settings. showCameraPermissionDialog resolves the title and content strings through
 * createPermissionDialog. showPermissionDialog then fills in the app name, builds and shows the
 * dialog, and returns it so a dismiss listener can be attached afterwards.
 */
package app.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;

import lib.component.R;

public class PermissionHelper {

    /**
     * 跳转到应用设置页面
     */
    public static void openAppSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // Needed because the context may not be an Activity, and starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme Uri carries this app's package name, so settings opens this app's own
        // details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void promptCameraPermission(Context context) {
        showCameraPermissionDialog(context, null);
    }

    public static void showCameraPermissionDialog(final Context context, DialogInterface.OnDismissListener onDismiss) {
        if (context == null) {
            return;
        }
        MaterialDialog dialog = createPermissionDialog(context, R.string.permission_camera_title,
                R.string.permission_camera_content);
        if (onDismiss != null && dialog!=null) {
            dialog.setOnDismissListener(onDismiss);
        }
    }

    private static MaterialDialog createPermissionDialog(Context context, int titleId, int contentId) {
        String title = context.getString(titleId);
        String content = context.getString(contentId);
        return showPermissionDialog(context, title, content);
    }

    private static MaterialDialog showPermissionDialog(Context context, String title, String content) {
        // For content such as "Allow %1$s to use the camera", the app_name string replaces the
        // placeholder; content without the placeholder is shown as is.
        if (content.contains("%1$s")) {
            content = String.format(content, context.getString(R.string.app_name));
        }
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.location_setting)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        openAppSettings(context);
                    }
                })
                .build();
        dialog.show();
        return dialog;
    }
}
