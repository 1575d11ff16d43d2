/*
 * Renders one goods line of an order group in the order detail list, choosing per line between a
 * suit-style item and a normal card item. createRow checks the group's type predicates and this
 * row's position. It builds a SuitGoodsItem (grey block, optional price, special bottom background
 * on the last line) or a NormalGoodsItem (separate card with gaps). bindViewHolder runs the base
 * bind and then widens the bottom margin of the group's last goods line. bindReturnDetail lays the
 * image, name and tags over the base return styling, splitting the tags into two lines by type and
 * indenting the name past the first tag line.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.GlideUtil;
import app.common.TagUtils;
import app.order.binding.OrderDetailGoodInfoBinding;
import app.order.binding.OrderDetailGoodsDetailGoodInfoBinding;
import app.order.callback.OrderActionListener;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderGroupInfo;
import com.fn.b2b.utils.bean.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * Desc : 专门用于展示商品的Adapter
 */
public class GoodsAdapter extends BaseGoodsRow<OrderDetailGoodInfoBinding> {
    /**
     * 组合商品
     */
    public static class SuitGoodsItem extends PlainPriceRow<OrderDetailGoodInfoBinding> {
        /**
         * 是否套装最后一件商品
         */
        boolean isLastItem = false;
        /**
         * 是否显示套装商品的价格
         */
        boolean showPrice = false;

        public SuitGoodsItem(Context context, OrderActionListener listener) {
            super(context, listener);
        }

        /**
         * The base bind runs first, so the visibility, padding, background and margin set below
         * override whatever it applied.
         */
        @Override
        public void bind(OrderItemViewHolder<OrderDetailGoodInfoBinding> uiHolder, OrderGroupInfo.OrderGoodsItem data, int position) {
            super.bind(uiHolder, data, position);

            if (!StringUtils.isNull(buyPriceView) || !StringUtils.isNull(changePriceView)) {
                // Both price views follow showPrice together, and GONE means they take no space
                // when hidden.
                buyPriceView.setVisibility(showPrice ? View.VISIBLE : View.GONE);
                changePriceView.setVisibility(showPrice ? View.VISIBLE : View.GONE);
                if (showPrice) {
                    String buyPrice = data.buy_price;

                    // An empty buy price shows "--" as a placeholder instead of a blank price.
                    if (StringUtils.isEmpty(buyPrice)) {
                        buyPriceView.setPrice("--");
                    } else {
                        buyPriceView.setPrice(buyPrice);
                    }

                    // The original price is passed to setStrikePrice for the change-price view.
                    setStrikePrice(changePriceView, data.org_price);
                }
            }
            // Zero top padding lets consecutive suit lines run together as one block, while the
            // sides and bottom use the medium step.
            uiHolder.itemView.setPadding(paddingMedium, 0, paddingMedium, paddingMedium);
            uiHolder.itemView.setBackgroundResource(R.color.color_fafafa);

            // 套装的左右margin与单件商品一致
            ViewGroup.MarginLayoutParams lp = ((RecyclerView.LayoutParams) uiHolder.itemView.getLayoutParams());
            // Zero vertical margins keep suit lines touching. Normal items instead get paddingTiny
            // above and below.
            lp.setMargins(paddingLarge, 0, paddingLarge, 0);
            // This call comes after the plain colour above, so the last line ends up with the
            // bottom-shaped background and every other line keeps the colour.
            if (isLastItem) {
                uiHolder.itemView.setBackgroundResource(R.drawable.bg_order_detail_suit_good_bottom);
            }
        }
    }

    /**
     * 普通商品
     */
    public static class NormalGoodsItem extends PriceRow<OrderDetailGoodInfoBinding> {
        public NormalGoodsItem(Context context, OrderActionListener listener) {
            super(context, listener);
        }

        @Override
        public void bind(OrderItemViewHolder<OrderDetailGoodInfoBinding> uiHolder, OrderGroupInfo.OrderGoodsItem data, int position) {
            super.bind(uiHolder, data, position);
            // 单件商品之间加空隙
            ViewGroup.MarginLayoutParams lp = ((RecyclerView.LayoutParams) uiHolder.itemView.getLayoutParams());
            // Vertical margins are not merged between RecyclerView items, so two neighbours end up
            // two paddingTiny steps apart.
            lp.setMargins(paddingLarge, paddingTiny, paddingLarge, paddingTiny);
            // 然后加背景
            uiHolder.itemView.setBackgroundResource(R.drawable.bg_order_refund_good);
            // Padding is set after the background because setting a drawable background that has
            // its own padding can replace the view's padding.
            uiHolder.itemView.setPadding(paddingMedium, 0, paddingMedium, paddingMedium);
        }
    }

    public GoodsAdapter(Context context, int position, OrderGroupInfo group, OrderActionListener listener) {
        super(context, position, group, listener);
    }

