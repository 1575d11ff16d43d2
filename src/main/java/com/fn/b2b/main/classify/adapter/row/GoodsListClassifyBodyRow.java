/*
 * Renders one product row in the classify layout from a GoodsModel, rebinding a recycled view
 * through its ViewHolder. getView sets the name, corner icon, both spec texts, tags, image and
 * price. It then picks between the cart icon and the out-of-stock image. The two spec texts are
 * measured unconstrained and capped so that together they fit one line. Row taps call showDetail
 * and cart taps call addShoppingCart on the optional ClassifyGoodsListener.
 */
package com.fn.b2b.main.classify.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.classify.adapter.listener.ClassifyGoodsListener;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.TagsView;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.view.row.ExRowListView;

/**
 * Description : 分类商品内容
 */
public class GoodsListClassifyBodyRow extends ExRowListView {

    protected Context context;

    /**
     * The bound product; the row click handler reads this field at tap time.
     */
    protected GoodsModel goodsModel;

    /**
     * Optional; both click handlers skip the call when it is null.
     */
    private ClassifyGoodsListener listener;

    public GoodsListClassifyBodyRow(Context context, GoodsModel data, ClassifyGoodsListener listener) {
        this.context = context;
        this.goodsModel = data;
        this.listener = listener;
    }

    /**
     * Returns 2, the number GoodsListBodyRow also returns.
     */
    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates item_goods_list_classify_body once; a reused convertView's tag is cast to this
        // class's ViewHolder, so it must come from this method.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_list_classify_body, parent, false);

