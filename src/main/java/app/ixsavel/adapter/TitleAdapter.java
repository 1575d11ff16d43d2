/*
 * Shows a single section heading whose text comes from the string resource id given at
 * construction; the holder finds the title view and each bind sets the same text.
 */
package app.ixsavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;

public class TitleAdapter extends BaseIntegralAdapter {
	/**
	 * Passed to setText as a resource id, so it must name a string resource.
	 */
	private int titleResId;

	public TitleAdapter(final Context context, final int titleResId) {
		super(context);
		this.titleResId = titleResId;
	}

	@Override
	public int getItemViewType() {
		return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent) {
		final View view = LayoutInflater.from(context).inflate(R.layout.view_integral_center_coupon_title, parent, false);
		return new TitleHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		TitleHolder titleHolder = (TitleHolder) holder;
		titleHolder.titleView.setText(titleResId);
	}

	static class TitleHolder extends RecyclerView.ViewHolder {
		private TextView titleView;

		TitleHolder(@NonNull final View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_title_integral_center);
		}
	}
}
