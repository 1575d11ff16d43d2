/*
 * Binds one frequently-bought goods row: the goods holder inherited from GoodsItemRow plus a
 * purchase-count text. bindBody sets background and margins first, then the image, price, state
 * and count, each read from the OftenBuyItem. Two construction values steer the look. listStyle
 * chooses a flat full-width row (0) or an inset card (1). position tells a card row to round its
 * top corners (1), its bottom corners (2) or neither (0), as OftenBuyAdapter assigns them.
 */
package app.cart.list;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.OftenBuyItem;

import app.common.GlideUtil;
import app.goods.GoodsListener;
import app.home.PriceUtils;
import classify.adapter.GoodsItemRow;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * 说明： 常购清单 item
 */
public class OftenBuyRow extends GoodsItemRow<OftenBuyRow.OftenBuyRowHolder, OftenBuyItem> {

    /**
     * Only 0 and 1 are handled in applyBackground; any other value leaves the margins and
     * background as they were.
     */
    private final int listStyle;
    private final int position;

    public static class OftenBuyRowHolder extends GoodsItemRow.GoodsViewHolder {
        TextView countView;

        /**
         * Calls the inherited bindViews on the inflated view, then looks up the extra count text.
         */
        protected OftenBuyRowHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            bindViews(itemView);
            countView = (TextView) itemView.findViewById(R.id.tv_buy_count);
        }
    }


    /**
     * 说明： 常购清单 item
     *
     * @param listStyle 0 默认样式 ， 1 卡片样式
     * @param position  0 中间item，1 首element， 2 末尾element
     */
    public OftenBuyRow(Context context, OftenBuyItem dataItem, int listStyle, int position, GoodsListener listener) {
        super(context, dataItem, listener);
        this.listStyle = listStyle;
        this.position = position;
    }

    @Override
    public OftenBuyRowHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_often_buy, parent, false);
        return new OftenBuyRowHolder(view, parent);
    }

    @Override
    protected void bindBody(OftenBuyRowHolder holder, OftenBuyItem item, int pos) {
        applyBackground(holder);
        bindImage(holder, item);
        bindPrice(holder, item);
        bindState(holder, item);
        bindCount(holder, item);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    protected int reservedWidth() {
        // Reports 24dp in card style, matching the 12dp left and right margins set in
        // applyBackground; flat rows reserve nothing.
        return listStyle == 1 ? ConvertUtil.getInstance().dpToPxWithContext(context, 24F) : 0;
    }


    private void bindImage(OftenBuyRowHolder holder, OftenBuyItem item) {
        GlideUtil.displayImageSized(context, item.imgurl,
                holder.goodsImage,
                R.drawable.bg_gray_corner_6,
                3);
    }

    private void bindPrice(OftenBuyRowHolder holder, OftenBuyItem item) {
        // A missing price shows a "--" placeholder. The original-price view is bound in every
        // case, with PriceUtils receiving both line_price and price.
        if (StringUtils.isEmpty(item.price)) {

            holder.priceView.setPrice("--");
        } else {

            // With a sale pack the price is shown with that pack as a suffix, otherwise the price
            // alone.
            if (StringUtils.isEmpty(item.sale_pack)) {
                holder.priceView.setPrice(item.price);
            } else {
                holder.priceView.setPriceWithSuffix(item.price, item.sale_pack);
            }
        }
        PriceUtils.bindPrice(holder.oriPriceView, item.line_price, item.price);
    }

    private void applyBackground(OftenBuyRowHolder holder) {
        // Margins are changed on the row's existing RecyclerView layout params, and both style
        // branches reset them, so a recycled view does not keep the other style's margins.
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        if (listStyle == 0) {
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            holder.itemView.setBackgroundResource(R.color.white);
        } else if (listStyle == 1) {
            lp.leftMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 12F);
            lp.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 12F);

            // In card style the first row gets a top-rounded background and the last a
            // bottom-rounded one, so consecutive rows read as one card; middle rows are plain
            // white.
            if (position == 1) {
                holder.itemView.setBackgroundResource(R.drawable.bg_white_corner_10_top);
            } else if (position == 2) {
                holder.itemView.setBackgroundResource(R.drawable.bg_white_corner_10_bottom);
            } else {
                holder.itemView.setBackgroundResource(R.color.white);
            }
        }
    }

    private void bindCount(OftenBuyRowHolder holder, OftenBuyItem item) {

        if (StringUtils.isEmpty(item.count)) {

            // An empty count hides the text entirely instead of showing an empty line.
            holder.countView.setVisibility(View.GONE);
        } else {
            holder.countView.setVisibility(View.VISIBLE);

            String countText = context.getString(R.string.frequent_buy_count, item.count);
            SpannableString spannableString = new SpannableString(countText);
            // Colors the characters from index 2 up to 2 plus the count's length, so the count is
            // expected to sit at offset 2 of the formatted string; for count "15", indexes 2 and 3
            // are colored.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_color)),
                    2, item.count.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.countView.setText(spannableString);
        }

    }

}
