/*
 * Flattens a list of invoice orders into rows: for each order a check row, a body row, a bottom
 * row and a divider, then one footer at the end. All order rows share the one OrderActionListener
 * given at construction. setOrders and showEmpty both clear the row list before filling it, so
 * whichever is called last decides whether orders or the empty row are shown.
 */
package invoice;

import android.content.Context;

import com.fn.b2b.main.invoice.bean.InvoiceOrder;

import java.util.List;
import java.util.Set;

import lib.core.row.ExRowRecyclerViewAdapter;

public class InvoiceRowAdapter extends ExRowRecyclerViewAdapter {

    private OrderActionListener listener;

    public interface OrderActionListener {
        void onCheckClick(String tradeNo);

        void onOrderClick(String tradeNo);
    }

    public InvoiceRowAdapter(Context context, OrderActionListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setOrders(List<InvoiceOrder> orders) {
        mExRowRepo.clear();
        // Two orders give 2 × 4 + 1 = 9 rows, and an empty list gives only the footer. orders must
        // not be null.
        for (int i = 0; i < orders.size(); i++) {
            mExRowRepo.add(new InvoiceCheckRow(mContext, orders.get(i), listener));
            mExRowRepo.add(new InvoiceOrderBodyRow(mContext, orders.get(i), listener));
            mExRowRepo.add(new InvoiceBottomRow(mContext, orders.get(i), listener));
            mExRowRepo.add(new InvoiceDivideRow(mContext));
        }
        mExRowRepo.add(new InvoiceFootRow(mContext));
        notifyDataSetChanged();
    }

    /**
     * Only check rows get the set, and all of them share the same instance. Call this after
     * setOrders, because rows created later start with their own empty set.
     */
    public void setCheckedNos(Set<String> checkedNos) {
        for (int i = 0; i < mExRowRepo.size(); i++) {
            if (mExRowRepo.get(i).getViewType() == InvoiceCheckRow.TYPE) {
                ((InvoiceCheckRow) mExRowRepo.get(i)).setCheckedNos(checkedNos);
            }
        }
        notifyDataSetChanged();
    }

    public void showEmpty(boolean searching) {
        mExRowRepo.clear();
        mExRowRepo.add(new InvoiceEmptyRow(mContext, searching));
        notifyDataSetChanged();
    }

}
