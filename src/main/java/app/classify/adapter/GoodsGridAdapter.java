/*
 * Binds grid cells for goods, each with a rounded, centre-cropped image, a tagged name, styled
 * price, optional sale-pack unit, optional member-price block and a cart-state area. Item taps and
 * cart taps are passed to the GoodsListener. The load-more footer reflects the inherited hasMore
 * flag, and a page of 15 or more goods counts as full.
 */
package app.classify.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.widget.view.TagsView;

import java.util.Collection;

import app.common.AppUtils;
import app.common.GlideUtil;
import app.common.TagUtils;
import app.goods.GoodsListener;
import lib.component.price.PriceView;
import lib.core.BaseRecyclerAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class GoodsGridAdapter extends BaseRecyclerAdapter<GoodsBean> {
    private final RoundedCorners cornerTransform;
    private final GoodsListener goodsListener;

    public GoodsGridAdapter(Context context, GoodsListener goodsListener) {
        super(context);
        this.goodsListener = goodsListener;
        // Built once with a 6 dp corner radius converted to pixels and shared by every image load.
        this.cornerTransform = new RoundedCorners(ConvertUtil.getInstance().dpToPxWithContext(context, 6.0F));
    }

    private void onItemClick(GoodsBean goods, View view) {
        if (goodsListener != null) {
            goodsListener.onGoodsClick(goods);
        }
    }

    private void onCartClick(View view) {
        if (goodsListener != null) {
            // Reads the bean from the icon's tag set in bindCartState rather than from a captured
            // variable.
            goodsListener.onGoodsChange((GoodsBean) view.getTag());
        }
    }

    private void bindName(TextView nameView, GoodsBean goods) {
        // gname is trimmed before display, so it must be non-null.
        TagUtils.showTagViews(context, nameView, goods.getConvertedTagForCorner(), goods.gname.trim());
    }

    @Override
    public void bindItem(ItemViewHolder holder, GoodsBean goods, int position) {
        TagsView tagsView = (TagsView) holder.getView(R.id.tags_view);
        holder.itemView.setOnClickListener(v -> onItemClick(goods, v));
        GlideUtil.displayImageWithOptions(context, goods.imgurl,
                (ImageView) holder.getView(R.id.goods_image_view),
                R.drawable.bg_gray_corner_6,
                cornerTransform,
                com.bumptech.glide.request.RequestOptions.centerCropTransform());
        bindName((TextView) holder.getView(R.id.goods_name), goods);
        tagsView.setTags(goods.tags);
        bindPrice((PriceView) holder.getView(R.id.goods_price),
                (TextView) holder.getView(R.id.tv_price_unit),
                goods);
        bindCartState((ImageView) holder.getView(R.id.icon_shopping_cart),
                (TextView) holder.getView(R.id.stock_msg),
                holder.getView(R.id.v_mask_pic),
                goods);
        // The member-price block is shown only when zxj_desc is non-empty.
        holder.setVisible(R.id.fl_vip_price, !StringUtils.isEmpty(goods.zxj_desc));
        holder.setText(R.id.tv_price_tag, goods.zxj_desc);
    }

    /**
     * Sets currency, integer, decimal and plain text sizes and colours before passing the price as
     * a string.
     */
    protected void bindPrice(lib.component.price.PriceView priceView, TextView saleUnitPriceView, GoodsBean goodsBean) {
        priceView.setCurrencyStyle(R.dimen.fd_24, R.color.main_color, 0);
        priceView.setIntegerStyle(R.dimen.fd_36, R.color.main_color, 0);
        priceView.setDecimalStyle(R.dimen.fd_24, R.color.main_color, 0);
        priceView.setPlainStyle(R.dimen.fd_24, R.color.color_999999, 0);
        priceView.setPrice(String.valueOf(goodsBean.price));

        // A sale pack such as "box" is shown as "/box". An empty sale pack hides the unit view.
        if (StringUtils.isEmpty(goodsBean.sale_pack)) {
            saleUnitPriceView.setVisibility(View.GONE);
        } else {
            saleUnitPriceView.setVisibility(View.VISIBLE);
            saleUnitPriceView.setText("/" + goodsBean.sale_pack);
        }
    }

    /**
     * Chooses one of three states. When the current account is not open, the icon, message and
     * mask are all hidden. When the goods are invalid now, the no-goods message and mask are
     * shown. Otherwise only the clickable cart icon is shown. Every branch sets all three views
     * because holders are recycled.
     */
    protected void bindCartState(ImageView cartIcon, TextView stockMsgView, View coverView, GoodsBean goodsBean) {
        if (!AppUtils.isCurrentAccountOpen()) {
            cartIcon.setVisibility(View.GONE);
            stockMsgView.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        } else {
            if (goodsBean.isInvalidateStateNow()) {
                cartIcon.setVisibility(View.GONE);
                stockMsgView.setVisibility(View.VISIBLE);
                stockMsgView.setText(R.string.goods_list_no_goods);
                coverView.setVisibility(View.VISIBLE);
            } else {
                stockMsgView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                cartIcon.setVisibility(View.VISIBLE);
                cartIcon.setTag(goodsBean);
                cartIcon.setOnClickListener(v -> onCartClick(v));
            }
        }
    }

    @Override
    public void onLoadMoreBound(ItemViewHolder holder) {
        holder.setVisible(R.id.footer_layout_loading, hasMore);
        holder.setVisible(R.id.footer_layout_no_more, !hasMore);
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_goods_list_vip;
    }

    @Override
    public int getLoadMoreLayoutRes() {
        return R.layout.item_coupon_footer;
    }

    @Override
    public boolean isFullPage(Collection<GoodsBean> list) {
        // Returns true for 15 or more items. For example, 14 items are not a full page.
        return list.size() >= 15;
    }
}
