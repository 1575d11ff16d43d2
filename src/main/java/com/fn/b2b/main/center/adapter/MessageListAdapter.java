/*
 * Turns MessageModel items into message-list rows, choosing a base, order or goods row class from
 * each model's model_type and appending it to the inherited row repository. renderList clears the
 * repository first and addList only appends; either one notifies the list once at the end.
 */
package com.fn.b2b.main.center.adapter;

import android.content.Context;

import com.fn.b2b.main.center.adapter.listener.MessageListListener;
import com.fn.b2b.main.center.adapter.row.MessageListBaseRow;
import com.fn.b2b.main.center.adapter.row.MessageListGoodsRow;
import com.fn.b2b.main.center.adapter.row.MessageListOrderRow;
import com.fn.b2b.main.classify.adapter.BaseExRowListViewAdapter;
import com.fn.b2b.model.message.MessageModel;
import com.fn.b2b.utils.StringUtils;

import java.util.List;

public class MessageListAdapter extends BaseExRowListViewAdapter {

    public static final class MessageListViewType {
        public static final int BASE = 2;
        public static final int GOODS = 3;
        public static final int ORDER = 4;
    }

    private MessageListListener listener;

    public MessageListAdapter(Context context, MessageListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The row type ids run from BASE 2 to ORDER 4, all below this count of 5.
     */
    @Override
    protected int getRowViewTypeCount() {
        return 5;
    }

    public void addList(List<MessageModel> modules) {
        for (MessageModel model : modules) {
            // Types "3" and "4" share the base row, "2" maps to an order row and "1" to a goods
            // row. A model with any other model_type gets no row: for example, models typed "1",
            // "5" and "2" yield two rows, a goods row and then an order row.
            if (StringUtils.equals(model.getModel_type(), "3") || StringUtils.equals(model.getModel_type(), "4")) {
                addBaseRow(model);
            } else if (StringUtils.equals(model.getModel_type(), "2")) {
                addOrderRow(model);
            } else if (StringUtils.equals(model.getModel_type(), "1")) {
                addGoodsRow(model);
            }
        }

        notifyDataSetChanged();
    }

    public void renderList(List<MessageModel> orderList) {
        mExRowRepo.clear();
        addList(orderList);
    }

    public void addBaseRow(MessageModel data) {
        MessageListBaseRow body = new MessageListBaseRow(mContext, data, listener);
        mExRowRepo.addLast(body);
    }

    public void addOrderRow(MessageModel data) {
        MessageListOrderRow body = new MessageListOrderRow(mContext, data, listener);
        mExRowRepo.addLast(body);
    }

    public void addGoodsRow(MessageModel data) {
        MessageListGoodsRow body = new MessageListGoodsRow(mContext, data, listener);
        mExRowRepo.addLast(body);
    }
}
