/*
 * Builds the credit page's row list from a CreditBean and hands it to RowAdapter, replacing the
 * previous rows on each loadBills call. Bills of type "1" come first, then the credit total, then
 * bills of type "2", and a footer row always closes the list. With no bills, only the total and
 * the footer remain.
 */
package app.credit;

import android.content.Context;

import com.fn.b2b.main.credit.bean.CreditBean;
import com.fn.b2b.main.credit.bean.CreditBillsBean;

import java.util.ArrayList;
import java.util.List;

import credit.adapter.CreditFootItem;
import credit.adapter.CreditPayAccountItem;
import credit.adapter.CreditPreviewItem;
import credit.adapter.CreditRowItem.CreditActionListener;
import credit.adapter.CreditTotalItem;
import lib.core.row.RowAdapter;
import lib.core.utils.StringUtils;

public class CreditRowLoader extends RowAdapter {
    private CreditActionListener listener;

    public CreditRowLoader(Context context, CreditActionListener creditActionListener) {
        super(context);
        this.listener = creditActionListener;
    }

    @Override
    protected int getTypeCount() {
        // loadBills creates rows of four classes: pay account, total, preview and foot.
        return 4;
    }

    public void loadBills(CreditBean creditBean) {
        rows.clear();
        if (!StringUtils.isEmptyList(creditBean.getBills())) {
            List<CreditBillsBean> list_refund = new ArrayList<>(32);
            List<CreditBillsBean> list_peid = new ArrayList<>(32);
            // Bills whose type is neither "1" nor "2" are dropped. Sorting them into two lists
            // keeps the input order within each group while the groups themselves are reordered
            // around the total.
            for (CreditBillsBean bill : creditBean.getBills()) {
                if (bill.getType().equals("2")) {//退款单
                    list_refund.add(bill);
                }
                if (bill.getType().equals("1")) {//已付账单
                    list_peid.add(bill);
                }
            }
            // 先展示已付账单
            for (CreditBillsBean bill : list_peid) {
                rows.add(new CreditPayAccountItem(context, listener, bill));
            }
            // 在展示信用总览
            rows.add(new CreditTotalItem(context, listener, creditBean));
            // 再展示退款账单
            for (CreditBillsBean bill : list_refund) {
                rows.add(new CreditPreviewItem(context, listener, bill));
            }
        } else {
            //信用总览
            rows.add(new CreditTotalItem(context, listener, creditBean));
        }
        //底部
        rows.add(new CreditFootItem(context, listener));
        notifyDataSetChanged();
    }
}
