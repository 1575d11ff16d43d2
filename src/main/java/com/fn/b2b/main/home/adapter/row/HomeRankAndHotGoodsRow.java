/*
 * Shows two auto-scrolling pagers side by side, a ranking list on the left and a hot list on the
 * right, built on the shared animated pager row. The data counts as valid only when its ranking
 * module has a non-empty list; the hot module is not checked. Each bind creates two GoodsAdapters.
 * Their callbacks route clicks (ranking to a named route, hot through JsBridge to a configured
 * URL) and resize their own pager to the height reported on exposure. The bind then styles both
 * titles, binds both modules, starts auto scroll and loads the rounded background images.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.web.bridge.JsBridge;
import app.common.GlideUtil;
import home.floor.GoodsAdapter;
import app.home.TrackReporter;
import app.image3.RoundedCornerTransform;
import app.request.NetConfigProvider;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.home.bean.HomeRankAndHotGoodsInfo;
import com.fn.b2b.main.home.bean.HomeVPUniteChildModule;

import com.fn.router.api.core.RouteRequest;

import lib.core.row.RowAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

import router.Router;

public class HomeRankAndHotGoodsRow extends AnimatorVPUniteRow<HomeRankAndHotGoodsInfo, HomeVPUniteChildModule> {

    public HomeRankAndHotGoodsRow(RowAdapter adapter, Context context, LifecycleOwner lifecycleOwner, int floorPos, int tempType) {
        super(adapter, context, lifecycleOwner, floorPos, tempType);
    }

    @Override
    protected boolean isDataValid(HomeRankAndHotGoodsInfo data) {
        // The null check must come first: reading data.ranking.list on a missing ranking module
        // would throw.
        return !StringUtils.isNull(data.ranking) && !StringUtils.isEmptyList(data.ranking.list);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        super.bindViewHolder(holder, pos);
        // Set before startAutoScroll at the end of this method, so the interval is already in
        // place when scrolling begins.
        setScrollInterval(5000);
        TrackReporter.trackLuckyDrawClick();
        GoodsAdapter rankAdapter = new GoodsAdapter(context, false);
        rankAdapter.setClickListener(new GoodsAdapter.GoodsActionListener() {
            @Override
            public void onGoodsClick(HomeVPUniteChildModule module, GoodsBean goods) {
                TrackReporter.trackMessageClick();
                RouteRequest request = new RouteRequest(context, "productRankList");
                Router.getInstance().navigate(request);
            }

            @Override
            public boolean onGoodsExposed(int height) {
                // Each pager takes the height its adapter reports, so the left and right sides may
                // end up with different heights; returning true acknowledges the resize.
                currentHolder.leftPager.getLayoutParams().height = height;
                return true;
            }
        });
        GoodsAdapter hotAdapter = new GoodsAdapter(context, true);
        hotAdapter.setClickListener(new GoodsAdapter.GoodsActionListener() {
            @Override
            public void onGoodsClick(HomeVPUniteChildModule module, GoodsBean goods) {
                TrackReporter.trackPageExpose141006();
                JsBridge bridge = new JsBridge();
                bridge.handleUrl(NetConfigProvider.AppRoutes.hotRecommend);
            }

            @Override
            public boolean onGoodsExposed(int height) {
                currentHolder.rightPager.getLayoutParams().height = height;
                return true;
            }
        });
        // TextView applies these filters to text set by code as well, so a title longer than four
        // characters shows only its first four.
        currentHolder.titleView1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        currentHolder.titleView2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // Only the ranking subtitle gets the compound padding and the medal icon; the hot subtitle
        // below gets just its gradient background.
        currentHolder.subTitleView1.setBackgroundResource(R.drawable.gradient_ff28aa_ff3d3d_corner_25);
        currentHolder.subTitleView1.setCompoundDrawablePadding(ConvertUtil.getInstance().dpToPxWithContext(context, 4f));
        setMedalIcon(currentHolder.subTitleView1, R.drawable.icon_rank_medal);

        currentHolder.subTitleView2.setBackgroundResource(R.drawable.gradient_ff793d_ff3a54_corner_25);
        bindModule(data.ranking, currentHolder.titleView1, currentHolder.subTitleView1, currentHolder.leftPager, rankAdapter, true);
        bindModule(data.hot, currentHolder.titleView2, currentHolder.subTitleView2, currentHolder.rightPager, hotAdapter, false);
        startAutoScroll(currentHolder);
        setupBackgrounds();
    }

    private void setupBackgrounds() {
        // The cast holds because createViewHolder always builds a RankAndHotHolder for this row.
        RankAndHotHolder holder = (RankAndHotHolder) currentHolder;
        holder.leftBackground.setVisibility(View.VISIBLE);
        holder.rightBackground.setVisibility(View.VISIBLE);
        // 10 dp is passed as the first corner argument for the left image and as the second for
        // the right image; the other corners are 0. Each transform is sized from its view's
        // current width and height.
        int radius = ConvertUtil.getInstance().dpToPxWithContext(context, 10f);
        RoundedCornerTransform transform1 = new RoundedCornerTransform(radius, 0, 0, 0);
        transform1.setTargetSize(holder.leftBackground.getWidth(), holder.leftBackground.getHeight());
        GlideUtil.displayImageWithCallback(context, R.drawable.icon_home_rank_bg, holder.leftBackground, 0, transform1);
        RoundedCornerTransform transform2 = new RoundedCornerTransform(0, radius, 0, 0);
        transform2.setTargetSize(holder.rightBackground.getWidth(), holder.rightBackground.getHeight());
        GlideUtil.displayImageWithCallback(context, R.drawable.icon_home_hot_bg, holder.rightBackground, 0, transform2);
    }

    private void setMedalIcon(TextView tv, @DrawableRes int icId) {
        // Only a negative id is skipped; any other id is resolved and must refer to an existing
        // drawable, or the bounds call below fails on null.
        if (icId < 0) {
            return;
        }
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), icId, null);
        // setCompoundDrawables draws nothing without bounds, so they are set here from the
        // intrinsic width and the minimum height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public int getRowType() {
        return 14;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new RankAndHotHolder(rowView);
    }

    /**
     * Extends the shared pager holder with the two background views used by setupBackgrounds.
     */
    public static class RankAndHotHolder extends AnimatorVPUniteRow.VPUniteViewHolder {

        public View leftBackground;
        public View rightBackground;

        public RankAndHotHolder(@NonNull View itemView) {
            super(itemView);
            leftBackground = itemView.findViewById(R.id.v_tbg_left);
            rightBackground = itemView.findViewById(R.id.v_tbg_right);
        }
    }
}
