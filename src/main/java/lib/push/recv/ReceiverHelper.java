/*
 * Routes events from each vendor receiver to the single PushMessageListener held by
 * PushListenerRegistry, and tags tokens with the platform number given at construction. Each
 * forwarding method posts its work to the main thread through AppExecutor and looks up the
 * listener only when the task runs. A listener registered in the meantime therefore still receives
 * the event, and if no listener is registered the event is dropped. getLauncherIntent falls back
 * to the package's launch intent when no listener exists.
 */
package lib.push.recv;

import android.content.Context;
import android.content.Intent;

import app.task.AppExecutor;

import java.util.Map;

import push.PushListenerRegistry;
import push.PushMessageListener;

/**
 * <pre>
 *     explain: 其它推送统一化接收回调
 * </pre>
 */
final class ReceiverHelper {

    private int platformType;

    ReceiverHelper(int platformType) {
        this.platformType = platformType;
    }

    /**
     * Returns the value under the PUSH_DATA key. It returns null when the map is null, when the
     * key is absent, or when the key maps to null.
     */
    String parseDataFromMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        if (!map.containsKey("PUSH_DATA")) {
            return null;
        }
        return map.get("PUSH_DATA");
    }

    void onReceiveToken(String token) {
        AppExecutor.getInstance().postToMain(() -> {
            PushMessageListener listener = PushListenerRegistry.getInstance().getListener();
            if (listener != null) {
                listener.onToken(platformType, token);
            }
        });
    }

    void onReceiveMessage(String message) {
        AppExecutor.getInstance().postToMain(() -> {
            PushMessageListener listener = PushListenerRegistry.getInstance().getListener();
            if (listener != null) {
                listener.onReceiveMessage(message);
            }
        });
    }

    void onNotificationArrived(String message) {
        AppExecutor.getInstance().postToMain(() -> {
            PushMessageListener listener = PushListenerRegistry.getInstance().getListener();
            if (listener != null) {
                listener.onNotificationArrived(message);
            }
        });
    }

    void onNotificationClicked(String message) {
        AppExecutor.getInstance().postToMain(() -> {
            PushMessageListener listener = PushListenerRegistry.getInstance().getListener();
            if (listener != null) {
                listener.onNotificationClicked(message);
            }
        });
    }

    interface OnLauncherIntentCallback {
        void launcherIntent(Intent intent);
    }

    void getLauncherIntent(Context context, OnLauncherIntentCallback callback) {
        AppExecutor.getInstance().postToMain(() -> {
            PushMessageListener listener = PushListenerRegistry.getInstance().getListener();
            // The callback is checked inside the posted task, so a null callback means the
            // listener is never asked for an intent.
            if (callback == null) {
                return;
            }
            if (listener != null) {
                callback.launcherIntent(listener.getLauncherIntent(context));
            } else {
                callback.launcherIntent(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            }
        });
    }

}
