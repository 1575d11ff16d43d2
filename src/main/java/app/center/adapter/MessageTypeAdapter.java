/*
 * Shows one MessageTypeRow per message type from the inherited row repository, each wired to the
 * constructor's action listener. setMessageTypes replaces all rows, while addMessageTypes appends
 * and redraws.
 */
package app.center.adapter;

import android.content.Context;

import app.classify.adapter.GoodsRowAdapter;

import listener.MessageActionListener;

import com.fn.b2b.main.center.bean.MessageCenter;

import java.util.List;

import message.list.MessageTypeRow;

/**
 * 消息类型列表适配器
 */

public class MessageTypeAdapter extends GoodsRowAdapter {

    private MessageActionListener listener;

    public MessageTypeAdapter(Context context, MessageActionListener listener) {
        super(context);
        this.listener = listener;
    }

    private void addRow(MessageCenter.MessageType messageType) {
        MessageTypeRow row = new MessageTypeRow(mContext, messageType, listener);
        mExRowRepo.addRow(row);
    }

    public void addMessageTypes(Iterable<MessageCenter.MessageType> messageTypes) {
        // A null argument throws NullPointerException at this loop; an empty one only redraws.
        for (MessageCenter.MessageType type : messageTypes) {
            addRow(type);
        }
        notifyDataSetChanged();
    }

    public void setMessageTypes(List<MessageCenter.MessageType> messageTypes) {
        mExRowRepo.clearRows();
        addMessageTypes(messageTypes);
    }

}
