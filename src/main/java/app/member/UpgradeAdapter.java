/*
 * Shows a single upgrade button whose label comes from upgradeVip.desc; tapping it hands
 * upgradeVip.url to JsBridge. A tracking event is sent from onBindViewHolder, so it fires each
 * time the row is bound.
 */
package app.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tracking.TrackManager;
import app.web.bridge.JsBridge;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.member.R;
import com.fn.b2b.main.member.bean.UpgradeFnblVip;

public class UpgradeAdapter extends MemberRowBase {

    private UpgradeFnblVip upgradeVip;

    public UpgradeAdapter(Context context, UpgradeFnblVip upgradeVip) {
        super(context);
        this.upgradeVip = upgradeVip;
    }

    private class UpgradeHolder extends RecyclerView.ViewHolder {

        private TextView upgradeButton;

        public UpgradeHolder(@NonNull View itemView) {
            super(itemView);
            upgradeButton = itemView.findViewById(R.id.member_update_tv);
            upgradeButton.setOnClickListener(this::onUpgradeClick);
        }

        /**
         * Reads the adapter's upgradeVip field, the same object bind receives, so the listener set
         * once in the constructor never needs rebinding.
         */
        private void onUpgradeClick(View v) {
            JsBridge jsBridge = new JsBridge();
            jsBridge.handleUrl(upgradeVip.url);
        }

        public void bind(UpgradeFnblVip upgradeVip) {
            upgradeButton.setText(upgradeVip.desc);
        }
    }


    /**
     * A fresh Track is obtained for each send, with event type "6".
     */
    private void trackUpgradeClick() {
        Track track = Track.obtain();
        track.setTrackType("6").setPageId("82").setPageCol("141014");
        TrackManager.sendTrack(track);
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center_upgrade, parent, false);
        return new UpgradeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Other holder types are skipped, and then no tracking event is sent either.
        if (holder instanceof UpgradeHolder) {
            ((UpgradeHolder) holder).bind(upgradeVip);
            trackUpgradeClick();
        }
    }
}
