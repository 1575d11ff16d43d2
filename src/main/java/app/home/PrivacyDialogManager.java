/*
 * Decides at startup whether the user must accept a privacy agreement, and walks them through a
 * chain of up to three modal dialogs. startObserving creates a PrivacyPolicyLoader and registers
 * this object as its Observer. update then unsubscribes and either falls back to the stored
 * version or compares the loaded version with the one kept in PreferenceStore under
 * "PREFERENCES_PRIVACY_VERSION". Each dialog button stores true or false as the tag of that
 * dialog's inflated view and dismisses it, and the dismiss listener reads the tag to pick the next
 * step. Accepting stores the loaded version, and outcomes reach the caller only through
 * PrivacyListener.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.common.R;
import com.fn.b2b.main.common.activity.PrivacyWebActivity;
import com.fn.b2b.main.home.bean.PrivacyBean;
import com.fn.b2b.widget.view.UrlTextView;

import app.launch.PrivacyPolicyLoader;

import java.util.Observable;
import java.util.Observer;

import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;

/**
 * Display the privacy agreement.
 * Refusing it leads to follow-up dialogs, from which the user may return to the agreement or quit the app.
 */
public class PrivacyDialogManager implements Observer {
    /**
     * The host activity inflates every dialog and opens the privacy links.
     */
    private Activity activity;
    /**
     * When true, refusing the agreement ends the flow with no callback instead of opening the
     * follow-up dialog.
     */
    private boolean cancelable;
    private PrivacyListener listener;

    /**
     * Set by startObserving; while it is null, stopObserving does nothing.
     */
    private PrivacyPolicyLoader manager;
    /**
     * Lazily filled copy of the stored version; see getSavedVersion.
     */
    private String savedVersion;
    /**
     * The last loaded bean, kept so the follow-up dialogs can reopen the same agreement.
     */
    private PrivacyBean privacyBean;

    public PrivacyDialogManager(Activity activity, boolean cancelable, PrivacyListener l) {
        this.activity = activity;
        listener = l;
        this.cancelable = cancelable;
    }

    public static void clearSavedVersion() {
        // An empty string makes hasAgreedPrivacy return false, and on the next load any non-empty
        // version then shows the agreement dialog.
        PreferenceStore.getInstance().putString("PREFERENCES_PRIVACY_VERSION", "");
    }

    private String getSavedVersion() {
        // An empty cache is re-read on every call, so a version stored later by onAgreeClicked is
        // picked up; a non-empty value is never refreshed.
        if (TextUtils.isEmpty(savedVersion)) {
            savedVersion = PreferenceStore.getInstance().getString("PREFERENCES_PRIVACY_VERSION", "");
        }
        return savedVersion;
    }

    public static boolean hasAgreedPrivacy() {
        String version = PreferenceStore.getInstance().getString("PREFERENCES_PRIVACY_VERSION", "");
        // Any non-empty stored version counts as agreed, whether or not it matches the version
        // loaded now.
        return !StringUtils.isEmpty(version);
    }


    private void notifyRejected() {
        if (listener != null) {
            listener.onDisagree();
        }
    }

    private void notifyAccepted() {
        if (listener != null) {
            // onQuit is only ever sent right after onAgree, never on its own.
            listener.onAgree();
            listener.onQuit();
        }
    }

    private static void onAgreeClicked(View view, Dialog first, final PrivacyBean content, View v) {
        // The tag must be set before dismiss, because the dismiss listener reads it to choose the
        // next step.
        view.setTag(true);
        if (first.isShowing()) {
            first.dismiss();
        }
        // Storing the version here is what makes hasAgreedPrivacy and later loads treat the
        // agreement as accepted.
        PreferenceStore.getInstance().putString("PREFERENCES_PRIVACY_VERSION", content.ver);
    }

    private static void onRefuseAgreementClicked(View view, Dialog first, View v) {
        view.setTag(false);
        if (first.isShowing()) {
            first.dismiss();
        }
    }

    /**
     * The tag set by the clicked button decides what follows. true (Agree) reports through
     * notifyAccepted. false (Refuse) opens the second dialog, but only when not cancelable; a
     * cancelable refusal makes no further call.
     */
    private void onAgreementDismissed(View view, DialogInterface dialog) {
        // Unboxing needs a Boolean tag; both buttons of this dialog set one before they dismiss
        // it.
        if ((boolean) view.getTag()) {
            notifyAccepted();
        } else {
            if (!cancelable) {
                showPrivacyAgain();
            }
        }
    }

