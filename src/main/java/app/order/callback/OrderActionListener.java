package app.order.callback;

import com.fn.b2b.main.order.bean.InvoiceInfoBean;
import com.fn.b2b.main.order.bean.OrderDetailInfo;
import com.fn.b2b.main.order.bean.OrderGroupInfo;

/**
 * Receives the taps of the order detail lists: copy order number, appraisal, invoice detail, apply
 * invoice, all goods, one goods and its return detail.
 */
public interface OrderActionListener {

    void onCopyOrderNoClick(OrderDetailInfo orderDetailInfo);

    void onAppraisalClick(OrderDetailInfo orderDetailInfo);

    void onInvoiceDetailClick(InvoiceInfoBean invoiceInfoBean);

    void onApplyInvoiceClick(InvoiceInfoBean invoiceInfoBean);

    void onAllGoodsClick(String str);

    void onGoodsClick(String str);

    void onReturnDetailClick(OrderGroupInfo.OrderGoodsItem orderGoodsItem);
}
