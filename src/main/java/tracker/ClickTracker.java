/*
 * Sends one click track for page 76, column 144004, recording the ranking being viewed and the
 * recommended ranking that was tapped.
 */
package tracker;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.ranking.bean.SalesRankingRecommend;
import com.fn.b2b.main.ranking.bean.SalesRankingResult;

import java.util.HashMap;
import java.util.Map;

import app.tracking.TrackManager;

/**
 * 排行榜“更多榜单”推荐的点击统计（页面 76）：当前榜单和点中的榜单。
 */
public final class ClickTracker {

    private ClickTracker() {
    }

    public static void track(SalesRankingResult current, SalesRankingRecommend clicked) {
        // A null argument becomes empty strings, so all three remark keys are present even when
        // one side is missing.
        Map<String, String> remarks = new HashMap<>();
        remarks.put("type", current == null ? "" : current.type);
        remarks.put("target_type", clicked == null ? "" : clicked.type);
        remarks.put("target_cate_id", clicked == null ? "" : clicked.categoryID);
        Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("76")
                .setPageCol("144004")
                .setRemarks(remarks);
        TrackManager.sendTrack(track);
    }
}
