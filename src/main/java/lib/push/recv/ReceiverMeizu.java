/*
 * Turns Meizu push callbacks into ReceiverHelper events as platform 3. The register push id
 * becomes the token, and pass-through text becomes a message. A notification's self-defined
 * content is reported when the notification arrives and when it is clicked. A click that comes
 * before PushSdkInitializer reports initialization bypasses the listener and starts the launch
 * activity, carrying the content in the PUSH_DATA extra. Status, unregister, tag and alias
 * callbacks are ignored.
 */
package lib.push.recv;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import lib.core.utils.StringUtils;
import push.PushSdkInitializer;

/**
 * <pre>
 *     explain: 魅族推送消息接收回调
 * </pre>
 */
public class ReceiverMeizu extends MzPushMessageReceiver {

    private final ReceiverHelper helper = new ReceiverHelper(3);

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        // The push id is forwarded as is, without checking the status or whether the id is empty.
        helper.onReceiveToken(status.getPushId());
    }

    @Override
    public void onMessage(Context context, String message, String platformId) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        helper.onReceiveMessage(message);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationArrived(context, mzPushMessage);
        // Unlike the click handler, this method does not guard against a null message before
        // reading its content.
        if (StringUtils.isEmpty(mzPushMessage.getSelfDefineContentString())) {
            return;
        }
        helper.onNotificationArrived(mzPushMessage.getSelfDefineContentString());
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationClicked(context, mzPushMessage);

        if (mzPushMessage == null) {
            return;
        }
        String data = mzPushMessage.getSelfDefineContentString();
        if (StringUtils.isEmpty(data)) {
            return;
        }
        if (PushSdkInitializer.isInitialized()) {
            helper.onNotificationClicked(data);
        } else {
            // Not ready: open the launcher activity and pass the data along
            helper.getLauncherIntent(context, (ReceiverHelper.OnLauncherIntentCallback) intent -> {
                // A null intent, whether from the listener or from a package with no launch
                // activity, means nothing is started.
                if (intent == null) {
                    return;
                }
                intent.putExtra("PUSH_DATA", data);
                // NEW_TASK is required because the activity is started from a receiver context,
                // not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        }
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

}
