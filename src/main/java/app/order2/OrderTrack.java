/*
 * Sends fixed tracking events: each static method builds one Track with type "2", page id "26" and
 * its own page column, then sends it at once.
 */
package app.order2;

import com.calmebex.app.track.bean.Track;

public class OrderTrack {

    /**
     * A fresh Track is obtained per call, so every call sends exactly one event.
     */
    public static void trackPageCol134008() {
        Track.obtain()
                .setTrackType("2")
                .setPageId("26")
                .setPageCol("134008")
                .send();
    }

    public static void trackPageCol134005() {
        Track.obtain()
                .setTrackType("2")
                .setPageId("26")
                .setPageCol("134005")
                .send();
    }

    public static void trackPageCol134007() {
        Track.obtain()
                .setTrackType("2")
                .setPageId("26")
                .setPageCol("134007")
                .send();
    }

    public static void trackPageCol134006() {
        Track.obtain()
                .setTrackType("2")
                .setPageId("26")
                .setPageCol("134006")
                .send();
    }

}
