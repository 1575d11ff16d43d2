/*
 * Push channel that needs an oppoAppKey, an oppoAppSecret and device support. register initializes
 * the SDK before registering with the key, the secret and this instance's receiver.
 */
package app.push2;

import com.heytap.msp.push.HeytapPushManager;

import lib.core.utils.StringUtils;
import lib.push.recv.ReceiverOppo;
import push.PushListenerRegistry;
import push.PushSupport;

class OppoChannel extends PushChannel {

    /**
     * Created with the channel, so each selectChannel call that builds this class gets a fresh
     * receiver.
     */
    private ReceiverOppo receiver = new ReceiverOppo();

    @Override
    public boolean isAvailable() {
        return !StringUtils.isEmpty((PushListenerRegistry.getInstance()).oppoAppKey) && !StringUtils.isEmpty((PushListenerRegistry.getInstance()).oppoAppSecret)
                && PushSupport.isOppoSupported();
    }

    @Override
    public void register() {
        HeytapPushManager.init((PushListenerRegistry.getInstance()).application, false);
        HeytapPushManager.register((PushListenerRegistry.getInstance()).application, (PushListenerRegistry.getInstance()).oppoAppKey, (PushListenerRegistry.getInstance()).oppoAppSecret, receiver);
    }
}
