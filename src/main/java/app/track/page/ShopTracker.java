/*
 * Sends tracking events through TrackManager, mostly for fixed columns on page 18; trackPage sends
 * any page and column the caller names.
 */
package app.track.page;

import com.calmebex.app.track.bean.Track;

import app.tracking.TrackManager;

public class ShopTracker {

    public static void trackPage(String pageId, String pageCol) {
        Track track = Track.obtain();
        // Always sends track type 2, with no remarks or position content.
        track.setTrackType("2")
                .setPageId(pageId)
                .setPageCol(pageCol);
        TrackManager.sendTrack(track);
    }

    /**
     * Col_Id-103021
     */
    public static void trackCol103021() {
        Track track = Track.obtain();
        // The only fixed column here sent with track type 1; the others use 2.
        track.setTrackType("1").setPageId("18").setPageCol("103021");
        TrackManager.sendTrack(track);
    }

    /**
     * Col_Id-134017
     */
    public static void trackCol134017() {
        Track track = Track.obtain();
        track.setPageId("18").setPageCol("134017")
                .setTrackType("2");
        TrackManager.sendTrack(track);
    }

    /**
     * Col_Id-130021
     */
    public static void trackColPos130021(String column_position) {
        Track track = Track.obtain();
        // The caller's column position string is sent unchanged as the position content.
        track.setTrackType("2").setPageId("18").setPageCol("130021").setColPosContent(column_position);
        TrackManager.sendTrack(track);
    }

    /**
     * Col_Id-130020
     */
    public static void trackCol130020() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("18").setPageCol("130020");
        TrackManager.sendTrack(track);
    }

    /**
     * Col_Id-130022
     */
    public static void trackColPos130022(String column_position) {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("18").setPageCol("130022").setColPosContent(column_position);
        TrackManager.sendTrack(track);
    }

}
