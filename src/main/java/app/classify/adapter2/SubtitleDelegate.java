/*
 * Section header row: it inflates a subtitle layout and sets its text to the subtitle given at
 * construction, showing null as an empty string.
 */
package app.classify.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;

import lib.core.utils.StringUtils;

public class SubtitleDelegate extends CategoryItemDelegate {
	
	private String subtitle;
	
	/**
	 * goodsType becomes the base view type that getViewType returns.
	 */
	public SubtitleDelegate(Context context, int goodsType, String subtitle) {
		super(context, goodsType);
		this.subtitle = subtitle;
	}
	
	@Override
	public int getItemType() {
		// Type 0 keeps header rows apart from the goods (1), footer (2) and empty (3) rows.
		return 0;
	}
	
	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_category_goods_subtitle, parent, false);
		return new SubtitleDelegate.SubtitleViewHolder(view);
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((SubtitleDelegate.SubtitleViewHolder) holder).titleView.setText(StringUtils.nullToEmpty(subtitle));
	}
	
	private static class SubtitleViewHolder extends RecyclerView.ViewHolder {
		
		TextView titleView;
		
		SubtitleViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.tv_subtitle);
		}
	}
	
}
