/*
 * Lists order groups as rows. Each group gets a title row when its desc is non-empty, and one
 * GoodsRow per item, with a DividerRow after each item unless the group is of suit type.
 * setOrderGroups rebuilds from scratch with a padding header and dividers only between groups.
 * appendOrderGroups adds further groups after the existing rows and puts a divider before every
 * group.
 */
package order;

import order.detail.adapter.DividerRow;
import order.detail.adapter.GoodsRow;
import order.detail.adapter.GroupTitleRow;
import order.detail.adapter.PaddingAdapter;

import android.content.Context;
import android.text.TextUtils;

import app.classify.adapter.GoodsRowAdapter;
import app.order.callback.OrderActionListener;
import com.fn.b2b.main.order.bean.OrderGroupInfo;

import java.util.List;

import lib.core.utils.StringUtils;

public class OrderGroupAdapter extends GoodsRowAdapter {
    /**
     * Number of groups added since the last setOrderGroups: reset to 0 there and increased by each
     * append.
     */
    private int itemCount;
    private OrderActionListener listener;

    public OrderGroupAdapter(Context context, OrderActionListener listener) {
        super(context);
        this.listener = listener;
    }

    public void appendOrderGroups(List<OrderGroupInfo> groupInfos) {
        if (StringUtils.isEmptyList(groupInfos))
            return;

        // Counted before the loop, so it includes groups whose goods list is null.
        itemCount += groupInfos.size();

        for (int i = 0; i < groupInfos.size(); ++i) {
            mExRowRepo.add(new DividerRow(mContext, true));
            OrderGroupInfo groupInfo = groupInfos.get(i);

            if (!TextUtils.isEmpty(groupInfo.desc)) {
                mExRowRepo.add(new GroupTitleRow(mContext, groupInfo));
            }

            if (groupInfo.list != null) {
                for(int k = 0; k < groupInfo.list.size(); k++) {
                    mExRowRepo.add(new GoodsRow(mContext, k, groupInfo, listener));
                    // Suit groups get no divider between or after their goods, so their rows stay
                    // together.
                    if (!groupInfo.isSuitType()) {
                        mExRowRepo.add(new DividerRow(mContext, true));
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setOrderGroups(List<OrderGroupInfo> groupInfos) {

        mExRowRepo.clear();
        itemCount = 0;

        // null empties the list. An empty list still gets the padding header, but no group rows.
        if (groupInfos == null) {
            notifyDataSetChanged();
            return;
        }

        mExRowRepo.addHeader(new PaddingAdapter(mContext));
        itemCount = groupInfos.size();

        for (int i = 0; i < groupInfos.size(); ++i) {
            OrderGroupInfo groupInfo = groupInfos.get(i);

            // The first group follows the padding header directly; later groups get a divider
            // before them.
            if (i > 0) {
                mExRowRepo.add(new DividerRow(mContext, true));
            }

            if (!TextUtils.isEmpty(groupInfo.desc)) {
                mExRowRepo.add(new GroupTitleRow(mContext, groupInfo));
            }

            if (groupInfo.list != null) {
                for (int k = 0; k < groupInfo.list.size(); k++) {
                    mExRowRepo.add(new GoodsRow(mContext, k, groupInfo, listener));
                    if (!groupInfo.isSuitType()) {
                        mExRowRepo.add(new DividerRow(mContext, true));
                    }
                }
            }

        }
        notifyDataSetChanged();
    }

}
