/*
 * Builds a Track from type, page id and column, adds position content only when it is non-empty,
 * and sends it through TrackManager. The two shortcuts fix type 2 and page 25.
 */
package app.track2;

import com.calmebex.app.track.bean.Track;

import app.tracking.TrackManager;

import lib.core.utils.StringUtils;

public class TrackUtil {
    public static void sendTrack(String trackType, String pageId, String pageCol,String colPosContent) {
        Track track = Track.obtain();
        track.setTrackType(trackType).setPageId(pageId).setPageCol(pageCol);
        // An empty string skips setColPosContent, which is how sendPageColTrack sends a track
        // without position content.
        if (!StringUtils.isEmpty(colPosContent)) {
            track.setColPosContent(colPosContent);
        }
        TrackManager.sendTrack(track);
    }

    public static void sendPageColTrack(String pageCol) {
        sendTrack("2", "25", pageCol,"");
    }

    public static void sendPageColPosTrack(String pageCol,String colPosContent) {
        sendTrack("2", "25", pageCol,colPosContent);
    }
}
