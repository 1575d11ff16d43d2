/*
 * Holds typed references to the view_search_toolbar layout: a FrameLayout root with one required
 * SearchBarView child. Both inflate variants end in bind, which finds the search bar by id and
 * throws if it is absent.
 */
package classify.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.widget.view.SearchBarView;

public final class ViewSearchToolbarBinding implements ViewBinding {

    /** 根布局 */
    private final FrameLayout rootView;

    public final SearchBarView searchBar;

    private ViewSearchToolbarBinding(
            FrameLayout rootView,
            SearchBarView searchBar) {
        this.rootView = rootView;
        this.searchBar = searchBar;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ViewSearchToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated without attaching and added afterwards only when attachToParent is
     * true. In that case parent must not be null.
     */
    public static ViewSearchToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_search_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If the search bar lookup fails, id still holds sbv_search_bar, so the exception names that
     * view. The root is cast to FrameLayout, so a root of another type throws ClassCastException.
     */
    public static ViewSearchToolbarBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.sbv_search_bar;
            SearchBarView searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            return new ViewSearchToolbarBinding((FrameLayout) rootView, searchBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