    /**
     * 生成与point宽度相当的空白缩进
     *
     * @param point 测量宽度的textview
     * @param base  计算所需要的空白填充
     */
    private String buildSpaceIndent(@NonNull TextView point, @NonNull TextView base) {
        // Measures the tag view with no size limit so its natural width is known even before it
        // has been laid out.
        point.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Float division gives the number of spaces, in the name view's paint, needed to cover the
        // tag width. For example, a 100 px tag with 12 px spaces gives ceil(8.33) = 9.
        int spaceLength = (int) Math.ceil(point.getMeasuredWidth() / base.getPaint().measureText(" "));
        // One space more than the computed count, so the name starts with a small gap after the
        // tags.
        char[] spaceIndent = new char[spaceLength + 1];
        Arrays.fill(spaceIndent, ' ');
        return new String(spaceIndent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int index) {
        super.bindViewHolder(holder, index);
        // Uses the row's position field, not the index argument. With four goods in order.list,
        // only position 3 gets the 10 dp bottom margin.
        OrderItemViewHolder uiHolder = null;
        // Only holders whose binding is the goods info binding get the bottom margin. Any other
        // holder returns after the base bind.
        if (holder instanceof OrderItemViewHolder && ((OrderItemViewHolder) holder).binding instanceof OrderDetailGoodInfoBinding) {
            uiHolder = (OrderItemViewHolder) holder;
        }
        // Null here means the holder failed the type check above, so nothing more is done.
        if (StringUtils.isNull(uiHolder)) {
            return;
        }
        //最后一条数据底部面边距变为10dp
        if (position == order.list.size() - 1) {
            int bottomMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 10);
            ViewGroup.MarginLayoutParams lp = ((RecyclerView.LayoutParams) uiHolder.itemView.getLayoutParams());
            // The left, top and right margins already on the params are kept; only the bottom
            // changes.
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, bottomMargin);
        }
    }

    /**
     * 创建具体的商品渲染Row
     */
    @Override
    public PaddedRowBase<OrderDetailGoodInfoBinding> createRow() {
        // True only for the final entry of order.list. An empty list makes size() - 1 equal -1, so
        // no position matches.
        boolean isLast = (position == order.list.size() - 1);
        // Any of these five group types uses the suit layout; every other group gets the normal
        // card.
        if (order.isSuitType() || order.isDiscountType() || order.isNewPriceType() || order.isCutType() || order.isBuyBackType()) {
            // 组合商品
            SuitGoodsItem tmpRow = new SuitGoodsItem(context, this.callback);
            tmpRow.isLastItem = isLast;
            // 这里能展示价格的情况为非组合的 组合商品明细版，组合商品的价格在 组合行，已经展示在外层了
            tmpRow.showPrice = !order.isSuitType();

            return tmpRow;
        } else {
            return new NormalGoodsItem(context, this.callback);
        }
    }

    /**
     * The base return styling runs first, so the image, name and tags set here replace its values
     * for these views.
     */
    @Override
    protected void bindReturnDetail(OrderItemViewHolder<OrderDetailGoodInfoBinding> uiHolder) {
        // ==================== 绑定退换货的样式 =======================
        super.bindReturnDetail(uiHolder);
        // ==================== 订单详情的样式 =======================
        // 1. 图片
        GlideUtil.displayImageSized(
                context,
                goodsItem.pic,
                uiHolder.binding.goodsImageView,
                R.drawable.bg_gray_corner_6,
                3);
        // 2. 名字 - tip + name; 分开显示 tip, 固定缩进的能避免名称不对齐的问题
        uiHolder.binding.goodsName.setText(goodsItem.goods_name);
        // The tag text and the second tag line are cleared before the empty-tags return, so a
        // reused holder never shows a previous item's tags.
        uiHolder.binding.goodsTag.setText("");
        uiHolder.binding.goodsTag2.setVisibility(View.GONE);
        List<Tag> tags = goodsItem.tag;
        if (StringUtils.isEmptyList(tags)) {
            return;
        }
        List<Tag> tagList = new ArrayList<>(8);
        List<Tag> quotaList = new ArrayList<>(8);

        // Tag types 23, 27 and 28 go to the second line. Every other type, including values not
        // listed, goes to the first tag line beside the name.
        for (Tag t : tags) {
            switch (t.type) {
                case 23:
                case 27:
                case 28:
                    quotaList.add(t);
                    break;
                default:
                    tagList.add(t);
                    break;
            }
        }

        if (!StringUtils.isEmptyList(tagList)) {
            TagUtils.showTags(context, uiHolder.binding.goodsTag, tagList);
            // The name is rewritten with leading spaces at least as wide as the rendered tags, so
            // its text begins after the tag view instead of under it.
            uiHolder.binding.goodsName.setText(buildSpaceIndent(uiHolder.binding.goodsTag, uiHolder.binding.goodsName) + goodsItem.goods_name);
        }
        if (!StringUtils.isEmptyList(quotaList)) {
            // The second tag line is made visible only when at least one of the three listed types
            // is present.
            uiHolder.binding.goodsTag2.setVisibility(View.VISIBLE);
            TagUtils.showTags(context, uiHolder.binding.goodsTag2, quotaList);
        }

    }

    @NonNull
    @Override
    public OrderItemViewHolder<OrderDetailGoodInfoBinding> createViewHolder(@NonNull ViewGroup parent) {
        // Inflates the binding against the parent without attaching it, and also hands the parent
        // to the holder.
        return new OrderItemViewHolder<OrderDetailGoodInfoBinding>(OrderDetailGoodInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), parent);
    }
}
