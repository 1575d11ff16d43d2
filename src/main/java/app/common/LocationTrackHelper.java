/*
 * Sends location tracking events to TrackManager with page id "91" and track type "6"; trackGd and
 * trackTx differ only in the page column and the log label. trackFeature builds the remarks map
 * from event, a fixed type "1" and subEvent, then routes it to one of the two according to isGD.
 * Each send also writes a debug log of the map as JSON.
 */
package app.common;

import com.alibaba.fastjson.JSON;
import com.calmebex.app.track.bean.Track;

import app.tracking.TrackManager;
import lib.core.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

/***
 * 定位相关埋点
 */
public class LocationTrackHelper {

    public static void trackGd(String trackId, Map<String, String> columnInfo) {

        DebugLog.logDebugWithTag("qbb_loc_log", "trackGD:" + trackId + " "+ JSON.toJSONString(columnInfo));

        Track track = Track.obtain();
        track.setTrackType("6")
                .setPageId("91").setPageCol("163001").setColPosition(trackId).setRemarks(columnInfo);

        TrackManager.sendTrack(track);
    }


    public static void trackTx(String trackId, Map<String, String> columnInfo) {

        DebugLog.logDebugWithTag("qbb_loc_log", "trackTX:" + trackId + " "+ JSON.toJSONString(columnInfo));

        Track track = Track.obtain();
        track.setTrackType("6")
                .setPageId("91").setPageCol("163002").setColPosition(trackId).setRemarks(columnInfo);

        TrackManager.sendTrack(track);
    }


    public static void trackFeature(boolean isGD, String event, String subEvent, String trackId) {

        Map<String, String> map = new HashMap<>();

        map.put("key", event);

        map.put("type", "1");
        map.put("feature", subEvent);

        if (isGD) {
            trackGd(trackId, map);
        } else {
            trackTx(trackId, map);
        }

    }



}
