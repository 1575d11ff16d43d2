/*
 * Adds status rows to a row-based goods adapter. The empty or message row replaces every row,
 * while the loading and error rows are appended after the existing rows.
 */
package app.classify.adapter;

import android.content.Context;

import com.fn.b2b.common.R;

import classify.adapter.EmptyRow;
import classify.adapter.FooterRow2;
import classify.adapter.PtrFooterRow;
import lib.core.row.ExRowRecyclerViewAdapter;

public abstract class GoodsRowAdapter extends ExRowRecyclerViewAdapter {

    public GoodsRowAdapter(Context context) {
        super(context);
    }

    /**
     * Uses the common empty-data icon.
     */
    public void showEmptyMessage(String message) {
        showMessage(message, R.drawable.ic_empty_data);
    }

    public void showMessage(String message, int drawableId) {
        mExRowRepo.clear();
        EmptyRow row = new EmptyRow(mContext, drawableId, message);
        mExRowRepo.add(row);
        notifyDataSetChanged();
    }

    /**
     * This appends rather than replaces, so calling it twice adds two loading rows.
     */
    public void showLoading() {
        FooterRow2 fotter = new FooterRow2(mContext);
        mExRowRepo.add(fotter);
        notifyDataSetChanged();
    }

    public void showErrorRow(PtrFooterRow.RefreshListener listener) {
        PtrFooterRow row = new PtrFooterRow(mContext, listener);
        mExRowRepo.add(row);
        notifyDataSetChanged();
    }
}
