/*
 * Renders one home-feed ad image as a row: it spans the screen width minus 24 dp, its height
 * follows the ad's own width-to-height ratio or a default, and it loads with 10 dp rounded
 * corners. Tapping it records a click and hands the ad's target URL to a JsBridge. setAdInfo must
 * be called before the row is bound, since binding reads adInfo.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import home.floor.HomeFloorAdapter;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeAdImageInfo;

import app.home.TrackReporter;

import app.image3.RoundedCornerTransform;

import lib.core.row.RowAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;

import app.common.GlideUtil;

import app.web.bridge.JsBridge;

public class AdImageRow extends HomeBaseRow {

    private HomeAdImageInfo adInfo;
    /**
     * Width-to-height ratio used when the ad gives no positive image size.
     */
    private final float aspectRatio = 3.774193548387097f;
    /**
     * Screen width minus 24 dp, in pixels; evaluated once per instance, after the superclass
     * constructor has run.
     */
    private final float contentWidth = DeviceUtil.getInstance().getScreenWidth() - ConvertUtil.getInstance().dpToPxWithContext(context,24.0f);
    private final RoundedCornerTransform roundedTransform;

    public AdImageRow(Context context, RowAdapter host, int position, int nRType, HomeFloorAdapter.FloorActionListener mListener) {
        super(context, host, position, nRType, mListener);
        int radius = ConvertUtil.getInstance().dpToPxWithContext(this.context, 10.0f);
        roundedTransform = new RoundedCornerTransform(radius);
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_ad_img;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new AdImageViewHolder(rowView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        super.bindViewHolder(baseViewHolder, position);
        AdImageViewHolder baseHolder = (AdImageViewHolder) baseViewHolder;
        float type = aspectRatio;
        // Both sizes must be positive; otherwise the default ratio stands, which also avoids
        // dividing by zero. Example: an ad of 750 by 300 gives ratio 2.5, so a 1008 px content
        // width yields a 403 px height.
        if (adInfo.img_height > 0 && adInfo.img_width > 0) {
            type = (adInfo.img_width * 1.0f) / adInfo.img_height;
        }
        //高度自适应
        int imgHeight = applyAspectHeight(baseHolder.adImageView, type);
        // Passes the transform the same pixel size the view was just given.
        roundedTransform.setTargetSize((int) contentWidth,imgHeight);
        // 加载广告图片
        GlideUtil.displayObjectImageWithListener(context, adInfo.imgurl, baseHolder.adImageView, R.drawable.bg_gray_corner_6, null, roundedTransform);
        //广告点击事件
        baseHolder.adImageView.setOnClickListener(v -> onAdClick(v));
    }

    @Override
    protected String trackCode() {
        return "150010";
    }

    /**
     * Sets and returns the view height as contentWidth divided by the ratio, truncated; the view
     * must sit in a FrameLayout, since its layout params are cast to that type.
     */
    private int applyAspectHeight(ImageView viewBar, float aspect) {
        int imgHeight = (int) (contentWidth / aspect);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewBar.getLayoutParams();
        layoutParams.height = imgHeight;
        viewBar.setLayoutParams(layoutParams);
        return imgHeight;
    }

    public void setAdInfo(HomeAdImageInfo adInfo) {
        this.adInfo = adInfo;
    }

    private void onAdClick(View v) {
        //点击埋点
        TrackReporter.trackAdImageClick(adInfo);
        JsBridge bridge = new JsBridge();
        bridge.handleUrl(adInfo.targetUrl);
    }


    private static final class AdImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView adImageView;

        private AdImageViewHolder(View itemView) {
            super(itemView);
            adImageView = (ImageView) itemView.findViewById(R.id.iv_ad_pic);
        }
    }
}
