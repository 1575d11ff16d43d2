package app.track3;

import com.calmebex.app.track.bean.Track;

import app.common.BaseTrackHelper;
import app.tracking.TrackManager;

/**
 * Tracking for page "77". View events go through sendPageView, and the content click goes through
 * sendTrack.
 */
public class TrackHelper extends BaseTrackHelper {

    public static void trackPageEnter(){
        sendPageView("77", "135006");
    }

    public static void trackPageLeave(){
        sendPageView("77", "135007");
    }

    public static void trackPageBack(){
        sendPageView("77", "135005");
    }

    public static void trackContentClick(String name){
        sendTrack("77", "135004", name);
    }

    public static void trackPageExit(){
        sendPageView("77", "135008");
    }

    /**
     * Sends a type "2" event that carries the clicked content text as its position content.
     */
    private static void sendTrack(String pageId, String pageCol, String colPosContent){
        Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId(pageId)
                .setPageCol(pageCol)
                .setColPosContent(colPosContent);
        TrackManager.sendTrack(track);
    }
}
