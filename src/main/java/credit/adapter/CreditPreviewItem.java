/*
 * List row previewing the upcoming credit bill. It shows the payment days, due date, paid amount
 * and total amount, and hides itself when the bill or its total amount is missing. A recycled view
 * is reused through the PreviewHolder stored in its tag. Taps call the listener's onPreviewClicked
 * with the bill id as a string, and the row reports view type 2.
 */
package credit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.b2b.main.credit.R;
import com.fn.b2b.main.credit.bean.CreditBillsBean;

import lib.component.price.PriceView;

public class CreditPreviewItem extends CreditRowItem {
    private LayoutInflater inflater;
    private CreditBillsBean bills;

    public CreditPreviewItem(Context context, CreditActionListener listener, CreditBillsBean previewBills) {
        super(context, listener);
        inflater = LayoutInflater.from(context);
        this.bills = previewBills;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreviewHolder h = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_credit_preview_account, null);
            h = new PreviewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (PreviewHolder) convertView.getTag();
        }

        // Visibility and the listener are set on convertView, which is the holder's itemView.
        // Clearing the listener keeps onPreviewClick, which reads bills, from running when bills
        // is null.
        if (bills == null || bills.getTotal_amount() == null) {
            convertView.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        } else {
            convertView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(this::onPreviewClick);

            h.monthsText.setText(bills.getPayment_days_desc() + "");
            h.dueDateText.setText(context.getString(R.string.credit_my_account_due_date) + " " + bills.getDue_date());
            // The paid amount is concatenated with an empty string before being formatted into the
            // resource, so a null amount shows as "null".
            h.paidText.setText(context.getString(R.string.credit_my_account_paid_2, "" + bills.getPaid_amount()));
            // The size pair is applied on every bind, using fd_42 and fd_28, before the price is
            // set.
            h.priceView.setSizePair(context.getResources().getDimensionPixelSize(R.dimen.fd_42),
                    context.getResources().getDimensionPixelSize(R.dimen.fd_28));
            h.priceView.setPrice(bills.getTotal_amount());
        }

        return convertView;

    }

    private void onPreviewClick(View view) {
        listener.onPreviewClicked(bills.getId() + "");
    }

    public static class PreviewHolder {
        public View itemView;
        public TextView dueDateText;
        public TextView monthsText;
        public TextView paidText;
        public PriceView priceView;

        public PreviewHolder(View itemView) {
            this.itemView = itemView;
            dueDateText = (TextView) itemView.findViewById(R.id.tv_credit_preview_due_date);
            monthsText = (TextView) itemView.findViewById(R.id.tv_credit_preview_months);
            paidText = (TextView) itemView.findViewById(R.id.tv_credit_preview_paid);
            priceView = (PriceView) itemView.findViewById(R.id.price_credit_preview_account);
        }
    }

}
