/*
 * Base class for the credit list rows. It stores the context used for inflation and resources, and
 * the listener that rows call on taps. Subclasses supply the view type and the view.
 */
package credit.adapter;

import android.content.Context;

import lib.core.row.BaseRow;

public abstract class CreditRowItem extends BaseRow {
    protected Context context;
    protected CreditActionListener listener;

    public CreditRowItem(Context context, CreditActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface CreditActionListener {
        void onPayClicked(String billId);

        void onPreviewClicked(String billId);

        void onHistoryClicked();
    }
}
