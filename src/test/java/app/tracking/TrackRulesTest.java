package app.tracking;

import static app.tracking.TrackTesting.fireUploadTimer;
import static com.fn.b2b.host.AppHost.PASSWORD;
import static com.fn.b2b.host.AppHost.PHONE;
import static app.tracking.TrackTesting.startSkippingWelcome;
import static app.tracking.TrackTesting.tracks;
import static app.tracking.TrackTesting.uploads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;
import android.os.PersistableBundle;

import com.alibaba.fastjson.JSONObject;
import com.calmebex.app.track.JobSchedulerService;
import com.calmebex.app.track.TrackAdmin;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import shop.ShopData;
import shop.ShopServer;

/**
 * The rules tracking rests on: tracks wait in the app until the upload timer fires (or the app is
 * left) and then go up together, once; a failed upload is sent again; what is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackRulesTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /** Starts at home, waits until the tracks of the start (sent by the home page) are up and closes the pop-ups. */
    private void startAndSendTheStart(AppHost host) {
        startSkippingWelcome(host);
        host.waitUntil(() -> !tracks(server, "2", "1", "103001").isEmpty(), 20000);
        host.closePopups();
    }

    @Test
    public void tracksWaitForTheTimerAndGoUpTogetherOnce() {
        AppHost host = new AppHost();
        startAndSendTheStart(host);
        host.login(PHONE, PASSWORD);
        // a tick takes one log file: what the start and the login left (a full buffer made one
        // file more) goes up first
        File logs = new File(TrackAdmin.logDir);
        for (int i = 0; i < 10 && (logs.list().length > 0 || TrackAdmin.instance.buffer.position() > 0); i++) {
            fireUploadTimer(host);
        }
        host.tap("我的");
        host.waitForRequests();
        int before = uploads(server);
        assertTrue(tracks(server, "1", "21", "103022").isEmpty());

        fireUploadTimer(host);
        assertEquals(before + 1, uploads(server));
        // the "我的" page's view and the tap on its tab, with the user's shop
        ShopData.User user = server.data().user(PHONE);
        JSONObject view = tracks(server, "1", "21", "103022").get(0);
        // the login left the app on the cart page (19)
        JSONObject tap = null;
        for (JSONObject track : tracks(server, "2", "19", "107006")) {
            if ("我的".equals(track.getString("col_pos_content"))) {
                tap = track;
            }
        }
        assertNotNull(tap);
        for (JSONObject track : new JSONObject[]{view, tap}) {
            assertEquals(user.st_in_no, track.getString("mem_guid"));
            assertEquals(user.merchant_type, track.getString("merchant_type"));
        }
        assertEquals(view.getLong("received_at"), tap.getLong("received_at"));

        // what went up is not sent again
        fireUploadTimer(host);
        assertEquals(before + 1, uploads(server));
        assertEquals(1, tracks(server, "1", "21", "103022").size());
    }

    @Test
    public void aFailedUploadIsSentAgainAtTheNextTick() throws IOException {
        AppHost host = new AppHost();
        startAndSendTheStart(host);
        host.tap("分类");
        host.waitFor(500);

        int port = server.server().port();
        server.server().stop();
        fireUploadTimer(host);
        ShopServer again = new ShopServer(port, server.data());
        again.start();
        try {
            assertTrue(tracks(server, "2", "11", "107006").isEmpty());
            fireUploadTimer(host);
            host.waitUntil(() -> !tracks(server, "2", "11", "107006").isEmpty(), 20000);
            assertEquals("分类", tracks(server, "2", "11", "107006").get(0).getString("col_pos_content"));

            fireUploadTimer(host);
            assertEquals(1, tracks(server, "2", "11", "107006").size());
        } finally {
            again.stop();
        }
    }

    @Test
    public void leavingTheAppSendsWhatWaitsAndLeavesTheFilesToTheUploadJob() {
        AppHost host = new AppHost();
        startAndSendTheStart(host);
        host.tap("分类");
        host.waitFor(500);
        host.tap("首页");
        host.back();
        host.tap("退出");
        host.waitUntil(() -> !tracks(server, "2", "11", "107006").isEmpty(), 20000);

        assertEquals(1, tracks(server, "2", "11", "107006").size());
        JobScheduler jobs = (JobScheduler) host.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = shadowOf(jobs).getPendingJob(TrackManager.UPLOAD_JOB_ID);
        assertNotNull(job);
        assertEquals(TrackAdmin.logDir, job.getExtras().getString("logFile"));
    }

    /**
     * The upload job (started by JobScheduler once the app was left) sends the lines of the log
     * files; a file whose upload failed stays for its next run, one that went up is deleted, and
     * the job ends 15 minutes later.
     */
    @Test
    public void theUploadJobSendsTheLogFilesAndKeepsThoseThatFailed() throws IOException {
        AppHost host = new AppHost();
        startAndSendTheStart(host);
        File file = new File(TrackAdmin.logDir, "1700000000001");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("{\"client_type\":\"4\",\"udid\":\"old-device\",\"track_type\":\"1\",\"page_id\":\"99\",\"page_col\":\"990011\"}\t\n"
                    .getBytes(StandardCharsets.UTF_8));
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString("logFile", TrackAdmin.logDir);
        JobParameters params = new JobParameters(null, null, TrackManager.UPLOAD_JOB_ID, extras, null, null, 0,
                false, false, false, null, null, null);

        int port = server.server().port();
        server.server().stop();
        JobSchedulerService failing = Robolectric.setupService(JobSchedulerService.class);
        assertTrue(failing.onStartJob(params));
        host.waitUntil(() -> failing.callbackReceived && failing.pendingCount.get() == 0, 20000);
        assertTrue(file.exists());

        ShopServer again = new ShopServer(port, server.data());
        again.start();
        try {
            JobSchedulerService job = Robolectric.setupService(JobSchedulerService.class);
            assertTrue(job.onStartJob(params));
            host.waitUntil(() -> !file.exists(), 20000);
            assertEquals(1, tracks(server, "1", "99", "990011").size());
            assertFalse(shadowOf(job).getIsJobFinished());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
            assertTrue(shadowOf(job).getIsJobFinished());
            assertFalse(shadowOf(job).getIsRescheduleNeeded());
        } finally {
            again.stop();
        }
    }

    /**
     * A log file left by an earlier run goes up with a later upload, but for its lines without a
     * client type or udid and those that are no JSON; it is deleted once read.
     */
    @Test
    public void linesWithoutClientTypeOrUdidAreNotSent() throws IOException {
        AppHost host = new AppHost();
        host.start();
        File dir = new File(TrackAdmin.logDir);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File left = new File(dir, "1700000000000");
        try (FileOutputStream out = new FileOutputStream(left)) {
            out.write(("{\"client_type\":\"4\",\"udid\":\"old-device\",\"track_type\":\"2\",\"page_id\":\"99\",\"page_col\":\"990001\"}\t\n"
                    + "{\"client_type\":\"4\",\"track_type\":\"2\",\"page_id\":\"99\",\"page_col\":\"990002\"}\t\n"
                    + "{\"client_type\":\"\",\"udid\":\"old-device\",\"track_type\":\"2\",\"page_id\":\"99\",\"page_col\":\"990003\"}\t\n"
                    + "not a track\t\n").getBytes(StandardCharsets.UTF_8));
        }
        host.tap("tv_agree");
        host.waitUntil(() -> uploads(server) > 0, 20000);
        // each upload takes one log file, the first that the folder lists (in no fixed order)
        for (int i = 0; i < 10 && tracks(server, "2", "99", "990001").isEmpty(); i++) {
            fireUploadTimer(host);
        }

        assertEquals("old-device", tracks(server, "2", "99", "990001").get(0).getString("udid"));
        assertTrue(tracks(server, "2", "99", "990002").isEmpty());
        assertTrue(tracks(server, "2", "99", "990003").isEmpty());
        assertFalse(left.exists());
        for (JSONObject track : shop.TrackApi.tracks(server.data())) {
            assertFalse(track.toJSONString().contains("not a track"));
        }
    }
}
