package loading;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import app.dialog.DialogViewProvider;
import app.dialog.LoadingDialog;

/**
 * Holds the registered loading views and the defaults for loading dialogs.
 * When no registered view fits, a new {@link LoadingView} is used.
 */
@SuppressLint("UseSparseArrays")
public class LoadingManager {

    private static final class LoadingManagerHolder {
        private static final LoadingManager instance = new LoadingManager();
    }

    public static LoadingManager getInstance() {
        return LoadingManagerHolder.instance;
    }

    private HashMap<Class, DialogViewProvider> loadingViews;
    /**
     * Package-private defaults that each new LoadingConfig copies when it is built.
     */
    boolean cancelable = false;
    boolean defaultTimeout = true;
    boolean defaultError = false;
    public boolean debug = false;

    /** Class of the main view passed to {@link #registerViews}. */
    private Class defaultViewClass;

    private LoadingManager() {
        this.loadingViews = new HashMap<>();
    }

    /**
     * Resolves the {@link DialogViewProvider} to render.
     *
     * <p>With classes given, returns the registered view of the first class that
     * has one. Without classes, returns the main registered view. Otherwise a new
     * {@link LoadingView} is returned.</p>
     *
     * @param viewClasses optional ordered list of provider types to try
     * @return resolved or fallback view provider
     */
    public DialogViewProvider getLoadingView(Class... viewClasses) {
        // With no classes, the provider registered as the main view is returned. The same instance
        // is shared by every dialog that uses it.
        if (viewClasses == null || viewClasses.length == 0) {
            if (loadingViews != null && loadingViews.size() > 0) {
                return loadingViews.get(defaultViewClass);
            }
            return new LoadingView();
        }

        if (loadingViews != null) {
            for (Class viewClass : viewClasses) {
                // Keys are exact runtime classes, so a subclass does not match its parent's entry.
                // The first class in argument order that is registered wins.
                if (loadingViews.containsKey(viewClass)) {
                    return loadingViews.get(viewClass);
                }
            }
        }
        // The fallback is a new LoadingView on each call, never cached.
        return new LoadingView();
    }

    /**
     * Dismisses the dialog under the given key. With no key, the activity's hashCode is the key,
     * which matches a show call made without a key.
     */
    public void dismissLoading(@Nullable FragmentActivity activity, String... keys) {
        if (activity == null) return;
        if (keys == null || keys.length == 0 || keys[0] == null) {
            LoadingDialog.dismissFor(activity, activity.hashCode() + "");
            return;
        }
        LoadingDialog.dismissFor(activity, keys[0]);
    }

    public void dismissLoadingFragment(@Nullable Fragment fragment, String... keys) {
        if (fragment == null) return;
        if (keys == null || keys.length == 0 || keys[0] == null) {
            // The key is the fragment's hashCode, but the dialog is looked up on its host
            // activity.
            LoadingDialog.dismissFor(fragment.getActivity(), fragment.hashCode() + "");
            return;
        }
        LoadingDialog.dismissFor(fragment.getActivity(), keys[0]);
    }

    // ------------------------------------------------------------------
    // Registration / configuration
    // ------------------------------------------------------------------

    public <T extends DialogViewProvider>
    void registerViews(T view, T... extended) {
        // A null main view leaves the earlier registration untouched.
        if (view == null) return;
        // Each call replaces all earlier registrations.
        loadingViews.clear();
        defaultViewClass = view.getClass();
        loadingViews.put(view.getClass(), view);
        if (extended == null) return;

        // An extended view of the same class as the main one replaces the main entry, since it is
        // put later. Null entries are skipped.
        for (DialogViewProvider loadingView : extended) {
            if (loadingView == null) continue;
            Class<? extends DialogViewProvider> clazz = loadingView.getClass();
            loadingViews.put(clazz, loadingView);
        }
    }

    /**
     * Affects only LoadingConfig objects created after this call.
     */
    public void setDefaults(boolean cancellable, boolean timeout, boolean failure) {
        this.cancelable = cancellable;
        this.defaultTimeout = timeout;
        this.defaultError = failure;
    }

    // ------------------------------------------------------------------
    // Show variants
    // ------------------------------------------------------------------

    /** Shows a loading dialog with the view resolved for {@code viewClass}. */
    public <T extends DialogViewProvider>
    void showLoadingView(@Nullable FragmentActivity activity, Class<T> viewClass, String... keys) {
        // With no key, the activity's hashCode is the key, the same default the dismiss methods
        // use.
        if (activity == null) return;
        if (keys == null || keys.length == 0 || keys[0] == null) {
            LoadingDialog.showDialog(activity, activity.hashCode() + "", getLoadingView(viewClass), null);
            return;
        }
        LoadingDialog.showDialog(activity, keys[0], getLoadingView(viewClass), null);
    }

    /**
     * No view provider is passed here, only the config.
     */
    public void showLoadingWithConfig(@Nullable FragmentActivity activity, LoadingConfig config, String... keys) {
        if (activity == null) return;
        if (keys == null || keys.length == 0 || keys[0] == null) {
            LoadingDialog.showDialog(activity, activity.hashCode() + "", null, config);
            return;
        }
        LoadingDialog.showDialog(activity, keys[0], null, config);
    }

    public void showLoadingSimple(@Nullable FragmentActivity activity, String... keys) {
        if (activity == null) return;
        if (keys == null || keys.length == 0 || keys[0] == null) {
            LoadingDialog.showDialog(activity, activity.hashCode() + "", null, null);
            return;
        }
        LoadingDialog.showDialog(activity, keys[0], null, null);
    }

    public void showLoadingFragmentSimple(@Nullable Fragment fragment, String... keys) {
        if (fragment == null) return;
        if (keys == null || keys.length == 0 || keys[0] == null) {
            LoadingDialog.showDialog(fragment.getActivity(), fragment.hashCode() + "", null, null);
            return;
        }
        LoadingDialog.showDialog(fragment.getActivity(), keys[0], null, null);
    }
}
