/*
 * Push channel that needs both meizuAppId and meizuAppKey set, plus device support. register
 * passes that same id and key, with the application, to the SDK and reports no token itself.
 */
package app.push2;

import com.meizu.cloud.pushsdk.PushManager;

import lib.core.utils.StringUtils;
import push.PushListenerRegistry;
import push.PushSupport;

class MeizuChannel extends PushChannel {

    @Override
    public boolean isAvailable() {
        return !StringUtils.isEmpty((PushListenerRegistry.getInstance()).meizuAppId) &&
                !StringUtils.isEmpty((PushListenerRegistry.getInstance()).meizuAppKey) &&
                PushSupport.isMeizuSupported();
    }

    @Override
    public void register() {
        PushManager.register(
                (PushListenerRegistry.getInstance()).application,
                (PushListenerRegistry.getInstance()).meizuAppId,
                (PushListenerRegistry.getInstance()).meizuAppKey);
    }

}
