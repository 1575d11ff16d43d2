/*
 * Callback a message-center type row fires when it is tapped.
 */
package com.fn.b2b.main.center.adapter.listener;

import com.fn.b2b.model.message.MessageTypeModel;

public interface MessageCenterListener {
    void clickMessageType(MessageTypeModel model);
}