            holder = new ViewHolder();
            holder.goodsNameView = (TextView) convertView.findViewById(R.id.goodsName);
            holder.goodsSpecView = (TextView) convertView.findViewById(R.id.goodsSpec);
            holder.boxSpecView = (TextView) convertView.findViewById(R.id.boxSpec);
            holder.specDivideView = convertView.findViewById(R.id.specDivide);
            holder.goodsImageView = (ImageView) convertView.findViewById(R.id.goodsImageView);
            holder.goodsPrice = (FnPriceView) convertView.findViewById(R.id.goodsPrice);
            holder.iconShoppingCart = (ImageView) convertView.findViewById(R.id.iconShoppingCart);
            holder.tagsView = (TagsView) convertView.findViewById(R.id.tagsView);
            holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.goodsLayout);
            holder.stockMsg = (ImageView) convertView.findViewById(R.id.stockMsg);
            holder.tagImageView = (ImageView) convertView.findViewById(R.id.tagImageView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reassigned on each bind so a recycled view opens the product it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.showDetail(goodsModel);
                }
            }
        });

        holder.goodsNameView.setText(StringUtils.trim(goodsModel.getGname()));

        // 角标
        if (StringUtils.isNotBlank(goodsModel.getCorner_icon())) {
            GlideUtil.show(context, goodsModel.getCorner_icon(), holder.tagImageView);
            holder.tagImageView.setVisibility(View.VISIBLE);
        } else {
            // Explicit GONE clears a corner icon left from an earlier row.
            holder.tagImageView.setVisibility(View.GONE);
        }

        // Earlier caps are removed before measuring; this reset is also what leaves both texts
        // uncapped when they fit, as no else branch follows the check below.
        holder.goodsSpecView.setMaxWidth(Integer.MAX_VALUE);
        holder.boxSpecView.setMaxWidth(Integer.MAX_VALUE);
        // 设置商品规格
        if (StringUtils.isNotBlank(goodsModel.getSpec())) {
            holder.goodsSpecView.setVisibility(View.VISIBLE);
            holder.goodsSpecView.setText(goodsModel.getSpec());
        } else {
            // Emptied text keeps a hidden spec from adding an old row's width to the measurement.
            holder.goodsSpecView.setText("");
            holder.goodsSpecView.setVisibility(View.GONE);
        }
        // 设置箱规
        if (StringUtils.isNotBlank(goodsModel.getBox_spec())) {
            holder.boxSpecView.setVisibility(View.VISIBLE);
            holder.boxSpecView.setText(goodsModel.getBox_spec());
        } else {
            holder.boxSpecView.setText("");
            holder.boxSpecView.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(goodsModel.getBox_spec()) && StringUtils.isNotBlank(goodsModel.getSpec())) {
            holder.specDivideView.setVisibility(View.VISIBLE);
        } else {
            holder.specDivideView.setVisibility(View.GONE);
        }

        // An UNSPECIFIED spec of 0 yields each text's natural one-line width.
        holder.boxSpecView.measure(0, 0);
        holder.goodsSpecView.measure(0, 0);
        int boxSpecViewWidth = holder.boxSpecView.getMeasuredWidth();
        int goodsSpecViewWidth = holder.goodsSpecView.getMeasuredWidth();
        // Available width is the parent's measured width less fixed 80dp and 37dp allowances, and
        // 20dp more when the divider is visible.
        int maxSpecWidth = parent.getMeasuredWidth() - DensityUtil.dip2px(80) - DensityUtil.dip2px(37);
        if (holder.specDivideView.getVisibility() == View.VISIBLE) {
            maxSpecWidth = maxSpecWidth - DensityUtil.dip2px(20);
        }
        // Example with maxSpecWidth 500px: goods 320 and box 260 both reach 250, so both are
        // capped at 250. Goods 400 and box 120 cap goods at 380. Totals under 500 keep the
        // uncapped widths from the reset above.
        if (boxSpecViewWidth + goodsSpecViewWidth >= maxSpecWidth) {
            if (boxSpecViewWidth >= maxSpecWidth / 2 && goodsSpecViewWidth >= maxSpecWidth / 2) {
                // 都超过一半
                holder.goodsSpecView.setMaxWidth(maxSpecWidth / 2);
                holder.boxSpecView.setMaxWidth(maxSpecWidth / 2);
            } else if (goodsSpecViewWidth >= maxSpecWidth / 2) {
                // 商品规格超过一半
                holder.goodsSpecView.setMaxWidth(maxSpecWidth - boxSpecViewWidth);
            } else if (boxSpecViewWidth >= maxSpecWidth / 2) {
                // 箱规超过一半
                holder.boxSpecView.setMaxWidth(maxSpecWidth - goodsSpecViewWidth);
            }
        }
        // 设置标签
        holder.tagsView.initView(goodsModel.getTags());

        // 设置图片
        GlideUtil.show(context, goodsModel.getImgurl(), holder.goodsImageView, R.drawable.logo_gray_4);

        // 设置价格
        holder.goodsPrice.setValue(String.valueOf(goodsModel.getPrice()));

        // The cart is offered only for a status other than "0", positive stock, and, for
        // order_type 1 or 2, stock not less than a non-blank min_order_num. For example, stock "3"
        // with order_type 2 and min_order_num "6" shows the out-of-stock image instead.
        if (FnUtils.showPriceAndCart()) {
            // 选购状态
            if (!StringUtils.equals(goodsModel.getStatus(), "0")
                    && !StringUtils.isBlank(goodsModel.getStock()) && Integer.parseInt(goodsModel.getStock()) > 0
                    && !(goodsModel.getOrder_type() == 1 && StringUtils.isNotBlank(goodsModel.getMin_order_num()) && Integer.parseInt(goodsModel.getStock()) < Integer.parseInt(goodsModel.getMin_order_num()))
                    && !(goodsModel.getOrder_type() == 2 && StringUtils.isNotBlank(goodsModel.getMin_order_num()) && Integer.parseInt(goodsModel.getStock()) < Integer.parseInt(goodsModel.getMin_order_num()))) {
                holder.stockMsg.setVisibility(View.GONE);
                holder.iconShoppingCart.setVisibility(View.VISIBLE);

                // The listener takes the product from the icon's tag rather than from a captured
                // field, so the tap uses the currently bound model.
                holder.iconShoppingCart.setTag(goodsModel);
                holder.iconShoppingCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.addShoppingCart((GoodsModel) v.getTag());
                        }
                    }
                });
            } else {
                holder.iconShoppingCart.setVisibility(View.GONE);
                // 缺货状态
                holder.stockMsg.setVisibility(View.VISIBLE);
            }
        } else {
            // If FnUtils.showPriceAndCart() is false, both icons are hidden regardless of stock.
            holder.iconShoppingCart.setVisibility(View.GONE);
            holder.stockMsg.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Cached child views stored in the row view's tag.
     */
    public class ViewHolder {
        TextView goodsNameView;
        TextView goodsSpecView;
        TextView boxSpecView;
        ImageView goodsImageView;
        FnPriceView goodsPrice;
        ImageView iconShoppingCart;
        TagsView tagsView;
        View specDivideView;
        LinearLayout goodsLayout;
        ImageView stockMsg;
        ImageView tagImageView;
    }

}
