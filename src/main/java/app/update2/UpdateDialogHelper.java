/*
 * Shows the update prompts and the download progress dialog, and turns user choices into calls on
 * an UpdateDialogCallback set by the caller. A forced prompt has only an update button; a
 * suggested prompt adds a later button that calls onCancel. Pressing update asks for storage
 * permission, and only once it is granted shows the progress dialog and calls onConfirm. The
 * caller then feeds setProgress and calls dismissProgress. forceUpdate, set by whichever prompt
 * was shown last, decides whether the progress dialog gets a cancel button.
 */
package app.update2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.common.R;

import app.common.EmptyPermissionCallback;
import app.common.PermissionHelper;
import app.widget.ConfirmDialog;

import lib.core.utils.PermissionRequester;

/**
 * 升级提示辅助类
 */
public class UpdateDialogHelper {

    private ProgressBar progressBar;
    /**
     * Holds the progress dialog, not the prompts; while it is showing, both prompt methods do
     * nothing, so no new prompt opens during a running download.
     */
    private AlertDialog dialog;
    private FragmentActivity activity;
    /**
     * Defaults to true, so a progress dialog shown before any prompt has no cancel button.
     */
    private boolean forceUpdate = true;
    private UpdateDialogCallback callback;

    public UpdateDialogHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    // 强制更新时拒绝存储权限则退出应用
    private void startForcedDownload() {
        // The progress dialog is built before onConfirm, so progressBar already exists when the
        // first setProgress call arrives.
        PermissionHelper.getInstance().requestStorage(this.activity, new EmptyPermissionCallback() {
            @Override
            public void onAllGranted(int requestCode) {
                showProgressDialog();

                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onDenied(String permission) {
                System.exit(0);
            }
        });
    }

    private PermissionRequester.PermissionCallback progressListener = new PermissionRequester.PermissionCallback() {
        @Override
        public void onAllGranted(int requestCode) {
            showProgressDialog();
        }

        @Override
        public void onDenied(String permission) {
        }
    };

    private void onUpdateLater() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void startDownload() {
        // Only onAllGranted is overridden here, so a denial on the suggested path shows no
        // progress dialog and calls no callback.
        PermissionHelper.getInstance().requestStorage(this.activity, new EmptyPermissionCallback() {
            @Override
            public void onAllGranted(int requestCode) {
                showProgressDialog();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    public void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shown when a check finds no update; it is not cancelable, and its OK action does nothing.
     */
    public void showLatestDialog() {
        ConfirmDialog noticeDialog = new ConfirmDialog();
        noticeDialog.setCancelable(false);
        noticeDialog.setMessageText(activity.getString(R.string.update_manager_has_been_new));
        noticeDialog.setNegativeButton(activity.getString(R.string.ok), () -> doNothing());
        noticeDialog.show(activity.getSupportFragmentManager(), "NoticeDialog");
    }

    /**
     * Does nothing until showProgressDialog has created the bar; values are passed to the
     * ProgressBar unchanged.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setCallback(UpdateDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call inflates a fresh layout and replaces both progressBar and dialog. The dialog is
     * not cancelable, so it closes only through dismissProgress or the cancel button, and that
     * button exists only when forceUpdate is false.
     */
    private void showProgressDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.update_manager_updateing));
        final LayoutInflater inflater = LayoutInflater.from(this.activity);
        View v = inflater.inflate(R.layout.layout_softupdate_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        if (!forceUpdate) {
            builder.setNegativeButton(this.activity.getString(R.string.cancel), (dialogInterface, i) -> dismissDialog(dialogInterface, i));

        }

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showForceUpdateDialog(String title, String msg) {
        if (dialog == null || !dialog.isShowing()) {
            // Set before the prompt is shown so the later progress dialog leaves out its cancel
            // button.
            forceUpdate = true;
            ConfirmDialog noticeDialog = new ConfirmDialog();
            noticeDialog.setContentGravity(Gravity.LEFT);
            noticeDialog.setMessageText(title);
            noticeDialog.setContentText(msg);
            noticeDialog.setDismissOnButtonClick(false);
            noticeDialog.setPositiveButton(this.activity.getString(R.string.update_manager_update_now), () -> startForcedDownload());

            noticeDialog.show(this.activity.getSupportFragmentManager(), "NoticeDialog");
        }
    }

    public void showSuggestUpdateDialog(String title, String msg) {
        // Any exception while building or showing the prompt is caught and printed; in that case
        // no prompt appears and no callback method is called.
        try {
            if (dialog == null || !dialog.isShowing()) {
                // Clearing forceUpdate here gives the later progress dialog a cancel button.
                forceUpdate = false;
                ConfirmDialog noticeDialog = new ConfirmDialog();
                noticeDialog.setContentGravity(Gravity.LEFT);
                noticeDialog.setMessageText(title);
                noticeDialog.setContentText(msg);
                noticeDialog.setNegativeButton(this.activity.getString(R.string.update_manager_update_later), () -> onUpdateLater());
                noticeDialog.setShowNegativeButton(true);
                noticeDialog.setPositiveButton(this.activity.getString(R.string.update_manager_update_now), () -> startDownload());

                noticeDialog.show(this.activity.getSupportFragmentManager(), "NoticeDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    private static void doNothing() {
    }

    public interface UpdateDialogCallback {
        void onConfirm();

        void onCancel();
    }
}
