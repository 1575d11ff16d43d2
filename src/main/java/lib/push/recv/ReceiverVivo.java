/*
 * Forwards vivo push events to ReceiverHelper as platform 4, reading payloads only from the
 * PUSH_DATA entry of each message's params map.
 */
package lib.push.recv;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * <pre>
 *     explain: vivo推送消息接收回调
 * </pre>
 */
public class ReceiverVivo extends OpenClientPushMessageReceiver {

    private ReceiverHelper helper = new ReceiverHelper(4);

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage mPushMessage) {
        // A click whose params lack PUSH_DATA is dropped; there is no launch-intent fallback here.
        String data = helper.parseDataFromMap(mPushMessage.getParams());
        if (data != null) {
            helper.onNotificationClicked(data);
        }
    }

    @Override
    public void onReceiveRegId(Context context, String reId) {
        // The registration id is sent on as the token without any empty check.
        helper.onReceiveToken(reId);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        super.onTransmissionMessage(context, message);
        String data = helper.parseDataFromMap(message.getParams());
        if (data != null) {
            helper.onReceiveMessage(data);
        }
    }

}
