/*
 * Sends the click events of the sales ranking page. Each public method builds its remarks, and
 * send adds the ranking type to them. send then fills a Track with type 2, page 76, the given
 * column code and the ranking's position, and passes it to TrackManager.
 */
package rankingtrack;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.ranking.bean.SalesRankingResult;

import java.util.HashMap;
import java.util.Map;

import app.tracking.TrackManager;

/**
 * 排行榜商品行的点击统计（页面 76）：点商品、点“查看更多”。
 */
public final class SalesRankingTracker {

    private SalesRankingTracker() {
    }

    /**
     * 榜单在统计中的位置：分类榜为其类目 id，总榜为空
     */
    public static String getTrackPosition(SalesRankingResult result) {
        // A null result, a ranking that is not a category ranking, or a category without an id all
        // give an empty position.
        if (result == null || !result.isTypeCategory() || result.categoryID == null) {
            return "";
        }
        return result.categoryID;
    }

    public static void trackProductClick(SalesRankingResult result, GoodsBean goods) {
        Map<String, String> remarks = new HashMap<>();
        // A null product still records an empty item_no.
        remarks.put("item_no", goods == null ? "" : goods.item_no);
        send("144002", result, remarks);
    }

    public static void trackMoreClick(SalesRankingResult result) {
        send("144003", result, new HashMap<>());
    }

    private static void send(String pageCol, SalesRankingResult result, Map<String, String> remarks) {
        remarks.put("type", result == null ? "" : result.type);
        Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("76")
                .setPageCol(pageCol)
                .setColPosition(getTrackPosition(result))
                .setRemarks(remarks);
        TrackManager.sendTrack(track);
    }
}
