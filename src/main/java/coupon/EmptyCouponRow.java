/*
 * Placeholder row shown by the adapter when there are no coupons. It holds no data, so its layout
 * is only set up when a new view is inflated.
 */
package coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fn.b2b.common.R;

public class EmptyCouponRow extends CouponRowBase {

    EmptyCouponRow(Context context) {
        super(context);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_coupon_empty, parent, false);

            // the empty view fills the whole list height
            View flEmpty = convertView.findViewById(R.id.fl_ce_empty);
            ViewGroup.LayoutParams lp = flEmpty.getLayoutParams();
            // The height is read from the parent only at inflate time, so a parent that has not
            // been laid out yet gives 0. A recycled view keeps the height it was first given.
            lp.height = parent.getHeight();
            flEmpty.setLayoutParams(lp);
        }

        return convertView;
    }
}
