package app.track.lifecycle;

import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Tells where a fragment is shown, from the views around its own view.
 */
public final class FragmentContainerHelper {

    public enum ContainerType {
        /** Not shown in a view (yet). */
        NONE,
        /** A page of a ViewPager. */
        VIEWPAGER,
        /** A page of a ViewPager2. */
        VIEWPAGER2,
        /** Put into a container view by a transaction. */
        CONTAINER
    }

    public static ContainerType getContainerType(Fragment fragment) {
        View view = fragment.getView();
        if (view == null) {
            return ContainerType.NONE;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewPager) {
            return ContainerType.VIEWPAGER;
        }
        // ViewPager2 holds its pages in an inner RecyclerView
        if (parent instanceof View && ((View) parent).getParent() instanceof RecyclerView
                && ((View) ((View) parent).getParent()).getParent() instanceof ViewPager2) {
            return ContainerType.VIEWPAGER2;
        }
        if (parent instanceof RecyclerView && ((RecyclerView) parent).getParent() instanceof ViewPager2) {
            return ContainerType.VIEWPAGER2;
        }
        return fragment.getId() != 0 ? ContainerType.CONTAINER : ContainerType.NONE;
    }

    /**
     * How many fragments of the same fragment manager share this fragment's container, itself
     * included.
     */
    public static int getBrotherCount(Fragment fragment) {
        if (!fragment.isAdded()) {
            return 0;
        }
        int count = 0;
        for (Fragment other : fragment.getParentFragmentManager().getFragments()) {
            if (other != null && other.getId() == fragment.getId()) {
                count++;
            }
        }
        return count;
    }
}
