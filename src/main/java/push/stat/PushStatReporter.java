/*
 * Builds a single message statistic for an action and sends it, with the app's package name,
 * through MessageSender.
 */
package push.stat;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.List;

import report.MessageSender;

public class PushStatReporter {

    /**
     * 上报消息统计
     */
    public static boolean reportMessageStat(Context context, String action, DataMessage dataMessage) {
        List<MessageStat> statList = new ArrayList<>();
        String packageName = context.getPackageName();
        // Without a message, only the package name and action are recorded. Otherwise the message
        // type, ids and extras are copied into the stat.
        if (dataMessage == null) {
            statList.add(new MessageStat(packageName, action));
        } else {
            statList.add(new MessageStat(dataMessage.getMessageType(), packageName
                    , dataMessage.getGlobalId(), dataMessage.getTaskID(), action, null
                    , dataMessage.getStatisticsExtra(), dataMessage.getDataExtra()));
        }
        return MessageSender.sendStats(context, statList);
    }
}
