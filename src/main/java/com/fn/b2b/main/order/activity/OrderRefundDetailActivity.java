/*
 * Shows the details of one refund, named by returnNo and itemNo from the intent. exInitData
 * creates a RefundApi and loads the record into detailCallback, which fills the views through
 * bindRefundDetail. Pulling down the scroll view sends the same request with the same callback, so
 * the first load and each refresh bind the same way.
 */
package com.fn.b2b.main.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.order3.RefundApi;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.RefundDetailBean;

import app.common.GlideUtil;

import lib.component.price.PriceView;
import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshScrollView;
import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

import app.cache.CallbackAdapter;

/**
 * 退货详情页面
 */
public class OrderRefundDetailActivity extends FNBaseActivity {
    /**
     * Shared by the first load and every refresh. onStart ends the pull-to-refresh indicator, and
     * the null check covers a start before exInitView has assigned the view.
     */
    private final CallbackAdapter<RefundDetailBean> detailCallback = new CallbackAdapter<RefundDetailBean>() {
        @Override
        public void onStart(int flag) {
            super.onStart(flag);
            if (scrollContainer != null) scrollContainer.onRefreshComplete();
        }

        @Override
        public void onValue(int flag, RefundDetailBean data) {
            super.onValue(flag, data);
            // A null result keeps what is already shown.
            if (data == null) return;
            bindRefundDetail(data);
        }
    };

    private PullToRefreshScrollView scrollContainer;

    private TextView refundStatus;
    private TextView goodName;
    private TextView goodNum;
    private TextView goodUnit;
    private View divider;
    private TextView goodSpec;
    private TextView refundId;
    private TextView orderId;
    private TextView refundTime;
    private TextView refundReason;
    private PriceView refundAmount;
    private ImageView goodPic;

    private String returnNo;
    private String itemNo;
    private RefundApi refundRequest;

    /**
     * Inserts value into the format string resource and parses the result as HTML, so markup in
     * the resource renders as styled text.
     */
    private Spanned getHtmlString(int resId, String value) {
        String text = getString(resId, value);
        return Html.fromHtml(text);
    }

    private void onRefresh(PullToRefreshBase refreshView) {
        refundRequest.loadRefundDetail(returnNo, itemNo, detailCallback);
    }

    private void bindRefundDetail(RefundDetailBean data) {
        // Status 0 uses the red color resource; any other status uses grey.
        if (data.return_status == 0)
            refundStatus.setTextColor(getResources().getColor(R.color.color_e60012));
        else
            refundStatus.setTextColor(getResources().getColor(R.color.color_999999));

        refundStatus.setText(data.return_status_text);
        goodName.setText(data.goods_name);
        if (!StringUtils.isEmpty(data.return_num_text))
            goodNum.setText(data.return_num_text);
        else
            goodNum.setVisibility(View.GONE);

        // The divider is shown first and then hidden if either spec or box_spec is empty, so it
        // appears only when both are present; for example spec "500g" with an empty box_spec hides
        // it.
        divider.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(data.spec)) {
            goodUnit.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            goodUnit.setText(data.spec);
            goodUnit.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(data.box_spec)) {
            divider.setVisibility(View.GONE);
            goodSpec.setVisibility(View.GONE);
        } else {
            goodSpec.setText(data.box_spec);
            goodSpec.setVisibility(View.VISIBLE);
        }

        // Each label comes from its own format resource with the value substituted.
        refundId.setText(getHtmlString(R.string.refund_detail_id, data.return_no));
        orderId.setText(getHtmlString(R.string.refund_detail_order_id, data.trade_no));
        refundTime.setText(getHtmlString(R.string.refund_detail_time, data.return_time));
        refundReason.setText(getHtmlString(R.string.refund_detail_reason, data.return_reason));

        refundAmount.setPrice(data.return_amount);
        // Shows the goods picture, with a grey rounded drawable as the placeholder.
        GlideUtil.displayImageSized(this, data.pic, goodPic, R.drawable.bg_gray_corner_6, 3);
    }

    public static void start(Context context, String returnNo, String itemNo) {
        Intent intent = new Intent(context, OrderRefundDetailActivity.class);
        intent.putExtra("returnNo", returnNo);
        intent.putExtra("itemNo", itemNo);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // Reads the ids that start put into the intent.
        returnNo = intent.getStringExtra("returnNo");
        itemNo = intent.getStringExtra("itemNo");
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        refundRequest = new RefundApi(this);
        refundRequest.loadRefundDetail(returnNo, itemNo, detailCallback);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_order_refund_detail;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.refund_detail_title);
    }

    @Override
    protected void exInitView() {
        scrollContainer = findViewById(R.id.ptfs_container);
        scrollContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollContainer.setOnRefreshListener(this::onRefresh);

        refundStatus = findViewById(R.id.tv_refund_status);
        goodName = findViewById(R.id.tv_good_name);
        goodNum = findViewById(R.id.tv_good_num);
        goodUnit = findViewById(R.id.tv_good_unit);
        divider = findViewById(R.id.v_line);
        goodSpec = findViewById(R.id.tv_good_spec);
        refundId = findViewById(R.id.tv_refund_id);
        orderId = findViewById(R.id.tv_order_id);
        refundTime = findViewById(R.id.tv_refund_time);
        refundReason = findViewById(R.id.tv_refund_reason);
        refundAmount = findViewById(R.id.pv_refund_amount);
        // Uses the same 14 dp pixel size for both values of the price view's size pair.
        int textSize = ConvertUtil.getInstance().dpToPxWithContext(this, 14.0F);
        refundAmount.setSizePair(textSize, textSize);
        goodPic = findViewById(R.id.iv_good_pic);
    }

}
