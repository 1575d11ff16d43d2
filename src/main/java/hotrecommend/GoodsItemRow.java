/*
 * Row for one goods item in the recommend list. createViewHolder looks up the item's views once,
 * and bindViewHolder fills them from the GoodsBean: image, name, spec, tags, the line-price block,
 * the sale price, the cart button and the sold-out overlay. Both click handlers are set again on
 * each bind. An item tap passes item_no to onKeywordClick, and a cart tap passes the whole
 * GoodsBean to onGoodsClick. Each visibility and enabled state is set in both branches, so a
 * recycled holder never keeps the previous item's state.
 */
package hotrecommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.GlideUtil;
import app.common.TagUtils;
import app.goods2.GoodsAdapter;
import app.home.PriceUtils;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.common.bean.GoodsBean;

import lib.component.price.PriceView;
import lib.core.utils.StringUtils;

/**
 * 列表项
 */
public class GoodsItemRow extends ContextRow {

    private GoodsBean goods;
    private GoodsAdapter.OnGoodsActionListener listener;

    public GoodsItemRow(Context context, GoodsBean goods, GoodsAdapter.OnGoodsActionListener listener) {
        super(context);
        this.goods = goods;
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_hot_recommend_item, parent, false);
        return new GoodsItemHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GoodsItemHolder holder = (GoodsItemHolder) viewHolder;
        if (holder == null) {
            return;
        }

        GlideUtil.displayImagePlaceholder(context, goods.imgurl, holder.picView, R.drawable.bg_gray_corner_6);
        //商品名称
        holder.nameText.setText(goods.gname);
        //商品规格
        holder.specText.setText(goods.box_spec);
        //商品标签
        boolean hasTags = !StringUtils.isEmptyList(goods.tags);
        // INVISIBLE, not GONE, so the tag line still takes up its space when there are no tags.
        holder.tagText.setVisibility(hasTags ? View.VISIBLE : View.INVISIBLE);
        if (hasTags) {
            TagUtils.showTags(context, holder.tagText, goods.tags);
        }

        // 划线价
        if (StringUtils.isEmpty(goods.spare_money_desc)) {
            holder.linePriceLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.linePriceLayout.setVisibility(View.VISIBLE);
            PriceUtils.bindPrice(holder.oriPriceView, goods.line_price, goods.price);
            holder.saleTitleText.setText(goods.spare_money_desc);
        }

        // When sale_pack is non-empty it is shown as a suffix after the price.
        if (StringUtils.isEmpty(goods.sale_pack)) {
            holder.realPriceView.setPrice(goods.price);
        } else {
            holder.realPriceView.setPriceWithSuffix(goods.price, goods.sale_pack);
        }

        // The cart button is hidden only when price is exactly the string "-1".
        holder.addCartView.setVisibility("-1".equals(goods.price) ? View.INVISIBLE : View.VISIBLE);

        // An item in the invalidated state shows the sold-out overlay and has a cart button that
        // cannot be clicked.
        if (goods.isInvalidateStateNow()) {
            holder.soldOutLayout.setVisibility(View.VISIBLE);
            holder.addCartView.setEnabled(false);
        } else {
            holder.soldOutLayout.setVisibility(View.GONE);
            holder.addCartView.setEnabled(true);
        }

        // The lambdas capture this row, so setting them again on each bind points a reused holder
        // at the goods it is now showing.
        holder.itemView.setOnClickListener(v -> onItemClick(v));
        holder.addCartView.setOnClickListener(v -> onCartClick(v));
    }

    private void onItemClick(View view) {
        if (listener != null) {
            listener.onKeywordClick(goods.item_no);
        }
    }

    private void onCartClick(View view) {
        if (listener != null) {
            listener.onGoodsClick(goods);
        }
    }

    private static class GoodsItemHolder extends RecyclerView.ViewHolder {

        ImageView picView;
        //商品名称
        TextView nameText;
        FrameLayout soldOutLayout;
        //商品规格
        TextView specText;
        TextView saleTitleText;
        //商品标签
        TextView tagText;

        FrameLayout linePriceLayout;
        PriceView oriPriceView;
        PriceView realPriceView;
        TextView priceText;
        ImageView addCartView;


        GoodsItemHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.iv_recommend_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_sku_name);
            soldOutLayout = (FrameLayout) itemView.findViewById(R.id.fl_sold_out);
            specText = (TextView) itemView.findViewById(R.id.tv_sku_spec);
            saleTitleText = (TextView) itemView.findViewById(R.id.tv_sale_title);
            tagText = (TextView) itemView.findViewById(R.id.tv_sku_tag);

            linePriceLayout = (FrameLayout) itemView.findViewById(R.id.fl_line_price);
            realPriceView = (PriceView) itemView.findViewById(R.id.pv_real_price);
            oriPriceView = (PriceView) itemView.findViewById(R.id.lpv_ori_price);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            addCartView = (ImageView) itemView.findViewById(R.id.iv_add_cart);
        }

    }

}
