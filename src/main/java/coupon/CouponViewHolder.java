/*
 * Caches one row's child views by id, so binding a row again skips findViewById.
 */
package coupon;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class CouponViewHolder {

    private View view;
    private final SparseArray<View> views;

    public CouponViewHolder(View view) {
        this.view = view;
        this.views = new SparseArray<View>();
    }

    /**
     * If nothing is found, null is stored, so the next call for that id searches the view again.
     * The cast is unchecked, so a wrong T fails only where the result is used.
     */
    public <T extends View> T findView(int id) {
        T t = (T) views.get(id);
        if (t == null) {
            t = (T) view.findViewById(id);
            views.put(id, t);
        }
        return t;
    }

    /**
     * Returns this so several texts can be set in one chain.
     */
    public CouponViewHolder setText(int id, CharSequence value) {
        TextView view = findView(id);
        view.setText(value);
        return this;
    }
}
