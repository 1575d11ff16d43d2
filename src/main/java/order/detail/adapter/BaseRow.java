package order.detail.adapter;

import android.content.Context;

import lib.core.row.RowItem;

/**
 * 为 RowItem 增加 context 成员的抽象类
 */
abstract class BaseRow extends RowItem {

    /**
     * Set once at construction and used by subclasses for inflation and resources.
     */
    protected Context context;

    public BaseRow(Context c) {
        context = c;
    }
}
