/*
 * Top row of each invoice order card, showing the trade number and a check icon that reflects
 * whether that number is in the set of checked numbers. The row starts with its own empty set. The
 * adapter's setCheckedNos replaces it with one set shared by all check rows, so after a rebind the
 * icon matches the caller's current selection. A tap reports the trade number through
 * onCheckClick. The row never changes the set itself and leaves selection state to the listener.
 */
package invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.invoice.R;
import com.fn.b2b.main.invoice.bean.InvoiceOrder;

import java.util.HashSet;
import java.util.Set;

import lib.core.utils.StringUtils;

public class InvoiceCheckRow extends BaseInvoiceRow {

    public static final int TYPE = 1;

    private InvoiceOrder order;
    private InvoiceRowAdapter.OrderActionListener listener;

    private Set<String> checkedNos;

    public InvoiceCheckRow(Context context, InvoiceOrder order, InvoiceRowAdapter.OrderActionListener orderActionListener) {
        super(context);
        this.order = order;
        this.listener = orderActionListener;

        // Starts empty so binding works before any set is given, and every order then shows as
        // unchecked.
        checkedNos = new HashSet<>(10);
    }

    /**
     * Keeps the reference and reads it on each bind. It must not be null, because bindViewHolder
     * calls contains on it.
     */
    public void setCheckedNos(Set<String> checkedNos) {
        this.checkedNos = checkedNos;
    }

    @Override
    public int getViewType() {
        return TYPE;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_invoice_order_check, parent, false);
        return new CheckViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckViewHolder checkViewHolder = (CheckViewHolder) holder;
        if (checkViewHolder == null || order == null) {
            return;
        }

        //交易单号
        checkViewHolder.tradeNoText.setText(StringUtils.nullToEmpty(order.trade_no));

        //选择图标
        if (!StringUtils.isEmpty(order.trade_no) && checkedNos.contains(order.trade_no)) {
            checkViewHolder.checkIcon.setImageResource(R.drawable.icon_xuanzhong2);
        } else {
            checkViewHolder.checkIcon.setImageResource(R.drawable.icon_xuanze2);
        }

        checkViewHolder.itemView.setOnClickListener(this::onItemClick);
    }

    /**
     * The icon changes only after the listener updates the set and the list is rebound, for
     * example through the adapter's setCheckedNos.
     */
    private void onItemClick(View v) {
        if (listener != null && !StringUtils.isNull(order)) {
            listener.onCheckClick(order.trade_no);
        }
    }

    static class CheckViewHolder extends RecyclerView.ViewHolder {

        ImageView checkIcon;
        TextView tradeNoText;

        public CheckViewHolder(View itemView) {
            super(itemView);

            checkIcon = itemView.findViewById(R.id.iv_check);
            tradeNoText = itemView.findViewById(R.id.tv_trade_no);
        }
    }

}
