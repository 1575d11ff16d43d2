/*
 * Common row base that keeps the Context every subclass needs to inflate layouts and read
 * resources.
 */
package app.submitorder.adapter;

import android.content.Context;

import lib.core.row.RowItem;

public abstract class BaseItem extends RowItem {
    protected Context context;
    protected BaseItem(Context context){
        this.context=context;
    }

}
