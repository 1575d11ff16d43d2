/*
 * Shows the member-centre header row: the user's avatar loaded with a circle crop, the station
 * name, and a level-info link. The holder keeps the bean from its latest bind. The link's click
 * listener, set once in the constructor, reads that bean when tapped, opens its elfVipGradeLink
 * through JsBridge and sends a tracking event.
 */
package app.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.GlideUtil;
import app.tracking.TrackManager;
import app.web.bridge.JsBridge;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.member.R;
import com.fn.b2b.main.member.bean.MemberCenterBean;

import lib.core.utils.StringUtils;

public class TitleRowAdapter extends MemberRowBase {
    private MemberCenterBean memberCenter;

    private class TitleRowHolder extends RecyclerView.ViewHolder {

        private TextView levelInfoView, userNameView;

        private ImageView userImageView;

        /**
         * Last bean passed to bind, possibly null. It is read at click time, so the listener never
         * needs to be reattached.
         */
        private MemberCenterBean bean;

        public TitleRowHolder(@NonNull View itemView) {
            super(itemView);
            levelInfoView = itemView.findViewById(R.id.level_info_tv);
            userImageView = itemView.findViewById(R.id.user_iv);
            userNameView = itemView.findViewById(R.id.user_tv);
            levelInfoView.setOnClickListener(this::onLevelInfoClick);
        }
        private void onLevelInfoClick(View v) {
            // Before any bind, or after a null bind, a tap does nothing and sends no event.
            if (StringUtils.isNull(bean)) {
                return;
            }
            JsBridge jsBridge = new JsBridge();
            jsBridge.handleUrl(bean.elfVipGradeLink);
            trackLevelInfoClick();
        }

        private void trackLevelInfoClick() {
            Track track = Track.obtain();
            track.setTrackType("2").setPageId("82").setPageCol("141012");
            TrackManager.sendTrack(track);
        }

        public void bind(MemberCenterBean memberCenterBean) {
            bean = memberCenterBean;
            // bean is stored before this check so a null bind also switches the link off.
            if (StringUtils.isNull(memberCenterBean)) {
                return;
            }
            GlideUtil.displayImageWithOptions(itemView.getContext(), memberCenterBean.userPic, userImageView, R.drawable.icon_uc_user_def, new CircleCrop(), RequestOptions.bitmapTransform(new CircleCrop()));
            // An empty station name leaves the view's previous text in place.
            if (!StringUtils.isEmpty(memberCenterBean.stationName)) {
                userNameView.setText(memberCenterBean.stationName);
            }
        }
    }

    public TitleRowAdapter(Context context, MemberCenterBean memberCenter) {
        super(context);
        this.memberCenter = memberCenter;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center_title_row, parent, false);
        return new TitleRowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only null is checked; any other holder is cast straight to TitleRowHolder.
        if (StringUtils.isNull(holder)) {
            return;
        }
        ((TitleRowHolder) holder).bind(memberCenter);
    }
}
