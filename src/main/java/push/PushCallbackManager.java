package push;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * Holds the callback that the Getui intent service reports to, and starts the Getui SDK.
 */
public final class PushCallbackManager {

    private static final PushCallbackManager INSTANCE = new PushCallbackManager();

    private PushCallback callback;

    public static PushCallbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Getui runs on any device once its SDK is part of the app.
     */
    public boolean isSupported() {
        try {
            Class.forName("com.igexin.sdk.PushManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets the callback first, so the client id the SDK reports after initialize reaches it.
     */
    public void setCallback(Context context, PushCallback callback) {
        this.callback = callback;
        PushManager.getInstance().initialize(context.getApplicationContext());
    }

    public PushCallback getCallback() {
        return callback;
    }
}
