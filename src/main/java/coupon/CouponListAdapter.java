/*
 * Builds the coupon list's rows. setCoupons turns each coupon into a discount row or a goods row
 * according to its type. showEmpty replaces every row with a single placeholder row. Both rebuild
 * the inherited rows list and then refresh the adapter once.
 */
package coupon;

import android.content.Context;

import com.fn.b2b.main.purchase.bean.CouponBean;

import lib.core.row.RowAdapter;

import listener.CouponActionListener;

public class CouponListAdapter extends RowAdapter {

    private CouponActionListener listener;

    public CouponListAdapter(Context context, CouponActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getRowTypeCount() {
        return 2;
    }

    /**
     * Rows are rebuilt from scratch. A coupon whose type is neither "0" nor "1", including a null
     * type, gets no row, so the list can be shorter than the input.
     */
    public void setCoupons(Iterable<CouponBean> coupons) {
        rows.clear();
        for (CouponBean coupon:coupons) {
            if ("0".equals(coupon.type)) {
                DiscountCouponRow row = new DiscountCouponRow(context, coupon, listener);
                rows.add(row);
            } else if ("1".equals(coupon.type)) {
                GoodsCouponRow row = new GoodsCouponRow(context, coupon, listener);
                rows.add(row);
            }
        }

        notifyDataSetChanged();
    }

    public void showEmpty() {
        rows.clear();
        EmptyCouponRow row = new EmptyCouponRow(context);
        rows.add(row);

        notifyDataSetChanged();
    }
}
