/*
 * Row callbacks: delete a message by id, or open its model.
 */
package com.fn.b2b.main.center.adapter.listener;

import com.fn.b2b.model.message.MessageModel;

public interface MessageListListener {
    void deleteMessage(String messageId);

    void clickMessage(MessageModel model);
}
