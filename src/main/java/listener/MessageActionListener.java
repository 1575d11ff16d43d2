/*
 * Single callback receiving the MessageCenter.MessageType a user picked.
 */
package listener;

import com.fn.b2b.main.center.bean.MessageCenter;

/**
 * 消息中心：点击一类消息
 */
public interface MessageActionListener {

    void onMessageTypeClick(MessageCenter.MessageType messageType);
}
