package loading;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import java.util.HashMap;

import app.dialog.DelayedTask;
import app.dialog.DismissByTagTask;
import app.dialog.DismissTask;

/**
 * Per-invocation configuration for {@link LoadingManager#showLoadingWithConfig}:
 * cancelability, a dismiss listener and delayed tasks. Defaults come from
 * {@link LoadingManager#setDefaults}.
 *
 * <pre>{@code
 *   LoadingConfig cfg = new LoadingConfig()
 *       .setCancelable(true)
 *       .enableDefaultTimeout()
 *       .enableDefaultError();
 *   LoadingManager.getInstance().showLoadingWithConfig(activity, cfg);
 * }</pre>
 */
@SuppressLint("UseSparseArrays")
public class LoadingConfig {

    /** Delayed tasks keyed by their delay in milliseconds. */
    public HashMap<Long, DelayedTask> pendingActions;
    public DialogInterface.OnDismissListener dismissListener;

    public boolean cancelable = false;


    public LoadingConfig() {
        // Defaults are copied from the manager once, when this object is built.
        this.cancelable = LoadingManager.getInstance().cancelable;
        if (LoadingManager.getInstance().defaultTimeout) {
            enableDefaultTimeout();
        }

        if (LoadingManager.getInstance().defaultError) {
            enableDefaultError();
        }
    }

    /** Sets whether the dialog can be cancelled. */
    public LoadingConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LoadingConfig enableDefaultTimeout() {
        // 5000 ms, the same delay the default error task uses.
        return enableTimeout(5000L);
    }

    /**
     * Replaces an existing timeout task; a delay of {@code <= 0} does nothing.
     */
    public LoadingConfig enableTimeout(long delayMillis) {
        // A zero or negative delay leaves any existing timeout task in place.
        if (delayMillis <= 0) {
            return this;
        }
        // Stays null until the first task is added, so the map may be null when both defaults are
        // off.
        if (pendingActions != null) {
            // Remove the previous DismissTask entry.
            for (Long key : pendingActions.keySet()) {
                DelayedTask task = pendingActions.get(key);
                if (task != null && task instanceof DismissTask) {
                    pendingActions.remove(key);
                    // Stopping right after the removal keeps the key set iterator from being
                    // advanced on a modified map.
                    break;
                }
            }
        } else {
            pendingActions = new HashMap<>();
        }
        // Any task already at this delay, including a DismissByTagTask, is replaced.
        pendingActions.put(delayMillis, new DismissTask());
        return this;
    }

    public LoadingConfig enableDefaultError() {
        return enableError(5000L);
    }

    public LoadingConfig enableError(long delayMillis) {
        if (delayMillis <= 0) {
            return this;
        }
        if (pendingActions != null) {
            // Remove the previous DismissByTagTask entry.
            for (Long key : pendingActions.keySet()) {
                DelayedTask task = pendingActions.get(key);
                if (task != null && task instanceof DismissByTagTask) {
                    pendingActions.remove(key);
                    break;
                }
            }
        } else {
            pendingActions = new HashMap<>();
        }
        // Any task already at this delay, including a DismissTask, is replaced.
        pendingActions.put(delayMillis, new DismissByTagTask());
        return this;
    }
}
