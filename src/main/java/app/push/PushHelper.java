/*
 * Turns a push payload in JSON into a tracking event, a cached ref and a pending URL. The ref is
 * stored for one day, and a URL is parked on the session before the home screen opens.
 */
package app.push;

import com.alibaba.fastjson.JSON;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.common.bean.PushPayload;
import com.google.gson.Gson;

import app.home.RtManager;

import java.util.HashMap;
import java.util.Map;

import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;

import app.request.UserSession;

import app.tracking.TrackManager;

import app.model.ExpiringValue;

public final class PushHelper {

    /**
     * Returns an empty string for null, otherwise Gson's JSON.
     */
    public static String toJson(Object obj) {
        return StringUtils.isNull(obj) ? "" : new Gson().toJson(obj);
    }

    public static void handlePushMessage(String string) {
        PushPayload push = JSON.parseObject(string,PushPayload.class);
        // A payload that parses to null is dropped before anything is tracked.
        if (push == null) return;
        //send track
        trackPush(push);
        //cache ref
        if (!StringUtils.isEmpty(push.ref)) {
            // The ref is trimmed and expires 1000 * 3600 * 24 = 86,400,000 ms after now; it
            // replaces any earlier stored ref.
            ExpiringValue ref =
                    new ExpiringValue(app.common.StringUtils.trimOrEmpty(push.ref),
                            System.currentTimeMillis() + 1000 * 3600 * 24);
            PreferenceStore.getInstance().putString("PREFERENCES_REF",
                    toJson(ref));
        }
        //remember pushed url and open home
        if (!StringUtils.isEmpty(push.url)) {
            // The URL is parked on the session before home opens.
            UserSession.getInstance().pendingUrl = push.url;
            RtManager.getInstance().openHome();
        }
    }

    private static void trackPush(PushPayload push) {
        Map<String, String> remarkMap = new HashMap<>();
        // Each field is put as is, so absent payload fields become null remark values.
        remarkMap.put("url", push.url);
        remarkMap.put("ref", push.ref);
        remarkMap.put("module_id", push.module_id);
        remarkMap.put("crm_id", push.crm_id);
        Track track = Track.obtain();
        track.setTrackType("3")
                .setPageCol("110201")
                .setRemarks(remarkMap);
        TrackManager.sendTrack(track);
    }
}
