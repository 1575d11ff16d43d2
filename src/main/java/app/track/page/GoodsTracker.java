/*
 * Sends tracking events for page 16 through TrackHelper, each with a fixed track type and column.
 * Unlike the other trackers, its methods are instance methods, because several of them add the
 * source fields fromType, fromId and fromName. Callers set those fields before tracking.
 */
package app.track.page;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.classify.bean.GoodsListBean;

import collection.ParamMap;
import app.common.TrackHelper;
import app.home.PriceUtils;
import lib.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GoodsTracker {

    public int fromType;
    public String fromId;
    public String fromName;

    /**
     * Adds the source keys into the given map and returns it. A map that StringUtils.isEmptyMap
     * reports as empty is swapped for a new one, so callers must use the returned map. Fromname
     * takes fromName, falls back to fromId, and is left out when both are empty.
     */
    public Map<String, String> addFromParams(Map<String, String> remark) {
        if (StringUtils.isEmptyMap(remark))
            remark = new HashMap<>();
        remark.put("fromtype", String.valueOf(fromType));
        if (!StringUtils.isEmpty(fromName))
            remark.put("Fromname", String.valueOf(fromName));
        else if (!StringUtils.isEmpty(fromId))
            remark.put("Fromname", String.valueOf(fromId));
        return remark;
    }


    /**
     * Col_Id-150004
     */
    public void trackCol150004() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("16").setPageCol("150004");
        TrackHelper.sendTrack(track);
    }

    /**
     * Col_Id-129001
     */
    public void trackCol129001() {
        TrackHelper.sendTrack(Track.obtain()
            .setTrackType("2")
            .setPageId("16")
            .setPageCol("129001"));
    }

    /**
     * Col_Id-130003
     */
    public void trackColPos130003(String from) {
        Track track = Track.obtain();
        Map<String, String> remarks = addFromParams(new HashMap<>());
        track.setTrackType("2").setPageId("16").setPageCol("130003")
                .setColPosContent(from).setRemarks(remarks);
        TrackHelper.sendTrack(track);
    }

    /**
     * Col_Id-134016
     */
    public void trackCategoryCol134016(String categId, String categName) {
        // Puts fromId straight under Fromname, without the fromName preference of addFromParams.
        ParamMap param = new ParamMap();
        param.put("fromtype", fromType + "");
        param.put("Fromname", fromId);
        param.put("categ_level1_id", categId);
        param.put("categ_level1_name", categName);
        Track track = Track.obtain();
        track.setPageId("16").setPageCol("134016")
                .setRemarks(param)
                .setTrackType("2");
        TrackHelper.sendTrack(track);
    }

    /**
     * Col_Id 129002
     */
    public void trackCol129002() {
        TrackHelper.sendTrack(Track.obtain()
                .setTrackType("2")
                .setPageId("16")
                .setPageCol("129002"));
    }

    /**
     * Col_Id-130023
     */
    public void trackRemarks130023(String from) {
        Track track = Track.obtain();
        // Here the remarks are a plain string passed through as given, not a map.
        track.setTrackType("6").setPageId("16").setPageCol("130023").setRemarks(from);
        TrackHelper.sendTrack(track);
    }

    /**
     * Col_Id-134015
     */
    public void trackCategoryCol134015(String categId, String categName) {
        // Same remarks as trackCategoryCol134016, sent with track type 6 instead of 2.
        ParamMap param = new ParamMap();
        param.put("fromtype", fromType + "");
        param.put("Fromname", fromId);
        param.put("categ_level1_id", categId);
        param.put("categ_level1_name", categName);
        Track track = Track.obtain();
        track.setPageId("16").setPageCol("134015")
                .setRemarks(param)
                .setTrackType("6");
        TrackHelper.sendTrack(track);
    }

    /**
     * Col_Id-131001
     */
    public void trackCol131001() {
        Track track = Track.obtain();
        // The column position content carries fromId rather than a value from the caller.
        track.setTrackType("6").setPageId("16").setColPosContent(fromId)
                .setPageCol("131001");
        TrackHelper.sendTrack(track);
    }

    /*
     * Col_Id-130005
     */
    public void trackGoodsList130005(GoodsListBean goodsList, int listSize, String secId, String tabId) {
        Map<String, String> remark = addFromParams(new HashMap<>());
        remark.put("category", secId);
        remark.put("brand", tabId);
        // The remarks map, holding the source keys plus category and brand, is turned into one
        // JSON string before being attached.
        String extend = PriceUtils.toJson(remark);
        Track track = Track.obtain();
        // goodsList must be non-null; its total goes in the position content and listSize goes in
        // the column position.
        track.setTrackType("1")
                .setPageId("16")
                .setColPosContent(String.valueOf(goodsList.getTotal()))
                .setColPosition(String.valueOf(listSize))
                .setPageCol("130005")
                .setRemarks(String.valueOf(extend));
        TrackHelper.sendTrack(track);
    }


}
