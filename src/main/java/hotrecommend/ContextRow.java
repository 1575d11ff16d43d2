/*
 * Base row that stores the Context its subclasses use to inflate their views.
 */
package hotrecommend;

import android.content.Context;

import lib.core.row.RowItem;

/**
 * 列表项基类
 */
public abstract class ContextRow extends RowItem {

    protected Context context;


    public ContextRow(Context context) {
        this.context = context;
    }

}
