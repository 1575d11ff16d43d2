/*
 * Builds the today-privilege list out of rows in the shared row repository of GoodsRowAdapter.
 * bindPrivileges adds a row for each activity plus one footer, clearAll empties the repository,
 * and showDeleteFailure replaces everything with a single message row.
 */
package app.classify.adapter;

import android.content.Context;

import classify.adapter.BlankRow;
import classify.adapter.FooterRow2;
import classify.adapter.PrivilegeRow;
import classify.adapter.PtrFooterRow;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.TodayPrivilegeBean;
import com.fn.b2b.main.classify.bean.TodayPrivilegeItem;

import lib.core.utils.StringUtils;

public class TodayPrivilegeAdapter extends GoodsRowAdapter {
    private Context context;
    private PtrFooterRow.RefreshListener listener;
    public TodayPrivilegeAdapter(Context context, PtrFooterRow.RefreshListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Earlier rows are discarded, so afterwards the list shows only the delete-failure message.
     */
    public void showDeleteFailure() {
        mExRowRepo.clear();
        mExRowRepo.addRow(new BlankRow(context, context.getString(R.string.today_browse_delete_fail)));
        notifyDataSetChanged();
    }

    /**
     * No notify call is made here, so the screen updates only when a later bind refreshes it.
     */
    public void clearAll() {
        mExRowRepo.reset();
    }

    /**
     * Rows are added after any existing ones, so a first page needs clearAll first. A null bean
     * adds nothing and skips the refresh.
     */
    public void bindPrivileges(TodayPrivilegeBean bean, boolean hasNextPage) {
        if (StringUtils.isNull(bean)) return;
        for (int i = 0; i < bean.activity_list.size(); i++) {
            TodayPrivilegeItem item = bean.activity_list.get(i);
            PrivilegeRow row = new PrivilegeRow(context, item);
            mExRowRepo.addRow(row);
        }
        // A refresh footer that calls the listener is added when more pages exist; otherwise a
        // plain end footer is added.
        if (hasNextPage) {
            mExRowRepo.addRow(new PtrFooterRow(context, listener));
        } else {
            mExRowRepo.addRow(new FooterRow2(context));
        }
        notifyDataSetChanged();
    }
}
