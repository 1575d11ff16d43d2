/*
 * Shows the brand wall floor: a title, a subtitle and a horizontal list of brands, with a top area
 * that opens a "more" link. The data is supplied through setBrandWallInfo before binding.
 * bindViewHolder fills the texts, gives the list a horizontal layout manager and a fresh
 * BrandWallAdapter over the brand list, and wires the top area to openMoreLink. openMoreLink
 * tracks the tap and passes the target URL to the JS bridge.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.TrackReporter;
import app.web.bridge.JsBridge;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeBrandWallInfo;

import home.floor.BrandWallAdapter;

import lib.core.row.RowAdapter;
import lib.core.utils.StringUtils;

/**
 * 品牌墙楼层
 * 
 */
public class HomeBrandWallRow extends HomeBaseRow {

    private HomeBrandWallInfo brandWallInfo;

    public HomeBrandWallRow(final Context context, final RowAdapter rowAdapter,
                            final int floorIndex, final int viewType) {
        super(context, rowAdapter, floorIndex, viewType);
    }

    private void openMoreLink() {
        TrackReporter.trackListExpose();
        JsBridge jsBridge = new JsBridge();
        // Hands the floor's target URL to the bridge. Info is present here because the listener is
        // attached only after the null check in bindViewHolder.
        jsBridge.handleUrl(brandWallInfo.targetUrl);
    }

    private void onMoreClick(final View view) {
        openMoreLink();
    }

    public void setBrandWallInfo(final HomeBrandWallInfo brandWallInfo) {
        this.brandWallInfo = brandWallInfo;
    }

    @Override
    public int getViewType() {
        return 15;
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder viewHolder, final int index) {
        // The superclass reports the page view even when no data is set, because the null check
        // comes after this call.
        super.bindViewHolder(viewHolder, index);

        if (StringUtils.isNull(brandWallInfo)) {
            return;
        }

        BrandWallHolder holder = (BrandWallHolder) viewHolder;
        holder.title.setText(brandWallInfo.title);
        holder.subTitle.setText(brandWallInfo.sub_title);
        // A new layout manager and adapter are created on every bind, replacing whatever a
        // recycled holder carried.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.brandList.setLayoutManager(layoutManager);

        BrandWallAdapter brandWallAdapter = new BrandWallAdapter(context, brandWallInfo.list);
        holder.brandList.setAdapter(brandWallAdapter);
        // Bound on every bind, so a recycled holder's top area always points at this row.
        holder.topView.setOnClickListener(this::onMoreClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_brand_wall_group;
    }

    @Override
    protected String trackCode() {
        return "152003";
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new BrandWallHolder(rowView);
    }

    private static final class BrandWallHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView title;
        private final AppCompatTextView subTitle;
        private final RecyclerView      brandList;
        private final View              topView;

        private BrandWallHolder(final View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            subTitle = itemView.findViewById(R.id.tv_sub_title);
            brandList = itemView.findViewById(R.id.rv_brand);
            topView = itemView.findViewById(R.id.v_top);
        }
    }
}
