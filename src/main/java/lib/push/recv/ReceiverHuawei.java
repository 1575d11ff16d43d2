/*
 * Passes Huawei HMS tokens and data messages to ReceiverHelper as platform 1.
 */
package lib.push.recv;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import lib.core.utils.StringUtils;

/**
 * <pre>
 *     explain: 华为推送消息接收回调
 * </pre>
 */
public class ReceiverHuawei extends HmsMessageService {

    private final ReceiverHelper helper = new ReceiverHelper(1);

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        helper.onReceiveToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message == null) {
            return;
        }

        // The PUSH_DATA entry of the data map takes priority. The raw data string is used only
        // when that entry is missing or null, and an empty string is then dropped.
        String data = helper.parseDataFromMap(message.getDataOfMap());
        if (data != null) {
            helper.onReceiveMessage(data);
            return;
        }
        data = message.getData();
        if (StringUtils.isEmpty(data)) {
            return;
        }
        helper.onReceiveMessage(data);
    }

}
