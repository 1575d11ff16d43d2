package push;

import android.app.Application;

import com.igexin.sdk.PushManager;

/**
 * Early set-up of the push SDK (from PushProvider, before Application.onCreate), and whether the
 * app has registered its listener since.
 */
public final class PushSdkInitializer {

    private static volatile boolean initialized;

    public static void preInit(Application application) {
        PushManager.getInstance().preInit(application);
    }

    static void setInitialized() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
