/*
 * Lists recently browsed goods and supports a multi-select mode for deleting several at once.
 * setBrowseList rebuilds the rows as one "goods_row" per item plus a closing no-more-data row, or
 * as a single empty-state row when there are no goods. The SelectionState object is passed by
 * reference to every goods row, so a change to selectMode reaches all of them on the next redraw.
 * A deletion first removes the item from the BrowsingHistory singleton and drops the row and bean
 * only when that succeeds; showEmptyIfNeeded then swaps in the empty row once no goods remain.
 */
package app.center.adapter;

import android.content.Context;

import app.classify.adapter.GoodsRowAdapter;

import listener.RecentBrowseListener;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RecentBrowseGoodsListBean;
import com.fn.b2b.main.center.bean.RecentGoodsBean;

import classify.adapter.EmptyRow;
import history.BrowsingHistory;
import lib.core.row.Row;
import lib.core.utils.StringUtils;
import message.list.NoMoreDataRow;
import message.list.RecentGoodsRow;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近浏览数据适配器
 */

public class RecentBrowseAdapter extends GoodsRowAdapter {
    private final RecentBrowseListener listener;
    /**
     * Shared with every RecentGoodsRow, which read selectMode from this same object.
     */
    public final SelectionState selectionState = new SelectionState();
    /**
     * Set by every setBrowseList, to an empty list when it gets none. The select and deselect
     * methods and the mode switches read it without a null check.
     */
    private RecentBrowseGoodsListBean browseList = null;

    public RecentBrowseAdapter(Context context, RecentBrowseListener listener) {
        super(context);
        this.listener = listener;
    }

    private void addGoodsRow(RecentGoodsBean goods) {
        RecentGoodsRow row = new RecentGoodsRow(mContext, goods, listener, selectionState);
        // Tagged so deleteSelected can pick out goods rows apart from the no-more-data and empty
        // rows.
        mExRowRepo.addTypedRow("goods_row", row);
    }

    private void addGoodsRows(List<RecentGoodsBean> goodsList) {
        for (RecentGoodsBean goods : goodsList) {
            addGoodsRow(goods);
        }
        mExRowRepo.addRow(new NoMoreDataRow(mContext));
        notifyDataSetChanged();
    }

    private void showEmptyIfNeeded() {
        // Clearing also drops the no-more-data row, leaving only the empty-state row.
        if (StringUtils.isNull(browseList) || StringUtils.isEmptyList(browseList.goodsList)) {
            mExRowRepo.clearRows();
            mExRowRepo.addRow(new EmptyRow(mContext, mContext.getString(R.string.recent_browse_no_data)));
        }
    }

    // 从浏览记录中删除某件商品，并对列表中的显示行进行更新。
    private boolean removeGoodsAt(int position) {
        // The same index is used for the bean list and the row repository, which lines up because
        // addGoodsRows adds the goods rows first and in list order.
        if (BrowsingHistory.getInstance().removeGoods(browseList.goodsList.get(position).item_no)) {
            mExRowRepo.removeRowAt(position);
            browseList.goodsList.remove(position);
            return true;
        }
        return false;
    }

    /**
     * 设置列表中的所有项目都为未勾选状态。
     *
     * @return 始终为0。
     */
    public int deselectAll() {
        browseList.changeAllCheckbox(false);
        notifyDataSetChanged();
        return 0;
    }

    /**
     * 设置列表中的所有项目都为被勾选状态。
     *
     * @return 全部勾选操作的返回结果。
     */
    public int selectAll() {
        int size = browseList.changeAllCheckbox(true);
        notifyDataSetChanged();
        return size;
    }

    /**
     * 退出多选模式。
     */
    public void exitSelectMode() {
        selectionState.selectMode = false;
        browseList.changeAllCheckbox(false);
        notifyDataSetChanged();
    }

    /**
     * 删除被勾选的项目。
     *
     * @return true为全部删除成功，false为有项目删除失败。
     */
    public boolean deleteSelected() {
        if (StringUtils.isNull(browseList)) {
            return false;
        }
        boolean result = true;
        // Sized for the case where every goods item is checked.
        List<RecentGoodsRow> toBeDeleted = new ArrayList<>(getGoodsCount());
        for (Row what : mExRowRepo.getRowsOfType("goods_row")) {
            RecentGoodsRow row = (RecentGoodsRow) what;
            RecentGoodsBean goods = (RecentGoodsBean) row.getGoods();
            // An item whose history removal fails stays listed and checked and makes the result
            // false, while the other checked items are still deleted; for example, 3 checked with
            // 1 failure removes 2 rows and returns false.
            if (goods.isChecked) {
                if (BrowsingHistory.getInstance().removeGoods(goods.item_no)) {
                    toBeDeleted.add(row);
                } else {
                    result = false;
                }
            }
        }
        // Rows are removed in a second pass, which keeps the repository unchanged while its goods
        // rows are being walked.
        for (RecentGoodsRow row : toBeDeleted) {
            mExRowRepo.removeRow(row);
            // Removes by object: the bean the row was built from, which is the one held in
            // goodsList.
            browseList.goodsList.remove(row.getGoods());
        }
        showEmptyIfNeeded();
        notifyDataSetChanged();
        return result;
    }

    public boolean deleteItem(int pos) {
        if (StringUtils.isNull(browseList)) {
            return false;
        }
        if (removeGoodsAt(pos)) {
            showEmptyIfNeeded();
            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    public int getGoodsCount() {
        // Counts beans rather than rows, so the no-more-data and empty rows are not counted.
        return (StringUtils.isNull(browseList) || StringUtils.isEmptyList(browseList.goodsList)) ? 0 : browseList.goodsList.size();

    }

    public boolean isSelectMode() {
        return selectionState.selectMode;
    }

    public void setBrowseList(RecentBrowseGoodsListBean list) {
        mExRowRepo.clearRows();
        this.browseList = StringUtils.isNull(list) ? new RecentBrowseGoodsListBean() : list;
        if (StringUtils.isNull(list) || StringUtils.isEmptyList(list.goodsList)) {
            mExRowRepo.addRow(new EmptyRow(mContext, mContext.getString(R.string.recent_browse_no_data)));
            notifyDataSetChanged();
        } else {
            addGoodsRows(list.goodsList);
        }
    }

    public void enterSelectMode() {
        selectionState.selectMode = true;
        // Entering and leaving select mode both uncheck every item, so each selection session
        // starts with nothing checked.
        browseList.changeAllCheckbox(false);
        notifyDataSetChanged();
    }

    public static class SelectionState {
        public boolean selectMode = false; //是否为多选模式
    }
}
