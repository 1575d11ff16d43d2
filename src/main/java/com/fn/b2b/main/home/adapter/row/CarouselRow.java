/*
 * Shows the home-feed banner carousel at the screen width minus 24 dp, with a 351:135
 * width-to-height shape. Images load into the AutoCarouselPageView only after setBannerInfo
 * receives info unequal to the stored one, while the click listener and autoplay are set on every
 * bind. The bound view is kept so reset, onPause and onResume can stop or restart autoplay; a
 * non-empty banner link opens through a JsBridge.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import home.floor.HomeFloorAdapter;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeBannerInfo;
import com.fn.b2b.widget.view.carouse.AutoCarouselPageView;
import com.fn.b2b.widget.view.carouse.CarouselPageView;

import lib.core.row.RowAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

import app.web.bridge.JsBridge;

public class CarouselRow extends HomeBaseRow implements HomeFloorAdapter.FloorLifecycleRow {


    private final int bannerHeight;
    private final int bannerWidth;
    private final int autoPlayInterval;
    private CarouselPageView.OnPageSelectedListener pageSelectedListener;
    private HomeBannerInfo bannerInfo;
    private AutoCarouselPageView bannerView;
    /**
     * Set when new banner info arrives and cleared once bindViewHolder has loaded it, so rebinding
     * the same info does not reload images.
     */
    private boolean needsBind;

    public CarouselRow(Context con, RowAdapter adapter, int position, int nRType, CarouselPageView.OnPageSelectedListener listener, int autoPlayInterval) {
        super(con, adapter, position, nRType, null);
        this.bannerWidth = (int) (DeviceUtil.getInstance().getScreenWidth() - ConvertUtil.getInstance().dpToPxWithContext(context, 24));
        // Example: a 1008 px width gives 1008 / 351 * 135 = 387.69, truncated to 387 px.
        this.bannerHeight = (int) (bannerWidth / 351F * 135F);
        this.autoPlayInterval = autoPlayInterval;
        this.pageSelectedListener = listener;
    }


    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_carousel;
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new CarouselViewHolder(rowView);
    }


    @Override
    public void reset() {
        // Stops only a running carousel; onResume restarts it.
        if (bannerView != null && bannerView.isRunning()) {
            bannerView.stop();
        }
    }

    public void setBannerInfo(HomeBannerInfo bannerInfo) {
        //内容变化时才重新绑定
        if (!StringUtils.isNull(bannerInfo) && !bannerInfo.equals(this.bannerInfo)) {
            // A null argument is ignored and the old info stays; the first non-null info always
            // differs from the stored null.
            needsBind = true;
            this.bannerInfo = bannerInfo;
        }
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(viewHolder, position);
        CarouselViewHolder holder = (CarouselViewHolder) viewHolder;
        // Kept so pause, resume and reset can reach the view after binding.
        bannerView = holder.bannerView;

        if (needsBind) {
            needsBind = false;
            holder.bannerView.setImageResource(bannerInfo.list);
            holder.bannerView.setOnPageSelectedListener(pageSelectedListener);
            holder.bannerView.show(bannerWidth, bannerHeight, autoPlayInterval);
        }
        // Re-applies the view's own current page; this, the listener and start() run on every
        // bind, even when images were not reloaded.
        holder.bannerView.setPosition(holder.bannerView.getPosition());
        holder.bannerView.setListener((view, url) -> openBannerLink(view, url));
        holder.bannerView.start();
    }


    @Override
    public void onPause() {
        if (bannerView != null && bannerView.isRunning()) {
            bannerView.stop();
        }
    }

    @Override
    public void onResume() {
        // Starts without checking isRunning, unlike onPause.
        if (bannerView != null) {
            bannerView.start();
        }
    }

    private static void openBannerLink(View view, String link) {
        // Null or empty links are ignored.
        if (!TextUtils.isEmpty(link)) {
            JsBridge bridge = new JsBridge();
            bridge.handleUrl(link);
        }
    }

    @Override
    protected String trackCode() {
        return "150008";
    }

    @Override
    public int getPosition() {
        return findPosition();
    }

    /**
     * Looks this row up in the host adapter on each call rather than keeping a stored index.
     */
    public int findPosition() {
        return host.indexOf(this);
    }

    private static final class CarouselViewHolder extends RecyclerView.ViewHolder {

        private final AutoCarouselPageView bannerView;

        private CarouselViewHolder(View itemView) {
            super(itemView);
            bannerView = (AutoCarouselPageView) itemView.findViewById(R.id.banner_view);
        }
    }
}
