/*
 * Builds and sends tracking events for page 15 through TrackManager. Two methods take their
 * remarks from CategoryInfo.toRemarks. One builds its own category-level remarks and resets the
 * info afterwards, and the rest send fixed columns.
 */
package app.track.page;

import com.calmebex.app.track.bean.Track;

import java.util.HashMap;
import java.util.Map;

import app.classify.CategoryInfo;
import app.tracking.TrackManager;
import lib.core.utils.StringUtils;

/**
 * 分类页面追踪统计
 */
public class ClassifyTracker {

    public static void trackCategoryCol107007(CategoryInfo categoryInfo) {
        if (categoryInfo == null) return;
        Map<String, String> remark = categoryInfo.toRemarks();
        Track track = Track.obtain();
        track.setPageId("15").setPageCol("107007").setRemarks(remark).setTrackType("1");
        TrackManager.sendTrack(track);
    }

    public static void trackCategoryColPos132002(CategoryInfo categoryInfo, String colPos) {
        // Nothing is sent unless both the category info and a non-empty column position are given.
        if (categoryInfo == null || StringUtils.isEmpty(colPos)) return;
        Map<String, String> remark = categoryInfo.toRemarks();
        Track track = Track.obtain();
        track.setPageId("15").setPageCol("132002").setColPosContent(colPos).setRemarks(remark).setTrackType("2");
        TrackManager.sendTrack(track);
    }

    /**
     * Col_Id-113003
     */
    public static void trackCol113003() {
        Track track = Track.obtain();
        track.setPageId("15").setPageCol("113003")
                .setTrackType("2");
        TrackManager.sendTrack(track);
    }

    /**
     * Col_id：130020
     */
    public static void trackCol130020() {
        Track track = Track.obtain();
        track.setPageId("15").setPageCol("130020")
                .setTrackType("2");
        TrackManager.sendTrack(track);
    }

    public static void trackCategoryLevels107008(CategoryInfo info) {
        if (info == null) return;
        // Only category types 1, 2 and 3 are reported; any other value sends nothing and leaves
        // the field untouched.
        switch (info.categoryType) {
            case 1:
            case 3:
            case 2:
            {
                Map<String, String> remarks = new HashMap<>();

                remarks.put("categ_level1_id", String.valueOf(info.firstCateId));
                remarks.put("categ_level1_name", info.firstCateName);
                remarks.put("categ_level2_id", info.subCategoryId);
                remarks.put("categ_level2_name", info.subCategoryName);

                // Positions are zero-based and become one-based here; for example, type 2 with
                // indices 0, 3 and -1 yields "2_1_4_0".
                int pos1 = info.firstPosition + 1;
                int pos2 = info.selectedIndex + 1;
                int pos3 = info.selectedPosition + 1;
                String colPos = info.categoryType + "_" + pos1 + "_" + pos2 + "_" + pos3;

                // A selected position of -1 means there is no third-level choice, so its id and
                // name are sent as empty strings.
                if (info.selectedPosition == -1) {
                    remarks.put("categ_level3_id", "");
                    remarks.put("categ_level3_name", "");
                } else {
                    remarks.put("categ_level3_id", info.thirdCategoryId);
                    remarks.put("categ_level3_name", info.thirdCategoryName);
                }

                Track track = Track.obtain();
                track.setPageId("15").setPageCol("107008")
                        .setRemarks(remarks)
                        .setColPosition(colPos)
                        .setTrackType("2");
                TrackManager.sendTrack(track);
            }
            // Resetting to 0 makes a repeat call on the same info send nothing until a type is set
            // again.
            info.categoryType = 0;//报完之后重置为0
            break;
        }
    }
}
