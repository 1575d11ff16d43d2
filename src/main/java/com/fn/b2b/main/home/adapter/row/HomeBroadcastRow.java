/*
 * Renders one home-page broadcast floor: a scrolling marquee line of text over a background image.
 * Tapping it passes the broadcast's target URL to a JsBridge and reports a floor-content track
 * event. setBroadcast must be called before the row is bound, because bindViewHolder and the click
 * handler both read the stored broadcast without a null check. The holder fixes the text size,
 * gravity, marquee and background height once when it is created; each bind then sets the text,
 * its colour and the image.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.web.bridge.JsBridge;
import app.common.GlideUtil;
import app.home.TrackReporter;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeBroadcast;

import lib.component.MarqueeText;
import lib.core.row.RowAdapter;
import lib.core.utils.ColorUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

public class HomeBroadcastRow extends HomeBaseRow {

    private HomeBroadcast broadcast;

    private BroadcastHolder broadcastHolder;

    public HomeBroadcastRow(RowAdapter adapter, Context context, LifecycleOwner lifecycleOwner, int floorPos, int tempType) {
        super(context, lifecycleOwner, adapter, floorPos, tempType, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_broadcast;
    }

    @Override
    protected String trackCode() {
        return "150021";
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new BroadcastHolder(rowView);
    }

    @Override
    public int getRowType() {
        return 13;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        super.bindViewHolder(holder, pos);
        if (holder instanceof BroadcastHolder) {
            // Returns before touching the holder when there is no context, since the colour lookup
            // and image load below both need it.
            if (StringUtils.isNull(context)) {
                return;
            }
            broadcastHolder = (BroadcastHolder) holder;
            broadcastHolder.broadcastText.setText(broadcast.text);
            int color = 0;
            // Color.parseColor throws on a string it cannot parse, so any failure falls back to
            // the black resource just as an empty colour does; for example "#FF3300" is used as
            // given, while "abc" ends up black.
            try {
                if (!StringUtils.isEmpty(broadcast.text_color)) {
                    color = Color.parseColor(broadcast.text_color);
                } else {
                    color = context.getResources().getColor(R.color.color_black);
                }
            } catch (Exception e) {
                e.printStackTrace();
                color = context.getResources().getColor(R.color.color_black);
            }
            broadcastHolder.broadcastText.setTextColor(color);
            GlideUtil.displayImage(context, broadcast.bg_image, broadcastHolder.bgImage);
            // A new listener is set on every bind and replaces the previous one, so a click always
            // reads whatever broadcast is stored at that moment.
            broadcastHolder.itemView.setOnClickListener(v -> {
                jumpToTarget(v);
            });
        }
    }

    private void jumpToTarget(View v) {
        String targetUrl = broadcast.targetUrl;
        JsBridge bridge = new JsBridge();
        bridge.handleUrl(targetUrl);
        TrackReporter.trackFloorContent(broadcast.targetUrl);
    }

    public void setBroadcast(HomeBroadcast broadcast) {
        this.broadcast = broadcast;
    }

    private static class BroadcastHolder extends RecyclerView.ViewHolder {

        ImageView bgImage;

        MarqueeText broadcastText;

        BroadcastHolder(@NonNull View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.iv_bg);
            broadcastText = itemView.findViewById(R.id.mt_broadcast);
            broadcastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            broadcastText.setGravity(Gravity.CENTER_VERTICAL);
            broadcastText.setMarqueeEnable(true);
            // background keeps a 742:64 aspect ratio relative to the screen width
            int height = (int) (DeviceUtil.getInstance().getScreenWidth() * 64f / 742f);
            // On a 1080 px wide screen this gives 1080 * 64 / 742 ≈ 93.2, truncated to 93 px; the
            // params are edited in place before the view is laid out, so the first layout already
            // uses this height.
            bgImage.getLayoutParams().height = height;
        }
    }
}
