/*
 * Maps Xiaomi push callbacks onto ReceiverHelper as platform 2. For pass-through, arrival and
 * click events, the message content is used first and the PUSH_DATA extra is the fallback. A click
 * with no content opens the launch activity instead of calling the click listener, and copies the
 * extra onto the intent when present. Tokens come only from a successful register command.
 */
package lib.push.recv;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import lib.core.utils.StringUtils;

/**
 * <pre>
 *     explain: 小米推送消息接收回调
 * </pre>
 */
public class ReceiverXiaomi extends PushMessageReceiver {

    private ReceiverHelper helper = new ReceiverHelper(2);

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        if (message == null) {
            return;
        }

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument is the registration id. A missing or empty list gives null,
        // which the empty check below then stops.
        String regId = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only a result code of 0 forwards the id; any other code, or any other command,
            // forwards nothing.
            if (message.getResultCode() == 0L) {
                if (!StringUtils.isEmpty(regId)) {
                    helper.onReceiveToken(regId);
                }
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);

        String data = message.getContent();
        if (!StringUtils.isEmpty(data)) {
            helper.onReceiveMessage(data);
            return;
        }
        data = helper.parseDataFromMap(message.getExtra());
        if (data != null) {
            helper.onReceiveMessage(data);
        }
    }

    @Override
    public void onNotificationMessageArrived(final Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);

        String data = message.getContent();
        if (!StringUtils.isEmpty(data)) {
            helper.onNotificationArrived(data);
            return;
        }
        data = helper.parseDataFromMap(message.getExtra());
        if (data != null) {
            helper.onNotificationArrived(data);
        }
    }

    @Override
    public void onNotificationMessageClicked(final Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);

        String data = message.getContent();
        if (!StringUtils.isEmpty(data)) {
            helper.onNotificationClicked(data);
            return;
        }
        // With empty content, the click is not reported to the listener; the app is opened
        // instead.
        helper.getLauncherIntent(context, intent -> {
            if (intent == null) {
                return;
            }
            // The extra is read inside the callback after the main-thread hop, and the intent is
            // started even when PUSH_DATA is absent.
            String pushData = helper.parseDataFromMap(message.getExtra());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (pushData != null) {
                intent.putExtra("PUSH_DATA", pushData);
            }
            context.startActivity(intent);
        });
    }

}
