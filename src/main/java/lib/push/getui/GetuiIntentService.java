/*
 * Receives Getui SDK events and forwards three of them to the PushCallback that
 * PushCallbackManager holds at that moment; if none is registered, nothing happens. A notification
 * arrival is reported with an empty string. A pass-through payload is decoded and reported as a
 * click. The client id is reported as the token. The click, command, online-state and service-pid
 * callbacks do nothing.
 */
package lib.push.getui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

import push.PushCallback;
import push.PushCallbackManager;

/**
 * <pre>
 *     explain: 个推消息接收回调实现
 * </pre>
 */
public class GetuiIntentService extends GTIntentService {

    /**
     * 推送通知，达到通知栏时回调
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        PushCallback callback = PushCallbackManager.getInstance().getCallback();
        if (callback != null) {
            // The message content is never read, so listeners learn only that a notification
            // arrived.
            callback.onNotificationArrived("");
        }
    }

    /**
     * 推送通知被点击时回调
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    /**
     * 透传消息回调
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] data = msg.getPayload();
        // A null or zero-length payload stops here, so no callback fires for empty data.
        if (data == null || data.length == 0) {
            return;
        }
        // The payload bytes are decoded as UTF-8; other encodings would come out garbled.
        String message = new String(data, Charset.forName("UTF-8"));

        PushCallback callback = PushCallbackManager.getInstance().getCallback();
        if (callback != null) {
            callback.onNotificationClicked(message);
        }
    }

    /**
     * 客户端clientId回调
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PushCallback callback = PushCallbackManager.getInstance().getCallback();
        if (callback != null) {
            callback.onReceiveToken(clientId);
        }
    }

    /**
     * 返回的命令结果
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /**
     * 个推的服务状态回调
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }
}
