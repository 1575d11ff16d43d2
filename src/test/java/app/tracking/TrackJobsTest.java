package app.tracking;

import static app.tracking.TrackTesting.startSkippingWelcome;
import static app.tracking.TrackTesting.tracks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.task.InstallationId;

/**
 * Tracking as the app does it: what a screen tracks reaches the server's log collector.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackJobsTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * The welcome page tracks its view (type 1, page 37, column 110001) and the tap on 跳过 (type 2,
     * column 110002, position 1); the home page's entry sends them at once, with the fields that
     * every track gets, the device's position and district among them.
     */
    @Test
    public void theWelcomePagesViewAndTheSkipTapReachTheServer() {
        System.setProperty("shop.location", AppHost.PUDONG);
        AppHost host = new AppHost();
        startSkippingWelcome(host);
        host.waitUntil(() -> !tracks(server, "2", "37", "110002").isEmpty(), 20000);

        List<JSONObject> views = tracks(server, "1", "37", "110001");
        List<JSONObject> skips = tracks(server, "2", "37", "110002");
        assertEquals(1, views.size());
        assertEquals(1, skips.size());
        JSONObject view = views.get(0);
        JSONObject skip = skips.get(0);
        assertEquals("1", skip.getString("col_position"));
        for (JSONObject track : new JSONObject[]{view, skip}) {
            assertEquals("4", track.getString("client_type"));
            assertEquals(InstallationId.getInstallId(), track.getString("udid"));
            assertEquals("android", track.getString("terminal_os"));
            assertTrue(track.getString("session_id").startsWith(InstallationId.getInstallId()));
            assertTrue(track.getLong("client_time") <= track.getLong("received_at"));
            assertFalse(track.getString("udid_first_time").isEmpty());
            // no user yet
            assertEquals("", track.getString("mem_guid"));
            assertEquals("121.5447,31.2215", track.getString("gps"));
            assertEquals("310115", track.getString("area_code"));
        }
        assertEquals(view.getString("session_id"), skip.getString("session_id"));
        assertTrue(view.getLong("client_time") <= skip.getLong("client_time"));
    }
}
