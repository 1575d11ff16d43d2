/*
 * Base for member centre rows, keeping the given context for subclasses and their holders.
 */
package app.member;

import android.content.Context;

import lib.core.row.RowItem;

public abstract class MemberRowBase extends RowItem {
    protected Context context;

    protected MemberRowBase(Context context) {
        this.context = context;
    }
}
