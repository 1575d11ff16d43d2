/*
 * Sends fixed tracking events: each method obtains a Track, sets its type, page id and column id,
 * and hands it to TrackManager.sendTrack. Only the first method uses track type "1" and the rest
 * use "2"; two methods also attach a value taken from the caller.
 */
package app.authorize;

import com.calmebex.app.track.bean.Track;

import app.tracking.TrackManager;

/**
 * Tracking event helpers.
 */
public class TrackEvents {
    public static void trackPage27Col103028(){
        // A Track is obtained for each event and is not kept after sending.
        Track track= Track.obtain();
        track.setTrackType("1").setPageId("27").setPageCol("103028");
        TrackManager.sendTrack(track);
    }

    public static void trackPage27Col111006(){
        Track track= Track.obtain();
        track.setTrackType("2").setPageId("27").setPageCol("111006");
        TrackManager.sendTrack(track);
    }

    public static void trackPage87Col152006(){
        Track track= Track.obtain();
        track.setTrackType("2").setPageId("87").setPageCol("152006");
        TrackManager.sendTrack(track);

    }

    public static void trackPage87Col152007(){
        Track track= Track.obtain();
        track.setTrackType("2").setPageId("87").setPageCol("152007");
        TrackManager.sendTrack(track);
    }

    /**
     * searchBoxId is passed unchanged as the column position.
     */
    public static void trackPage27Col135011(String searchBoxId){
        Track track= Track.obtain();
        track.setTrackType("2").setPageId("27").setPageCol("135011").setColPosition(searchBoxId);
        TrackManager.sendTrack(track);

    }

    public static void trackPage27Col135009(){
        Track track= Track.obtain();
        track.setTrackType("2").setPageId("27").setPageCol("135009");
        TrackManager.sendTrack(track);

    }

    public static void trackPage27Col134003(boolean forKeep){
        Track track= Track.obtain();
        // forKeep becomes column content "1" when true and "2" when false.
        track.setTrackType("2").setPageId("27").setPageCol("134003").setColPosContent(forKeep?"1":"2");
        TrackManager.sendTrack(track);
    }

    public static void trackPage27Col135010(){
        Track track= Track.obtain();
        track.setTrackType("2").setPageId("27").setPageCol("135010");
        TrackManager.sendTrack(track);
    }
}
