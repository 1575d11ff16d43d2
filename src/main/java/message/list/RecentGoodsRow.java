/*
 * Renders one recently browsed goods item as a swipeable row that also supports a multi-select
 * mode, built on GoodsItemRow. bindBody, the GoodsItemRow hook this row overrides, binds images,
 * price, state, edit mode and clicks in that order. Selection state lives in two places.
 * selectionState.selectMode decides whether the row shows a checkbox and blocks swiping, and each
 * bean's isChecked records whether it is chosen. Deletes and check changes go to the
 * RecentBrowseListener with the bound position.
 */
package message.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.center.adapter.RecentBrowseAdapter.SelectionState;

import app.common.GlideUtil;
import app.home.PriceUtils;

import listener.RecentBrowseListener;

import classify.adapter.GoodsItemRow;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RecentGoodsBean;
import com.fn.b2b.widget.view.SwipeMenuLayout;

import lib.core.utils.StringUtils;
import lib.core.utils.ConvertUtil;

public class RecentGoodsRow extends GoodsItemRow<RecentGoodsRow.RecentGoodsHolder, RecentGoodsBean> {

    private final SelectionState selectionState;

    private final RoundedCorners roundCornerTransform;

    public RecentGoodsRow(Context context, RecentGoodsBean recentGoodsBean, RecentBrowseListener listener, SelectionState selectionState) {
        super(context, recentGoodsBean, listener);
        this.selectionState = selectionState;
        // The 6 dp radius is converted to pixels once per row and reused by the image load in
        // bindImages.
        roundCornerTransform = new RoundedCorners(ConvertUtil.getInstance().dpToPxWithContext(context, 6.0F));
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recent_goods_list_body, parent, false);
        return new RecentGoodsHolder(view, parent);
    }

    @Override
    protected int reservedWidth() {
        return 0;
    }

    @Override
    protected void bindBody(RecentGoodsHolder holder, RecentGoodsBean content, int position) {
        // 绑定图片
        bindImages(holder, content);
        // 绑定价格
        bindPrice(holder, content);
        // 绑定状态标识
        bindState(holder, content);
        // 绑定编辑状态
        bindEditMode(holder, content);
        // 绑定点击事件
        bindClickListeners(holder, content, position);
    }

    private void bindImages(RecentGoodsHolder holder, RecentGoodsBean content) {
        // Loads the goods image with the placeholder, the rounded-corner transform and center
        // crop, and loads the business icon into its own view.
        GlideUtil.displayImageWithOptions(context, content.imgurl, holder.goodsImage, R.drawable.bg_gray_corner_6, roundCornerTransform, RequestOptions.centerCropTransform());
        GlideUtil.displayImage(context, content.business_icon, holder.businessIconView);
    }

    protected void bindPrice(RecentGoodsHolder holder, RecentGoodsBean content) {
        // 商品售价
        boolean hasSuffix = !StringUtils.isEmpty(content.sale_pack);
        // A non-empty sale_pack switches to setPriceWithSuffix, which passes the pack text with
        // the price; otherwise setPrice gets the price alone.
        if (hasSuffix) {
            holder.priceView.setPriceWithSuffix(String.valueOf(content.price), content.sale_pack);
        } else {
            holder.priceView.setPrice(String.valueOf(content.price));
        }

        // 设置原价样式
        PriceUtils.bindPrice(holder.oriPriceView, content.line_price, content.price);
    }

    private void bindEditMode(RecentGoodsHolder holder, RecentGoodsBean content) {
        // selectMode is read at bind time, so a toggle reaches this row only when it is rebound.
        // In select mode the swipe menu is closed and disabled, the goods view stops taking clicks
        // and the cart icon is disabled. The else branch restores each of these, since holders are
        // recycled. itemView must be a SwipeMenuLayout, or these casts throw ClassCastException.
        if (selectionState.selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setImageResource(content.isChecked ? R.drawable.icon_xuanzhong2 : R.drawable.icon_xuanze2);
            // 关闭拖动
            ((SwipeMenuLayout) holder.itemView).closeMenu();
            // 禁用拖动
            ((SwipeMenuLayout) holder.itemView).setSwipeEnable(false);
            holder.goodsView.setClickable(false);
            holder.cartIcon.setEnabled(false);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            ((SwipeMenuLayout) holder.itemView).setSwipeEnable(true);
            holder.goodsView.setClickable(true);
            holder.cartIcon.setEnabled(true);
        }
    }

    private void bindClickListeners(RecentGoodsHolder holder, RecentGoodsBean content, int position) {
        // The lambdas capture the holder, bean and position passed to this bind, so a recycled
        // holder's clicks act on the item it currently shows.
        holder.deleteView.setOnClickListener(view -> onDeleteClick(holder, position, view));
        holder.checkBox.setOnClickListener(view -> onCheckClick(content, holder, position, view));
    }

    /**
     * The menu is closed before the listener is notified, so the row does not stay swiped open;
     * onDeleteItem receives the position from the last bind.
     */
    private void onDeleteClick(RecentGoodsHolder holder, int position, View view) {
        ((SwipeMenuLayout) holder.itemView).closeMenu();
        if (!StringUtils.isNull(getListener())) {
            ((RecentBrowseListener) getListener()).onDeleteItem(position);
        }
    }

    private void onCheckClick(RecentGoodsBean content, RecentGoodsHolder holder, int position, View view) {
        // Flips isChecked on the bean itself and repaints the icon at once, without a rebind. For
        // example, false becomes true, icon_xuanzhong2 shows and onSelectChanged(position, true)
        // is sent.
        content.isChecked = !content.isChecked;
        holder.checkBox.setImageResource(content.isChecked ? R.drawable.icon_xuanzhong2 : R.drawable.icon_xuanze2);
        if (!StringUtils.isNull(getListener())) {
            ((RecentBrowseListener) getListener()).onSelectChanged(position, content.isChecked);
        }
    }

    public static class RecentGoodsHolder extends GoodsViewHolder {

        ImageView checkBox;

        TextView deleteView;

        View goodsView;

        ImageView businessIconView;

        TextView unitView;

        /**
         * goodsView is passed to bindViews before the lookups below. businessIconView and unitView
         * are then found inside goodsView rather than in the whole item.
         */
        protected RecentGoodsHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            checkBox = itemView.findViewById(R.id.cb_choose);
            deleteView = itemView.findViewById(R.id.btn_delete);
            goodsView = itemView.findViewById(R.id.goods_cart);
            bindViews(goodsView);
            businessIconView = goodsView.findViewById(R.id.iv_image_tag);
            unitView = goodsView.findViewById(R.id.tv_package_unit);
        }
    }
}
