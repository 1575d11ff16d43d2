/*
 * Renders one goods line of the order detail screen: picture, name, the spec and box-spec texts,
 * buy price, and the delivered, ordered and checked quantities. getView inflates or reuses a view,
 * binds the model, and sizes the two spec texts so they share the width left beside the picture. A
 * click on the top area opens the goods detail. On one item, chosen by count and position, it
 * shows a total-quantity strip that opens the full goods page for trade_no.
 */
package com.fn.b2b.main.order.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.order.adapter.OrderDetailAdapter;
import com.fn.b2b.main.order.listener.OrderDetailListener;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.model.order.OrderItemGoodsModel;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.price.FnPriceOrderView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.view.row.ExRowListView;

/**
 * One goods item of the order detail list. index holds the item's index in the goods list; 0 hides
 * the top divider line.
 */
public class OrderDetailBodyRow extends ExRowListView {

    protected Context context;

    private OrderItemGoodsModel orderModel;
    private OrderDetailListener listener;
    private int index;
    /**
     * The order's item count taken from the model; it is compared with 3 to decide whether the
     * total strip can show.
     */
    private int count;
    private String trade_no;
    private int totalBuyNum;

    @Override
    public int getViewType() {
        return OrderDetailAdapter.OrderDetailViewType.BODY;
    }

