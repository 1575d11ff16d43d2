/*
 * Binds a home floor made of a single image with clickable hot zones. The zone data is supplied
 * through setHotZoneInfo before binding. bindViewHolder hands that data to the image widget
 * together with openLink, which the widget calls with a URL. openLink records the URL through
 * tracking and then lets the JS bridge handle it.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.TrackReporter;
import app.web.bridge.JsBridge;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeImageHotZoneInfo;
import com.fn.b2b.main.home.widget.HotZoneClickImageView;

import lib.core.row.RowAdapter;

public class DrawHotZoneImageRow extends HomeBaseRow {

    private HomeImageHotZoneInfo hotZoneInfo;

    public DrawHotZoneImageRow(final Context context, final RowAdapter rowAdapter,
                               final int floorIndex, final int viewType) {
        super(context, rowAdapter, floorIndex, viewType);
    }

    /**
     * Static because it uses only its argument. A new bridge instance is created for each call.
     */
    private static void openLink(final String url) {
        TrackReporter.trackSearchKeyword(url);
        JsBridge jsBridge = new JsBridge();
        jsBridge.handleUrl(url);
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder viewHolder, final int index) {
        super.bindViewHolder(viewHolder, index);
        HotZoneHolder holder = (HotZoneHolder) viewHolder;
        // Passed as a method reference, so the widget only sees a URL callback and holds no
        // reference to this row.
        holder.image.setData(hotZoneInfo, DrawHotZoneImageRow::openLink);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_hot_zone;
    }

    @Override
    protected String trackCode() {
        return "150018";
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new HotZoneHolder(rowView);
    }

    public void setHotZoneInfo(final HomeImageHotZoneInfo hotZoneInfo) {
        this.hotZoneInfo = hotZoneInfo;
    }

    private static final class HotZoneHolder extends RecyclerView.ViewHolder {

        private final HotZoneClickImageView image;

        private HotZoneHolder(final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pic);
        }
    }
}
