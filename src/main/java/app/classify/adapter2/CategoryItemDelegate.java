/*
 * Base class for rows of a category list: it keeps the Context used to inflate rows and the
 * constructor's int, which getViewType returns.
 */
package app.classify.adapter2;

import android.content.Context;

import lib.core.row.RowItem;

public abstract class CategoryItemDelegate extends RowItem {
	
	protected Context context;
	private int viewType;
	
	CategoryItemDelegate(Context context, int subCategoryId) {
		this.context = context;
		this.viewType = subCategoryId;
	}
	
	public int getViewType() {
		return viewType;
	}
	
}
