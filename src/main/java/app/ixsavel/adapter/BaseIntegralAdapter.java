/*
 * Common list-row base that keeps the Context its subclasses need.
 */
package app.ixsavel.adapter;

import android.content.Context;

import lib.core.row.RowItem;

/**
 * 积分中心列表中的一行
 */
public abstract class BaseIntegralAdapter extends RowItem {
	protected Context context;

	public BaseIntegralAdapter(final Context context) {
		this.context = context;
	}
}
