/*
 * Gates actions behind the privacy agreement and lets the user withdraw it, using MaterialDialog
 * prompts. One lazily created instance reports whether agreement exists by asking
 * PrivacyDialogManager, runs the agreement flow through a PrivacyDialogManager listener, and on
 * withdrawal clears the saved version and shows an information dialog. Every path ends in the
 * caller's AuthorizeCallback.onProceed, except cancelling the withdrawal prompt.
 */
package app.authorize;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.main.setting.R;

import app.home.PrivacyDialogManager;

public class AuthorizeDialogHelper {

    /**
     * Returns the instance held by InstanceHolder; the JVM initialises that holder class on first
     * access, so the instance is created lazily and only once.
     */
    public static AuthorizeDialogHelper getInstance(){
        return AuthorizeDialogHelper.InstanceHolder.instance;
    }

    public boolean isAuthorized(){
        return PrivacyDialogManager.hasAgreedPrivacy();
    }

    /**
     * callback.onProceed is reached on agreement, or through the disagree path's dialog button.
     */
    public void checkAuthorized(final Activity activity, final AuthorizeCallback callback) {
        // A fresh manager is created on each call, and startObserving is chained onto it directly;
        // nothing keeps a reference to it.
        new PrivacyDialogManager(activity, true,
                new PrivacyDialogManager.PrivacyListener() {
                    @Override
                    public void onAgree() {
                        callback.onProceed();
                    }

                    @Override
                    public void onDisagree() {
                        // Unauthorized, show tip and still proceed
                        new MaterialDialog.Builder(activity)
                                .title(R.string.dialog_unauthorize_title)
                                .content(R.string.dialog_authorize_content)
                                .positiveText(R.string.i_know)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        // On disagreement, onProceed waits for a tap on the
                                        // positive button; closing the dialog any other way does
                                        // not reach it.
                                        callback.onProceed();
                                    }
                                })
                                .build()
                                .show();
                    }
                }).startObserving();
    }

    /**
     * Only the positive button has a handler, so cancel just closes the dialog, the callback is
     * never called and the caller stays where it is.
     */
    public void confirmUnauthorize(final Context context, final AuthorizeCallback callback){
        // Cancel = stay, OK = unauthorize
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_unauthorize_title)
                .content(R.string.dialog_unauthorize_content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The saved version is cleared first, then the information dialog is
                        // shown, then the caller is told, and this dialog is dismissed last.
                        PrivacyDialogManager.clearSavedVersion();
                        showUnauthorizedDialog(context);
                        callback.onProceed();
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    private void showUnauthorizedDialog(Context context){
        new MaterialDialog.Builder(context)
            .title(R.string.dialog_unauthorize_title)
            .content(R.string.dialog_unauthorize_info)
            .negativeText(R.string.i_know)
            .build().show();
    }

    public interface AuthorizeCallback {

        void onProceed();
    }

    private static class InstanceHolder {

        private static final AuthorizeDialogHelper instance = new AuthorizeDialogHelper();
    }
    private AuthorizeDialogHelper(){

    }
}
