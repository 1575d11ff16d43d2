package se.emilsjolander.stickylistheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;
import java.util.List;

/**
 * An extended listview, supporting sticky header for each sub list.
 * You can pass a customized animation executor if you think the default is not so good.
 */
public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

    // expand action
    public static final int b = 0;
    // collapse action
    public static final int a = 1;

    public static interface a_2 {
        public void a(View itemView, int action);
    }

    se.emilsjolander.stickylistheader.e c;
    /**
     * The default executor shows items for action b and sets them to GONE for action a, so they
     * take no space. Any other action value is ignored.
     */
    a_2 d = new a_2() {

        @Override
        public void a(View itemView, int action) {
            if (action == b) {
                itemView.setVisibility(View.VISIBLE);
            } else if (action == a){
                itemView.setVisibility(View.GONE);
            }

        }
    };

    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public se.emilsjolander.stickylistheader.e getAdapter() {
        return c;
    }

    @Override
    public void setAdapter(StickyListHeadersAdapter adapter) {
        // Each call builds a new e from the given adapter. getAdapter returns that object, not the
        // adapter passed in.
        this.c = new se.emilsjolander.stickylistheader.e(adapter);
        super.setAdapter(c);
    }

    /**
     * Get the view associated with the item id.
     */
    public View a(long aItemID) {
        // Needs setAdapter to have run first, because c is null until then.
        return c.e(aItemID);
    }

    public long a(View headerView) {
        return c.a(headerView);
    }
    /**
     * Expand the list of the headerID. Mostly, you can expand a list at the
     * same time when you call this function in onHeaderClick of
     * StickyListHeadersListView.
     */
    public void b(long aHeaderID) {
        // b continues only when c.b(id) is true, and c(long) only when it is false: the two are
        // gated on opposite results of the same check.
        if (!c.b(aHeaderID)) {
            return;
        }
        c.c(aHeaderID);
        List<View> itemViews = c.a(aHeaderID);
        // A null view list ends the call after the state change on the line above has already been
        // made.
        if (itemViews == null) {
            return;
        }
        Iterator<View> iterator = itemViews.iterator();
        while (iterator.hasNext()) {
            a(iterator.next(), b);
        }
    }

    /**
     * Collapse the list of the specified headerID.
     */
    public void c(long aHeaderID) {
        if (c.b(aHeaderID)) {
            return;
        }
        c.d(aHeaderID);
        List<View> itemViews = c.a(aHeaderID);
        if (itemViews == null) {
            return;
        }
        Iterator<View> iterator = itemViews.iterator();
        while (iterator.hasNext()) {
            a(iterator.next(), a);
        }
    }

    /**
     * Check if a list of a headerId is expanded or collapsed
     */
    public boolean d(long aHeaderID) {
        return c.b(aHeaderID);
    }

    /**
     * Set a custom animation executor for this list view. You can implement
     * your own animation here.
     */
    public void setAnimExecutor(a_2 animExecutor) {
        this.d = animExecutor;
    }

    /**
     * Skips views already in the target state: expanding a visible view, or collapsing one that is
     * INVISIBLE or GONE.
     */
    private void a(final View itemView, int action) {
        if (b == action && itemView.getVisibility() == View.VISIBLE) {
            return;
        }else if (a == action && itemView.getVisibility() != View.VISIBLE) {
            return;
        }

        // After setAnimExecutor(null), views are left as they are, but the expand or collapse
        // state still changes.
        if (d != null) {
            d.a(itemView, action);
        }
    }
}
