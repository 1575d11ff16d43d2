/*
 * Shows the project name and message from a ViewOption, with a button that downloads the session's
 * update and a progress bar. A click on the positive button calls the session's download; the
 * callback disables both buttons, then re-enables them when the download ends. On success the
 * callback turns the positive button into an install button and calls the host's InstallListener.
 * The negative button and the progress bar appear only when the option asks for them, the negative
 * button asks the host to remove this fragment, and destroying the fragment cancels the session.
 */
package com.calmebex.update.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.fragment.RemoveListenerFragment;

import com.calmebex.update.DownloadCallback;
import com.calmebex.update.R;
import com.calmebex.update.UpdateSession;
import com.calmebex.update.Updatable;
import com.calmebex.update.ViewOption;

public class VersionDialogFragment<T extends Updatable> extends RemoveListenerFragment {
    /**
     * Stays null unless option.isShowNotification() is true, so every use checks for null.
     */
    private ProgressBar progressBar;

    private UpdateSession<T> updater;

    private ViewOption<T> option;

    private Button positiveButton, negativeButton;

    /**
     * Supplied by the host; called once when a download succeeds and again on each click of the
     * install button.
     */
    private InstallListener listener;

    public interface InstallListener {
        void onInstall(String path);
    }


    public static <T extends Updatable> VersionDialogFragment<T> newInstance(
            final UpdateSession<T> updater,
            final ViewOption<T> viewOption,
            final InstallListener installListener) {
        // Values are held in fields, not arguments, so a fragment the system recreates through the
        // no-argument constructor has none of them; onCreateView then builds no view and asks to be
        // removed.
        VersionDialogFragment<T> f = new VersionDialogFragment<>();
        f.updater = updater;
        f.option = viewOption;
        f.listener = installListener;
        return f;
    }

    /**
     * notifyRemove reaches the remove listener that the hosting activity or dialog registered in
     * showFragment.
     */
    private void onCancel(View v) {
        notifyRemove();
    }

    /**
     * After this, each click hands the same downloaded path to the listener again.
     */
    private void showInstallButton(final String path) {
        positiveButton.setText(R.string.beta_update_install);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onInstall(path);
            }
        });
    }

    private void updateProgress(int progress) {
        // Negative values are ignored, so a failed download, which passes -1, leaves the bar at
        // its last progress.
        if (progress < 0) return;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (updater == null) {
            // No session to download with: recreated by the system, or its session was lost with
            // the process.
            notifyRemove();
            return null;
        }
        View root = inflater.inflate(R.layout.layout_version_dialog, container, false);
        Context context = getContext();

        TextView title = root.findViewById(R.id.title);
        // TextUtils.isEmpty is also true for null, so a missing name or message shows as empty
        // text.
        if (TextUtils.isEmpty(option.getProjectName())) {
            title.setText("");
        } else {
            title.setText(option.getProjectName());
        }
        TextView content = root.findViewById(R.id.content);
        if (TextUtils.isEmpty(option.getMessage())) {
            content.setText("");
        } else {
            content.setText(option.getMessage());
        }
        positiveButton = root.findViewById(R.id.btPositive);
        negativeButton = root.findViewById(R.id.btNegative);

        positiveButton.setText(R.string.beta_update_taste_right_now);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpdateIfAttached();
            }
        });

        // Fallback order: the platform colorAccent, then the app's colorAccent, then the blue
        // resource; a theme that sets only the app attribute gets that color.
        final int fallbackColorAccent = context.getResources().getColor(R.color.u_material_blue_600);
        int supportColorAccent = ThemeColors.resolveColorOrDefault(context, R.attr.colorAccent, fallbackColorAccent);
        int colorAccent = ThemeColors.resolveColorOrDefault(context, android.R.attr.colorAccent, supportColorAccent);

        // The disabled state is drawn at 40% alpha, so buttons look faded while a download is
        // running.
        positiveButton.setTextColor(ThemeColors.createColorStateList(context, colorAccent));
        negativeButton.setTextColor(ThemeColors.createColorStateList(context, colorAccent));

        if (option.isShowDialog()) {
            negativeButton.setText(R.string.beta_update_cancel);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setEnabled(true);
            negativeButton.setOnClickListener((v) -> onCancel(v));
        } else {
            // INVISIBLE keeps the button's layout space, unlike GONE.
            negativeButton.setVisibility(View.INVISIBLE);
            negativeButton.setEnabled(false);
        }

        ProgressBar progressBar = root.findViewById(R.id.progress);
        if (option.isShowNotification()) {
            // With a maximum of 100, progress values from the download callback are shown as
            // percentages.
            progressBar.setMax(100);
            this.progressBar = progressBar;
        } else {
            progressBar.setVisibility(View.GONE);
        }
        return root;
    }

    private void startUpdateIfAttached() {
        // A click that arrives while the fragment has no activity is ignored.
        if (getActivity() == null) return;
        startUpdate();
    }

    private void startUpdate() {
        updater.download(updater.getUpdatable(), new DownloadCallback() {

            @Override
            public void onStart() {
                positiveButton.setEnabled(false);
                negativeButton.setEnabled(false);
                // The bar is null when notifications are off, so only the buttons change.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                }
            }

            @Override
            public void onFinish(boolean success, String path) {
                positiveButton.setEnabled(true);
                negativeButton.setEnabled(true);
                if (success) {
                    showInstallButton(path);
                    // Success both offers the install button and asks the host to install straight
                    // away.
                    if (listener != null)
                        listener.onInstall(path);
                } else {
                    // On failure the positive button still starts a download, so a retry is
                    // possible.
                    updateProgress(-1);
                }
            }

            @Override
            public void onProgress(int progress) {
                updateProgress(progress);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Leaving this fragment always cancels the session's download, when it has one.
        if (updater != null)
            updater.cancel();
    }
}
