/*
 * Sends analytics events for page id "61" through TrackManager. There is one page-entry event of
 * type "1", and there are click events of type "2". Each click event carries a column position,
 * optionally the clicked content, and a JSON remarks string naming the first-level category.
 */
package app.classify;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.classify.bean.GoodsCatBean;

import app.home.PriceUtils;
import app.tracking.TrackManager;
import collection.ParamMap;

public class ClassifyTracker {

  private static String buildCategoryRemarks(GoodsCatBean cat) {
    // A null category gives an empty remarks string instead of JSON, so the click event is still
    // sent.
    if (cat == null) return "";
    ParamMap map = new ParamMap<>();
    map.put("categ_level1_id", cat.cate_id);
    map.put("categ_level1_name", cat.cate_name);
    return PriceUtils.toJson(map);
  }

  public static void sendPageEntry() {
    TrackManager.sendTrack(
        Track.obtain().setTrackType("1").setPageId("61").setPageCol(""));
  }

  public static void sendColumnClick(String position, GoodsCatBean cat) {
    TrackManager.sendTrack(
        Track.obtain()
            .setTrackType("2")
            .setPageId("61")
            .setColPosition(position)
            .setRemarks(buildCategoryRemarks(cat))
            .setPageCol(""));
  }

  public static void sendColumnContentClick(
      String position, String content, GoodsCatBean cat) {
    TrackManager.sendTrack(
        Track.obtain()
            .setTrackType("2")
            .setPageId("61")
            .setColPosition(position)
            .setColPosContent(content)
            .setRemarks(buildCategoryRemarks(cat))
            .setPageCol(""));
  }
}
