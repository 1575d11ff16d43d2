package app.header;

import android.content.Intent;

/**
 * A tab page that takes the intent which opened or re-opened its host activity.
 */
public interface IntentHandler {

    void handleIntent(Intent intent);
}
