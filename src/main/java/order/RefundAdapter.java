/*
 * Shows one RefundListAdapter block per refund and acts as the click listener for all of them. A
 * click opens the refund detail screen with the tapped refund's return number and the source given
 * at construction. setRefunds replaces all rows and refreshes, even for an empty or null-checked
 * empty list.
 */
package order;

import order.detail.adapter.RefundListAdapter;

import android.content.Context;
import android.view.View;

import app.classify.adapter.GoodsRowAdapter;
import com.fn.b2b.main.order.activity.OrderRefundDetailActivity;
import com.fn.b2b.main.order.bean.OrderRefundListBean;

import java.util.List;

import lib.core.utils.StringUtils;

public class RefundAdapter extends GoodsRowAdapter implements View.OnClickListener {

    private final String source;

    public RefundAdapter(Context context, String source) {
        super(context);
        this.source = source;
    }

    public void setRefunds(List<OrderRefundListBean.Info> refundInfos) {
        mExRowRepo.clear();

        if (!StringUtils.isEmptyList(refundInfos)) {
            for (OrderRefundListBean.Info refundInfo : refundInfos) {
                RefundListAdapter block = new RefundListAdapter(mContext, refundInfo, this);
                mExRowRepo.add(block);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag must hold the refund Info, or the cast fails.
        OrderRefundListBean.Info info = (OrderRefundListBean.Info) view.getTag();
        OrderRefundDetailActivity.start(mContext, info.return_no, source);
    }
}
