/*
 * Sends fixed page tracking events. Each static method takes a Track from Track.obtain, sets a
 * track type, page id "21" and its own column value, and hands it to TrackManager.sendTrack. Each
 * method name repeats the column value it sends.
 */
package app.home;

import com.calmebex.app.track.bean.Track;

import app.tracking.TrackManager;

public class TrackHelper {

    public static void trackPage137002() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("21").setPageCol("137002");
        TrackManager.sendTrack(track);
    }

    public static void trackPage137001() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("21").setPageCol("137001");
        TrackManager.sendTrack(track);
    }

    /**
     * This one uses track type "6" where most methods use "2"; trackPage141008 uses "6" as well.
     */
    public static void trackPage141010() {
        Track track = Track.obtain();
        track.setTrackType("6").setPageId("21").setPageCol("141010");
        TrackManager.sendTrack(track);
    }

    public static void trackPage141023() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("21").setPageCol("141023");
        TrackManager.sendTrack(track);
    }

    public static void trackPage137003() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("21").setPageCol("137003");
        TrackManager.sendTrack(track);
    }

    public static void trackPage135001(){
        Track track=Track.obtain();
        track.setTrackType("2").setPageId("21").setPageCol("135001");
        TrackManager.sendTrack(track);
    }

    public static void trackPage141008() {
        Track track = Track.obtain();
        track.setTrackType("6").setPageId("21").setPageCol("141008");
        TrackManager.sendTrack(track);
    }

    public static void trackPage141009() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("21").setPageCol("141009");
        TrackManager.sendTrack(track);
    }

}
