/*
 * Shows a strip of up to three product images plus a formatted count of all products in the order
 * being submitted. Both constructors inflate the layout and cache three image views and the count
 * label. bindProducts then fills them from a product list, loading each image through GlideUtil.
 */
package com.fn.b2b.main.purchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.GlideUtil;

import com.fn.b2b.main.purchase.bean.OrderSubmitProductBean;
import com.fn.b2b.main.submitorder.R;

import java.util.List;

import lib.core.utils.StringUtils;

/**
 * 订单商品图片
 *
 * @see R.layout#layout_order_submit_product_pics
 */
public class OrderSubmitProductPicsView extends LinearLayout {

    private ImageView productImageView1;
    private ImageView productImageView2;
    private ImageView productImageView3;
    private TextView productCountView;

    public OrderSubmitProductPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderSubmitProductPicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_submit_product_pics, this, true);
        productImageView1 = findViewById(R.id.iv_product1);
        productImageView2 = findViewById(R.id.iv_product2);
        productImageView3 = findViewById(R.id.iv_product3);
        productCountView = findViewById(R.id.tv_product_count);

    }

    /**
     * The count label is built from the order_submit_product_count format string and the full list
     * size. A list of 5 therefore shows 5, even though only the first three images are loaded.
     */
    public void bindProducts(List<OrderSubmitProductBean.GroupProduct> products) {

        int length;
        // A null or empty list shows a count of 0 and does not touch any of the image views.
        if (StringUtils.isEmpty(products)) {
            productCountView.setText(String.format(getContext().getString(R.string.order_submit_product_count), 0));
            return;
        }
        length = products.size();

        productCountView.setText(String.format(getContext().getString(R.string.order_submit_product_count), length));

        // Each slot is filled only when the list reaches that length. For example, two products
        // fill slots 1 and 2 and leave slot 3 as it was. Every call passes the same gray rounded
        // drawable and the size argument 3.
        if (length >= 1) {
            GlideUtil.displayImageSized(getContext(), products.get(0).imgurl, productImageView1, R.drawable.bg_gray_corner_6, 3);
        }

        if (length >= 2) {
            GlideUtil.displayImageSized(getContext(), products.get(1).imgurl, productImageView2, R.drawable.bg_gray_corner_6, 3);
        }

        if (length >= 3) {

            GlideUtil.displayImageSized(getContext(), products.get(2).imgurl, productImageView3, R.drawable.bg_gray_corner_6, 3);
        }
    }

}
