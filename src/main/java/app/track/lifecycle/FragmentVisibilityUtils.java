package app.track.lifecycle;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Whether a fragment can be seen: added, not hidden, with a shown view, and so are all its parent
 * fragments.
 */
public final class FragmentVisibilityUtils {

    public static boolean isVisible(Fragment fragment) {
        Fragment current = fragment;
        while (current != null) {
            if (!current.isAdded() || current.isHidden()) {
                return false;
            }
            View view = current.getView();
            if (view == null || view.getVisibility() != View.VISIBLE) {
                return false;
            }
            current = current.getParentFragment();
        }
        return true;
    }
}
