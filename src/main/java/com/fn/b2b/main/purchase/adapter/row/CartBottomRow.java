/*
 * Builds the closing row of the cart list: a spacer whose height depends on whether the cart has
 * footer text, plus a "no more" notice shown only when recommendations follow. getView inflates a
 * new view on each call instead of reusing convertView, so nothing from an earlier bind carries
 * over.
 */
package com.fn.b2b.main.purchase.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fn.b2b.R;
import com.fn.b2b.main.purchase.adapter.listener.CartRowListener;
import com.fn.b2b.model.cart.CartModel;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.view.row.ExRowListView;

/**
 * 购物车底部内容
 */
public class CartBottomRow extends ExRowListView {
    protected Context         context;
    protected CartModel cartModel;
    private CartRowListener listener;
    private boolean isEdit;
    /**
     * Defaults to true, but the constructor always overwrites it with the caller's value.
     */
    private boolean hasRecommend = true;

    public CartBottomRow(Context context, CartModel data, CartRowListener listener, boolean isEdit,boolean hasRecommend) {
        this.context = context;
        this.cartModel = data;
        this.listener = listener;
        this.isEdit = isEdit;
        this.hasRecommend = hasRecommend;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and replaced, so every bind pays for a full inflate.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_bottom,parent,false);
        View intervalView = convertView.findViewById(R.id.intervalView);
        View no_more_info = convertView.findViewById(R.id.no_more_info);
        if (hasRecommend) {
            no_more_info.setVisibility(View.VISIBLE);
        }else {
            no_more_info.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params;
        // With non-blank footer text the spacer is 48dp tall, otherwise 10dp.
        if (StringUtils.isNotBlank(cartModel.getFoot_word())) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(48));
        }else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(10));
        }
        intervalView.setLayoutParams(params);
        return convertView;
    }

    @Override
    public int getViewType() {
        // Returns 5, unlike the 9 and 8 returned by the camp good and camp info rows.
        return 5;
    }
}
