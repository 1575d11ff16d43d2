/*
 * Sends one page-view track for page 76, column 144000, each time a ranking result is reported.
 * Its remarks carry the ranking type and, only for category rankings, the category id. A null
 * result sends nothing.
 */
package stats;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.ranking.bean.SalesRankingResult;

import java.util.HashMap;
import java.util.Map;

import app.tracking.TrackManager;

/**
 * 排行榜页面统计：每次展示一份榜单结果时上报一次页面浏览（页面 76），带上榜单类型和类目。
 */
public final class SalesRankingStats {

    private SalesRankingStats() {
    }

    public static void report(SalesRankingResult result) {
        if (result == null) {
            return;
        }
        Map<String, String> remarks = new HashMap<>();
        remarks.put("type", result.type);
        if (result.isTypeCategory()) {
            remarks.put("cate_id", result.categoryID);
        }
        Track track = Track.obtain();
        track.setTrackType("1")
                .setPageId("76")
                .setPageCol("144000")
                .setRemarks(remarks);
        TrackManager.sendTrack(track);
    }
}
