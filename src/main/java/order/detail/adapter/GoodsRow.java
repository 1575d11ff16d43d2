/*
 * Binds a goods entry of the order detail list into the goods-info layout, using the base bind
 * sequence. createRow picks the binder: suit orders get SuitGoodsRow, which hides per-item prices,
 * and other orders get PlainGoodsRow with buy and original prices. bindReturnDetail is extended to
 * load the picture and the name, with tags when present. bindCountTexts lays out the spec and box
 * spec texts so that together they fit the width left beside the fixed content, then resizes the
 * price texts.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderGroupInfo;

import app.common.GlideUtil;
import app.common.TagUtils;
import app.order.binding.OrderDetailGoodsDetailGoodInfoBinding;
import app.order.callback.OrderActionListener;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * 订单详情商品列表的显示逻辑
 */
public class GoodsRow extends BaseGoodsRow<OrderDetailGoodsDetailGoodInfoBinding> {


    public GoodsRow(Context context, int position, OrderGroupInfo order, OrderActionListener callback) {
        super(context, position, order, callback);
    }

    /**
     * Null or empty text hides the view instead of showing it blank.
     */
    private void setTextOrHide(String text, TextView view) {
        if (!StringUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void adjustPriceSizes(OrderItemViewHolder<OrderDetailGoodsDetailGoodInfoBinding> vh) {
        vh.binding.vChangePrice.setSizesResource(R.dimen.fd_28, R.dimen.fd_28, R.dimen.fd_28);
        vh.binding.goodsPrice.setSizesResource(R.dimen.fd_28, R.dimen.fd_28, R.dimen.fd_28);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
        super.bindViewHolder(vh, position);
    }

    @Override
    protected void bindReturnDetail(OrderItemViewHolder<OrderDetailGoodsDetailGoodInfoBinding> vh) {
        super.bindReturnDetail(vh);
        GlideUtil.displayImageSized(context, goodsItem.pic, vh.binding.goodsImageView, R.drawable.bg_gray_corner_6, 3);
        // Without tags the name is set as plain text; otherwise TagUtils shows the tags together
        // with the name.
        if(StringUtils.isNullOrEmpty(goodsItem.tag)){
            vh.binding.goodsName.setText(goodsItem.goods_name);
        }else{
            TagUtils.showTagsWithText(context,vh.binding.goodsName,goodsItem.tag,goodsItem.goods_name);
        }
    }


    @Override
    protected void bindCountTexts(OrderItemViewHolder<OrderDetailGoodsDetailGoodInfoBinding> vh) {
        super.bindCountTexts(vh);
        // Clears any width cap left from an earlier bind of this recycled holder, so the
        // measurements below report the full text widths.
        vh.binding.tvSpec.setMaxWidth(Integer.MAX_VALUE);
        vh.binding.tvBoxSpec.setMaxWidth(Integer.MAX_VALUE);
        setTextOrHide(goodsItem.spec, vh.binding.tvSpec);
        setTextOrHide(goodsItem.box_spec, vh.binding.tvBoxSpec);
        // 规格和箱规都有内容才会显示拆分线，只要有一个没有内容，就不显示了
        if (!StringUtils.isEmpty(goodsItem.box_spec) && !StringUtils.isEmpty(goodsItem.spec)) {
            vh.binding.vSpecDivide.setVisibility(View.VISIBLE);
        } else {
            vh.binding.vSpecDivide.setVisibility(View.GONE);
        }
        // measure(0, 0) passes an unspecified, zero-size spec, so each view reports its natural
        // width.
        vh.binding.tvBoxSpec.measure(0,0);
        vh.binding.tvSpec.measure(0,0);
        // 调整箱规和规格显示的位置，两者加起来最多布满一行
        // 获取两者的宽度
        int boxSurWith = vh.binding.tvBoxSpec.getMeasuredWidth();
        int surWith = vh.binding.tvSpec.getMeasuredWidth();
        // 获取剩余空间的宽度
        int spaceWith = vh.parent.getMeasuredWidth() - contentWidth;
        // 如果有分隔线，减去子弹头左右两边的宽度
        if(vh.binding.vSpecDivide.getVisibility() == View.VISIBLE) {
            // The 18dp for the 9dp gaps on each side of the divider is taken away only when the
            // divider shows, that is, when both texts are non-empty.
            spaceWith -= ConvertUtil.getInstance().dpToPxWithContext(context, 9 + 9);
        }
        // 两者的宽大于剩余空间才计算
        if (boxSurWith + surWith >= spaceWith) {
            // 如果最大未超过一半，不改
            // 如果两者的宽度均超过一半，则显示一半
            int h = spaceWith / 2;
            // With 300px of space, h is 150. Spec 180 with box 200 caps both at 150. Spec 250 with
            // box 80 (sum 330) caps spec at 300 − 80 = 220 and leaves box whole. Spec 200 with box
            // 80 (sum 280) never enters this block.
            if (boxSurWith >= h && surWith >= h) {
                vh.binding.tvSpec.setMaxWidth(h);
                vh.binding.tvBoxSpec.setMaxWidth(h);
            } else if (surWith >= h) {
                // 如果规格大于一半，则自动填满
                vh.binding.tvSpec.setMaxWidth(spaceWith - boxSurWith);
            } else if (boxSurWith >= h) {
                // 如果箱规大于一半，则自动填满
                vh.binding.tvBoxSpec.setMaxWidth(spaceWith - surWith);
            }
        }
        adjustPriceSizes(vh);
    }

    @Override
    public OrderItemViewHolder<OrderDetailGoodsDetailGoodInfoBinding> createViewHolder(ViewGroup parent) {
        // Inflates without attaching. The parent is also kept in the holder, and bindCountTexts
        // reads its measured width.
        OrderDetailGoodsDetailGoodInfoBinding binding = OrderDetailGoodsDetailGoodInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new OrderItemViewHolder<>(binding, parent);
    }


    @Override
    public PaddedRowBase<OrderDetailGoodsDetailGoodInfoBinding> createRow() {
        // Checks the order type on every bind. For suit orders the price appears only in the group
        // title row.
        return order.isSuitType() ? new SuitGoodsRow(context, callback) : new PlainGoodsRow(context, callback);
    }

    /**
     * Hides both price views and pads the row with 12dp on both sides and 7dp at the bottom. The
     * first entry of the group gets no top padding; every later entry gets 9dp.
     */
    public static class SuitGoodsRow extends PlainPriceRow<OrderDetailGoodsDetailGoodInfoBinding> {

        public SuitGoodsRow(Context context, OrderActionListener callback) {
            super(context, callback);
        }

        @Override
        public void bind(OrderItemViewHolder<OrderDetailGoodsDetailGoodInfoBinding> holder, OrderGroupInfo.OrderGoodsItem goodsItem, int position) {
            super.bind(holder, goodsItem, position);
            if (!StringUtils.isNull(buyPriceView) || !StringUtils.isNull(changePriceView)) {
                // 不显示商品的价格信息
                buyPriceView.setVisibility(View.GONE);
                changePriceView.setVisibility(View.GONE);
                if (position == 0) {
                    holder.itemView.setPadding(paddingLarge, 0, paddingLarge, paddingMini);
                } else {
                    holder.itemView.setPadding(paddingLarge, paddingSmall, paddingLarge, paddingMini);
                }
            }
        }
    }

    /**
     * Shows both prices through PriceRow and pads all four sides by 12dp.
     */
    public static class PlainGoodsRow extends PriceRow<OrderDetailGoodsDetailGoodInfoBinding> {

        public PlainGoodsRow(Context context, OrderActionListener callback) {
            super(context, callback);
        }

        @Override
        public void bind(OrderItemViewHolder<OrderDetailGoodsDetailGoodInfoBinding> holder, OrderGroupInfo.OrderGoodsItem goodsItem, int position) {
            super.bind(holder, goodsItem, position);
            holder.itemView.setPadding(paddingLarge, paddingLarge, paddingLarge, paddingLarge);
        }
    }
}
