package app.tracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calmebex.app.track.JobSchedulerService;
import com.calmebex.app.track.TrackAdmin;
import com.calmebex.app.track.TrackAlarmReceiver;
import com.calmebex.app.track.bean.Track;
import com.calmebex.app.track.utils.AppLifecycleManager;

import java.io.File;

import app.task.InstallationId;
import lib.core.StoragePaths;
import lib.core.utils.AppUtil;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;
import track.log.TrackLog;

/**
 * Static entry point for tracking: logger setup, session ids, the pending-log queue and the
 * periodic upload alarm.
 */
public class TrackManager {

    /** JobScheduler id of the log upload job */
    public static final int UPLOAD_JOB_ID = 7001;

    public static String sessionId;

    public static String clientType;
    public static TrackTimer timer;
    public static long appStartTime = System.currentTimeMillis();
    public static boolean paused = false;

    /**
     * Falls back to the persisted value that init() stored, so a value is still returned before
     * init() runs in this process.
     */
    public static String getClientType() {
        if (StringUtils.isEmpty(clientType)) {
            clientType = PreferenceStore.getInstance().getString("clientType");
        }
        return clientType;
    }

    /**
     * The first call stores the current time. Later calls return that stored value as a decimal
     * string. A stored 0 counts as unset.
     */
    public static String getFirstTime() {
        long firstTime = PreferenceStore.getInstance().getLong("FIRSTTIME", 0L);
        if (firstTime == 0L) {
            firstTime = System.currentTimeMillis();
            PreferenceStore.getInstance().putLong("FIRSTTIME", firstTime);
        }
        return "" + firstTime;
    }

    /**
     * The id is the install id followed by a millisecond timestamp, and appStartTime moves to the
     * time of each call.
     */
    public static String getSessionId() {
        if (StringUtils.isEmpty(sessionId)) {
            sessionId = InstallationId.getInstallId() + appStartTime;
        } else {
            long currentTime = System.currentTimeMillis();
            long timeDifference = currentTime - appStartTime;
            // a new session starts after 30 seconds without a call
            if (timeDifference > 30 * 1000) {
                // This uses the previous call's time. With calls at 1000 and 40000 ms the gap is
                // 39000 > 30000, so the id ends in 1000 and appStartTime becomes 40000.
                sessionId = InstallationId.getInstallId() + appStartTime;
            }
            appStartTime = currentTime;
        }
        return sessionId;
    }

    /**
     * Logger setup runs first. A failure there is only logged, and the rest of init still runs.
     */
    public static void init(TrackConfig config) {
        try {
            TrackLog.level = config.getLogLevel();
            TrackLog.info("Logger", "Log level set to: " + TrackLog.level);
            TrackLog.enabled = config.isLogEnabled();

            String status = TrackLog.enabled ? "ON" : "OFF";
            Log.i("TrackLib", String.format("TrackLib Logger Config: Level=%s, Location=%s",
                    TrackLog.level, status));

            TrackLog.info("TrackUtils", "TrackLib initialized successfully with log level: " + config.getLogLevel());
        } catch (Exception ex) {
            TrackLog.error("TrackUtils", "Failed to configure logger: " + ex.getMessage());
        }

        TrackAdmin admin = TrackAdmin.SingletonHolder.INSTANCE;
        admin.uploader = config.getCallback();
        if (config.isTestMode()) {
            // test mode writes its logs to a separate folder
            TrackAdmin.logDir = StoragePaths.getFilesPath() + "/test_track";
        }

        File logDir = new File(TrackAdmin.logDir);
        // A failed mkdirs is only logged; initialisation continues without the folder.
        if (!logDir.exists() && !logDir.mkdirs()) {
            TrackLog.error("TrackAdmin", logDir + " can not create folder");
        }

        Track.setListener(config.getListener());
        clientType = config.getClientType();
        // Persisted so getClientType() can restore it later.
        PreferenceStore.getInstance().putString("clientType", clientType);

        // Upload interval is 1 s in test mode, otherwise 5 minutes (300000 ms).
        timer = new TrackTimer(config.isTestMode() ? (1 * 1000L) : 5 * 60 * 1000);
        timer.schedule();
        TrackState.config = config;
        AppLifecycleManager.registerLifecycleObserver();
    }

    @Deprecated
    public static void record(Track track) {
        TrackAdmin admin = TrackAdmin.SingletonHolder.INSTANCE;
        // Tracks missing a client type or udid are dropped. In both branches the track is
        // recycled.
        if (!StringUtils.isEmpty(track.getClient_type()) && !StringUtils.isEmpty(track.getUdid())) {
            TrackLog.debug("TrackAdmin", "\ud83c\udfaf " + track);
            // The JSON is built before recycle(), so the queued entry no longer depends on the
            // track object.
            admin.pending.add(JSON.toJSONString(track));
            track.recycle();
            // The queue is flushed once it holds 20 entries.
            if (admin.pending.size() >= 20) {
                admin.uploadPending();
            }
        } else {
            track.recycle();
        }
    }

