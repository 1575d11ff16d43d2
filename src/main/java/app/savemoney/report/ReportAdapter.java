/*
 * Base row type that stores the given context for subclasses to inflate layouts and read
 * resources.
 */
package app.savemoney.report;

import android.content.Context;

import lib.core.row.RowItem;

abstract class ReportAdapter extends RowItem {

    protected Context context;

    public ReportAdapter(Context context) {
        this.context = context;
    }
}
