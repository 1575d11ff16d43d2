/*
 * Base for the classify list adapters, giving them shared ways to empty the row list, to replace
 * all rows with a single blank message row, and to append a footer row after the existing rows.
 * total is read through getTotal, but only subclasses change it.
 */
package com.fn.b2b.main.classify.adapter;

import android.content.Context;

import com.fn.b2b.main.classify.adapter.row.TooltipBlankRow;
import com.fn.b2b.main.classify.adapter.row.TooltipFooterRow;
import com.fn.lib.view.row.ExRowListViewAdapter;

/**
 * 分类ExRowListViewAdapter基类
 */
public abstract class BaseExRowListViewAdapter extends ExRowListViewAdapter {

    protected int total = 0;

    public BaseExRowListViewAdapter(Context context) {
        super(context);
    }

    public void clear() {
        mExRowRepo.clear();
        notifyDataSetChanged();
    }

    public void renderBlank(String message) {
        mExRowRepo.clear();
        TooltipBlankRow body = new TooltipBlankRow(mContext, message);
        mExRowRepo.addLast(body);
        notifyDataSetChanged();
    }

    public void renderComplete() {
        TooltipFooterRow body = new TooltipFooterRow(mContext);
        mExRowRepo.addLast(body);
        notifyDataSetChanged();
    }

    public int getTotal() {
        return total;
    }
}
