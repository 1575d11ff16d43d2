/*
 * Shows one exchangeable coupon pack as a single list item: a title, a horizontal inner list of
 * the pack's coupons and an exchange button. The pack is held by reference, so updateStatus edits
 * it in place and the next onBindViewHolder shows the change. Button taps report the pack id to
 * the shared listener.
 */
package app.ixsavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RebateScorePackItem;

import rebate.PackCouponAdapter;
import rebate.RebateCenterAdapter;
import lib.core.utils.StringUtils;

public class PackAdapter extends BaseIntegralAdapter {
	protected RebateCenterAdapter.RebateItemListener listener;
	private   RebateScorePackItem    pack;
	private   String                 exchangeLabel;

	public PackAdapter(final Context context, final RebateScorePackItem pack,
			final RebateCenterAdapter.RebateItemListener listener) {
		super(context);
		this.pack = pack;
		this.listener = listener;
		exchangeLabel = context.getString(R.string.integral_exchange);
	}

	@Override
	public int getItemViewType() {
		return 6;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent) {
		final View view = LayoutInflater.from(context).inflate(R.layout.view_integral_center_group, parent, false);
		return new PackHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		final PackHolder packHolder = (PackHolder) holder;
		// With no pack or no coupons the whole item is collapsed. Because holders are reused, the
		// check below makes it visible again when a later bind has data.
		if (pack == null || StringUtils.isEmptyList(pack.couponsList)) {
			packHolder.itemView.setVisibility(View.GONE);
			return;
		}

		if (packHolder.itemView.getVisibility() == View.GONE) {
			packHolder.itemView.setVisibility(View.VISIBLE);
		}

		packHolder.titleView.setText(pack.pack_title);
		packHolder.adapter.setList(pack.couponsList);
		// Status 1 enables the button with the score followed by the exchange label, e.g. score
		// 200 shows "200" plus the label. Any other status disables it and shows the scoreBuyBtn
		// text instead.
		if (pack.scoreBuyStatus == 1) {
			packHolder.exchangeButton.setEnabled(true);
			packHolder.exchangeButton.setText(pack.score + exchangeLabel);
		} else {
			packHolder.exchangeButton.setEnabled(false);
			packHolder.exchangeButton.setText(pack.scoreBuyBtn);
		}
		packHolder.exchangeButton.setOnClickListener(PackAdapter.this::onExchangeClick);
	}

	private void onExchangeClick(final View v) {
		if (listener != null) {
			listener.onPackExchange(pack.id);
		}
	}

	static class PackHolder extends RecyclerView.ViewHolder {
		TextView          titleView;
		RecyclerView      itemList;
		Button            exchangeButton;
		PackCouponAdapter adapter;

		PackHolder(@NonNull final View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.tv_integral_center_group_title);
			itemList = itemView.findViewById(R.id.rv_list_integral_center_group);
			exchangeButton = itemView.findViewById(R.id.bt_integral_center_group_exchange);

			// The inner list scrolls horizontally and keeps one PackCouponAdapter per holder,
			// which each bind refills through setList.
			itemList.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
					LinearLayoutManager.HORIZONTAL, false));
			adapter = new PackCouponAdapter(itemView.getContext());
			itemList.setAdapter(adapter);
		}
	}

	/**
	 * Returns true when no pack is held, so any id counts as different.
	 */
	public boolean isDifferentPack(final int id) {
		if (pack != null) {
			return pack.id != id;
		}
		return true;
	}

	/**
	 * Only changes the held pack and triggers no rebind, so the button text and enabled state
	 * change only when the item is bound again.
	 */
	public void updateStatus(final int status, final String label) {
		if (pack == null) {
			return;
		}

		pack.scoreBuyBtn = label;
		pack.scoreBuyStatus = status;
	}
}
