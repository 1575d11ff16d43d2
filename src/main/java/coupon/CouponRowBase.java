/*
 * Base for the coupon rows; it keeps the context that each row inflates its layout from.
 */
package coupon;

import android.content.Context;

import lib.core.row.BaseRow;

abstract class CouponRowBase extends BaseRow {

    Context context;

    CouponRowBase(Context context) {
        this.context = context;
    }
}
