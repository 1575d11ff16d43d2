/*
 * Shows the details of an invoice that has already been issued, and offers viewing its image and
 * sending it by email. newInstance puts the bean into the fragment's arguments, onReadArguments
 * reads it back, and loadData passes it to bindInvoice, which fills the views looked up in
 * initViews. A QR code is built from the bean's trade_no through AppExecutor: one lambda renders
 * it into the qrBitmap field and the next sets it on the image view. Both click handlers log a
 * track event before they act.
 */
package app.invoice;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import qrcode.QrCodeGenerator;
import app.task.AppExecutor;
import app.tracking.TrackManager;
import app.invoice2.InvoiceEmailDialog;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.invoice.R;
import com.fn.b2b.main.invoice.activity.InvoicePreviewActivity;
import com.fn.b2b.main.invoice.bean.InvoiceDetailBean;

import lib.component.price.PriceView;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * 发票详情的 - 已开票页面
 */
public class InvoiceDetailFragment extends BaseDialogFragment implements View.OnClickListener {


    // 状态
    private TextView statusText;
    // 开票金额
    private PriceView amountView;
    // 发票类型
    private TextView typeText;
    // 公司名称
    private TextView companyText;
    // 税号
    private TextView taxNoText;
    // 发票号码
    private TextView numberText;
    // 发票代码
    private TextView codeText;
    // 发票内容
    private TextView contentText;
    // 开票时间
    private TextView dateText;
    // 发送邮件Presenter
    private InvoiceEmailDialog emailPresenter;
    // 温馨提示
    private TextView tipsText;

    /**
     * Read from the arguments in onReadArguments and replaced on every bindInvoice call; onClick
     * uses whichever bean was stored last.
     */
    private InvoiceDetailBean invoiceBean;

    private ImageView qrcodeView;
    /**
     * Shared by decodeQrBitmap, which writes it, and showQrCode, which reads it. The executor's
     * result value is not used to carry the image.
     */
    private Bitmap qrBitmap;
    /**
     * The first lambda's return value, which is always null, is handed to the second, so the
     * bitmap travels through the qrBitmap field instead.
     */
    private void loadQrCode(String bitmap)
    {
        AppExecutor.getInstance().submit(
                ()-> decodeQrBitmap(bitmap),
                bitmap1 -> showQrCode(bitmap1));
    }

