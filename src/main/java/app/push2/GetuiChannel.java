/*
 * Push channel that counts as available whenever the callback manager reports support, and whose
 * registration first configures the SDK's data collection and then installs a receiver. register
 * sets each collection switch on the shared application taken from PushListenerRegistry. Only
 * after that does it call setCallback, so the settings are already in place when the callback is
 * attached.
 */
package app.push2;

import com.igexin.sdk.PushManager;

import push.PushCallbackManager;
import lib.push.recv.ReceiverThird;
import push.PushListenerRegistry;

class GetuiChannel extends PushChannel {

    /**
     * One receiver per channel instance; this same object is handed to setCallback.
     */
    private ReceiverThird receiver = new ReceiverThird();

    @Override
    public boolean isAvailable() {
        return PushCallbackManager.getInstance().isSupported();
    }

    @Override
    public void register() {
        PushManager.getInstance().setImsiEnable((PushListenerRegistry.getInstance()).application, false);
        PushManager.getInstance().setImeiEnable((PushListenerRegistry.getInstance()).application, false);
        PushManager.getInstance().setMacEnable((PushListenerRegistry.getInstance()).application, false);
        PushManager.getInstance().setSerialNumberEnable((PushListenerRegistry.getInstance()).application, false);
        PushManager.getInstance().setAdvertisingIdEnable((PushListenerRegistry.getInstance()).application, true);
        PushManager.getInstance().setAdvertisingIdInterval((PushListenerRegistry.getInstance()).application, 168L);
        PushManager.getInstance().setCellInfoEnable((PushListenerRegistry.getInstance()).application, false);
        PushManager.getInstance().setIpEnable((PushListenerRegistry.getInstance()).application, false);

        PushCallbackManager.getInstance().setCallback((PushListenerRegistry.getInstance()).application, receiver);
    }
}
