/*
 * Runs a foreground service that keeps an ongoing notification on screen for as long as it lives,
 * titled with the app's label and showing the use_camera string. start launches it only when
 * SelectorConfig's showGif flag is set and the static running flag is clear. onStartCommand sets
 * that flag and onDestroy clears it. onCreate builds the notification, creating its channel on
 * Android O and later, and moves the service to the foreground at once.
 */
package lib.component.pictureselector.core.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import lib.component.R;

import app.picker.SelectorConfig;

public class ForegroundService extends Service {
    private static final String channelId = "lib.component." + ForegroundService.class.getName();
    private static final String channelName = ForegroundService.class.getName();
    /**
     * Shared by all callers of start; it turns true only once onStartCommand runs, so two start
     * calls made before then both send an intent.
     */
    private static boolean running = false;
    public static void start(Context context) {
        try {
            if (running || !SelectorConfig.getInstance().showGif) {
                return;
            }
            Intent intent = new Intent(context, ForegroundService.class);
            // From Android O a service started this way must call startForeground soon after;
            // onCreate does so before onStartCommand runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Notification buildNotification() {
        // The importance only reaches the channel, which is created only on O and later, where it
        // is always IMPORTANCE_HIGH.
        int importance = NotificationManager.IMPORTANCE_NONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.canBypassDnd();
            notificationChannel.setBypassDnd(true);//可否绕过，请勿打扰模式
            notificationChannel.setLightColor(Color.GREEN);//闪光
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);//锁屏显示通知
            NotificationManager manager = (NotificationManager)getSystemService(
                NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
        String content = getResources().getString(R.string.use_camera);
        return new NotificationCompat.Builder(this, channelId)
            .setOngoing(true)
            .setSmallIcon(R.drawable.ps_ic_trans_1px)
            .setContentTitle(getAppLabel())
            .setContentText(content)
            .build();
    }

    /**
     * Falls back to an empty title if the package lookup fails.
     */
    private String getAppLabel() {
        String applicationLabel = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            applicationLabel = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationLabel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Id 1 names the notification; stopForeground(true) in onDestroy removes it again.
        startForeground(1, buildNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        running = false;
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
