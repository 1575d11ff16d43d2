/*
 * Sends one tracking event, type 2, for page 15 column 137008, through TrackManager.
 */
package app.track.page;

import com.calmebex.app.track.bean.Track;

import app.tracking.TrackManager;

public class ChannelTracker {

    /**
     * Col_Id-137008
     */
    public static void trackCol137008() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("15").setPageCol("137008");
        TrackManager.sendTrack(track);
    }

}