    @Deprecated
    public static void send(Track track) {
        track.send();
    }

    /**
     * Sends the track and recycles it, so callers obtain() a new one for every event.
     */
    public static void sendTrack(Track track) {
        if (StringUtils.isNull(track)) {
            return;
        }
        track.send();
        track.recycle();
    }

    /**
     * Like sendTrack, then uploads at once instead of waiting for the timer.
     */
    public static void sendTrackNow(Track track) {
        sendTrack(track);
        processTracks();
    }

    /**
     * Writes a sent track into the buffer as one JSON line ending in "\t\n"; a full buffer is
     * flushed to a log file first. Tracks missing a client type or udid are dropped, as the log
     * files keep no such lines.
     */
    public static void saveTrack(Track track) {
        if (StringUtils.isEmpty(track.getClient_type()) || StringUtils.isEmpty(track.getUdid())) {
            TrackLog.debug("TrackAdmin", "drop track without client_type or udid: " + track);
            return;
        }
        TrackLog.debug("TrackAdmin", "\ud83c\udfaf " + track);
        String line = JSON.toJSONString(track) + "\t\n";
        TrackAdmin admin = TrackAdmin.SingletonHolder.INSTANCE;
        synchronized (TrackAdmin.instance) {
            java.nio.CharBuffer buffer = TrackAdmin.instance.buffer;
            if (buffer.remaining() < line.length()) {
                TrackAdmin.instance.flush();
            }
            if (buffer.remaining() < line.length()) {
                // longer than the whole buffer: kept for the next upload
                admin.pending.add(line.trim());
            } else {
                buffer.put(line);
            }
        }
    }

    /**
     * What the upload timer runs: the buffer goes to a log file and the pending lines, or one
     * log file, are uploaded.
     */
    public static void processTracks() {
        TrackAdmin admin = TrackAdmin.SingletonHolder.INSTANCE;
        synchronized (TrackAdmin.instance) {
            TrackAdmin.instance.flush();
        }
        admin.uploadPending();
    }

    /**
     * Sets paused so resume() does nothing until stop() clears it. A null track only sets the
     * flag.
     */
    public static void pauseAndSend(Track track) {
        paused = true;
        if (!StringUtils.isNull(track)) {
            track.send();
        }
    }

    /**
     * Flushes the buffer and uploads as the timer does, leaves the log files that remain to the
     * upload job, clears paused, then removes the receiver and alarm that schedule() set up.
     */
    public static void stop() {
        String path = TrackAdmin.logDir;
        processTracks();
        scheduleUploadJob(path);
        paused = false;
        if (timer != null) {
            Context context = AppUtil.getAppContext();
            if (timer.registered) {
                context.unregisterReceiver(timer.receiver);
                timer.registered = false;
            }
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmMgr == null) {
                return;
            }
            // Built with the same request code, action and flags as in schedule(), so it matches
            // the scheduled alarm and cancel() removes it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.calmebex.app.Track"), PendingIntent.FLAG_IMMUTABLE);
            alarmMgr.cancel(pendingIntent);
        }
    }

    /**
     * Asks JobScheduler to run JobSchedulerService over the log folder once a network is there, so
     * the files are uploaded while the app is in the background.
     */
    private static void scheduleUploadJob(String logDir) {
        Context context = AppUtil.getAppContext();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString("logFile", logDir);
        scheduler.schedule(new JobInfo.Builder(UPLOAD_JOB_ID, new ComponentName(context, JobSchedulerService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build());
    }

    /**
     * While paused this does nothing, not even the flush.
     */
    public static void resume() {
        if (paused) {
            return;
        }
        TrackAdmin.SingletonHolder.INSTANCE.uploadPending();
        if (timer != null) {
            timer.schedule();
        }
    }

    /**
     * Repeating alarm that fires the tracking broadcast. The registered flag keeps the receiver
     * registered at most once.
     */
    public static class TrackTimer {
        public final long intervalMillis;
        public final BroadcastReceiver receiver = new TrackAlarmReceiver();
        public boolean registered;

        public TrackTimer(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public void schedule() {
            Context context = AppUtil.getAppContext();
            if (!registered) {
                // The three-argument overload with an export flag exists from API 33. NOT_EXPORTED
                // keeps the broadcast inside the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, new IntentFilter("com.calmebex.app.Track"), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, new IntentFilter("com.calmebex.app.Track"));
                }
                registered = true;
            }
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmMgr == null) {
                return;
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.calmebex.app.Track"), PendingIntent.FLAG_IMMUTABLE);
            // Cancelling first means repeated schedule() calls leave a single alarm.
            alarmMgr.cancel(pendingIntent);
            // the first trigger is one interval from now
            alarmMgr.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + intervalMillis, intervalMillis, pendingIntent);
        }
    }
}
