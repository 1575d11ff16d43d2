package app.order.callback;

import com.fn.b2b.main.order.bean.InvoiceInfoBean;
import com.fn.b2b.main.order.bean.OrderDetailInfo;
import com.fn.b2b.main.order.bean.OrderGroupInfo;

/**
 * Receives order detail, invoice, text and goods-item events. Detail and invoice each have two
 * separate callbacks.
 */
public interface OrderActionListener {

    void onOrderDetailLoaded(OrderDetailInfo orderDetailInfo);

    void onOrderDetailUpdated(OrderDetailInfo orderDetailInfo);

    void onInvoiceSelected(InvoiceInfoBean invoiceInfoBean);

    void onInvoiceChanged(InvoiceInfoBean invoiceInfoBean);

    void onShowText(String str);

    void onCopyText(String str);

    void onGoodsItemClick(OrderGroupInfo.OrderGoodsItem orderGoodsItem);
}
