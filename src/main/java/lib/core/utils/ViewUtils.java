/*
 * Stateless View helpers behind a singleton, for focusing a view, reading its on-screen top and
 * measuring the height it wants.
 */
package lib.core.utils;

import android.view.View;

public class ViewUtils {

    private ViewUtils() {
    }

    public final void focusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public final int getScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Index 1 of getLocationOnScreen is the top edge's y in screen pixels; index 0 is x.
        return location[1];
    }

    public final int measureHeight(View view) {
        return measureHeight(view, View.MeasureSpec.UNSPECIFIED);
    }

    public final int measureHeight(View view, int mode) {
        if (view != null) {
            // Size 0 with UNSPECIFIED asks the view for the height its content wants, whatever its
            // parent; EXACTLY would give 0. A null view returns 0 unmeasured.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, mode),
                    View.MeasureSpec.makeMeasureSpec(0, mode));
            return view.getMeasuredHeight();
        } else {
            return 0;
        }
    }

    public static final ViewUtils getInstance() {
        return ViewUtilsHolder.instance;
    }

    private static class ViewUtilsHolder {

        private static final ViewUtils instance = new ViewUtils();
    }
}
