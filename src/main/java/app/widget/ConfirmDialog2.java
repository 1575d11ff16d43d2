/*
 * Asks the user to turn on notifications, but only when the host can show a dialog and the system
 * reports notifications are off. The positive button opens this app's system notification page
 * with startActivityForResult, so the host activity gets requestCode back in onActivityResult. The
 * dismiss listener is passed on to the dialog unchanged.
 */
package app.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.common.R;

import lib.core.utils.PermissionRequester;

/**
 * 提醒打开通知的确认框：系统通知已打开时不显示；确定后打开本应用的通知设置页，结果以requestCode返回
 */
public class ConfirmDialog2 {

    private final FragmentActivity host;
    private final int requestCode;

    public ConfirmDialog2(FragmentActivity host, int requestCode) {
        this.host = host;
        this.requestCode = requestCode;
    }

    public boolean show(String message) {
        return show(message, null);
    }

    /**
     * @param message 提示内容，为空时使用默认文案
     * @return 是否显示了确认框
     */
    public boolean show(String message, DialogInterface.OnDismissListener dismissListener) {
        // In all three early cases nothing is shown and false is returned, so the caller can go on
        // at once instead of waiting for a dismiss.
        if (host == null || host.isFinishing() || PermissionRequester.areNotificationsEnabled(host)) {
            return false;
        }
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessageText(host.getString(R.string.notification_open_title));
        dialog.setContentText(TextUtils.isEmpty(message) ? host.getString(R.string.notification_open_content) : message);
        dialog.setShowNegativeButton(true);
        dialog.setNegativeText(host.getString(R.string.notification_open_later));
        dialog.setPositiveButton(host.getString(R.string.notification_open_setting), this::openNotificationSettings);
        dialog.setOnDismissListener(dismissListener);
        dialog.show(host.getSupportFragmentManager(), "ConfirmDialog2");
        return true;
    }

    private void openNotificationSettings() {
        Intent intent;
        // The per-app notification page exists only from API 26; older systems open the app
        // details page, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, host.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", host.getPackageName(), null));
        }
        // The result goes to the host activity, not to any fragment.
        host.startActivityForResult(intent, requestCode);
    }
}
