package listener;

import android.content.Intent;

/**
 * A tab page that hears the host activity's intents and when it must reload.
 */
public interface ActivityIntentListener {

    void onRefreshFlagChanged(boolean reload);

    void onIntentReceived(Intent intent);
}
