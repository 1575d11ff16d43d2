/*
 * Renders the new-user floor: a rounded header image above a horizontal, pull-scrollable strip of
 * goods cards inflated one per item, plus a "more" area. The header, the more area and a pull past
 * the end all open goodsInfo.targetUrl through JsBridge. A card tap routes to product detail by
 * item number, and a cart tap is forwarded to the floor action listener. setData stores the info
 * and clears the enabled flag; bindViewHolder rebuilds the views only on the first bind after
 * that, then sets the flag so later binds reuse them.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.web.bridge.JsBridge;
import app.common.AppUtils;
import app.common.GlideUtil;
import app.home.PriceUtils;
import app.home.TrackReporter;
import app.request.NetConfigProvider;

import home.floor.HomeFloorAdapter;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.home.bean.HomeGoodsListInfo;
import com.fn.router.api.core.RouteRequest;

import lib.component.price.PriceView;
import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshHorizontalScrollView;
import lib.core.row.RowAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

import router.Router;

public class NewUserRow extends HomeBaseRow {

    private HomeGoodsListInfo goodsInfo;
    /**
     * 10 dp in pixels, used as the radius of the background's bottom corners.
     */
    private final int itemSpacing = ConvertUtil.getInstance().dpToPxWithContext(context, 10f);
    private NewUserHolder holder;

    public NewUserRow(Context context, RowAdapter adapter, int floorPos, int tempType, HomeFloorAdapter.FloorActionListener clickCallback) {
        super(context, adapter, floorPos, tempType, clickCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_new_user_row;
    }

    @Override
    protected String trackCode() {
        return "150012";
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        holder = new NewUserHolder(rowView);
        return holder;
    }

    @Override
    public int getRowType() {
        return 8;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        super.bindViewHolder(holder, pos);
        // The base class enabled field serves here as an "already bound" flag, which setData
        // resets.
        if (enabled) {
            return;
        }
        this.holder = (NewUserHolder) holder;
        bindView();
        enabled = true;
    }

    public void setData(HomeGoodsListInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
        enabled = false;
    }

    private void bindView() {
        loadRoundedImage(holder.topImage, goodsInfo.head_image, 10);
        // only the bottom corners are rounded
        setGradientBackground(holder.contentRoot, goodsInfo.bg_color, new float[]{0, 0, 0, 0, itemSpacing, itemSpacing, itemSpacing, itemSpacing});
        // Without a target URL the more area is hidden and pulling is disabled, so no gesture
        // reaches openTarget. With a URL, pulling from the end is enabled and the loading drawable
        // is cleared.
        if (StringUtils.isEmpty(goodsInfo.targetUrl)) {
            holder.moreLayout.setVisibility(View.GONE);
            holder.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            holder.scrollView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
        }
        // Clears cards from any earlier bind so rebinding after setData does not append
        // duplicates.
        holder.goodsLayout.removeAllViews();
        GoodsBean item;
        int size = goodsInfo.list.size();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Null items are skipped but still count toward the index, which is the 1-based position
        // in the source list; for example [A, null, C] gives A=1 and C=3.
        for (int i = 0; i < size; i++) {
            item = goodsInfo.list.get(i);
            if (item != null) {
                holder.goodsLayout.addView(createGoodsItem(inflater, holder.goodsLayout, item, i + 1));
            }
        }
        holder.scrollView.setOnRefreshListener(this::onRefresh);
        holder.moreLayout.setOnClickListener(this::onMoreClick);
        holder.topImage.setOnClickListener(this::onTopClick);
    }

    private void onTopClick(View v) {
        openTarget();
    }

    private void onMoreClick(View v) {
        openTarget();
    }

    private void onRefresh(PullToRefreshBase refreshView) {
        openTarget();
        // The refresh is completed right after opening the target, so the strip returns to rest
        // instead of staying in its loading state.
        holder.scrollView.onRefreshComplete();
    }

    private View createGoodsItem(LayoutInflater inflater, ViewGroup root, GoodsBean goods, int index) {
        ViewGroup innerRoot = (ViewGroup) inflater.inflate(R.layout.item_home_new_user_goods, root, false);
        ImageView ivPic = innerRoot.findViewById(R.id.iv_pic);
        ImageView ivNew = innerRoot.findViewById(R.id.iv_new_tag);
        View coverView = innerRoot.findViewById(R.id.view_cover);
        TextView tvSoldOut = innerRoot.findViewById(R.id.tv_sold_out);
        TextView tvName = innerRoot.findViewById(R.id.tv_name);
        PriceView tvLine = innerRoot.findViewById(R.id.pv_line_price);
        PriceView tvPrice = innerRoot.findViewById(R.id.pv_price);
        ImageView ivCart = innerRoot.findViewById(R.id.iv_cart);
        GlideUtil.displayImageSized(context, goods.imgurl, ivPic, R.drawable.bg_gray_corner_3, 3);
        // gname must be non-null, since trim is called on it directly.
        tvName.setText(goods.gname.trim());
        ivNew.setVisibility(View.VISIBLE);
        PriceUtils.bindPrice(tvLine, goods.line_price, goods.price);
        tvPrice.setSizeResourcePair(R.dimen.fd_32, R.dimen.fd_22);
        tvPrice.setPrice(goods.price);
        // An invalidated item keeps its cart slot as INVISIBLE, so it takes space but cannot be
        // tapped, and shows the cover and sold-out label. Other items get a cart button.
        if (goods.isInvalidateStateNow()) {
            ivCart.setVisibility(View.INVISIBLE);
            coverView.setVisibility(View.VISIBLE);
            tvSoldOut.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
            tvSoldOut.setVisibility(View.GONE);
            bindCartButton(ivCart, goods, index);
        }
        innerRoot.setOnClickListener(v -> onGoodsClick(goods, v));
        return innerRoot;
    }

    private void onGoodsClick(GoodsBean goods, View v) {
        // The tap is tracked even when item_no is empty; the product-detail route, keyed by
        // "smseq", opens only when it is present.
        TrackReporter.trackXrzxClick(context.getString(R.string.home_new_user_text), goods.item_no);
        if (!StringUtils.isEmpty(goods.item_no)) {
            RouteRequest request = new RouteRequest(context, NetConfigProvider.AppRoutes.schemePrefix + "productdetail").putExtra("smseq", goods.item_no);
            Router.getInstance().navigate(request);
        }
    }

    private void onCartClick(GoodsBean goods, int index, View v) {
        // The callback is optional; without it, cart taps do nothing. The row type 8 and the
        // card's index are passed along.
        if (clickCallback != null) {
            clickCallback.onGoodsClicked(floorIndex, goods, "11", index, null, 8);
        }
    }

    private void bindCartButton(ImageView ivCart, GoodsBean goods, int index) {
        // The cart is visible and clickable only when isCurrentAccountOpen() returns true.
        if (AppUtils.isCurrentAccountOpen()) {
            ivCart.setVisibility(View.VISIBLE);
            ivCart.setOnClickListener(v -> onCartClick(goods, index, v));
        } else {
            ivCart.setVisibility(View.INVISIBLE);
        }
    }

    private void openTarget() {
        // Guards against taps arriving before setData or with no URL.
        if (goodsInfo != null && !StringUtils.isEmpty(goodsInfo.targetUrl)) {
            JsBridge jsBridge = new JsBridge();
            jsBridge.handleUrl(goodsInfo.targetUrl);
        }
    }

    private static final class NewUserHolder extends RecyclerView.ViewHolder {

        private final View contentRoot;
        private final ImageView topImage;
        private final PullToRefreshHorizontalScrollView scrollView;
        private final LinearLayout goodsLayout;
        private final View moreLayout;

        private NewUserHolder(@NonNull View itemView) {
            super(itemView);
            contentRoot = itemView.findViewById(R.id.fl_content_root);
            topImage = itemView.findViewById(R.id.iv_top);
            scrollView = itemView.findViewById(R.id.scroll_view);
            goodsLayout = itemView.findViewById(R.id.goods_layout);
            moreLayout = itemView.findViewById(R.id.more_layout);
            // Default mode set at creation; bindView later switches it off when the data has no
            // target URL.
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            scrollView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
        }
    }
}
