/*
 * Shows the tab list that CategoryRow supplies in a TabNavigationView. It tracks whether items
 * were ever set (hasItems), whether a view has been populated (bound) and whether items changed
 * since then (needsRefresh). selectTab and getActivePosition act only after the first population.
 * When the RecyclerView binds this row to a different holder, the active tab is copied from
 * populatedHolder so the selection survives view reuse.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;
import com.fn.b2b.widget.bean.TabNavigationItem;
import com.fn.b2b.widget.view.TabNavigationView;

import home.floor.HomeFloorAdapter;

import java.util.List;

import lib.core.row.RowAdapter;
import lib.core.utils.StringUtils;

public class CategoryTabRow extends HomeBaseRow {

	/**
	 * The holder created or bound most recently, which selectTab and getActivePosition act on.
	 */
	private TabRowHolder holder;

	private List<TabNavigationItem> tabItems;

	/**
	 * Set by any setTabItems call, even with an empty list. In that case bindTabs hides the view.
	 */
	private boolean hasItems = false;

	private boolean bound = false;

	/**
	 * The holder whose tab view was last populated by bindTabs.
	 */
	private TabRowHolder populatedHolder;

	/**
	 * Starts true so the first bind with items always populates.
	 */
	private boolean needsRefresh = true;

	private TabNavigationView.TabSelectListener tabClickListener;

	public CategoryTabRow(RowAdapter adapter, int floorIndex, int floorType, Context context,
			HomeFloorAdapter.FloorActionListener clickCallback, TabNavigationView.TabSelectListener tabClickListener) {
		super(context, adapter, floorIndex, floorType, clickCallback);
		this.tabClickListener = tabClickListener;
	}

	private void bindTabs() {
		if (StringUtils.isEmpty(tabItems)) {
			holder.itemView.setVisibility(View.GONE);
		} else {
			holder.itemView.setVisibility(View.VISIBLE);
			holder.tabView.setShowSwitch(false);
			holder.tabView.setTabData(tabItems);
			// Repopulating keeps the active tab of the view last populated (a refresh's selectTab set
			// it). The first bind starts at the first tab, as a reused view may hold another row's.
			holder.tabView.setActivePosition(bound ? populatedHolder.tabView.getActivePosition() : 0);
			holder.tabView.populateTabs();
		}
	}

	public void setTabItems(List<TabNavigationItem> items) {
		tabItems = items;
		hasItems = true;
		// The new items reach the view only at the next bindViewHolder.
		needsRefresh = true;
	}

	public void selectTab(int pos) {
		if (!bound) {
			// With no populated view there is nothing to select, so the call is dropped.
			return;
		}
		holder.tabView.setTabActive(pos);
	}

	@Override
	public int getViewType() {
		return 102;
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.bindViewHolder(holder, position);
		this.holder = (TabRowHolder) holder;

		if (hasItems) {
			this.holder.itemView.setVisibility(View.VISIBLE);
			// The tabs are repopulated on the first bind or after new items. The populated holder
			// is then recorded for later comparisons.
			if (needsRefresh || !bound) {
				bindTabs();

				needsRefresh = false;
				bound = true;
				populatedHolder = this.holder;
			} else if (populatedHolder != this.holder) {
				int active = populatedHolder.tabView.getActivePosition();
				bindTabs();
				this.holder.tabView.setTabActive(active);
				populatedHolder = this.holder;
			}
		} else {
			this.holder.itemView.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_home_category;
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder() {
		holder = new TabRowHolder(rowView);
		return holder;
	}

	public List<TabNavigationItem> getTabItems() {
		return tabItems;
	}

	public int getActivePosition() {
		if (!bound) {
			// -1 means no view has been populated yet. CategoryRow treats it as tab 0.
			return -1;
		}
		return holder.tabView.getActivePosition();
	}

	/**
	 * An inner (non-static) class, so each holder wires in this row's tabClickListener and uses
	 * switch type 1.
	 */
	private final class TabRowHolder extends RecyclerView.ViewHolder {

		private final TabNavigationView tabView;

		private TabRowHolder(View itemView) {
			super(itemView);
			tabView = (TabNavigationView) itemView;
			tabView.setSwitchType(1);
			tabView.setOnClickTabListener(tabClickListener);
		}
	}
}