    /**
     * Stores the bean under "param_invoice_bean", the same key that onReadArguments reads, so the
     * bean can be rebuilt from the Bundle.
     */
    public static InvoiceDetailFragment newInstance(InvoiceDetailBean invoiceBean)
    {
        InvoiceDetailFragment fragment = new InvoiceDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("param_invoice_bean", invoiceBean);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onReadArguments(Bundle arguments) {
        super.onReadArguments(arguments);
        // With no arguments, invoiceBean stays null and bindInvoice returns at once.
        if (!StringUtils.isNull(arguments)) {
            invoiceBean = (InvoiceDetailBean) arguments.getSerializable("param_invoice_bean");
        }
    }

    /**
     * 生成二维码
     */
    private Object decodeQrBitmap(String content){
        // Converting 102dp to pixels keeps the code the same physical size at every screen
        // density.
        qrBitmap = QrCodeGenerator.createQrCode(content,ConvertUtil.getInstance().dpToPxWithContext(getContext(),102));
        // Returns null because the image is kept in qrBitmap rather than returned.
        return null;
    }

    /**
     * 显示二维码
     */
    private void showQrCode(Object obj){
        // If generation produced no bitmap, the image view keeps whatever it showed before.
        if(!StringUtils.isNull(qrBitmap)){
            qrcodeView.setImageBitmap(qrBitmap);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        bindInvoice(invoiceBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invoiced;
    }


    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        statusText = rootView.findViewById(R.id.tv_status);
        amountView = rootView.findViewById(R.id.tv_tag_amount);
        // The integer and decimal parts of the amount are styled separately: 32 versus 24
        // dimension resources, in two colours.
        amountView.setIntegerStyle(R.dimen.fd_32, R.color.color_333333, 0);
        amountView.setDecimalStyle(R.dimen.fd_24, R.color.color_151515, 0);
        typeText = rootView.findViewById(R.id.tv_invoice_type);
        companyText = rootView.findViewById(R.id.tv_company_name);
        taxNoText = rootView.findViewById(R.id.tv_tag_number);
        numberText = rootView.findViewById(R.id.tv_invoice_number);
        codeText = rootView.findViewById(R.id.tv_invoice_code);
        contentText = rootView.findViewById(R.id.tv_invoice_content);
        dateText = rootView.findViewById(R.id.tv_invoice_date);

        TextView lookInvoiceText = rootView.findViewById(R.id.tv_look_invoice);
        lookInvoiceText.setOnClickListener(this);
        TextView sendEmailText = rootView.findViewById(R.id.tv_send_email);
        sendEmailText.setOnClickListener(this);
        tipsText = rootView.findViewById(R.id.tv_warm_tips);
        qrcodeView = rootView.findViewById(R.id.iv_invoice_qrcode);

        // Created once for each view setup. The send-email click reuses it with the current bean's
        // request_no.
        emailPresenter = new InvoiceEmailDialog(this);
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_look_invoice) {
            // The event is logged even when the checks below stop the preview from opening.
            trackClick("120010");
            // All three checks must pass: bean, invoice_info and a non-empty image URL list. If
            // any fails, the click only logs the event.
            if (!StringUtils.isNull(invoiceBean)
                    && !StringUtils.isNull(invoiceBean.invoice_info)
                    && !StringUtils.isEmptyList(invoiceBean.invoice_info.invoice_img_url)) {
                InvoicePreviewActivity.start(getActivity(), invoiceBean.invoice_info.invoice_img_url);
            }

        } else if (viewId == R.id.tv_send_email) {
            trackClick("120011");
            if (!StringUtils.isNull(invoiceBean)) {
                // Only the bean itself is checked, so request_no is passed as it is, even if it is
                // empty.
                emailPresenter.show(invoiceBean.request_no);
            }
        }
    }

    public void bindInvoice(InvoiceDetailBean invoiceBean) {
        // The bean is stored before the null check, so passing null also clears what onClick will
        // use later.
        this.invoiceBean = invoiceBean;
        // Every view used below is looked up in initViews, so this must run after initViews or the
        // setText calls would fail on null views.
        if (StringUtils.isNull(invoiceBean)) {
            return;
        }

        if (!StringUtils.isNull(invoiceBean.invoice_detail)) {
            bindInvoiceDetail(invoiceBean.invoice_detail);
        }
        if (!StringUtils.isNull(invoiceBean.invoice_info)) {
            bindInvoiceInfo(invoiceBean.invoice_info);
        }
        if(!StringUtils.isEmpty(invoiceBean.text)){
            tipsText.setText(invoiceBean.text);
        }
        // The QR code is produced only when trade_no is non-empty. Otherwise the image view is
        // left untouched.
        if(!StringUtils.isEmpty(invoiceBean.trade_no)){
            loadQrCode(invoiceBean.trade_no);
        }

    }

    private void bindInvoiceDetail(InvoiceDetailBean.InvoiceDetail invoiceDetail) {
        // Each field is written only when its value is non-empty. An empty value leaves the layout
        // default, or text from an earlier bind, in place instead of clearing it.
        if (!StringUtils.isEmpty(invoiceDetail.invoice_status_text)) {
            statusText.setText(invoiceDetail.invoice_status_text);
        }

        if (!StringUtils.isEmpty(invoiceDetail.invoice_amount_including_tax)) {
            amountView.setPrice(invoiceDetail.invoice_amount_including_tax);
        }

        if (!StringUtils.isEmpty(invoiceDetail.invoice_type_text)) {
            typeText.setText(invoiceDetail.invoice_type_text);
        }

        if (!StringUtils.isEmpty(invoiceDetail.company_name)) {
            companyText.setText(invoiceDetail.company_name);
        }

        if (!StringUtils.isEmpty(invoiceDetail.tax_no)) {
            taxNoText.setText(invoiceDetail.tax_no);
        }

        if (!StringUtils.isEmpty(invoiceDetail.content)) {
            contentText.setText(invoiceDetail.content);
        }
    }

    private void bindInvoiceInfo(InvoiceDetailBean.InvoiceInfo invoiceInfo) {
        if (!StringUtils.isEmpty(invoiceInfo.invoice_date)) {
            dateText.setText(invoiceInfo.invoice_date);
        }

        if (!StringUtils.isEmpty(invoiceInfo.invoice_number)) {
            numberText.setText(invoiceInfo.invoice_number);
        }

        if (!StringUtils.isEmpty(invoiceInfo.invoice_code)) {
            codeText.setText(invoiceInfo.invoice_code);
        }
    }

    /**
     * Every event uses track type "2" and page id "67". Only the column code differs between the
     * two buttons.
     */
    private void trackClick(String pageCol) {
        Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("67")
                .setPageCol(pageCol);

        TrackManager.sendTrack(track);
    }
}
