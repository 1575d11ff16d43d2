/*
 * Inflates the footer layout that the adapter appends after the last order card. It holds no data,
 * and binding leaves the view as it was inflated.
 */
package invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.invoice.R;

public class InvoiceFootRow extends BaseInvoiceRow {

    /**
     * View type 5, distinct from the other invoice row types.
     */
    public static final int TYPE = 5;

    public InvoiceFootRow(Context context) {
        super(context);
    }

    @Override
    public int getViewType() {
        return TYPE;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_invoice_order_foot, parent, false);
        return new FootViewHolder(itemView);
    }

    /**
     * Empty bind, because the footer shows only what its layout defines.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

}
