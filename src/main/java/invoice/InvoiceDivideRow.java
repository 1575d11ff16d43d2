/*
 * Inflates the divider layout placed after each order card. It has no data, so binding does
 * nothing.
 */
package invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.invoice.R;

public class InvoiceDivideRow extends BaseInvoiceRow {

    /**
     * View type 4, distinct from the other invoice row types.
     */
    public static final int TYPE = 4;

    public InvoiceDivideRow(Context context) {
        super(context);
    }

    @Override
    public int getViewType() {
        return TYPE;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_invoice_order_divide, parent, false);
        return new DivideViewHolder(itemView);
    }

    /**
     * Nothing to bind, because the layout has no per-order content and recycled holders need no
     * reset.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    static class DivideViewHolder extends RecyclerView.ViewHolder {

        public DivideViewHolder(View itemView) {
            super(itemView);
        }
    }

}
