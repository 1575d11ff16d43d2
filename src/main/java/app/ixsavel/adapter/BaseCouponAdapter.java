/*
 * Row base for a coupon that can be redeemed, keeping its data item and click listener for
 * subclasses.
 */
package app.ixsavel.adapter;

import android.content.Context;

import com.fn.b2b.main.center.bean.RebateScoreCouponItem;

import rebate.RebateCenterAdapter;

/**
 * 积分中心里一张可用积分兑换的券
 */
public abstract class BaseCouponAdapter extends BaseIntegralAdapter {
	protected RebateScoreCouponItem item;
	protected RebateCenterAdapter.RebateItemListener listener;

	/**
	 * Item and listener are stored as given, without null checks.
	 */
	public BaseCouponAdapter(final Context context, final RebateScoreCouponItem item,
			final RebateCenterAdapter.RebateItemListener listener) {
		super(context);
		this.item = item;
		this.listener = listener;
	}
}
