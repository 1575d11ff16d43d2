/*
 * Sends tracking events through TrackManager, each built from Track.obtain with a fixed track
 * type, page id "17" and a column code, most with a content value such as a SKU or order number.
 */
package app.track;

import com.calmebex.app.track.bean.Track;

import app.tracking.TrackManager;

import lib.core.utils.PreferenceStore;

public class OrderTrack {
    public static void trackClick112004(String sku) {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("17").setPageCol("112004")
                .setColPosContent(sku);
        TrackManager.sendTrack(track);
    }

    /**
     * Unlike the others this uses type "1" and adds the stored PREFERENCES_REF preference as
     * remarks.
     */
    public static void trackPreferenceClick(String sku) {
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("17").setPageCol("103006")
                .setColPosContent(sku)
                .setRemarks(PreferenceStore.getInstance().getString("PREFERENCES_REF"));
        TrackManager.sendTrack(track);
    }

    public static void trackClick141020(String orderNo) {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("17").setPageCol("141020")
                .setColPosContent(orderNo);
        TrackManager.sendTrack(track);
    }

    /**
     * Sends no content value.
     */
    public static void trackClick127004() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("17").setPageCol("127004");
        TrackManager.sendTrack(track);
    }

    public static void trackClick132001(String orderNo) {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("17").setPageCol("132001")
                .setColPosContent(orderNo);
        TrackManager.sendTrack(track);
    }
}