    public OrderDetailBodyRow(Context context, OrderItemGoodsModel orderModel, OrderDetailListener listener, int index, int count, String trade_no, int totalBuyNum) {
        this.context = context;
        this.orderModel = orderModel;
        this.listener = listener;
        this.index = index;
        this.count = count;
        this.trade_no = trade_no;
        this.totalBuyNum = totalBuyNum;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.item_order_goods, parent, false);
            holder.goodsSpecView = (TextView) convertView.findViewById(R.id.guige);
            holder.boxSpecView = (TextView) convertView.findViewById(R.id.boxSpec);
            holder.specDivideView = convertView.findViewById(R.id.specDivide);
            holder.goodName = (TextView) convertView.findViewById(R.id.goodsName);
            holder.goodPrice = (FnPriceOrderView) convertView.findViewById(R.id.goodsPrice);
            holder.chuhuoView = (TextView) convertView.findViewById(R.id.storageNum);
            holder.dinghuoView = (TextView) convertView.findViewById(R.id.orderNum);
            holder.yanhuoView = (TextView) convertView.findViewById(R.id.yanhuoNum);
            holder.imageView = (ImageView) convertView.findViewById(R.id.goodsImageView);
            holder.count = (LinearLayout) convertView.findViewById(R.id.count);
            holder.countValue = (TextView) convertView.findViewById(R.id.countValue);
            holder.top = (LinearLayout) convertView.findViewById(R.id.top);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);

        } else if (convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is checked again after the branches because holder stays null when a recycled view
        // carries another row type's tag. Such a view is returned hidden instead of bound.
        if (convertView.getTag() instanceof ViewHolder) {
            // The click reads orderModel at click time, copies its item number, picture, name,
            // spec and buy price into a new GoodsModel, and does nothing when the listener is
            // null.
            holder.top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        GoodsModel goodsModel = new GoodsModel();

                        goodsModel.setItem_no(orderModel.getItem_no());
                        goodsModel.setImgurl(orderModel.getPic());
                        goodsModel.setGname(orderModel.getGoods_name());
                        goodsModel.setSpec(orderModel.getSpec());
                        goodsModel.setPrice(orderModel.getBuy_price());

                        listener.showDetail(goodsModel);
                    }
                }
            });
            holder.goodName.setText(orderModel.getGoods_name());

            // The caps are reset before measuring, so a limit set while binding an earlier item on
            // this recycled view does not shrink the natural widths measured below.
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

            // The divider shows only between two non-blank specs, and its width is then reserved
            // below.
            if (StringUtils.isNotBlank(orderModel.getBox_spec()) && StringUtils.isNotBlank(orderModel.getSpec())) {
                holder.specDivideView.setVisibility(View.VISIBLE);
            } else {
                holder.specDivideView.setVisibility(View.GONE);
            }


            // measure(0, 0) passes MeasureSpec.UNSPECIFIED, so each text reports its full
            // unwrapped width.
            holder.boxSpecView.measure(0, 0);
            holder.goodsSpecView.measure(0, 0);
            int boxSpecViewWidth = holder.boxSpecView.getMeasuredWidth();
            int goodsSpecViewWidth = holder.goodsSpecView.getMeasuredWidth();
            // This is the width available to both specs: the parent's measured width minus 84dp
            // and 60dp, and 20dp less again when the divider shows. Example: a 1080px parent at
            // 3px per dp gives 1080 - 252 - 180 = 648, then 588 with the divider.
            int maxSpecWidth = parent.getMeasuredWidth() - DensityUtil.dip2px(84f) - DensityUtil.dip2px(60f);
            if (holder.specDivideView.getVisibility() == View.VISIBLE) {
                maxSpecWidth -= DensityUtil.dip2px(20f);
            }


            // Caps apply only when the two texts together do not fit. With 588 available (half
            // 294), box 400 and spec 300 are both at least half, so each is capped at 294. Spec
            // 500 with box 100 caps only the spec, at 588 - 100 = 488. Spec 400 with box 100 sums
            // to 500 and is left alone.
            if (boxSpecViewWidth + goodsSpecViewWidth >= maxSpecWidth) {
                if (boxSpecViewWidth >= maxSpecWidth / 2 && goodsSpecViewWidth >= maxSpecWidth / 2) {
                    holder.goodsSpecView.setMaxWidth(maxSpecWidth / 2);
                    holder.boxSpecView.setMaxWidth(maxSpecWidth / 2);
                } else if (goodsSpecViewWidth >= maxSpecWidth / 2) {
                    holder.goodsSpecView.setMaxWidth(maxSpecWidth - boxSpecViewWidth);
                } else if (boxSpecViewWidth >= maxSpecWidth / 2) {
                    holder.boxSpecView.setMaxWidth(maxSpecWidth - goodsSpecViewWidth);

                }
            }


            holder.goodPrice.setValue(orderModel.getBuy_price());
            holder.chuhuoView.setText("出货数 " + orderModel.getDly_num());
            holder.dinghuoView.setText("订货数 " + orderModel.getBuy_num());
            holder.yanhuoView.setText("验货数 " + orderModel.getChk_num());
            if (index == 0) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // With OrderDetailAdapter's header at position 0, position 3 is the third goods item
            // (index 2), and the strip shows there only when the order has more than three items.
            // For example, count 5 and totalBuyNum 12 show "共12件" under the third item.
            if (count > 3 && position == 3) {
                holder.count.setVisibility(View.VISIBLE);
                holder.countValue.setText("共" + totalBuyNum + "件");
            } else {
                holder.count.setVisibility(View.GONE);
            }

            // The listener is bound on every call, whether or not the strip is visible; it passes
            // the order's trade_no to the listener if one is set.
            holder.count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.toOrderDetailGoodPage(trade_no);
                    }
                }
            });

            GlideUtil.show(context, orderModel.getPic(), holder.imageView, R.drawable.logo_gray_4);
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;


    }

    /**
     * The holder is stored as the inflated view's tag. As an inner class its type differs from the
     * other rows' ViewHolder classes, and the instanceof checks above rely on that.
     */
    public class ViewHolder {

        ImageView imageView;
        TextView goodName;
        LinearLayout top;
        TextView goodsSpecView;
        TextView boxSpecView;
        View specDivideView;
        FnPriceOrderView goodPrice;
        TextView chuhuoView;
        View line;
        LinearLayout count;
        TextView dinghuoView;
        TextView countValue;
        TextView yanhuoView;
    }

}
