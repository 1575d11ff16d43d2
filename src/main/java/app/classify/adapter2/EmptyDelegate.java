/*
 * Row that shows an empty-data placeholder. createViewHolder inflates the empty layout and keeps
 * its text view, and bindViewHolder puts a drawable above that text, sized from dp converted to
 * pixels for the current screen density.
 */
package app.classify.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;

public class EmptyDelegate extends CategoryItemDelegate {
	
	public EmptyDelegate(Context context, int subCategoryId) {
		super(context, subCategoryId);
	}
	
	/**
	 * Converts dp to pixels with the display metrics of context and truncates toward zero, so 130
	 * dp at density 2.0 gives 260 px.
	 */
	private int dpToPx(final int dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics());
	}
	
	private void setIcon(TextView view, int resId) {
		Drawable icon = ContextCompat.getDrawable(context, resId);
		if (icon != null) {
			// setCompoundDrawables draws the drawable at the bounds it already has, so they are
			// set first; if the drawable resolves to null, the text view is left unchanged.
			icon.setBounds(0, 0, dpToPx(174), dpToPx(130));
			view.setCompoundDrawables(null, icon, null, null);
			view.setCompoundDrawablePadding(dpToPx(20));
		}
	}
	
	@Override
	public int getItemType() {
		// Type 3 keeps this row apart from the subtitle (0), goods (1) and footer (2) rows in this
		// package.
		return 3;
	}
	
	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_category_goods_empty, parent, false);
		return new EmptyDelegate.EmptyViewHolder(view);
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		EmptyDelegate.EmptyViewHolder empty = (EmptyDelegate.EmptyViewHolder) holder;
		if (empty == null) {
			return;
		}
		setIcon(empty.titleView, R.drawable.ic_empty_data);
	}
	
	private static class EmptyViewHolder extends RecyclerView.ViewHolder {
		
		TextView titleView;
		
		EmptyViewHolder(View view) {
			super(view);
			this.titleView = view.findViewById(R.id.tv_drawable);
		}
	}
	
}
