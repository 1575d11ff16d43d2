/*
 * Renders the invoice block of the order detail list, switching its layout on the status string in
 * the invoice bean. Each bind first hides the item container, the divider and the title tip. The
 * status branch then turns back on only what it needs: a hidden root for "0", a tappable
 * in-progress tip for "1", the number and code fields for "2" and the failure text for "3". Taps
 * on the tip go to either the apply-invoice or the invoice-detail callback, depending on the
 * status. The holder keeps the number title's inflated text so a success bind can restore it after
 * a failure bind has replaced it.
 */
package order.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.order.callback.OrderActionListener;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.InvoiceInfoBean;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * Desc: 发票信息
 */
public class InvoiceAdapter extends BaseRow {
    private InvoiceInfoBean invoiceInfo;
    private OrderActionListener listener;

    public InvoiceAdapter(Context context, InvoiceInfoBean invoiceInfo, OrderActionListener listener) {
        super(context);
        this.invoiceInfo = invoiceInfo;
        this.listener = listener;
    }

    @Override
    public int getItemType() {
        return 8;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_invoice, parent, false);
        return new InvoiceHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InvoiceHolder invoiceHolder = (InvoiceHolder) holder;
        if (invoiceHolder == null) {
            return;
        }
        // Holders are reused, so these views are hidden on every bind; otherwise parts shown for
        // one status would stay visible under another.
        invoiceHolder.itemContainer.setVisibility(View.GONE);
        invoiceHolder.dividerLine.setVisibility(View.GONE);
        invoiceHolder.titleTipText.setVisibility(View.GONE);
        // 发票状态 1开票中 2成功 3失败 0无信息
        switch (invoiceInfo.invoice_status) {
            case "0": // 没有发票信息
                invoiceHolder.itemRoot.setVisibility(View.GONE);
                break;
            case "1": // 开票中
                invoiceHolder.itemRoot.setVisibility(View.VISIBLE);
                invoiceHolder.titleTipText.setVisibility(View.VISIBLE);
                // Adds the 5 by 10 dp arrow beside the tip text.
                setLeftIcon(invoiceHolder.titleTipText, R.drawable.icon_jiantou);
                invoiceHolder.titleTipText.setText(context.getString(R.string.order_detail_going));
                // While invoicing, tapping the tip sends the invoice to the listener's apply-invoice
                // callback.
                invoiceHolder.titleTipText.setOnClickListener(view -> onApplyInvoiceClick(view));
                break;
            case "2": // 开票成功
                bindInvoiceInfo(invoiceHolder);
                break;
            case "3": // 开票失败
                invoiceHolder.itemRoot.setVisibility(View.VISIBLE);
                invoiceHolder.itemContainer.setVisibility(View.VISIBLE);
                invoiceHolder.dividerLine.setVisibility(View.VISIBLE);
                // For a failure, the code layout is hidden and the number layout is reused. Its
                // title carries the bean's text on up to two lines, and its value view is hidden.
                invoiceHolder.codeLayout.setVisibility(View.GONE);
                invoiceHolder.numLayout.setVisibility(View.VISIBLE);
                invoiceHolder.numText.setVisibility(View.GONE);
                invoiceHolder.numTitleText.setText(invoiceInfo.text);
                invoiceHolder.numTitleText.setMaxLines(2);
                break;
        }
    }

    /**
     * 开票中点击事件
     */
    private void onApplyInvoiceClick(View view) {
        if (listener != null) {
            listener.onApplyInvoiceClick(invoiceInfo);
        }
    }

    /**
     * 查看发票详情点击
     */
    private void onInvoiceDetailClick(View view) {
        if (listener != null) {
            listener.onInvoiceDetailClick(invoiceInfo);
        }
    }

    /**
     * 显示订单发票信息
     */
    private void bindInvoiceInfo(InvoiceHolder invoiceHolder) {
        invoiceHolder.itemRoot.setVisibility(View.VISIBLE);
        // The detail link and divider show only when is_show_invoice is exactly 1. Otherwise they
        // stay hidden from the reset in bindViewHolder.
        if (invoiceInfo.is_show_invoice == 1) {
            invoiceHolder.titleTipText.setVisibility(View.VISIBLE);
            invoiceHolder.dividerLine.setVisibility(View.VISIBLE);
            setLeftIcon(invoiceHolder.titleTipText, R.drawable.icon_jiantou);
            invoiceHolder.titleTipText.setText(context.getString(R.string.order_detail_to_invoice_detail));
            // In the success state the same tip opens the detail callback instead of the apply
            // callback.
            invoiceHolder.titleTipText.setOnClickListener(view -> onInvoiceDetailClick(view));
        }
        invoiceHolder.numText.setVisibility(View.VISIBLE);
        // Puts back the inflated number title, which a failure bind on this holder may have
        // replaced with error text.
        invoiceHolder.numTitleText.setText(invoiceHolder.numTitleLabel);
        bindInvoiceField(invoiceInfo.invoice_number, invoiceHolder.numLayout, invoiceHolder.numText);
        bindInvoiceField(invoiceInfo.invoice_code, invoiceHolder.codeLayout, invoiceHolder.codeText);
        // With neither code nor number the whole container is hidden. If only one is present, its
        // own layout shows and the other's stays gone.
        if (StringUtils.isEmpty(invoiceInfo.invoice_code) && StringUtils.isEmpty(invoiceInfo.invoice_number)) {
            invoiceHolder.itemContainer.setVisibility(View.GONE);
        } else {
            invoiceHolder.itemContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发票字段值，为空则不显示
     */
    private void bindInvoiceField(String fieldValue, FrameLayout numLayout, TextView numText) {
        // An empty value hides the field's whole layout rather than showing a blank value beside
        // its title.
        if (StringUtils.isEmpty(fieldValue)) {
            numLayout.setVisibility(View.GONE);
        } else {
            numLayout.setVisibility(View.VISIBLE);
            numText.setText(fieldValue);
        }
    }


    private void setLeftIcon(TextView textView, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, ConvertUtil.getInstance().dpToPxWithContext(context, 5), ConvertUtil.getInstance().dpToPxWithContext(context, 10));
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(ConvertUtil.getInstance().dpToPxWithContext(context, 7));
    }

    public static class InvoiceHolder extends RecyclerView.ViewHolder {
        private View itemRoot;
        private TextView titleText;
        private TextView titleTipText;
        private TextView numText;
        private TextView numTitleText;
        /**
         * The number title's text right after inflation, captured once so later binds can restore
         * it.
         */
        private CharSequence numTitleLabel;
        private FrameLayout numLayout;
        private TextView codeText;
        private FrameLayout codeLayout;
        private LinearLayout itemContainer;
        private View dividerLine;

        public InvoiceHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            titleTipText = (TextView) itemView.findViewById(R.id.tv_title_tip);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            numTitleText = (TextView) itemView.findViewById(R.id.tv_num_title);
            numTitleLabel = numTitleText.getText();
            numLayout = (FrameLayout) itemView.findViewById(R.id.fl_num);
            codeText = (TextView) itemView.findViewById(R.id.tv_code);
            codeLayout = (FrameLayout) itemView.findViewById(R.id.fl_code);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_item);
            dividerLine = itemView.findViewById(R.id.view_line);
        }
    }

}
