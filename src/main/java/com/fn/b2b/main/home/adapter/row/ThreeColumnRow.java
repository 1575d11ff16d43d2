/*
 * Shows a home-page floor with a title, a subtitle and up to four rows of three clickable images.
 * Call setInfo before the row is bound, because onBindViewHolder reads the shared info on every
 * bind. onBindViewHolder clears the container and calls addRow once per row index. addRow inflates
 * a three-image layout and wires each image through bindImage. A tap goes to onImageClick, which
 * reports a 1-based grid position and opens the image's link.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeImageInfo;
import com.fn.b2b.main.home.bean.HomeThreeColumnInfo;

import app.home.TrackReporter;

import app.web.bridge.JsBridge;

import java.util.List;

import app.common.GlideUtil;

import lib.core.row.RowAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

/**
 * 首页图片三栏
 */
public class ThreeColumnRow extends HomeBaseRow {
    /**
     * Each image row is this tall: the screen width minus 56dp, split into three columns, then
     * divided by a fixed aspect ratio. Example: a 1080px screen at density 3 gives (1080 - 168) /
     * 3 = 304, and 304 / 1.1157895 ≈ 272px.
     */
    private final int columnHeight = (int)((DeviceUtil.getInstance().getScreenWidth() - ConvertUtil.getInstance().dpToPxWithContext(context, 56.0F)) / 3f / 1.1157895f);

    /**
     * Stays null until setInfo is called, and onBindViewHolder dereferences it together with its
     * list.
     */
    private HomeThreeColumnInfo info;

    public ThreeColumnRow(RowAdapter adapter, int floorIndex, int row, Context context) {
        super(context, adapter, floorIndex, row, null);
    }

    private void onImageClick(int row, int column, HomeImageInfo target, View view) {
        // Turns the row and column into a 1-based position across the whole grid; row 1, column 2
        // gives 1 * 3 + 2 + 1 = 6.
        int position = row * 3 + column + 1;
        String pos = String.valueOf(position);
        // The click is reported even when the image has no link; navigation below happens only for
        // a non-empty URL.
        TrackReporter.trackPicClickAtPosition(info.module_name, target.name, target.targetUrl, pos);
        if (!StringUtils.isEmpty(target.targetUrl)) {
            new JsBridge().handleUrl(target.targetUrl);
        }
    }

    private void bindImage(ImageView imageView, HomeImageInfo homeImageInfo, int row, int column) {
        GlideUtil.displayImageSized(context, homeImageInfo.imgurl, imageView, R.drawable.bg_gray_corner_6, 5);
        // The lambda captures this cell's row, column and data, so each image reports its own
        // position.
        imageView.setOnClickListener(view -> onImageClick(row, column, homeImageInfo, view));
    }

    private void addRow(LayoutInflater inflater, LinearLayout row, int index) {
        List<HomeImageInfo> images = info.list.get(index);
        // A null row, or one with fewer than three images, adds no layout at all. The index still
        // counts, so if row 0 is skipped, row 1 gets the 10dp top margin.
        if (images == null || images.size() < 3) {
            return;
        }
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_home_n_three_line, row, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                columnHeight);
        // Only index 0 has no top margin; every later row is spaced 10dp from the one above.
        params.topMargin = index == 0 ? 0 : ConvertUtil.getInstance().dpToPxWithContext(context, 10.0F);
        ImageView[] views = new ImageView[]{layout.findViewById(R.id.iv_1), layout.findViewById(R.id.iv_2), layout.findViewById(R.id.iv_3)};
        // Stops at three images, so any extra entries in a row are ignored.
        for (int i = 0; i < images.size() && i <= 2; i++) {
            bindImage(views[i], images.get(i), index, i);
        }
        row.addView(layout, params);
    }

    public void setInfo(HomeThreeColumnInfo info) {
        this.info = info;
    }

    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ThreeColumnViewHolder viewHolder = (ThreeColumnViewHolder) holder;
        viewHolder.titleView.setText(info.title);
        viewHolder.subTitleView.setText(info.sub_title);

        // Holders are recycled, so the previous bind's rows are removed first; without this, rows
        // would pile up on each bind.
        viewHolder.container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Requires info and info.list to be non-null here.
        int size = info.list.size();
        // i <= 3 caps the floor at four rows, however many the list holds.
        for (int i = 0; i < size && i <= 3; i++) {
            addRow(inflater, viewHolder.container, i);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_n_three;
    }

    @Override
    protected String trackCode() {
        return "150019";
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new ThreeColumnViewHolder(rowView);
    }

    /**
     * Looks up the title, subtitle and row container once per holder so later binds reuse them.
     */
    private static final class ThreeColumnViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subTitleView;
        private final LinearLayout container;

        private ThreeColumnViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            subTitleView = view.findViewById(R.id.tv_sub_title);
            container = view.findViewById(R.id.ll_container);
        }
    }
}
