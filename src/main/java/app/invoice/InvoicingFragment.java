/*
 * Shows an invoice that is still being issued. It takes the bean through the fragment arguments in
 * the same way as the issued-invoice screen, then binds it in loadData. Each value is inserted
 * into a string resource template with String.format before it is displayed. There are no click
 * actions or QR code here, and only the invoice_detail part and the tip text are used.
 */
package app.invoice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.invoice.R;
import com.fn.b2b.main.invoice.bean.InvoiceDetailBean;

import lib.core.utils.StringUtils;

/**
 * 发票详情页面 - 开票中页面
 */
public class InvoicingFragment extends BaseDialogFragment {

    // 状态
    private TextView statusText;
    // 发票类型
    private TextView typeText;
    // 公司名称
    private TextView companyText;
    // 税号
    private TextView taxNoText;
    // 发票内容
    private TextView contentText;
    // 开票信息
    private TextView tipsText;

    /**
     * Set only from the arguments; bindInvoice renders its parameter without storing it.
     */
    private InvoiceDetailBean invoiceBean;

    public static InvoicingFragment newInstance(InvoiceDetailBean invoiceBean) {
        InvoicingFragment fragment = new InvoicingFragment();
        Bundle arguments = new Bundle();
        // Uses the same "param_invoice_bean" key that onReadArguments reads back.
        arguments.putSerializable("param_invoice_bean", invoiceBean);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onReadArguments(Bundle arguments) {
        super.onReadArguments(arguments);
        if (!StringUtils.isNull(arguments)) {
            invoiceBean = (InvoiceDetailBean) arguments.getSerializable("param_invoice_bean");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        bindInvoice(invoiceBean);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invoicing;
    }


    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        statusText = rootView.findViewById(R.id.tv_invoicing_status);
        typeText = rootView.findViewById(R.id.tv_invoicing_type);
        companyText = rootView.findViewById(R.id.tv_invoicing_company);
        // The tax number view has the same id name, tv_tag_number, as on the issued-invoice
        // screen, but it is looked up in this fragment's own layout.
        taxNoText = rootView.findViewById(R.id.tv_tag_number);
        contentText = rootView.findViewById(R.id.tv_invoicing_content);
        tipsText = rootView.findViewById(R.id.tv_warm_tips);
    }

    public void bindInvoice(InvoiceDetailBean invoiceBean) {
        if(StringUtils.isNull(invoiceBean)){
            return;
        }
        // The tip text is bound before the invoice_detail check, so it still appears when the
        // detail part is null.
        if(!StringUtils.isEmpty(invoiceBean.text)){
            tipsText.setText(invoiceBean.text);
        }

        // With no invoice_detail, all the labelled fields keep their layout defaults.
        if(StringUtils.isNull(invoiceBean.invoice_detail)){
            return;
        }

        if(!StringUtils.isEmpty(invoiceBean.invoice_detail.invoice_status_text)){
            statusText.setText(invoiceBean.invoice_detail.invoice_status_text);
        }

        if(!StringUtils.isEmpty(invoiceBean.invoice_detail.invoice_type_text)){
            // The template comes from a resource and the value fills its format placeholder. Empty
            // values skip this step, so a label is never shown with a blank value.
            typeText.setText(String.format(getString(R.string.invoicing_type),invoiceBean.invoice_detail.invoice_type_text));
        }

        if(!StringUtils.isEmpty(invoiceBean.invoice_detail.company_name)){
            companyText.setText(String.format(getString(R.string.invoicing_company_name),invoiceBean.invoice_detail.company_name));
        }

        if(!StringUtils.isEmpty(invoiceBean.invoice_detail.tax_no)){
            taxNoText.setText(String.format(getString(R.string.invoicing_tag_number),invoiceBean.invoice_detail.tax_no));
        }

        if(!StringUtils.isEmpty(invoiceBean.invoice_detail.content)){
            contentText.setText(String.format(getString(R.string.invoicing_content),invoiceBean.invoice_detail.content));
        }



    }
}
