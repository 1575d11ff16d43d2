/*
 * Acts as a container row with no view of its own: its layout id and holders are empty. It drives
 * a CategoryTabRow and a set of CategoryItemRows. The constructor appends the tab row.
 * setCategories and setGuessYouLike each trigger refreshTabs, which does nothing until both are
 * set. It then puts the guess-you-like entry first, rebuilds the tabs, keeps the active tab and
 * loads that category. selectCategory swaps the rows tagged "home_category_item" that sit directly
 * after the tab row, three goods per row.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.home.bean.HomeCategoryItem;
import com.fn.b2b.main.home.bean.HomeGuessYouLikeCategoryItem;
import com.fn.b2b.widget.bean.TabNavigationItem;
import com.fn.b2b.widget.view.TabNavigationView;

import home.floor.HomeFloorAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.core.row.RowAdapter;
import lib.core.utils.StringUtils;

import app.home.TrackReporter;

public class CategoryRow extends HomeBaseRow {

	private final CategoryTabRow tabRow;

	private List<HomeCategoryItem> categories;

	private HomeGuessYouLikeCategoryItem guessYouLike;

	/**
	 * Adapter position of the tab row. Goods rows go at rowBase + page + 1.
	 */
	private int rowBase;

	public CategoryRow(RowAdapter adapter, int floorIndex, int floorType, Context context,
			HomeFloorAdapter.FloorActionListener clickCallback, TabNavigationView.TabSelectListener tabClickCallback) {
		super(context, adapter, floorIndex, floorType, clickCallback);

		tabRow = new CategoryTabRow(adapter, this.floorIndex, this.floorType, this.context, this.clickCallback, tabClickCallback);
		adapter.addRow(tabRow);
		rowBase = tabRow.getPosition();
	}

	@Override
	public int getViewType() {
		return 4;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.bindViewHolder(holder, position);
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder() {
		return null;
	}

	private void refreshTabs(RowAdapter adapter) {
		if (!StringUtils.isEmpty(categories) && !StringUtils.isNull(guessYouLike)) {
			final List<TabNavigationItem> tabs = new ArrayList<>(16);
			// Drops a guess-you-like entry added by an earlier refresh, so repeated refreshes
			// never stack duplicates. This edits the caller's list in place.
			if (categories.get(0) instanceof HomeGuessYouLikeCategoryItem) {
				categories.remove(0);
			}
			// Guess-you-like becomes the first tab only when it has products.
			if (!StringUtils.isEmpty(guessYouLike.productList)) {
				categories.add(0, guessYouLike);
			}
			for (int i = 0; i < categories.size(); i++) {
				HomeCategoryItem category = categories.get(i);
				TabNavigationItem item = new TabNavigationItem(category.catId, category.name);
				tabs.add(item);
				// Only a guess-you-like item at index 0 gets the flag.
				if (i == 0 && category instanceof HomeGuessYouLikeCategoryItem) {
					item.isGuessYouLike = true;
				}
			}
			tabRow.setTabItems(tabs);
			final int pos = tabRow.getActivePosition();
			// getActivePosition returns -1 before the tab row is first bound, so the first refresh
			// starts at tab 0. Later refreshes keep the tab the user was on.
			final int tabPos = pos != -1 ? pos : 0;
			tabRow.selectTab(tabPos);
			selectCategory(tabPos, adapter);
		}
	}

	public int getActiveTabPosition() {
		return tabRow.getActivePosition();
	}

	public void selectTab(int pos) {
		tabRow.selectTab(pos);
	}

	public void setGuessYouLike(HomeGuessYouLikeCategoryItem guessYouLike, RowAdapter adapter) {
		this.guessYouLike = guessYouLike;
		refreshTabs(adapter);
	}

	public void setCategories(List<HomeCategoryItem> categories, RowAdapter adapter) {
		this.categories = categories;
		refreshTabs(adapter);
	}

	public void selectCategory(int pos, RowAdapter adapter) {
		// Out-of-range positions and unset categories return before the clear, so the current
		// goods rows stay.
		if (categories == null || pos < 0 || pos >= categories.size()) {
			return;
		}
		adapter.clearRowsWithTag("home_category_item");
		HomeCategoryItem category = categories.get(pos);
		// 猜你喜欢的上报
		if (category instanceof HomeGuessYouLikeCategoryItem && pos == 0) {
			TrackReporter.trackFloorEntry();
		}
		addCategoryGoods(category, adapter);
	}

	private void addCategoryGoods(HomeCategoryItem category, RowAdapter adapter) {
		if (category == null || StringUtils.isEmpty(category.productList)) {
			return;
		}
		// Reread here because rows inserted above the tab row since construction shift its
		// position.
		rowBase = tabRow.getPosition();
		final int size = category.productList.size();
		GoodsBean[] goodsBeans = new GoodsBean[3];
		int index = 0;
		int page = 0;
		int floorDataType = category instanceof HomeGuessYouLikeCategoryItem ? -100 : 103;
		// For example, 7 products fill rows [0,1,2], [3,4,5] and [6,null,null] as pages 0, 1 and
		// 2. The final partial row is padded with nulls.
		for (int i = 0; i < size; i++) {
			goodsBeans[index] = category.productList.get(i);
			index++;
			if (index == 3) {
				addGoodsRow(adapter, page, category, goodsBeans, floorDataType);
				index = 0;
				page++;
				// Each row gets a fresh array, because CategoryItemRow keeps the array it is given
				// rather than a copy.
				goodsBeans = new GoodsBean[3];
			} else if (i == size - 1) {
				for (int j = index; j < 3; j++) {
					goodsBeans[j] = null;
				}
				addGoodsRow(adapter, page, category, goodsBeans, floorDataType);
			}
		}
	}

	private void addGoodsRow(RowAdapter adapter, int page, HomeCategoryItem category, GoodsBean[] goodsBeans, int type) {
		CategoryItemRow row = new CategoryItemRow(adapter, floorIndex, floorType, context, clickCallback);
		row.setData(page, category.name, goodsBeans, type);
		int index = rowBase + page + 1;
		// An index past the row count is skipped. Because rows are added in page order, each
		// normally lands just after the previous one.
		if (adapter.getRowCount() >= index) {
			adapter.addRowWithTag("home_category_item", index, row);
		}
	}

	public List<TabNavigationItem> getTabItems() {
		return tabRow.getTabItems();
	}

	public CategoryTabRow getTabRow() {
		return tabRow;
	}
}
