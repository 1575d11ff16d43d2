/*
 * Builds the message-center list from MessageTypeModel items by wrapping each one in a
 * MessageCenterBodyRow kept in the inherited row repository. renderList replaces the contents and
 * addList appends; both end with a single notifyDataSetChanged.
 */
package com.fn.b2b.main.center.adapter;

import android.content.Context;

import com.fn.b2b.main.center.adapter.listener.MessageCenterListener;
import com.fn.b2b.main.center.adapter.row.MessageCenterBodyRow;
import com.fn.b2b.main.classify.adapter.BaseExRowListViewAdapter;
import com.fn.b2b.model.message.MessageTypeModel;

import java.util.List;

public class MessageCenterAdapter extends BaseExRowListViewAdapter {

    public static final class AllMessageViewType {
        public static final int BODY = 2;
    }

    private MessageCenterListener listener;

    public MessageCenterAdapter(Context context, MessageCenterListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The only type id used, BODY, is 2, which is below this count of 3.
     */
    @Override
    protected int getRowViewTypeCount() {
        return 3;
    }

    public void addList(List<MessageTypeModel> modules) {
        for (MessageTypeModel model : modules) {
            addBodyRow(model);
        }

        notifyDataSetChanged();
    }

    public void renderList(List<MessageTypeModel> orderList) {
        mExRowRepo.clear();
        addList(orderList);
    }

    /**
     * This adds and counts the row but does not notify, so callers other than addList must call
     * notifyDataSetChanged themselves.
     */
    public void addBodyRow(MessageTypeModel data) {
        MessageCenterBodyRow body = new MessageCenterBodyRow(mContext, data, listener);
        mExRowRepo.addLast(body);
        total++;
    }
}
