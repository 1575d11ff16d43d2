/*
 * Push channel that needs vivoAppId, vivoAppKey and device support. register builds a config that
 * agrees to the privacy statement, initializes the client with it and turns push on. It then
 * requests the reg id and reports a non-empty one to the listener under code 4.
 */
package app.push2;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import lib.core.utils.StringUtils;
import push.PushListenerRegistry;
import push.PushMessageListener;
import push.PushSupport;

class VivoChannel extends PushChannel {

    @Override
    public boolean isAvailable() {
        return !StringUtils.isEmpty((PushListenerRegistry.getInstance()).vivoAppId) && !StringUtils.isEmpty((PushListenerRegistry.getInstance()).vivoAppKey)
                && PushSupport.isVivoSupported();
    }

    @Override
    public void register() {
        try {
            PushConfig pushConfig = new PushConfig.Builder()
                    .agreePrivacyStatement(true) //设置同意隐私政策
                    .build();
            // initialize can throw VivoPushException; the outer catch then skips both turnOnPush
            // and the reg id request.
            PushClient.getInstance((PushListenerRegistry.getInstance()).application).initialize(pushConfig);

            // The state passed back by turnOnPush is ignored.
            PushClient.getInstance((PushListenerRegistry.getInstance()).application).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(final int state) {
                }
            });

            // The inner catch keeps any failure of the reg id request from reaching the outer
            // handler.
            try {
                //获取RegId
                PushClient.getInstance((PushListenerRegistry.getInstance()).application).getRegId(new IPushQueryActionListener() {
                    @Override
                    public void onSuccess(final String regId) {
                        //判空处理
                        if (!StringUtils.isEmpty(regId)) {
                            // A missing listener drops the id.
                            PushMessageListener l = (PushListenerRegistry.getInstance()).getListener();
                            if (l != null) l.onToken(4, regId);
                        }
                    }

                    // A failed query reports nothing.
                    @Override
                    public void onFail(final Integer errorMsg) {
                    }
                });
            } catch (final Exception e) {
                e.printStackTrace();
            }

        } catch (final VivoPushException e) {
            e.printStackTrace();
        }
    }
}
