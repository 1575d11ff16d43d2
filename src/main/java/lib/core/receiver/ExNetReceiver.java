/*
 * Process-wide singleton, created lazily by the holder class, that listens for connectivity
 * broadcasts after register() and passes only real connect or disconnect changes to
 * ListenerRegistry. register sets lastConnected and onReceive reads and updates it before each
 * dispatch.
 */
package lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.task.DefaultListener;
import app.task.ListenerRegistry;
import lib.core.utils.AppUtil;
import lib.core.utils.DeviceUtil;

/**
 * 网络状态广播：网络连上或断开时，向"SYSTEM_NET_STATUS"分组的监听者派发onEnter/onExit
 */
public class ExNetReceiver extends BroadcastReceiver {

    public static final String NET_STATUS_KEY = "SYSTEM_NET_STATUS";

    private boolean registered;
    /**
     * 上次派发时的连接状态，状态不变时不重复派发
     */
    private Boolean lastConnected;

    public static ExNetReceiver getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ExNetReceiver instance = new ExNetReceiver();
    }

    /**
     * 注册网络变化广播，重复调用只注册一次
     */
    public synchronized void register() {
        // Repeated calls return early; with no application context nothing is marked, so a later
        // call can try again.
        if (registered) {
            return;
        }
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        // Recording the current state first means a broadcast that reports the same state right
        // after registering dispatches nothing.
        lastConnected = DeviceUtil.isNetworkConnected();
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        final boolean connected = DeviceUtil.isNetworkConnected();
        // Null means no state has been recorded, so the first event always dispatches; e.g. true
        // then true is skipped, and true then false dispatches onExit.
        if (lastConnected != null && lastConnected == connected) {
            return;
        }
        lastConnected = connected;
        ListenerRegistry.getInstance().dispatch(NET_STATUS_KEY, registration -> {
            // Registrations that are not DefaultListener receive nothing.
            if (registration instanceof DefaultListener) {
                DefaultListener listener = (DefaultListener) registration;
                if (connected) {
                    listener.onEnter();
                } else {
                    listener.onExit();
                }
            }
        });
    }
}
