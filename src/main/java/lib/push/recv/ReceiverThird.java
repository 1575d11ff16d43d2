/*
 * Adapts the PushCallback interface to ReceiverHelper as platform 6, so events from a mixed
 * third-party channel reach listeners through the same main-thread path as the vendor receivers.
 */
package lib.push.recv;

import push.PushCallback;

/**
 * <pre>
 *     explain: 其它第三方混合推送消息接收
 * </pre>
 */
public class ReceiverThird implements PushCallback {

    private ReceiverHelper helper = new ReceiverHelper(6);

    @Override
    public void onReceiveToken(String token) {
        helper.onReceiveToken(token);
    }

    @Override
    public void onNotificationArrived(String message) {
        helper.onNotificationArrived(message);
    }

    public void onReceiveMessage(String message) {
        helper.onReceiveMessage(message);
    }

    @Override
    public void onNotificationClicked(String message) {
        helper.onNotificationClicked(message);
    }

}
