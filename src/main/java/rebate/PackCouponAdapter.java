/*
 * Lists the coupons of a coupon pack in a RecyclerView. setList copies the given list into the
 * adapter's own list and refreshes the view. Each row is inflated from one item layout, and
 * binding writes the coupon's price, title and condition into the holder's three text views.
 */
package rebate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RebateCouponPackItem;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.StringUtils;

/**
 * 券包中的券，横向排列：面额、名称与使用门槛
 */
public class PackCouponAdapter extends RecyclerView.Adapter<PackCouponAdapter.PackCouponHolder> {
	private final Context context;
	/**
	 * Owned by the adapter: setList copies the items in, so later changes to the caller's list do
	 * not show until setList is called again.
	 */
	private final List<RebateCouponPackItem> coupons = new ArrayList<>();

	public PackCouponAdapter(final Context context) {
		this.context = context;
	}

	/**
	 * Replaces the shown coupons; a null list shows none.
	 */
	public void setList(final List<RebateCouponPackItem> list) {
		coupons.clear();
		if (list != null) {
			coupons.addAll(list);
		}
		// Refreshes every row, because the whole list may have changed.
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public PackCouponHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_integral_center_pack_coupon, parent, false);
		return new PackCouponHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final PackCouponHolder holder, final int position) {
		RebateCouponPackItem coupon = coupons.get(position);
		holder.price.setText(StringUtils.nullToEmpty(coupon.price));
		holder.title.setText(StringUtils.nullToEmpty(coupon.title));
		holder.condition.setText(StringUtils.nullToEmpty(coupon.condition));
	}

	@Override
	public int getItemCount() {
		return coupons.size();
	}

	/**
	 * Looks up the three text views once for each inflated row, so binding does no view lookups.
	 */
	static class PackCouponHolder extends RecyclerView.ViewHolder {
		TextView price;
		TextView title;
		TextView condition;

		PackCouponHolder(@NonNull final View itemView) {
			super(itemView);
			price = itemView.findViewById(R.id.tv_pack_coupon_price);
			title = itemView.findViewById(R.id.tv_pack_coupon_title);
			condition = itemView.findViewById(R.id.tv_pack_coupon_condition);
		}
	}
}
