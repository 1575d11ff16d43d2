/*
 * Maps each action on one list page to a fixed column id. Edit and delete actions use the
 * inherited sendPageView, and a goods click goes through the private sendTrack with the goods name
 * attached.
 */
package app.track3;

import com.calmebex.app.track.bean.Track;

import app.tracking.TrackManager;

/**
 * Tracking for page "77" (最近浏览). View events go through sendPageView, and the goods click goes
 * through sendTrack.
 */
public class TrackHelper extends app.common.TrackHelper {

    public static void trackSingleDelete(){
        sendPageView("77", "135006");
    }

    public static void trackDeleteSelected(){
        sendPageView("77", "135007");
    }

    public static void trackEditClick(){
        sendPageView("77", "135005");
    }

    public static void trackGoodsClick(String name){
        sendTrack("77", "135004", name);
    }

    public static void trackDeleteAll(){
        sendPageView("77", "135008");
    }

    /**
     * Sends a type "2" event with the given page, column and content.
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
