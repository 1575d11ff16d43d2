package listener;

import com.fn.b2b.main.center.bean.MessageInfo;

/**
 * 消息列表的行事件：点击消息、删除消息
 */
public interface MessageInfoListener {

    void onMessageClick(MessageInfo message);

    /**
     * @param messageId 消息 id
     */
    void onDelete(String messageId);
}
