/*
 * Footer row of the goods list that shows one of four loading sections. An int given at
 * construction, or later through setState, picks which section bindViewHolder makes visible.
 * Binding with state 1 also calls the listener's onLoadMore. Any other state value leaves the
 * sections as the layout or an earlier bind set them.
 */
package app.classify.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;

import app.classify3.GoodsListAdapter;

public class FootDelegate extends CategoryItemDelegate {
	
	/**
	 * Footer state: 1, 2, 3 and 4 each select one section in bindViewHolder, and any other value
	 * changes nothing on bind.
	 */
	private int state;
	private final GoodsListAdapter.GoodsClickListener listener;
	
	public FootDelegate(Context context, int subCategoryId, GoodsListAdapter.GoodsClickListener listener) {
		// The base view type is always -1 here, and the constructor's int is kept as the footer
		// state instead.
		super(context, -1);
		this.state = subCategoryId;
		this.listener = listener;
	}
	
	private int dpToPx(final int dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics());
	}
	
	private void setIcon(TextView view, int resId) {
		Drawable icon = ContextCompat.getDrawable(context, resId);
		if (icon != null) {
			icon.setBounds(0, 0, dpToPx(18), dpToPx(18));
			view.setCompoundDrawables(icon, null, null, null);
			view.setCompoundDrawablePadding(dpToPx(5));
		}
	}
	
	@Override
	public int getItemType() {
		return 2;
	}
	
	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_category_goods_foot, parent, false);
		return new FootViewHolder(view);
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		FootViewHolder foot = (FootViewHolder) holder;
		if (foot == null) {
			return;
		}
		
		setIcon(foot.titleView, R.drawable.icon_arrow_up);
		// Each case shows exactly one of the four sections and hides the other three.
		switch (this.state) {
			case 1:
				foot.loadMoreView.setVisibility(View.VISIBLE);
				foot.pullToLoadView.setVisibility(View.GONE);
				foot.loadingNextView.setVisibility(View.GONE);
				foot.noMoreView.setVisibility(View.GONE);
				// This call runs on every bind while the state is 1, so binding the row again in
				// that state calls onLoadMore again; with a null listener only the section
				// changes.
				if (listener != null) {
					listener.onLoadMore();
				}
				break;
			case 2:
				foot.loadMoreView.setVisibility(View.GONE);
				foot.pullToLoadView.setVisibility(View.VISIBLE);
				foot.loadingNextView.setVisibility(View.GONE);
				foot.noMoreView.setVisibility(View.GONE);
				break;
			case 3:
				foot.loadMoreView.setVisibility(View.GONE);
				foot.pullToLoadView.setVisibility(View.GONE);
				foot.loadingNextView.setVisibility(View.VISIBLE);
				foot.noMoreView.setVisibility(View.GONE);
				break;
			case 4:
				foot.loadMoreView.setVisibility(View.GONE);
				foot.pullToLoadView.setVisibility(View.GONE);
				foot.loadingNextView.setVisibility(View.GONE);
				foot.noMoreView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	
	/**
	 * The new state shows only when bindViewHolder runs again for this row.
	 */
	public void setState(int subCategoryId) {
		this.state = subCategoryId;
	}
	
	private static class FootViewHolder extends RecyclerView.ViewHolder {
		
		TextView titleView;
		LinearLayout loadMoreView;
		LinearLayout pullToLoadView;
		LinearLayout loadingNextView;
		LinearLayout noMoreView;
		
		FootViewHolder(View view) {
			super(view);
			this.titleView = view.findViewById(R.id.tv_drawable);
			this.loadMoreView = view.findViewById(R.id.ll_load_more);
			this.pullToLoadView = view.findViewById(R.id.ll_pull_to_load);
			this.loadingNextView = view.findViewById(R.id.ll_loading_next);
			this.noMoreView = view.findViewById(R.id.ll_no_more);
		}
	}
	
}
