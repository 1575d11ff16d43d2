/*
 * Shows the update UI as a non-cancelable dialog fragment whose content is a VersionDialogFragment
 * in its child fragment manager. newInstance calls showDialog, which reuses the dialog stored on
 * the session or creates and stores a new one, copies the type, session and option into it, and
 * then either shows it or, when it is already visible or added, replaces its content. The detached
 * flag, set in onAttach and onDetach, stops child transactions while the fragment is not attached.
 * Removing the only or first child dismisses the whole dialog, and onDestroy drops the session
 * from UpdateDialogActivity's cache.
 */
package com.calmebex.update.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.RemoveListenerFragment;

import com.calmebex.update.R;
import com.calmebex.update.UpdateSession;
import com.calmebex.update.ViewOption;

import java.util.List;

public class UpdateDialogFragment extends AppCompatDialogFragment {

    private UpdateSession<?> updater;

    private ViewOption<?> option;

    private int type;

    /**
     * True from onDetach until the next onAttach; while true, showFragment and removeFragment
     * return without touching the child manager.
     */
    private boolean detached;

    /**
     * Runs after the fields are set and before the dialog is shown; newInstance passes null.
     */
    private interface DialogCallback {
        void onCreated(UpdateDialogFragment updateDialogFragment);
    }

    private static UpdateDialogFragment showDialog(final FragmentActivity activity,
                                                   final UpdateSession<?> updater,
                                                   final ViewOption<?> viewOption,
                                                   final int type,
                                                   DialogCallback callback) {
        FragmentManager m = activity.getSupportFragmentManager();
        // The session keeps its dialog, so repeated calls for one session reuse a single fragment.
        UpdateDialogFragment dialog = updater.getView();
        if (dialog == null) {
            dialog = new UpdateDialogFragment();
            updater.setView(dialog);
        }
        dialog.type = type;
        dialog.updater = updater;
        dialog.option = viewOption;
        if (callback != null) {
            callback.onCreated(dialog);
        }

        // A dialog that is not yet shown or added is shown here, and onCreateView then builds its
        // content; otherwise showContent swaps in a new VersionDialogFragment built with the new
        // option.
        if (!dialog.isVisible() && !m.getFragments().contains(dialog)) {
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "update");
        } else {
            dialog.showContent(viewOption);
        }

        return dialog;
    }

    private void onFragmentDismissed(final RemoveListenerFragment fragment) {
        removeFragment(fragment);
    }


    private void showFragment(boolean replace, final RemoveListenerFragment fragment) {
        if (detached) return;
        FragmentManager fm = getChildFragmentManager();

        final FragmentTransaction t = fm.beginTransaction();

        if (replace) {
            t.replace(R.id.fl_content, fragment);
        } else {

            if (!fragment.isAdded()) {
                t.add(R.id.fl_content, fragment);
            }

            t.show(fragment);
        }
        fragment.setOnRemoveListener(() -> onFragmentDismissed(fragment));
        t.commit();
    }

    /**
     * Class-level locking keeps two calls from both finding no stored dialog and each creating
     * one.
     */
    static synchronized UpdateDialogFragment newInstance(FragmentActivity activity,
                                                         UpdateSession<?> updater,
                                                         ViewOption<?> viewOption) {
        return showDialog(activity, updater, viewOption, 1, null);
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Does nothing when no FragmentManager is attached.
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);

        if (dlg instanceof AppCompatDialog) {
            View vTitle = ((AppCompatDialog) dlg).findViewById(R.id.title);
            if (vTitle != null)
                vTitle.setVisibility(View.GONE);
        }

        return dlg;
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            super.dismiss();
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // show commits a transaction, which throws IllegalStateException after the activity has
        // saved its state; the exception is printed, and the dialog is not shown.
        try {
            super.show(fm, tag);
        } catch (IllegalStateException ise) {
            ise.printStackTrace();

        }
    }

    protected void removeFragment(final RemoveListenerFragment fragment) {
        if (detached) return;
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> fragments = fm.getFragments();

        // For children [A, B], removing A dismisses the whole dialog, while removing B removes
        // only B.
        if (fragments.size() == 1 || fragments.get(0) == fragment) {
            dismissAllowingStateLoss();
            return;
        }

        FragmentTransaction t = fm.beginTransaction();

        if (fragment.isAdded()) {
            t.remove(fragment);
        }
        // commitNow applies the removal at once rather than scheduling it.
        t.commitNow();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        detached = false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_update_dialog, container, false);

        // The child transaction is committed asynchronously, so it runs after root has become this
        // fragment's view and R.id.fl_content can be found.
        showContent(option);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cache removal skips a null session.
        UpdateDialogActivity.FragmentCache.getInstance().remove(updater);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detached = true;
    }

    private void showContent(ViewOption viewOption) {
        // Type 1 replaces the current child; any other type dismisses the dialog.
        switch (type) {
            case 1:

                showFragment(true,
                        VersionDialogFragment.newInstance(updater,
                                viewOption,
                                new VersionDialogFragment.InstallListener() {
                                    @Override
                                    public void onInstall(String path) {
                                        // The path is handed to the session only while it reports
                                        // loading.
                                        if (updater.isLoading()) {
                                            updater.install(path);
                                        }
                                    }
                                }));
                break;
            default:
                dismiss();
                break;
        }
    }
}
