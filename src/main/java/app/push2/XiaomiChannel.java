/*
 * Push channel that needs xiaomiAppId, xiaomiAppKey and device support. register registers and
 * enables push, then reads the reg id synchronously and reports it under code 2.
 */
package app.push2;

import com.xiaomi.mipush.sdk.MiPushClient;

import lib.core.utils.StringUtils;
import push.PushListenerRegistry;
import push.PushMessageListener;
import push.PushSupport;

class XiaomiChannel extends PushChannel {

    @Override
    public boolean isAvailable() {
        return !StringUtils.isEmpty((PushListenerRegistry.getInstance()).xiaomiAppId) && !StringUtils.isEmpty((PushListenerRegistry.getInstance()).xiaomiAppKey)
                && PushSupport.isXiaomiSupported();
    }

    @Override
    public void register() {
        MiPushClient.registerPush((PushListenerRegistry.getInstance()).application, (PushListenerRegistry.getInstance()).xiaomiAppId, (PushListenerRegistry.getInstance()).xiaomiAppKey);
        MiPushClient.enablePush((PushListenerRegistry.getInstance()).application);

        String regId = MiPushClient.getRegId((PushListenerRegistry.getInstance()).application);
        // Only a reg id already held when getRegId runs is reported; a null or empty result
        // reports nothing from here.
        if (regId != null && regId.length() > 0) {
            PushMessageListener l = (PushListenerRegistry.getInstance()).getListener();
            // No listener means no report.
            if( l != null ) {
                l.onToken(2, regId);
            }
        }
    }
}
