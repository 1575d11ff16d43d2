/*
 * Base for the submit-order rows, holding the Context they inflate views from.
 */
package submitorder;

import android.content.Context;

import lib.core.row.RowItem;

public abstract class SubmitRow extends RowItem {

    protected Context context;

    public SubmitRow(Context context) {
        this.context = context;
    }
}
