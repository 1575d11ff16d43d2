package push;

import android.content.Context;
import android.content.Intent;

/**
 * What the app hears from the push channels. Platform codes: 1 Huawei, 2 Xiaomi, 3 Meizu, 4 vivo,
 * 5 OPPO, 6 Getui, 7 Honor; 0 when no channel could be used.
 */
public interface PushMessageListener {

    /**
     * The channel chosen for this device, 0 when none is usable.
     */
    void onChannelSelected(int platform);

    void onToken(int platform, String token);

    /**
     * A pass-through message.
     */
    void onReceiveMessage(String message);

    void onNotificationArrived(String message);

    void onNotificationClicked(String message);

    /**
     * The intent that opens the app when a click arrives before the push SDK is ready.
     */
    Intent getLauncherIntent(Context context);
}
