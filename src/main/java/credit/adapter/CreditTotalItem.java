/*
 * List row showing the total credit limit and the remaining available credit as two prices, using
 * view type 1. A recycled view is reused through the TotalHolder in its tag. The row is hidden
 * when the bean or either amount is missing, and it has no click handling.
 */
package credit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fn.b2b.main.credit.R;
import com.fn.b2b.main.credit.bean.CreditBean;

import lib.component.price.PriceView;

public class CreditTotalItem extends CreditRowItem {
    private LayoutInflater inflater;
    private CreditBean bean;

    public CreditTotalItem(Context context, CreditActionListener listener, CreditBean creditBean) {
        super(context, listener);
        inflater = LayoutInflater.from(context);
        bean = creditBean;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TotalHolder h = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_credit_total, null);
            h = new TotalHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (TotalHolder) convertView.getTag();
        }
        // All three values must be present. Hiding leaves the prices from an earlier bind in
        // place, and they are replaced only by a later bind with both amounts set.
        if (bean == null || bean.getAvailable_credit_amount() == null || bean.getTotal_credit_amount() == null) {
            h.itemView.setVisibility(View.GONE);
        } else {
            h.itemView.setVisibility(View.VISIBLE);
            // Both prices use the same size pair, fd_32 and fd_24, which is applied again on each
            // bind.
            h.totalPriceView.setSizePair(context.getResources().getDimensionPixelSize(R.dimen.fd_32),
                    context.getResources().getDimensionPixelSize(R.dimen.fd_24));
            h.totalPriceView.setPrice(bean.getTotal_credit_amount());
            h.remainPriceView.setSizePair(context.getResources().getDimensionPixelSize(R.dimen.fd_32),
                    context.getResources().getDimensionPixelSize(R.dimen.fd_24));
            h.remainPriceView.setPrice(bean.getAvailable_credit_amount());
        }

        return convertView;
    }

    /**
     * Looks up the two price views once per inflated view, so recycled rows skip findViewById.
     */
    public static class TotalHolder {
        public View itemView;
        public PriceView remainPriceView;
        public PriceView totalPriceView;

        public TotalHolder(View itemView) {
            this.itemView = itemView;
            totalPriceView = (PriceView) itemView.findViewById(R.id.price_credit_total);
            remainPriceView = (PriceView) itemView.findViewById(R.id.price_credit_total_remain);
        }
    }

}
