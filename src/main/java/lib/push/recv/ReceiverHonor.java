/*
 * Passes Honor push tokens and data messages to ReceiverHelper as platform 7, after the base
 * service has handled each event.
 */
package lib.push.recv;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

import lib.core.utils.StringUtils;

/**
 * <pre>
 *     explain: 荣耀推送消息接收回调
 * </pre>
 */
public class ReceiverHonor extends HonorMessageService {

    private final ReceiverHelper helper = new ReceiverHelper(7);

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        helper.onReceiveToken(token);
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {
        super.onMessageReceived(honorPushDataMsg);

        if (honorPushDataMsg == null) {
            return;
        }

        String data = honorPushDataMsg.getData();
        // Null or empty payloads are dropped, so listeners only ever see non-empty data.
        if (StringUtils.isEmpty(data)) {
            return;
        }
        helper.onReceiveMessage(data);
    }

}