    private static void onRefuseAgainClicked(View view, Dialog dialog, View v) {
        view.setTag(false);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void onBrowseAgainClicked(View view, Dialog dialog, View v) {
        view.setTag(true);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onAgainDismissed(View view, DialogInterface dialog) {
        if ((boolean) view.getTag()) {
            // Browse reopens the agreement with the same bean, restarting the chain.
            showPrivacyAgreement(privacyBean);
        } else {
            // A second refusal moves on to the last dialog, which offers scan, browse or quit.
            showQuitDialog();
        }
    }

    private static void onScanQuitClicked(View view, Dialog dialog, View v) {
        view.setTag(false);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void onBrowseQuitClicked(View view, Dialog dialog, View v) {
        view.setTag(true);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void onQuitClicked(Dialog dialog, View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // onQuitClicked itself calls no PrivacyListener method and stores no version before the
        // process exits.
        System.exit(0);
    }

    /**
     * true (Browse) returns to the agreement. false (Scan) reports through notifyRejected without
     * storing any version.
     */
    private void onQuitDismissed(View view, DialogInterface dialog) {
        if ((boolean) view.getTag()) {
            showPrivacyAgreement(privacyBean);
        } else {
            notifyRejected();
        }
    }

    private void handleSavedVersion() {
        // With no stored version nothing is reported, so the caller gets no callback at all in
        // that case.
        if (!TextUtils.isEmpty(getSavedVersion())) {
            notifyAccepted();
        }
    }

    private void onPrivacyLoaded(PrivacyPolicyLoader.PrivacyEvent event) {
        // A failed or empty load falls back to the stored version alone.
        if (!event.ready || event.bean == null) {
            handleSavedVersion();
        } else {
            privacyBean = event.bean;
            if (!TextUtils.isEmpty(privacyBean.ver) && !TextUtils.isEmpty(privacyBean.content)) {
                String saved = getSavedVersion();
                // A changed version is shown only when nothing was stored yet or the event is not
                // cached. Example: stored "3", loaded "4" from cache gives notifyAccepted; the
                // same "4" not cached shows the dialog.
                if (!TextUtils.equals(privacyBean.ver, saved)) {
                    if (StringUtils.isEmpty(saved) || !event.cached) {
                        // Location is flagged as needing confirmation each time a load leads to
                        // showing the agreement.
                        LocationPrefs.setLocationNeedConfirm(true);
                        showPrivacyAgreement(privacyBean);
                        return;
                    }
                }

                notifyAccepted();
            } else {
                // A bean missing its version or its text is treated like a failed load.
                handleSavedVersion();
            }
        }
    }

    private void openPrivacyLink(String link) {
        PrivacyWebActivity.start(activity, link);
    }

    private void showPrivacyAgreement(final PrivacyBean content) {
        // A null bean skips the dialog and is reported as accepted.
        if (content == null) {
            notifyAccepted();
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_agreement, null);
        UrlTextView text = (UrlTextView) view.findViewById(R.id.tv_content);
        final Dialog dialog;
        // Links inside the HTML text open in PrivacyWebActivity on top of the host activity.
        text.setHtmlText(content.content, activity.getResources().getColor(R.color.color_007aff), link -> openPrivacyLink(link));
        TextView refuse = (TextView) view.findViewById(R.id.tv_refuse);
        TextView agree = (TextView) view.findViewById(R.id.tv_agree);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        // cancelable(false) blocks back press and outside touch, so the dialog is dismissed only
        // by a button that has already set the tag.
        builder.customView(view, false).transparentBackground(true).width(270).fixedWidth(true).cancelable(false);
        dialog = builder.build();
        refuse.setOnClickListener(v -> onRefuseAgreementClicked(view, dialog, v));
        agree.setOnClickListener(v -> onAgreeClicked(view, dialog, content, v));
        dialog.setOnDismissListener(dialog1 -> onAgreementDismissed(view, dialog1));
        dialog.show();
    }

    private void showPrivacyAgain() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_again, null);
        View refuse = view.findViewById(R.id.tv_refuse);
        View browse = view.findViewById(R.id.tv_browse);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(view, false).transparentBackground(true).width(270).fixedWidth(true).cancelable(false);
        final Dialog dialog = builder.build();
        refuse.setOnClickListener(v -> onRefuseAgainClicked(view, dialog, v));
        browse.setOnClickListener(v -> onBrowseAgainClicked(view, dialog, v));
        dialog.setOnDismissListener(dialogInterface -> onAgainDismissed(view, dialogInterface));
        dialog.show();
    }

    private void showQuitDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_quit, null);
        View scan = view.findViewById(R.id.tv_scan);
        View browse = view.findViewById(R.id.tv_browse);
        View quit = view.findViewById(R.id.tv_quit);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(view, false).transparentBackground(true).width(270).fixedWidth(true).cancelable(false);
        final Dialog dialog = builder.build();
        scan.setOnClickListener(v -> onScanQuitClicked(view, dialog, v));
        browse.setOnClickListener(v -> onBrowseQuitClicked(view, dialog, v));
        quit.setOnClickListener(v -> onQuitClicked(dialog, v));
        dialog.setOnDismissListener(dialogInterface -> onQuitDismissed(view, dialogInterface));
        dialog.show();
    }

    public void stopObserving() {
        if (manager != null) {
            manager.deleteObserver(this);
        }
    }

    public void startObserving() {
        // A new loader is created on each call; update matches only this latest one, and
        // stopObserving removes only it.
        manager = new PrivacyPolicyLoader();
        manager.addObserver(this);
        manager.requestPrivacy(activity);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications from any other Observable are ignored.
        if (o == manager) {
            // Unsubscribing on the first notification means at most one result is handled per
            // startObserving.
            manager.unsubscribe(this);
            // A null payload is handled like a failed load.
            if (arg == null) {
                handleSavedVersion();
                return;
            }
            onPrivacyLoaded((PrivacyPolicyLoader.PrivacyEvent) arg);
        }
    }

    /**
     * onAgree: the agreement is accepted (now or before). onDisagree: the user chose to browse
     * without agreeing. onQuit: follows onAgree, for a page that leaves browse-only mode then.
     */
    public interface PrivacyListener {
        void onAgree();

        /**
         * The default no-ops let a caller implement only onAgree.
         */
        default void onDisagree() {
        }

        default void onQuit() {
        }
    }
}
