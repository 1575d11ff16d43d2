/*
 * Builds and sends tracking events through TrackManager: type "2" for page views and "1" for
 * clicks, with the page id and the trackId as the page column. Each send first passes the track to
 * dispatchTrack, which is an empty hook, so only TrackManager acts on it.
 */
package app.common;

import com.calmebex.app.track.bean.Track;

import app.tracking.TrackManager;

public class TrackHelper {

    // 空实现
    public static void dispatchTrack(Track track) {
    }

    /**
     *
     * 发送单一的埋点
     */
    public static void sendTrack(Track track) {
        dispatchTrack(track);
        TrackManager.sendTrack(track);
    }

    /**
     * 发埋点pv展示
     * @param pageId 页面id
     * @param trackId 标示符
     */
    public static void sendPageView(String pageId, String trackId) {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId(pageId).setPageCol(trackId);
        dispatchTrack(track);
        TrackManager.sendTrack(track);
    }

    /**
     * 只发点击事件
     * @param pageId 页面id
     * @param trackId 标示符
     */
    public static void sendPageClick(String pageId, String trackId) {
        Track track = Track.obtain();
        track.setTrackType("1").setPageId(pageId).setPageCol(trackId);
        dispatchTrack(track);
        TrackManager.sendTrack(track);
    }

}
