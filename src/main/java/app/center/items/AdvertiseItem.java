/*
 * Shows a single advertisement image in a user-centre list and, when the image is tapped, sends a
 * click tracking event and passes the ad link to the JS bridge. The constructor builds the view
 * holder once. Binding reads user.singleAdModule to show or hide the image. The holder sends image
 * clicks back to this item's onClick.
 */
package app.center.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.center.R;

import app.common.GlideUtil;
import app.tracking.TrackManager;
import app.web.bridge.JsBridge;
import lib.core.utils.StringUtils;

public class AdvertiseItem extends BaseUserItem implements View.OnClickListener {

    public AdvertiseItem(FragmentActivity fragment, ViewGroup parent) {
        super(fragment, parent);
        // The holder is created at construction time, so it exists before any bind call.
        createViewHolder(parent);
    }

    private void reportAdClick(String linkUrl) {
        Track track = Track.obtain();
        // Fixed type, page and column codes identify this event, and the tapped link URL goes in
        // as the position content.
        track.setTrackType("2")
                .setPageId("21")
                .setPageCol("137004")
                .setColPosContent(linkUrl);

        TrackManager.sendTrack(track);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // An existing holder is reused, so repeated calls don't inflate the layout again. Because
        // attachToRoot is true, inflate returns parent itself, so the holder's itemView is parent.
        if (holder == null) {
            holder = new AdvertiseViewHolder(LayoutInflater.from(fragment).inflate(R.layout.item_uc_advertise, parent, true), this);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AdvertiseViewHolder holder = (AdvertiseViewHolder) viewHolder;
        // The image is hidden when StringUtils reports the ad module null or its picture URL
        // empty. Otherwise it is shown with rounded corners of radius 10 and loaded from picUrl.
        if (StringUtils.isNull(user.singleAdModule) || StringUtils.isEmpty(user.singleAdModule.picUrl)) {
            holder.adImage.setVisibility(View.GONE);
        } else {
            holder.adImage.setVisibility(View.VISIBLE);
            GlideUtil.setCornerRadius(holder.adImage, 10.0f);
            GlideUtil.displayImage(fragment, user.singleAdModule.picUrl, holder.adImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when there is no ad data, and only the ad image's id is handled.
        if (user == null || user.singleAdModule == null) {
            return;
        }
        if (v.getId() != R.id.iv_advertise) {
            return;
        }
        // The click is tracked with the link URL before that same URL is given to a new JsBridge
        // instance.
        reportAdClick(user.singleAdModule.linkUrl);
        new JsBridge().handleUrl(user.singleAdModule.linkUrl);
    }

    public static class AdvertiseViewHolder extends RecyclerView.ViewHolder {

        private final ImageView adImage;

        public AdvertiseViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            adImage = itemView.findViewById(R.id.iv_advertise);
            // Only the image gets the listener, so taps elsewhere in the item do nothing.
            adImage.setOnClickListener(listener);
        }

    }

}
