/*
 * Push channel that needs a huaweiAppId and device support. register hands fetchToken to
 * AppExecutor.execute. fetchToken asks the instance-id service for a token and posts a non-empty
 * one through postToMain to reportToken, which passes it to the listener under code 1. It then
 * turns push on.
 */
package app.push2;

import android.app.Application;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import app.task.AppExecutor;
import lib.core.utils.StringUtils;
import push.PushListenerRegistry;
import push.PushMessageListener;
import push.PushSupport;

class HuaweiChannel extends PushChannel {

    private static void fetchToken() {
        Application appContext = (PushListenerRegistry.getInstance()).application;
        String appId = (PushListenerRegistry.getInstance()).huaweiAppId;

        try {
            final String pushToken = HmsInstanceId.getInstance(appContext).getToken(appId, HmsMessaging.DEFAULT_TOKEN_SCOPE);
            if (!StringUtils.isEmpty(pushToken)) {
                // An empty or null token is not reported, but push is still turned on below.
                AppExecutor.getInstance().postToMain(() -> reportToken(pushToken));
            }

            // 打开通知
            HmsMessaging.getInstance(appContext).turnOnPush();

        } catch (ApiException ee) {
            // If getToken throws, turnOnPush is skipped and nothing is reported.
            ee.printStackTrace();
        }
    }

    /**
     * 上报token
     */
    private static void reportToken(String pushToken) {
        PushMessageListener l = (PushListenerRegistry.getInstance()).getListener();
        // A missing listener drops the token silently.
        if (l != null) l.onToken(1, pushToken);
    }

    //-------

    @Override
    public boolean isAvailable() {
        return !StringUtils.isEmpty((PushListenerRegistry.getInstance()).huaweiAppId) && PushSupport.isHuaweiSupported();
    }

    @Override
    public void register() {
        AppExecutor.getInstance().execute(() -> {
            fetchToken();
        });
    }
}
