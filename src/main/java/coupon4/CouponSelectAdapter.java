/*
 * Shows selectable coupons as recycler rows and rebuilds every row whenever the list or the
 * selection changes. updateItems stores the list, onItemSelected toggles one coupon by its
 * voucher_sn, and both end in rebuildRows.
 */
package coupon4;

import android.content.Context;

import com.fn.b2b.main.purchase.bean.CouponSelectItem;

import java.util.ArrayList;
import java.util.List;

import app.coupon3.CouponDescAdapter;
import app.coupon3.SingleCouponAdapter;
import app.coupon3.CommonCouponAdapter;
import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.utils.StringUtils;

public class CouponSelectAdapter extends ExRowRecyclerViewAdapter {

    private List<CouponSelectItem> selectedItems = new ArrayList<>(16);

    public CouponSelectAdapter(Context context) {
        super(context);
    }

    private boolean hasSelection(List<CouponSelectItem> items) {
        if (StringUtils.isEmptyList(items)) {
            return false;
        }
        for (CouponSelectItem item : items) {
            if (item.isSelected) {
                return true;
            }
        }
        return false;
    }

    private void rebuildRows(List<CouponSelectItem> items,int couponType,int screenType) {
        mExRowRepo.clear();

        for (CouponSelectItem item : items) {
            // couponType 2 uses the common row and 1 uses the single row. Any other value adds no
            // coupon row, only the possible reason row.
            if(couponType == 2) {
                mExRowRepo.add(new CommonCouponAdapter(mContext, item,screenType));
            }else if(couponType == 1){
                mExRowRepo.add(new SingleCouponAdapter(mContext, item,screenType));
            }
            // With screenType 1, every item gets a reason row. Otherwise a reason row appears only
            // under unselected items, and only while some item is selected. For example, items A,
            // B, C with B selected give the rows A, reason A, B, C, reason C.
            if(screenType != 1){
                if (item.isSelected || !hasSelection(items)) {
                    continue;
                }
            }
            mExRowRepo.add(new CouponDescAdapter(mContext, item.can_not_use_reason));
        }

        notifyDataSetChanged();
    }

    private List<CouponSelectItem> markSelected(List<CouponSelectItem> items, String voucherSn) {
        if (StringUtils.isEmptyList(items) || StringUtils.isEmpty(voucherSn)) {
            return items;
        }

        for (CouponSelectItem item : items) {
            // Toggles the selection: the matching item flips and every other item is cleared, so
            // tapping the selected coupon leaves none selected. An empty voucherSn changes
            // nothing.
            item.isSelected = voucherSn.equals(item.voucher_sn) && !item.isSelected;
        }

        return items;
    }

    public void onItemSelected(final int couponType, CouponSelectItem item) {
        rebuildRows(markSelected(selectedItems, item.voucher_sn),couponType,0);
    }

    public void updateItems(final List<CouponSelectItem> items, final int couponType, final int screenType, String couponSn) {
        if (StringUtils.isEmptyList(items)) {
            return;
        }
        if(screenType ==0){
            selectedItems = markSelected(items, couponSn);
        }else{
            selectedItems = items;
        }
        rebuildRows(items,couponType,screenType);
    }
}
