/*
 * Receives push SDK callbacks. Text payloads are decoded and handed on to a_2.a. When a client id
 * arrives, it is stored through the application-level a_2 and then b_2 is invoked with 3. The
 * process-id and client-id callbacks log their values. The online-state, command-result and
 * notification callbacks do nothing.
 */
package com.fn.b2b.main.common.getui;

import android.content.Context;
import android.util.Log;

import com.fn.b2b.main.common.d.b_2;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import lib.core.g.k;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest 中声明, 否则无法接受消息<br>
 */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        k.a("PUSH_TAG", "PID:" + pid);
    }

    /**
     * Payloads that are null or decode to an empty string are dropped without logging. Any
     * exception during decoding or handling is logged with its stack trace and not rethrown, so
     * one bad message does not escape the callback.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            try {
                // Decodes strictly as UTF-8. Bytes that are not valid UTF-8 are replaced rather
                // than rejected, so the length check below still runs.
                String data = new String(payload, "UTF-8"); // 透传消息处理
                if (data.length() > 0) {
                    k.a("PUSH_TAG", "getui msg = " + data);
                    a_2.a(data);
                }
            } catch (Exception e) {
                k.a("PUSH_TAG", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Stores the id first and then calls b_2 with 3. Keep this order if the b_2 step reads the
     * stored id.
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {  //clientid是推送连接的唯一标识
        k.e("PUSH_TAG", "CID:" + clientid);
        com.fn.b2b.application.a_2.a().d(clientid);
        new b_2().a(3);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }
}
