/*
 * One page of a coupon picker, where couponType 0 shows the usable coupons and any other value the
 * unusable ones; the type picks the empty-state text and is passed to the adapter. The type is
 * also stored in the arguments so that a recreated fragment restores it in initViews. showCoupons
 * records the selected index that selectCoupon later passes to the adapter.
 */
package cart.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.purchase.bean.CouponSelectItem;
import com.fn.b2b.main.submitorder.R;

import coupon4.CouponSelectAdapter;

import java.util.List;

import lib.core.utils.StringUtils;

public class CouponSelectFragment extends BaseDialogFragment {
    /**
     * 可用优惠券，不可用优惠券
     */
    private int couponType = 0;
    /**
     * 优惠券列表
     */
    private RecyclerView couponList;
    /**
     * 优惠券Adapter
     */
    private CouponSelectAdapter couponAdapter;
    /**
     * 空数据提示
     */
    private View emptyView;
    /**
     * 空数据描述
     */
    private TextView emptyDescView;
    /**
     * 已选Index
     */
    private int selectedIndex = -1;

    /**
     * Sets both the field and the argument, so the type is kept even if the fragment is recreated
     * without the field.
     */
    public static CouponSelectFragment newInstance(int type) {
        CouponSelectFragment fragment = new CouponSelectFragment();
        fragment.couponType = type;
        Bundle args = new Bundle();
        args.putInt("couponType", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateEmptyText() {
        // 没有可用优惠券
        if (couponType == 0) {
            emptyDescView.setText(getString(R.string.coupon_tip_no_available));
        } else {
            // 没有不可用优惠券
            emptyDescView.setText(getString(R.string.coupon_tip_no_unavailable));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_select;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        couponList = (RecyclerView) view.findViewById(R.id.rv_coupon);
        emptyDescView = (TextView) view.findViewById(R.id.tv_no_data_desc);
        emptyView = view.findViewById(R.id.rl_no_data);
        couponAdapter = new CouponSelectAdapter(getActivity());
        couponList.setLayoutManager(new LinearLayoutManager(getContext()));
        couponList.setAdapter(couponAdapter);

        if (getArguments() != null) {
            // The argument overrides the field; if the key is missing the field value is kept.
            couponType = getArguments().getInt("couponType", couponType);
        }
        updateEmptyText();
    }

    /**
     * 渲染优惠券列表
     */
    public void showCoupons(int index, List<CouponSelectItem> couponSelectItems, String currSelectCode) {
        // The index is stored even for an empty list, so selectCoupon still uses it.
        selectedIndex = index;
        if (StringUtils.isEmptyList(couponSelectItems)) {
            emptyView.setVisibility(View.VISIBLE);
            couponList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            couponList.setVisibility(View.VISIBLE);

            couponAdapter.updateItems(couponSelectItems, index, couponType, currSelectCode);
        }
    }

    /**
     * 选中优惠券
     */
    public void selectCoupon(CouponSelectItem item) {
        // Relies on showCoupons having run first; otherwise the initial -1 is passed to the
        // adapter.
        couponAdapter.onItemSelected(selectedIndex, item);
    }
}
