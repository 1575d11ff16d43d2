/*
 * Sends fixed tracking events through TrackManager for columns on pages 80 and 18.
 */
package app.track.page;

import com.calmebex.app.track.bean.Track;

import app.tracking.TrackManager;

/**
 * 主页面追踪统计
 */
public class HomeTracker {

    public static void trackPage80Exposure() {
        Track track = Track.obtain();
        // Uses track type 1, while every other method here uses type 2.
        track.setTrackType("1")
            .setPageId("80")
            .setPageCol("137010");
        TrackManager.sendTrack(track);
    }

    public static void trackPage80ColPos(boolean isOpen) {
        Track track = Track.obtain();
        track.setTrackType("2")
            .setPageId("80")
            .setColPosContent(!isOpen ? "1" : "2")
            .setPageCol("137012");
        TrackManager.sendTrack(track);
    }

    public static void trackPage80Click() {
        Track track = Track.obtain();
        track.setTrackType("2")
            .setPageId("80")
            .setPageCol("137011");
        TrackManager.sendTrack(track);
    }

    public static void trackPage18Position(String catgryId){
        TrackManager.sendTrack(Track.obtain().setTrackType("2")
                .setPageId("18")
                .setColPosContent(catgryId)
                .setPageCol("150002"));
    }
    public static void trackPage18Exposure(){
        TrackManager.sendTrack(Track.obtain().setTrackType("2")
                .setPageId("18")
                .setPageCol("150003"));
    }
}
