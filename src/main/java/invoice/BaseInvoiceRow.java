/*
 * Common base for the invoice list rows, holding the Context each row uses to inflate its layout.
 */
package invoice;

import android.content.Context;

import lib.core.row.RowItem;

public abstract class BaseInvoiceRow extends RowItem {

    protected Context context;

    public BaseInvoiceRow(Context context) {
        this.context = context;
    }

}
