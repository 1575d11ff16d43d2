/*
 * Builds one product row of the classified goods list from a GoodsModel, reusing a recycled view
 * through a ViewHolder. getView fills in the name, corner icon, spec and box spec, tags, image and
 * price. It then decides whether the cart icon or the out-of-stock image shows. Spec and box spec
 * share one line: both are measured at their natural width and capped so that together they fit
 * the room left in the parent. Taps on the row and on the cart icon go to the constructor's
 * ClassifyGoodsListener, if it is set, as showDetail and addShoppingCart.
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
public class GoodsListBodyRow extends ExRowListView {

    protected Context context;

    /**
     * The product this row renders; the row's click handler reads this field when tapped.
     */
    protected GoodsModel goodsModel;

    /**
     * May be null; each click handler checks it before calling.
     */
    private ClassifyGoodsListener listener;

    public GoodsListBodyRow(Context context, GoodsModel data, ClassifyGoodsListener listener) {
        this.context = context;
        this.goodsModel = data;
        this.listener = listener;
    }

    /**
     * Returns 2, the same number GoodsListClassifyBodyRow returns; the tips, blank and footer rows
     * return 3, 0 and 1.
     */
    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Child views are found only on first inflation; a passed convertView must have been built
        // here, since its tag is cast to this ViewHolder.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_list_body, parent, false);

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

        // Set again on every bind, because a recycled view would otherwise keep the listener of
        // the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.showDetail(goodsModel);
                }
            }
        });

        // 角标
        if (StringUtils.isNotBlank(goodsModel.getCorner_icon())) {
            GlideUtil.show(context, goodsModel.getCorner_icon(), holder.tagImageView);
            holder.tagImageView.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled view does not keep an earlier row's corner icon.
            holder.tagImageView.setVisibility(View.GONE);
        }

        // 商品名称
        holder.goodsNameView.setText(goodsModel.getGname().trim());

        // Caps left by a previously bound row are lifted first, since a max width would clip the
        // natural widths measured below.
        holder.goodsSpecView.setMaxWidth(Integer.MAX_VALUE);
        holder.boxSpecView.setMaxWidth(Integer.MAX_VALUE);
        // 设置商品规格
        if (StringUtils.isNotBlank(goodsModel.getSpec())) {
            holder.goodsSpecView.setVisibility(View.VISIBLE);
            holder.goodsSpecView.setText(goodsModel.getSpec());
        } else {
            // Text is cleared as well as hidden, so the measurement below sees an empty view
            // rather than an earlier row's spec.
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

        // The divider shows only when both specs are present.
        if (StringUtils.isNotBlank(goodsModel.getBox_spec()) && StringUtils.isNotBlank(goodsModel.getSpec())) {
            holder.specDivideView.setVisibility(View.VISIBLE);
        } else {
            holder.specDivideView.setVisibility(View.GONE);
        }

        // measure(0, 0) passes an UNSPECIFIED spec, so each TextView reports the full single-line
        // width of its text.
        holder.boxSpecView.measure(0, 0);
        holder.goodsSpecView.measure(0, 0);
        int boxSpecViewWidth = holder.boxSpecView.getMeasuredWidth();
        int goodsSpecViewWidth = holder.goodsSpecView.getMeasuredWidth();
        // Room for both specs is the parent's measured width minus fixed 110dp and 24dp
        // allowances, and 20dp more when the divider shows.
        int maxSpecWidth = parent.getMeasuredWidth() - DensityUtil.dip2px(110) - DensityUtil.dip2px(24);
        if (holder.specDivideView.getVisibility() == View.VISIBLE) {
            maxSpecWidth = maxSpecWidth - DensityUtil.dip2px(20);
        }
        // Example with maxSpecWidth 600px: box 400 and goods 300 sum to 700 and both reach half
        // (300), so each is capped at 300. Goods 500 and box 150 cap only the goods spec, at 450.
        // A sum under 600 leaves both uncapped.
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
        } else {
            // 文字总长度没有超过一行
            holder.goodsSpecView.setMaxWidth(Integer.MAX_VALUE);
            holder.boxSpecView.setMaxWidth(Integer.MAX_VALUE);
        }

        // 设置标签
        holder.tagsView.initView(goodsModel.getTags());

        // 设置图片
        GlideUtil.show(context, goodsModel.getImgurl(), holder.goodsImageView, R.drawable.logo_gray_4);

        // 设置价格
        holder.goodsPrice.setValue(String.valueOf(goodsModel.getPrice()));

        // The cart shows only when status is not "0", stock is a positive number, and for
        // order_type 1 or 2 stock is not below a non-blank min_order_num. For example, stock "5"
        // with order_type 1 and min_order_num "10" shows the out-of-stock image.
        if (FnUtils.showPriceAndCart()) {
            // 选购状态
            if (!StringUtils.equals(goodsModel.getStatus(), "0")
                    && !StringUtils.isBlank(goodsModel.getStock()) && Integer.parseInt(goodsModel.getStock()) > 0
                    && !(goodsModel.getOrder_type() == 1 && StringUtils.isNotBlank(goodsModel.getMin_order_num()) && Integer.parseInt(goodsModel.getStock()) < Integer.parseInt(goodsModel.getMin_order_num()))
                    && !(goodsModel.getOrder_type() == 2 && StringUtils.isNotBlank(goodsModel.getMin_order_num()) && Integer.parseInt(goodsModel.getStock()) < Integer.parseInt(goodsModel.getMin_order_num()))) {
                holder.stockMsg.setVisibility(View.GONE);
                holder.iconShoppingCart.setVisibility(View.VISIBLE);

                // The tag carries the model, and the click handler reads the product from the tag,
                // so a tap adds whatever product the view shows at that moment.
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
            // When FnUtils.showPriceAndCart() is false, neither icon shows, whatever the stock.
            holder.iconShoppingCart.setVisibility(View.GONE);
            holder.stockMsg.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Child views looked up once per inflated view and kept as its tag, so rebinding skips
     * findViewById.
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
