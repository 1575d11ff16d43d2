/*
 * Binds one goods line in an order's detail list: name, spec and box spec, price, the three
 * quantities, and a picture loaded through GlideUtil. getView inflates a view or reuses one via
 * the ViewHolder in its tag. Tapping the row builds a GoodsModel from the line's fields and passes
 * it to OrderGoodsDetailListener.goToDetail. When the two spec texts together are too wide, their
 * maximum widths are shared out so both fit on one line.
 */
package com.fn.b2b.main.order.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.order.adapter.OrderGoodsDetailAdapter;
import com.fn.b2b.main.order.listener.OrderGoodsDetailListener;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.model.order.OrderItemGoodsModel;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.price.FnPriceOrderView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.view.row.ExRowListView;

/**
 * 订单详情  商品详情row
 */
public class OrderGoodBodyRow extends ExRowListView {

    protected Context context;
    private OrderItemGoodsModel orderModel;
    private OrderGoodsDetailListener listener;
    private int index;

    public OrderGoodBodyRow(int index, Context context, OrderItemGoodsModel orderModel, OrderGoodsDetailListener listener) {
        this.index = index;
        this.context = context;
        this.orderModel = orderModel;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return OrderGoodsDetailAdapter.OrderGoodsDetailViewType.BODY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Stays null when a recycled view carries a tag of another type; the check below then
        // hides that view instead of binding it.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_good_body, parent, false);

            holder.goodsSpecView = (TextView) convertView.findViewById(R.id.guige);
            holder.boxSpecView = (TextView) convertView.findViewById(R.id.boxSpec);
            holder.specDivideView = convertView.findViewById(R.id.specDivide);
            holder.goodName = (TextView) convertView.findViewById(R.id.goodsName);
            holder.goodPrice = (FnPriceOrderView) convertView.findViewById(R.id.goodsPrice);
            holder.chuhuoView = (TextView) convertView.findViewById(R.id.storageNum);
            holder.dinghuoView = (TextView) convertView.findViewById(R.id.orderNum);
            holder.yanhuoView = (TextView) convertView.findViewById(R.id.yanhuoNum);
            holder.imageView = (ImageView) convertView.findViewById(R.id.goodsImageView);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            if (convertView.getTag() instanceof ViewHolder)
                holder = (ViewHolder) convertView.getTag();
        }

        // Tests the tag rather than holder, so both a freshly inflated view and a reused view with
        // a ViewHolder tag pass.
        if (convertView.getTag() instanceof ViewHolder) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener a tap does nothing. The GoodsModel carries only the
                    // item number, picture, name, spec and buy price.
                    if (listener != null) {
                        GoodsModel goodsModel = new GoodsModel();
                        goodsModel.setItem_no(orderModel.getItem_no());
                        goodsModel.setImgurl(orderModel.getPic());
                        goodsModel.setGname(orderModel.getGoods_name());
                        goodsModel.setSpec(orderModel.getSpec());
                        goodsModel.setPrice(orderModel.getBuy_price());
                        listener.goToDetail(goodsModel);
                    }
                }
            });

            holder.goodName.setText(orderModel.getGoods_name());
            // Clears any width cap left from an earlier bind of a recycled view, so the
            // measurement below reports the full text width.
            holder.goodsSpecView.setMaxWidth(Integer.MAX_VALUE);
            holder.boxSpecView.setMaxWidth(Integer.MAX_VALUE);

            if (StringUtils.isNotBlank(orderModel.getSpec())) {
                holder.goodsSpecView.setVisibility(View.VISIBLE);
                holder.goodsSpecView.setText(orderModel.getSpec());
            } else {
                holder.goodsSpecView.setText("");
                holder.goodsSpecView.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(orderModel.getBox_spec())) {
                holder.boxSpecView.setVisibility(View.VISIBLE);
                holder.boxSpecView.setText(orderModel.getBox_spec());
            } else {
                holder.boxSpecView.setText("");
                holder.boxSpecView.setVisibility(View.GONE);
            }

            // The divider between the two specs shows only when both are non-blank.
            if (StringUtils.isNotBlank(orderModel.getBox_spec()) && StringUtils.isNotBlank(orderModel.getSpec())) {
                holder.specDivideView.setVisibility(View.VISIBLE);
            } else {
                holder.specDivideView.setVisibility(View.GONE);
            }

            // measure(0, 0) passes an unspecified size in both directions, so getMeasuredWidth
            // returns the width the current text asks for.
            holder.boxSpecView.measure(0, 0);
            holder.goodsSpecView.measure(0, 0);
            int boxSpecViewWidth = holder.boxSpecView.getMeasuredWidth();
            int goodsSpecViewWidth = holder.goodsSpecView.getMeasuredWidth();

            // 尺寸的最大宽度
            int maxSpecWidth = parent.getMeasuredWidth();
            // 需要减去的尺寸
            int needSubWidth = DensityUtil.dip2px(84.0F) + DensityUtil.dip2px(60.0F);
            // Another 20 dp is reserved when the divider shows. For example, with a 1080 px parent
            // at 3 px per dp, 252 + 180 + 60 = 492, which leaves maxSpecWidth 588 and a half of
            // 294.
            if (holder.specDivideView.getVisibility() == View.VISIBLE) {
                needSubWidth += DensityUtil.dip2px(20.0F);
            }
            maxSpecWidth = maxSpecWidth - needSubWidth;

            // Caps apply only when the two texts together reach the budget. With box 400 and spec
            // 300, both reach 294, so each is capped at 294. With spec 400 and box 200, only the
            // spec is capped, at 588 - 200 = 388, and the shorter text is left alone.
            if (boxSpecViewWidth + goodsSpecViewWidth >= maxSpecWidth) {

                if (boxSpecViewWidth >= maxSpecWidth / 2 && goodsSpecViewWidth >= maxSpecWidth / 2) {
                    holder.goodsSpecView.setMaxWidth(maxSpecWidth / 2);
                    holder.boxSpecView.setMaxWidth(maxSpecWidth / 2);
                } else {
                    if (goodsSpecViewWidth >= maxSpecWidth / 2) {
                        holder.goodsSpecView.setMaxWidth(maxSpecWidth - boxSpecViewWidth);
                    } else if (boxSpecViewWidth >= maxSpecWidth / 2) {
                        holder.boxSpecView.setMaxWidth(maxSpecWidth - goodsSpecViewWidth);
                    }
                }
            }

            holder.goodPrice.setValue(orderModel.getBuy_price());
            holder.chuhuoView.setText("出货数 " + orderModel.getDly_num());
            holder.dinghuoView.setText("订货数 " + orderModel.getBuy_num());
            holder.yanhuoView.setText("验货数 " + orderModel.getChk_num());
            GlideUtil.show(context, orderModel.getPic(), holder.imageView, R.drawable.logo_gray_4);
        } else {
            // A view whose tag is not a ViewHolder is returned hidden and unbound.
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView goodsSpecView;
        TextView boxSpecView;
        View specDivideView;
        TextView goodName;
        FnPriceOrderView goodPrice;
        TextView chuhuoView;
        TextView dinghuoView;
        TextView yanhuoView;
        ImageView imageView;
        View line;
    }
}
