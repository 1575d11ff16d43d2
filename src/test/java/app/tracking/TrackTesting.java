package app.tracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.home.activity.HomeActivity;

import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import shop.TrackApi;

/**
 * What the tracking tests share: the start to the home page, the upload timer, the tracks the
 * server received.
 */
final class TrackTesting {

    static final String UPLOAD_PATH = "/AppCollectLogs/AddAppLog";

    private TrackTesting() {
    }

    /** Starts the app, agrees to the privacy policy, skips the welcome page and waits for home. */
    static void startSkippingWelcome(AppHost host) {
        host.start();
        host.tap("tv_agree");
        host.waitUntil(() -> host.find("跳过") != null || host.current() instanceof HomeActivity, 20000);
        if (host.find("跳过") != null) {
            host.tap("跳过");
        }
        host.waitForScreen(HomeActivity.class);
    }

    /** How many uploads of tracks the server was asked for. */
    static int uploads(ShopServerRule server) {
        int count = 0;
        for (String path : server.server().requests()) {
            if (UPLOAD_PATH.equals(path)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Fires the tracking timer's alarm as the system does when its time has come, and runs the app
     * until the upload that it starts, if any, has ended.
     */
    static void fireUploadTimer(AppHost host) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm == null) {
            throw new IllegalStateException("the tracking timer is not scheduled");
        }
        alarms.fireAlarm(alarm);
        host.waitForRequests();
    }

    /** The tracks the server received with this type, page and column, oldest first. */
    static List<JSONObject> tracks(ShopServerRule server, String type, String pageId, String pageCol) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject track : TrackApi.tracks(server.data())) {
            if (type.equals(track.getString("track_type")) && pageId.equals(track.getString("page_id"))
                    && pageCol.equals(track.getString("page_col"))) {
                found.add(track);
            }
        }
        return found;
    }
}
