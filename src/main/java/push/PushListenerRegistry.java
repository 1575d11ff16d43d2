package push;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.push2.PushChannel;

/**
 * Holds the app's push listener and the channels' app ids and keys, which come from the
 * manifest's meta-data. init picks the first usable channel of the given order and registers it.
 */
public final class PushListenerRegistry {

    /**
     * Extra of the launch intent that carries a clicked push's data.
     */
    public static final String EXTRA_PUSH_DATA = "PUSH_DATA";

    private static final PushListenerRegistry INSTANCE = new PushListenerRegistry();

    public Application application;
    private PushMessageListener listener;
    /**
     * A clicked push that a launch intent carried before the listener was registered (the app was
     * not running): init hands it to the listener.
     */
    private String pendingData;

    public String huaweiAppId;
    public String xiaomiAppId;
    public String xiaomiAppKey;
    public String meizuAppId;
    public String meizuAppKey;
    public String vivoAppId;
    public String vivoAppKey;
    public String oppoAppKey;
    public String oppoAppSecret;
    public String honorAppId;

    public static PushListenerRegistry getInstance() {
        return INSTANCE;
    }

    public PushMessageListener getListener() {
        return listener;
    }

    /**
     * @param channels channel codes in the order they are tried (see PushMessageListener)
     */
    public void init(Application application, PushMessageListener listener, int... channels) {
        this.application = application;
        this.listener = listener;
        readKeys(application);
        PushSdkInitializer.setInitialized();
        PushChannel channel = PushChannel.selectChannel(channels);
        if (channel != null) {
            channel.register();
        }
        if (pendingData != null) {
            String data = pendingData;
            pendingData = null;
            listener.onNotificationClicked(data);
        }
    }

    private void readKeys(Application application) {
        Bundle meta = null;
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (meta == null) {
            return;
        }
        // Huawei writes its id as "appid=..."
        huaweiAppId = readString(meta, "com.huawei.hms.client.appid");
        if (huaweiAppId != null && huaweiAppId.startsWith("appid=")) {
            huaweiAppId = huaweiAppId.substring("appid=".length());
        }
        xiaomiAppId = readString(meta, "XIAOMI_APP_ID");
        xiaomiAppKey = readString(meta, "XIAOMI_APP_KEY");
        meizuAppId = readString(meta, "MEIZU_APP_ID");
        meizuAppKey = readString(meta, "MEIZU_APP_KEY");
        vivoAppId = readString(meta, "com.vivo.push.app_id");
        vivoAppKey = readString(meta, "com.vivo.push.api_key");
        oppoAppKey = readString(meta, "OPPO_APP_KEY");
        oppoAppSecret = readString(meta, "OPPO_APP_SECRET");
        honorAppId = readString(meta, "com.hihonor.push.app_id");
    }

    private static String readString(Bundle meta, String key) {
        Object value = meta.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A launch intent that carries a clicked push (see EXTRA_PUSH_DATA) is handed to the listener;
     * before the listener is registered, the push waits for init and the app starts as usual.
     *
     * @return true when the intent carried push data and was handled
     */
    public boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String data = intent.getStringExtra(EXTRA_PUSH_DATA);
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        if (listener == null) {
            pendingData = data;
            return false;
        }
        listener.onNotificationClicked(data);
        return true;
    }
}
