/*
 * A LinearLayout that inflates the order-submit summary layout and fills it from an
 * OrderScoreBean. Each constructor calls initView, which looks up the child views that bindData
 * later writes: score text and checkbox, total price, carriage, product total, camp discount row
 * and coupon texts. setOnClickListener is overridden to hand one listener to the score checkbox,
 * both coupon texts and the score-instruction icon instead of the layout itself, so the listener
 * must tell them apart by view.
 */
package com.fn.b2b.main.purchase.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fn.b2b.R;
import com.fn.b2b.main.order.bean.OrderScoreBean;
import com.fn.b2b.utils.HtmlTextUtils;

import lib.core.utils.EmptyUtils;

import price.PriceView;

public class OrderSubmitContentView extends LinearLayout {

    private ImageView selectBoxView;  // 积分是否选中
    private PriceView orderCountView;
    private TextView carriageView;// 运费描述
    private TextView productTotalAmountView; // 商品总金额描述
    private TextView singleCouponView; // 单品可用优惠券
    private TextView couponDescView; // 买贴每满优惠券
    private TextView campDescView; // 订货营先描述
    private TextView scoreDescView;//积分使用描述
    private RelativeLayout campInfoLayout;

    public OrderSubmitContentView(Context context) {
        super(context);
        initView();
    }

    public OrderSubmitContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderSubmitContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this view with true makes the inflated layout its child, so the findViewById
        // calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_submit_content, this, true);
        scoreDescView = (TextView) findViewById(R.id.tv_score_desc);
        selectBoxView = (ImageView) findViewById(R.id.iv_select_box);
        orderCountView = (PriceView) findViewById(R.id.tv_order_count);
        orderCountView.setColor(getResources().getColor(R.color.color_black));
        carriageView = (TextView) findViewById(R.id.tv_carriage);
        productTotalAmountView = (TextView) findViewById(R.id.tv_product_total_amount);
        campDescView = (TextView) findViewById(R.id.tv_camp_desc);
        campInfoLayout = (RelativeLayout) findViewById(R.id.rl_camp_info);
        singleCouponView = (TextView) findViewById(R.id.tv_single_coupon_desc);
        couponDescView = (TextView) findViewById(R.id.tv_coupon_desc);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        selectBoxView.setOnClickListener(listener);
        singleCouponView.setOnClickListener(listener);
        couponDescView.setOnClickListener(listener);
        findViewById(R.id.iv_score_instruction).setOnClickListener(listener);

    }

    /**
     * Returns early for an empty model; score_info and order_info are read without checks, so the
     * model must carry both. Carriage, product total and coupon texts are set only when present,
     * so a missing value keeps the earlier text, while the camp row is shown or hidden on every
     * call.
     */
    public void bindData(OrderScoreBean orderModel) {
        if(EmptyUtils.isEmpty(orderModel)) return;
        //积分显示
        scoreDescView.setText(Html.fromHtml(HtmlTextUtils.formatHtml(orderModel.score_info.score_desc)));
        //根据是否可以使用积分和是否使用积分来决定积分选框的样式和是否可见
        updateSelectBox(orderModel.score_info.canUseScore(), orderModel.score_info.isUseScore());
        //结算总价
        orderCountView.setPrice(orderModel.order_info.total_amount);
        //运费
        String str_carriage = orderModel.order_info.carriage;
        if (!EmptyUtils.isEmpty(str_carriage)) {
            carriageView.setText(Html.fromHtml(HtmlTextUtils.formatHtml(str_carriage)));
        }
        //商品总价
        if (!EmptyUtils.isEmpty(orderModel.order_info.product_total_amount)) {
            // Product total, camp and coupon texts go straight to Html.fromHtml, without the
            // HtmlTextUtils.formatHtml step used for score and carriage text.
            productTotalAmountView.setText(Html.fromHtml(orderModel.order_info.product_total_amount));
        }
        //订货营
        if (!EmptyUtils.isEmpty(orderModel.order_info.camp_discount_desc)) {
            campDescView.setText(Html.fromHtml(orderModel.order_info.camp_discount_desc));
            campInfoLayout.setVisibility(View.VISIBLE);
        } else {
            campInfoLayout.setVisibility(View.GONE);
        }
        //优惠券
        if (!EmptyUtils.isEmpty(orderModel.coupon_info)) {
            //单品优惠券
            if (!EmptyUtils.isEmpty(orderModel.coupon_info.one_item_coupon)) {
                singleCouponView.setText(Html.fromHtml(orderModel.coupon_info.one_item_coupon.desc));
            }

            //门槛优惠券
            if (!EmptyUtils.isEmpty(orderModel.coupon_info.items_coupon)) {
                couponDescView.setText(Html.fromHtml(orderModel.coupon_info.items_coupon.desc));
            }
        }
    }

    // 设置  是否使用积分勾选框是否可见及是否选中
    private void updateSelectBox(boolean canUseScore, boolean useScore) {
        // An unusable score hides the box; the drawable shows checked or unchecked from useScore
        // either way.
        selectBoxView.setVisibility(canUseScore ? VISIBLE : GONE);
        selectBoxView.setImageResource(useScore ? R.drawable.icon_xuanzhong1 : R.drawable.icon_xuanze);
    }
}
