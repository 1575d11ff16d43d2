/*
 * Sends three fixed tracking events for page 81, each built from an obtained Track. They differ
 * only in page column and track type: 139003 uses type 1, while 139004 and 139005 use type 2.
 */
package app.track2;

import com.calmebex.app.track.bean.Track;

import app.tracking.TrackManager;

public class PositionTrack {

    public static void trackPosition139003(){
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("81").setPageCol("139003");
        TrackManager.sendTrack(track);
    }

    public static void trackPosition139004(){
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("81").setPageCol("139004");
        TrackManager.sendTrack(track);
    }

    public static void trackPosition139005(){
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("81").setPageCol("139005");
        TrackManager.sendTrack(track);
    }
}
