/*
 * Single row shown in place of the order list when there are no orders. Its tip text differs
 * between a search with no results and an empty list with no search.
 */
package invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.invoice.R;

public class InvoiceEmptyRow extends BaseInvoiceRow {

    public static final int TYPE = 6;

    /**
     * Fixed at construction. The adapter builds a new row on each showEmpty call instead of
     * changing the flag.
     */
    private boolean searching;

    public InvoiceEmptyRow(Context context, boolean searching) {
        super(context);
        this.searching = searching;
    }

    @Override
    public int getViewType() {
        return TYPE;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_invoice_order_empty, parent, false);
        return new EmptyViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
        if (emptyViewHolder == null) {
            return;
        }

        // The text is set in both branches, so a recycled holder never keeps the other message.
        if (searching) {
            emptyViewHolder.tipText.setText(R.string.invoice_order_search_empty);
        } else {
            emptyViewHolder.tipText.setText(R.string.invoice_order_empty);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView tipText;

        public EmptyViewHolder(View itemView) {
            super(itemView);

            tipText = itemView.findViewById(R.id.tv_empty_tip);
        }
    }
}
