/*
 * Binds one exchangeable coupon as a list item: picture, title, price, usage condition, expiry,
 * points cost and an exchange button. The coupon item and listener go to BaseCouponAdapter through
 * the constructor. bindPrice sets the price and whether the button is enabled, the rest of
 * onBindViewHolder fills the text, and a button tap reports the coupon id to the listener.
 */
package app.ixsavel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RebateScoreCouponItem;

import rebate.RebateCenterAdapter;
import app.common.GlideUtil;
import lib.component.price.PriceView;
import lib.core.utils.StringUtils;

public class SingleCouponAdapter extends BaseCouponAdapter {
	/**
	 * Suffix added after a non-empty points cost, read from resources once in the constructor.
	 */
	private        String exchangeLabel;

	public SingleCouponAdapter(final Context context, final RebateScoreCouponItem item,
			final RebateCenterAdapter.RebateItemListener listener) {
		super(context, item, listener);
		exchangeLabel = context.getString(R.string.integral_center_coupon_exchange_score);
	}

	@Override
	public int getItemViewType() {
		return 3;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent) {
		final View view = LayoutInflater.from(context)
				.inflate(R.layout.view_integral_center_coupon_single_item, parent, false);
		return new SingleCouponHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		final SingleCouponHolder singleHolder = (SingleCouponHolder) holder;
		// A null item leaves the holder untouched.
		if (item == null || singleHolder == null) {
			return;
		}

		bindPrice(singleHolder, item.price, item.scoreBuyStatus);
		GlideUtil.displayImagePlaceholder(context, item.pic, singleHolder.picture, R.drawable.bg_gray_corner_6);
		// Missing text fields are shown as empty strings.
		singleHolder.title.setText(StringUtils.nullToEmpty(item.title));
		singleHolder.limit.setText(StringUtils.nullToEmpty(item.condition));
		singleHolder.time.setText(StringUtils.nullToEmpty(item.expireDate));
		// The label is only added to a non-empty cost, e.g. "500" becomes "500" plus the label,
		// while a null or "" cost shows nothing.
		if (TextUtils.isEmpty(item.scorePrice)) {
			singleHolder.score.setText(StringUtils.nullToEmpty(item.scorePrice));
		} else {
			singleHolder.score.setText(StringUtils.nullToEmpty(item.scorePrice) + exchangeLabel);
		}
		singleHolder.exchangeButton.setText(StringUtils.nullToEmpty(item.scoreBuyBtn));
		singleHolder.exchangeButton.setOnClickListener(SingleCouponAdapter.this::onCouponClick);
	}

	private void onCouponClick(final View v) {
		if (listener != null) {
			// The coupon id is read from the held item when the button is tapped.
			listener.onCouponExchange(item.couponId);
		}
	}

	private void bindPrice(final SingleCouponHolder holder, final String price, final String status) {
		// Both sizes come from the fd_46 and fd_28 dimension resources in pixels and are applied
		// before setPrice.
		holder.price.setSizePair(context.getResources().getDimensionPixelSize(R.dimen.fd_46),
				context.getResources().getDimensionPixelSize(R.dimen.fd_28));
		holder.price.setPrice(price);
		// Status is a string; only "1" enables the button, so null, "0" and any other value
		// disable it, while the tap listener stays attached.
		if ("1".equals(status)) {
			holder.exchangeButton.setEnabled(true);
		} else {
			holder.exchangeButton.setEnabled(false);
		}
	}

	static class SingleCouponHolder extends RecyclerView.ViewHolder {
		View             root;
		ImageView        picture;
		TextView         title;
		PriceView        price;
		TextView         limit;
		TextView         time;
		LinearLayout     exchangeLayout;
		TextView         score;
		TextView         exchangeButton;

		public SingleCouponHolder(@NonNull final View itemView) {
			super(itemView);
			root = itemView.findViewById(R.id.ll_coupon_integral_center);
			picture = (ImageView) itemView.findViewById(R.id.iv_goods_pic_integral_center);
			title = (TextView) itemView.findViewById(R.id.tv_coupon_title_integral_center);
			price = (PriceView) itemView.findViewById(R.id.tv_coupon_discount_integral_center);
			limit = (TextView) itemView.findViewById(R.id.tv_coupon_limit_integral_center);
			time = (TextView) itemView.findViewById(R.id.tv_coupon_time_integral_center);
			exchangeLayout = (LinearLayout) itemView.findViewById(R.id.ll_exchange_integral_center);
			score = (TextView) itemView.findViewById(R.id.tv_exchange_score_integral_center);
			exchangeButton = (TextView) itemView.findViewById(R.id.tv_exchange_btn_integral_center);
		}
	}
}
