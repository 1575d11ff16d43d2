/*
 * Builds the order detail screen as a sequence of row blocks in the inherited row repository.
 * setOrderDetail clears the rows and appends them in order: an optional pay-status block, the
 * status header, a divider, an optional delivery block, the time row, the first goods group, one
 * block per detail entry, a divider, optional common problems, an optional invoice and an optional
 * appraisal block. It then refreshes once. Each private add method appends one block plus
 * dividers, or nothing when its data is missing, so the call order in setOrderDetail is the order
 * shown on screen.
 */
package order;

import order.detail.adapter.AppraisalAdapter;
import order.detail.adapter.DeliveryRow;
import order.detail.adapter.GoodsAdapter;
import order.detail.adapter.InvoiceAdapter;
import order.detail.adapter.OrderDetailPriceAdapter;
import order.detail.adapter.OrderHeaderAdapter;
import order.detail.adapter.OrderQuestionRow;
import order.detail.adapter.OrderTimeRow;
import order.detail.adapter.PaddingAdapter;
import order.detail.adapter.PayTipsAdapter;
import order.detail.adapter.SuitGoodRow;
import order.detail.adapter.TotalCountAdapter;

import android.content.Context;
import android.text.TextUtils;

import app.classify.adapter.GoodsRowAdapter;
import app.order.callback.OrderActionListener;
import com.fn.b2b.main.order.bean.InvoiceInfoBean;
import com.fn.b2b.main.order.bean.OrderDetailInfo;
import com.fn.b2b.main.order.bean.OrderDetailValueBean;
import com.fn.b2b.main.order.bean.OrderGroupInfo;

import java.util.List;

import lib.core.utils.StringUtils;

public class OrderDetailAdapter extends GoodsRowAdapter {
    private OrderActionListener listener;

    public OrderDetailAdapter(Context context, OrderActionListener listener) {
        super(context);
        this.listener = listener;
    }

    // 添加评价条目
    private void addCommentItem(OrderDetailInfo info) {
        // The block is shown when the order is either already commented or can be commented. Both
        // flags are compared against the string "1", so null flags count as not set.
        if (!"1".equals(info.is_already_comment) && !"1".equals(info.can_comment_order))
            return;

        addDivider();
        AppraisalAdapter appraisalBlock = new AppraisalAdapter(mContext, info, listener);
        mExRowRepo.add(appraisalBlock);
    }

    private void addOrderGoods(OrderDetailInfo orderInfo) {
        // order_items itself is dereferenced without a check, so it has to be present. An empty
        // group list adds nothing.
        if (StringUtils.isEmptyList(orderInfo.order_items.list))
            return;
        List<OrderGroupInfo> groups = orderInfo.order_items.list;
        // Only the first group is rendered here; any further groups in the list are not shown.
        OrderGroupInfo groupInfo = groups.get(0);
        if (groupInfo == null || StringUtils.isEmptyList(groupInfo.list)) {
            return;
        }
        if (!TextUtils.isEmpty(groupInfo.desc)) {
            SuitGoodRow row = new SuitGoodRow(mContext, groupInfo);
            mExRowRepo.add(row);
        }
        int i = 0;
        for (; i < groupInfo.list.size(); i++) {
            // Each goods block gets its index within the group plus the whole group.
            GoodsAdapter goods = new GoodsAdapter(mContext, i, groupInfo, listener);
            mExRowRepo.add(goods);
        }
        // When the order holds more items than the first group lists, a total count row is added.
        // For example, count 12 with 3 listed goods adds it, while count 3 with 3 goods does not.
        if (orderInfo.order_items.count > groupInfo.list.size()) {
            TotalCountAdapter totalCount = new TotalCountAdapter(mContext, orderInfo.order_items.total_buy_num, orderInfo.trade_no , listener);
            mExRowRepo.add(totalCount);
        }
    }

    // 添加状态条目
    private void addOrderStatusItem(OrderDetailInfo orderInfo) {
        OrderHeaderAdapter statusBlock = new OrderHeaderAdapter(mContext, orderInfo, listener);
        mExRowRepo.add(statusBlock);
    }

    // 添加发票条目
    private void addInvoiceItem(InvoiceInfoBean invoice) {
        // Skipped for a null invoice or an invoice_status of "0". Here the divider comes after the
        // block, unlike the dividers placed before blocks elsewhere.
        if (StringUtils.isNull(invoice) || "0".equals(invoice.invoice_status))
            return;
        InvoiceAdapter invoiceBlock = new InvoiceAdapter(mContext, invoice, listener);
        mExRowRepo.add(invoiceBlock);
        addDivider();
    }

    // 添加付款信息
    private void addPayStatus(OrderDetailInfo.PayStatus status) {
        if (status == null) {
            return;
        }
        PayTipsAdapter block = new PayTipsAdapter(mContext, status);
        mExRowRepo.add(block);
    }

    // 添加分隔符条目
    private void addDivider() {
        PaddingAdapter row = new PaddingAdapter(mContext);
        mExRowRepo.add(row);
    }

    // 添加详情条目
    private void addDetailBlock(OrderDetailValueBean info) {
        OrderDetailPriceAdapter block = new OrderDetailPriceAdapter(mContext, info);
        mExRowRepo.add(block);
    }

    // 添加常见问题条目
    private void addProblemSection(OrderDetailInfo orderInfo) {
        if (hasCommonProblems(orderInfo)) {
            OrderQuestionRow header = new OrderQuestionRow(mContext, orderInfo);
            mExRowRepo.add(header);
            addDivider();
        }
    }

    private void addTransportSection(OrderDetailInfo orderInfo) {
        if (hasTransportInfo(orderInfo)) {
            DeliveryRow row = new DeliveryRow(mContext, orderInfo);
            mExRowRepo.add(row);
            addDivider();
        }
    }
    private void addAmountItem(OrderDetailInfo info) {
        OrderTimeRow row = new OrderTimeRow(mContext, info);
        mExRowRepo.add(row);
    }

    private boolean hasCommonProblems(OrderDetailInfo orderInfo) {
        return !StringUtils.isEmptyList(orderInfo.commonProblemList);
    }


    private boolean hasTransportInfo(OrderDetailInfo orderInfo) {
        return !StringUtils.isNull(orderInfo.transportInfo);
    }

    // 设置订单详情
    public void setOrderDetail(OrderDetailInfo orderInfo) {
        mExRowRepo.clear();
        // 添加订单状态条目
        if ("10".equals(orderInfo.status)) {
            // The pay-status block appears only for status "10", and it sits above the status
            // header.
            addPayStatus(orderInfo.pay_status_show);
        }
        addOrderStatusItem(orderInfo);

        // 添加配送信息条目
        addDivider();
        addTransportSection(orderInfo);
        addAmountItem(orderInfo);

        // 添加商品信息条目
        addOrderGoods(orderInfo);

        // 添加各种详情条目
        for (OrderDetailValueBean info : orderInfo.details) {
            // details is iterated without a null check. A block_style_type of 0 puts a divider
            // before the block; any other value stacks the block directly under the previous one.
            if (info.block_style_type == 0) {
                addDivider();
            }
            addDetailBlock(info);
        }

        // 添加常见问题条目
        addDivider();
        // The divider before this section is added even when no problem section follows.
        addProblemSection(orderInfo);

        // 添加发票条目
        addInvoiceItem(orderInfo.invoice_info);

        // 添加评价条目
        addCommentItem(orderInfo);

        // A single refresh after all rows are added, since the repository was cleared at the
        // start.
        notifyDataSetChanged();
    }
}
