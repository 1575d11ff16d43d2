/*
 * Push channel for devices whose push client reports support, usable only when an honorAppId is
 * configured. register initializes the client and asks for a push token. On success it reports the
 * token to the registry's listener under code 7, the same code selectChannel maps to this class,
 * and then turns on the notification center.
 */
package app.push2;

import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

import lib.core.utils.StringUtils;
import push.PushListenerRegistry;

class HonorChannel extends PushChannel {

    @Override
    public boolean isAvailable() {
        if (StringUtils.isEmpty((PushListenerRegistry.getInstance()).honorAppId)) {
            return false;
        }

        // 检查当前手机是否支持荣耀push服务
        return HonorPushClient.getInstance().checkSupportHonorPush(PushListenerRegistry.getInstance().application);
    }

    @Override
    public void register() {
        HonorPushClient.getInstance().init(PushListenerRegistry.getInstance().application, false);
        HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // 上报token
                (PushListenerRegistry.getInstance()).getListener().onToken(7, token);
                // 开启通知中心推送
                enableNotificationCenter();
            }

            // Token failures are ignored: no token is reported and the notification center is left
            // untouched.
            @Override
            public void onFailure(int errorCode, String errorString) {
            }
        });
    }

    /**
     * 开启通知中心推送
     */
    private void enableNotificationCenter() {
        // Both outcomes of this request are ignored.
        HonorPushClient.getInstance().turnOnNotificationCenter(new HonorPushCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
            }
        });
    }
}
