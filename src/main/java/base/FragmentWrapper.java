/*
 * Holds one root view; instances are made only through wrap, since the constructor is private.
 */
package base;

import android.view.View;

/**
 * 包装Fragment的根视图，交给FragmentCleanup.attachWrapper
 */
public class FragmentWrapper {

    private final View rootView;

    private FragmentWrapper(View rootView) {
        this.rootView = rootView;
    }

    public static FragmentWrapper wrap(View rootView) {
        return new FragmentWrapper(rootView);
    }

    public View getRootView() {
        return rootView;
    }
}
