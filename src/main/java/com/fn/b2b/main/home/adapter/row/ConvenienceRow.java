/*
 * Builds a home-page floor that shows a header image over a coloured panel with rounded bottom
 * corners, which holds a horizontally scrolling strip of goods cards. The row's data is supplied
 * through setListInfo before binding. bindViewHolder then loads the header, paints the background,
 * decides whether the trailing "check more" control and the pull-from-end gesture are active, and
 * rebuilds the goods strip. Tapping a card opens product detail, and tapping its cart button
 * reports through the floor listener. The header, the "check more" view and the end pull all lead
 * to the floor's target URL through the JS bridge.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.home.TrackReporter;
import app.request.NetConfigProvider;
import app.web.bridge.JsBridge;

import home.floor.HomeFloorAdapter;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.home.bean.HomeGoodsListInfo;
import com.fn.router.api.core.RouteRequest;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshHorizontalScrollView;
import lib.core.row.RowAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

import router.Router;

public class ConvenienceRow extends HomeBaseRow {

    private HomeGoodsListInfo    listInfo;

    /**
     * Field initialisers run after the superclass constructor returns, so the inherited context is
     * already set when this width is converted from dp. Every goods card gets this fixed width.
     */
    private final int            itemWidth    = ConvertUtil.getInstance().dpToPxWithContext(context, 105f);

    /**
     * Radius for the panel's bottom corners, applied in bindViewHolder.
     */
    private final int            cornerRadius = ConvertUtil.getInstance()
        .dpToPxWithContext(context, 10f);

    public ConvenienceRow(final Context context, final RowAdapter rowAdapter, final int floorIndex,
                          final int floorType,
                          final HomeFloorAdapter.FloorActionListener clickCallback) {
        super(context, rowAdapter, floorIndex, floorType, clickCallback);
    }

    private void updateLoadMoreState(final ConvenienceHolder holder) {
        // Ten or more goods turn on the trailing "check more" view and the pull-from-end gesture,
        // whose refresh callback opens the target URL. The loading drawable is cleared so the pull
        // shows no loading image.
        if (listInfo.list.size() >= 10) {
            holder.checkMoreRoot.setVisibility(View.VISIBLE);
            holder.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            holder.scrollView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
        } else {
            // Below ten items both entry points are switched off, which leaves the header image as
            // the only link to the target URL.
            holder.checkMoreRoot.setVisibility(View.GONE);
            holder.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    private void addGoodsViews(final LinearLayout container) {
        int size = listInfo.list.size();
        final LayoutInflater inflater = LayoutInflater.from(context);
        int padding = ConvertUtil.getInstance().dpToPxWithContext(context, 5f);
        for (int i = 0; i < size; i++) {
            final GoodsBean goodsBean = listInfo.list.get(i);
            // Null entries are skipped but still count toward position, so for a list [a, null, b]
            // card b is reported as position 3.
            if (goodsBean == null) {
                continue;
            }
            // Positions passed to both listeners are 1-based.
            final int position = i + 1;
            View goodsView = createGoodsView(inflater, container, goodsBean,
                goodsDetailListener(goodsBean, position), goodsReportListener(goodsBean, position));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin is keyed on list index 0, so the first card starts flush with the
            // container and each later card is spaced 5dp from the previous one.
            lp.leftMargin = (i == 0 ? 0 : padding);
            lp.rightMargin = 0;
            container.addView(goodsView, lp);
        }
    }

    /**
     * 上报点击事件
     * 
     */
    private void reportGoodsClick(final GoodsBean goodsBean, final int position, final View view) {
        if (clickCallback != null) {
            clickCallback.onGoodsClicked(floorIndex, goodsBean, "11", position, null, 7);
        }
    }

    /**
     * 打开商品详情
     * 
     */
    private void openProductDetail(final GoodsBean goodsBean, final View goodsView) {
        // The click is tracked before the item number is checked, so a card without an item number
        // is still recorded but opens nothing.
        TrackReporter.trackLeXiangClick(goodsBean.item_no);
        if (StringUtils.isEmpty(goodsBean.item_no)) {
            return;
        }
        // Navigation goes through the router, with the item number passed as the smseq extra.
        final RouteRequest request = new RouteRequest(context,
            NetConfigProvider.AppRoutes.schemePrefix + "productdetail").putExtra("smseq", goodsBean.item_no);
        Router.getInstance().navigate(request);
    }

    /**
     * Handed to createGoodsView, which attaches it to the cart button only while the account is
     * open and the goods are valid.
     */
    private View.OnClickListener goodsReportListener(final GoodsBean goodsBean, final int position) {
        return view -> reportGoodsClick(goodsBean, position, view);

    }

    /**
     * Attached to the whole card, so a tap anywhere outside the cart button opens the product
     * detail.
     */
    private View.OnClickListener goodsDetailListener(final GoodsBean goodsBean, final int position) {
        return view -> openProductDetail(goodsBean, view);

    }

    /**
     * 打开楼层跳转链接
     * 
     */
    private void openTargetUrl() {
        // Shared by the header, "check more" and pull handlers. A missing floor info or an empty
        // URL makes all three do nothing beyond their tracking calls.
        if (listInfo == null || StringUtils.isEmpty(listInfo.targetUrl)) {
            return;
        }
        JsBridge jsBridge = new JsBridge();
        jsBridge.handleUrl(listInfo.targetUrl);
    }

    public void setListInfo(final HomeGoodsListInfo listInfo) {
        this.listInfo = listInfo;
    }

    @Override
    public int getViewType() {
        return 7;
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder viewHolder, final int index) {
        super.bindViewHolder(viewHolder, index);
        ConvenienceHolder holder = (ConvenienceHolder) viewHolder;
        // The header image is loaded with 10dp corners. listInfo must have been set before
        // binding.
        loadRoundedImage(holder.topImage, listInfo.head_image, 10f);
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the panel keeps square top corners and rounds only the bottom ones.
        setGradientBackground(holder.contentRoot, listInfo.bg_color, new float[] { 0, 0, 0, 0,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, });
        updateLoadMoreState(holder);
        // Holders are recycled, so old cards are cleared first. Without this, each rebind would
        // append another copy of the list.
        holder.container.removeAllViews();
        addGoodsViews(holder.container);
        holder.bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_convenience;
    }

    @Override
    protected String trackCode() {
        return "150017";
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new ConvenienceHolder(rowView);
    }

    /**
     * Non-static so that its click and refresh handlers can reach the enclosing row's
     * openTargetUrl and listInfo.
     */
    private final class ConvenienceHolder extends RecyclerView.ViewHolder {

        private final ImageView                         topImage;
        private final View                              contentRoot;
        private final PullToRefreshHorizontalScrollView scrollView;
        private final LinearLayout                      container;
        private final View                              checkMoreRoot;

        private ConvenienceHolder(final View itemView) {
            super(itemView);
            topImage = itemView.findViewById(R.id.iv_top);
            contentRoot = itemView.findViewById(R.id.fl_content_root);
            scrollView = itemView.findViewById(R.id.ptr_scroll_view);
            container = itemView.findViewById(R.id.ll_container);
            checkMoreRoot = itemView.findViewById(R.id.tv_check_more_root);
            // Initial pull mode; updateLoadMoreState overrides it on each bind.
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            scrollView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
        }

        private void onTopClick(final View view) {
            TrackReporter.trackPageExpose115002();
            openTargetUrl();
        }

        private void onCheckMoreClick(final View view) {
            TrackReporter.trackPageExpose115003();
            openTargetUrl();
        }

        /**
         * The pull-from-end gesture works as a "see more" trigger: it opens the target URL and
         * then completes the refresh at once, so the scroll view springs back instead of staying
         * in its refreshing state.
         */
        private void onRefresh(final PullToRefreshBase ref) {
            TrackReporter.trackPageExpose115003();
            openTargetUrl();
            scrollView.onRefreshComplete();
        }

        protected void bindListeners() {
            topImage.setOnClickListener(this::onTopClick);
            checkMoreRoot.setOnClickListener(this::onCheckMoreClick);
            scrollView.setOnRefreshListener(this::onRefresh);
        }
    }
}
