/*
 * Receives callbacks from the push library as its one listener and records the chosen channel and
 * the device token. register picks the channels to init with. A notification tap hands the payload
 * to PushHelper, and getLauncherIntent opens HomeSplashActivity.
 */
package app.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fn.b2b.main.home.activity.HomeSplashActivity;

import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;

import app.support.TrackReporter;

import push.PushMessageListener;
import push.PushSupport;

import push.PushListenerRegistry;

public final class PushManager2 implements PushMessageListener {

    public static PushManager2 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null until the first onToken call.
     */
    private String token;

    /**
     * 0 until a channel is selected, and also for unknown channels.
     */
    private int platformType = 0;

    private static class InstanceHolder {
        static final PushManager2 instance = new PushManager2();
    }

    private PushManager2() {
    }

    @Override
    public void onChannelSelected(int platform) {
        DebugLog.logDebugWithTag("PUSH_TAG", "onPlatformChecked:" + platform);
        // Channels 1 to 5 keep their number, 7 maps to 6, and anything else, including 6, maps to
        // 0.
        switch (platform) {

            case 1:
                platformType = 1;
                break;
            case 2:
                platformType = 2;
                break;
            case 3:
                platformType = 3;
                break;
            case 4:
                platformType = 4;
                break;
            case 5:
                platformType = 5;
                break;
            case 7:
                platformType = 6;
                break;
            default:
                platformType = 0;
        }
    }

    @Override
    public void onReceiveMessage(String message) {

    }

    @Override
    public Intent getLauncherIntent(Context context) {
        return new Intent(context, HomeSplashActivity.class);
    }

    @Override
    public void onToken(int platform, String token) {
        // Stores the token, then reports track 3. The platform argument is not used.
        DebugLog.logErrorWithTag("PUSH_TAG", "onGetToken:" + token);
        this.token = token;
        new TrackReporter().reportTrack(3);
    }

    public String getToken() {
        return token;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void register(Application application) {
        DebugLog.logDebugWithTag("PUSH_TAG", "registed-S");
        // When the files path contains this package-name fragment and PushSupport is available,
        // only channel 6 is initialized and the method returns early, so the end log line is
        // skipped.
        if (application.getFilesDir().getAbsolutePath().contains("com.excelliance")
                && PushSupport.isAvailable()) {
            PushListenerRegistry.getInstance().init(application, getInstance(), 6);
            return;
        }
        // Otherwise all seven channels are passed, in this order.
        PushListenerRegistry.getInstance().init(application, getInstance(),
                1, 7, 5, 4, 2, 3, 6);
        DebugLog.logDebugWithTag("PUSH_TAG", "registed-E");
    }

    @Override
    public void onNotificationArrived(String message) {

    }

    @Override
    public void onNotificationClicked(String message) {
        // Empty messages are ignored; any exception from parsing or handling is logged, so a bad
        // payload never reaches the push library.
        if (StringUtils.isEmpty(message)) {
            return;
        }
        try {
            DebugLog.logDebugWithTag("PUSH_TAG", "onNotificationClicked:" + message);
            PushHelper.handlePushMessage(message);
        } catch (Exception e) {
            DebugLog.logDebugWithTag("PUSH_TAG", Log.getStackTraceString(e));
        }
    }
}
