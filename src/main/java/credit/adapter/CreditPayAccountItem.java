/*
 * List row for the current bill of the credit account. getView reuses a recycled view through the
 * PayAccountHolder kept in its tag. It then either hides the row when there is no bill or no
 * unpaid amount, or shows the unpaid price or a paid-off layout, plus the payment-days text and
 * the due date. Taps on the row call the listener's onPayClicked with the bill id turned into a
 * string. The holder is an inner class because it reads the outer row's context to load drawables
 * and convert dp sizes.
 */
package credit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fn.b2b.main.credit.R;
import com.fn.b2b.main.credit.bean.CreditBillsBean;

import lib.component.price.PriceView;

public class CreditPayAccountItem extends CreditRowItem {
    private LayoutInflater inflater;
    /**
     * Set once at construction and may be null, in which case the row is hidden.
     */
    private CreditBillsBean bills;

    public CreditPayAccountItem(Context context, CreditActionListener listener, CreditBillsBean currentBills) {
        super(context, listener);
        inflater = LayoutInflater.from(context);
        this.bills = currentBills;
    }

    @Override
    public int getViewType() {
        // Type 0, while the other credit rows use 1, 2 and 3, so each row kind is only handed its
        // own recycled layout.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayAccountHolder h = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_credit_pay_account, null);
            h = new PayAccountHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (PayAccountHolder) convertView.getTag();
        }

        // The click listener is cleared when the row is hidden, so onPayClick, which dereferences
        // bills, never runs with a null bill.
        if (bills == null || bills.getUnpaid_amount() == null) {
            h.itemView.setVisibility(View.GONE);
            h.itemView.setOnClickListener(null);
        } else {
            h.itemView.setVisibility(View.VISIBLE);

            h.itemView.setOnClickListener(this::onPayClick);

            // Only the string "1" selects the paid-off layout; any other value, including null,
            // shows the unpaid amount. Calling equals on the literal keeps a null flag from
            // throwing.
            if ("1".equals(bills.getUnpaid_clean())) {
                h.payAccountLayout.setVisibility(View.GONE);
                h.paidAccountLayout.setVisibility(View.VISIBLE);
            } else {
                h.priceView.setPrice(bills.getUnpaid_amount());
                h.payAccountLayout.setVisibility(View.VISIBLE);
                h.paidAccountLayout.setVisibility(View.GONE);
            }

            // Concatenating with an empty string shows a null description as the text "null"
            // instead of failing.
            h.monthsText.setText(bills.getPayment_days_desc() + "");
            h.dueDateText.setText(context.getString(R.string.credit_my_account_due_date) + " " + bills.getDue_date());
        }

        return convertView;

    }

    private void onPayClick(View view) {
        listener.onPayClicked(bills.getId() + "");
    }

    /**
     * Not static, because it reads the enclosing row's context to load drawables and resources.
     */
    public class PayAccountHolder {
        public View itemView;
        private TextView payAccountLabel;
        private TextView payLabel;
        public PriceView priceView;
        public LinearLayout payAccountLayout;
        public LinearLayout paidAccountLayout;
        public TextView monthsText;
        public TextView dueDateText;
        public LinearLayout detailLayout;

        public PayAccountHolder(View itemView) {
            this.itemView = itemView;
            payAccountLabel = (TextView) itemView.findViewById(R.id.tv_drawable_pay_account);
            payLabel = (TextView) itemView.findViewById(R.id.tv_drawable_pay);

            Drawable arrow = ContextCompat
                    .getDrawable(context, R.drawable.icon_jiantou);
            if (arrow != null) {
                // setCompoundDrawables uses the bounds set here rather than intrinsic ones. The
                // arrow is 5dp by 10dp, for example 10 by 20 pixels at density 2.
                arrow.setBounds(0, 0, dpToPx(5), dpToPx(10));// 左、上边界为0，右、下边界即宽度和高度
                payLabel.setCompoundDrawables(null, null, arrow, null);
                payLabel.setCompoundDrawablePadding(dpToPx(10));
            }

            setBottomDrawable(payAccountLabel, R.drawable.zan2);

            priceView = (PriceView) itemView.findViewById(R.id.price_credit_account_has_pay);
            priceView.setSizePair(context.getResources().getDimensionPixelSize(R.dimen.fd_64),
                    context.getResources().getDimensionPixelSize(R.dimen.fd_36));

            payAccountLayout = (LinearLayout) itemView.findViewById(R.id.ll_credit_pay_account);
            paidAccountLayout = (LinearLayout) itemView.findViewById(R.id.ll_credit_paid_account);
            monthsText = (TextView) itemView.findViewById(R.id.tv_credit_months);
            dueDateText = (TextView) itemView.findViewById(R.id.tv_credit_due_date);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_goto_account_detail);
        }

        /**
         * applyDimension multiplies dp by the display density, and the int cast truncates. For
         * example, 5dp at density 2.75 gives 13.75, returned as 13.
         */
        private int dpToPx(int dp) {
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());

            return px;

        }

        /**
         * Puts the drawable below the text at 40dp by 42dp with an 8dp gap. Unlike the arrow
         * above, there is no null check on the loaded drawable.
         */
        private void setBottomDrawable(TextView tv, int res) {
            Drawable drawable = CreditPayAccountItem.this.context.getResources().getDrawable(res);
            drawable.setBounds(0, 0, dpToPx(40), dpToPx(42));
            tv.setCompoundDrawables(null, null, null, drawable);
            tv.setCompoundDrawablePadding(dpToPx(8));
        }

    }


}
