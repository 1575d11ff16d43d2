package com.calmebex.update.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.calmebex.update.ViewOption;
import com.calmebex.update.Updatable;
import com.calmebex.update.UpdateSession;

import java.lang.ref.SoftReference;

/**
 * Picks how the update dialog is shown; use create to get the variant that matches the given
 * context.
 */
abstract public class UpdateViewLauncher {
    protected Context context;

    /**
     * @param context the context used to show the view.
     */
    public UpdateViewLauncher(Context context) {
        this.context = context;
    }

    /**
     * @param context the context to show the view from.
     * @return the suitable view launcher support both fragment activity and activity
     */
    public static UpdateViewLauncher create(Context context) {
        // A FragmentActivity gets a dialog fragment inside it. Any other context, including an
        // application context, starts the dialog activity instead.
        if (context instanceof FragmentActivity) {
            return new FragmentUpdateLauncher((FragmentActivity) context);
        } else {
            return new ActivityUpdateLauncher(context);
        }
    }

    /**
     * Show the custom view of update session.
     * @param session the update session instance.
     * @param viewOption the option passed to custom view.
     * @param <T> the sub-class of Updatable
     */
    public abstract <T extends Updatable> void show(UpdateSession<T> session, ViewOption<T> viewOption);

    /**
     * show view by fragment
     */
    public static class FragmentUpdateLauncher extends UpdateViewLauncher {
        private UpdateViewLauncher fallbackLauncher;
        private final SoftReference<FragmentActivity> fragmentRef;
        private boolean fallbackEnabled;

        public FragmentUpdateLauncher(FragmentActivity fragmentActivity) {
            // Only the application context is kept strongly, so the fallback can still start an
            // activity after this activity is gone.
            super(fragmentActivity.getApplicationContext());
            // Held softly so this launcher does not keep the activity alive; get may return null
            // later.
            fragmentRef = new SoftReference<>(fragmentActivity);
        }

        private UpdateViewLauncher getFallbackLauncher() {
            if (fallbackLauncher == null) {
                fallbackLauncher = new ActivityUpdateLauncher(context);
            }
            return fallbackLauncher;
        }

        @Override
        public <T extends Updatable> void show(UpdateSession<T> session, ViewOption<T> viewOption) {
            FragmentActivity fragmentActivity = fragmentRef.get();
            // If the activity was collected, nothing is shown unless fallback was enabled.
            // Fallback is off by default.
            if (fragmentActivity == null) {
                if (!fallbackEnabled) {
                    return;
                }
                getFallbackLauncher().show(session, viewOption);
                return;
            }
            UpdateDialogFragment.newInstance(fragmentActivity, session, viewOption);
        }

        public void setFallbackEnabled(boolean fallbackEnabled) {
            this.fallbackEnabled = fallbackEnabled;
        }
    }

    /**
     * start dialog activity
     */
    static class ActivityUpdateLauncher extends UpdateViewLauncher {

        ActivityUpdateLauncher(Context context) {
            super(context);
        }

        @Override
        public <T extends Updatable> void show(UpdateSession<T> session, ViewOption<T> viewOption) {
            Intent intent = new Intent();
            intent.putExtra("viewOption", viewOption);
            UpdateDialogActivity.start(context, intent,
                    Activity.RESULT_FIRST_USER, session);
        }
    }
}
