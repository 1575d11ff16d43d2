/*
 * Shows the lower part of one invoice order card: the settlement time, the invoice amount and the
 * refunded amount when it is above zero. Each bind reads the fields of the InvoiceOrder given at
 * construction, so the values shown follow that object's current state. A tap anywhere on the row
 * reports the order's trade number to the shared OrderActionListener as an order click.
 */
package invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.invoice.R;
import com.fn.b2b.main.invoice.bean.InvoiceOrder;

import lib.component.price.PriceView;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class InvoiceBottomRow extends BaseInvoiceRow {

    /**
     * View type id. The invoice rows use TYPE values 1 to 6, one per row class and each distinct.
     */
    public static final int TYPE = 3;

    private InvoiceOrder order;
    private InvoiceRowAdapter.OrderActionListener listener;

    public InvoiceBottomRow(Context context, InvoiceOrder order, InvoiceRowAdapter.OrderActionListener listener) {
        super(context);
        this.order = order;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return TYPE;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_invoice_order_bottom, parent, false);
        return new BottomViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes this row only gets a holder made by its own createViewHolder.
        BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
        if (bottomViewHolder == null || order == null) {
            return;
        }

        //提交时间
        if (StringUtils.isEmpty(order.settlement_time)) {
            // A blank time clears the text explicitly, because a recycled holder may still show
            // another order's time.
            bottomViewHolder.submitTimeText.setText("");
        } else {
            bottomViewHolder.submitTimeText.setText(order.settlement_time);
        }

        //发票金额
        if (StringUtils.isEmpty(order.invoice_amount)) {
            bottomViewHolder.invoiceAmountView.setPrice("");
        } else {
            // The two text sizes from fd_32 and fd_24 are applied only when there is an amount to
            // show.
            bottomViewHolder.invoiceAmountView.setSizePair(context.getResources().getDimensionPixelSize(R.dimen.fd_32), context.getResources().getDimensionPixelSize(R.dimen.fd_24));
            bottomViewHolder.invoiceAmountView.setPrice(order.invoice_amount);
        }

        //退款金额
        if (StringUtils.isEmpty(order.refund_amount) || !(ConvertUtil.getInstance().parseFloatOrDefault(order.refund_amount, 0) > 0)) {
            bottomViewHolder.refundText.setVisibility(View.GONE);
        } else {
            bottomViewHolder.refundText.setText(String.format(context.getString(R.string.invoice_order_refund_price), order.refund_amount));
            bottomViewHolder.refundText.setVisibility(View.VISIBLE);
        }

        // Set on every bind, which replaces any listener left on the recycled view by an earlier
        // bind.
        bottomViewHolder.itemView.setOnClickListener(this::onItemClick);
    }

    /**
     * Reports the held order's trade number, which may be null, as an order click.
     */
    private void onItemClick(View v) {
        if (listener != null && !StringUtils.isNull(order)) {
            listener.onOrderClick(order.trade_no);
        }
    }

    static class BottomViewHolder extends RecyclerView.ViewHolder {

        TextView submitTimeText;
        PriceView invoiceAmountView;
        TextView refundText;

        public BottomViewHolder(View itemView) {
            super(itemView);

            submitTimeText = itemView.findViewById(R.id.tv_submit_time);
            invoiceAmountView = itemView.findViewById(R.id.tv_invoice_amount);
            refundText = itemView.findViewById(R.id.tv_refund_amount);
        }
    }
}
