/*
 * Member centre row showing a coupon offer with a title, a description and a button. Tapping the
 * button sends a tracking event and then opens the bound target URL through JsBridge. The row
 * holds one ScoreBenefit, creates a CouponViewHolder from the coupon layout, and on bind passes
 * its data to the holder, which keeps it for the click handler.
 */
package app.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.member.R;
import com.fn.b2b.main.member.bean.ScoreBenefit;

import app.tracking.TrackManager;
import app.web.bridge.JsBridge;
import lib.core.utils.StringUtils;

/**
 * 优惠券 Row
 */
public class CouponRow extends MemberRowBase {

    private ScoreBenefit mData;

    public CouponRow(Context context, ScoreBenefit data) {
        super(context);
        mData = data;
    }

    @Override
    public int getViewType() {
        // View type 6 differs from the types 1, 3 and 7 of the other member rows, and
        // bindViewHolder's instanceof check pairs this row with its own holder.
        return 6;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_center_coupon, group, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder of any other class is left untouched.
        if (holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).bind(mData);
        }
    }

    private class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView doubleCouponView;
        private TextView couponDesView;
        private TextView toIntegralView;
        private ScoreBenefit mBoundData;

        public CouponViewHolder(View itemView) {
            super(itemView);
            doubleCouponView = (TextView) itemView.findViewById(R.id.double_coupon_tv);
            couponDesView = (TextView) itemView.findViewById(R.id.coupon_des_tv);
            toIntegralView = (TextView) itemView.findViewById(R.id.to_integral_tv);
            // The click reads the data passed to the latest bind.
            toIntegralView.setOnClickListener(v -> onToIntegralClick(v));
        }

        private void onToIntegralClick(View v) {
            trackCouponClick();
            new JsBridge().handleUrl(mBoundData.targetUrl);
        }

        /**
         * Empty fields are skipped, so each view keeps its layout text or the text from an earlier
         * bind.
         */
        public void bind(ScoreBenefit data) {
            mBoundData = data;
            if (!StringUtils.isEmpty(data.title)) doubleCouponView.setText(data.title);

            if (!StringUtils.isEmpty(data.desc)) couponDesView.setText(data.desc);

            if (!StringUtils.isEmpty(data.btnName)) toIntegralView.setText(data.btnName);
        }
    }

    /**
     * Sends a type "2" track event with fixed page and column values; onToIntegralClick calls it
     * before navigating.
     */
    private void trackCouponClick() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("82").setPageCol("141017");
        TrackManager.sendTrack(track);
    }
}
