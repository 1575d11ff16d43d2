/*
 * Turns message records into rows in the row repository inherited from GoodsRowAdapter, choosing
 * the row class from each record's model_type. setMessages clears the repository and then appends,
 * while addMessages only appends, so the first page replaces the list and later pages extend it.
 * All rows share the one listener given to the constructor.
 */
package app.center.adapter;

import android.content.Context;

import app.classify.adapter.GoodsRowAdapter;

import listener.MessageInfoListener;

import com.fn.b2b.main.center.bean.MessageInfo;

import java.util.List;

import lib.core.utils.StringUtils;
import message.list.BaseMessageRow;
import message.list.GoodsMessageRow;
import message.list.GoodsPriceMessageRow;
import message.list.NoMoreDataRow;
import message.list.OrderMessageRow;

/**
 * 消息列表数据适配器
 */

public class MessageInfoAdapter extends GoodsRowAdapter {
    private MessageInfoListener listener;

    public MessageInfoAdapter(Context context, MessageInfoListener listener) {
        super(context);
        this.listener = listener;
    }

    private void addInfoRow(MessageInfo info) {
        BaseMessageRow row = new BaseMessageRow(mContext, info, listener);
        mExRowRepo.addRow(row);
    }

    private void addProductRow(MessageInfo info) {
        GoodsMessageRow row = new GoodsMessageRow(mContext, info, listener);
        mExRowRepo.addRow(row);
    }

    private void addOrderRow(MessageInfo info) {
        OrderMessageRow row = new OrderMessageRow(mContext, info, listener);
        mExRowRepo.addRow(row);
    }

    private void addPriceDownRow(MessageInfo info) {
        GoodsPriceMessageRow row = new GoodsPriceMessageRow(mContext, info, listener);
        mExRowRepo.addRow(row);
    }

    private void addByType(MessageInfo info) {
        // "3" and "4" give plain message rows, "1" a goods row or a price-drop row depending on
        // the content, and "2" an order row; any other type falls through and that message gets no
        // row.
        switch (info.model_type) {
            case "3":
            case "4":
                addInfoRow(info);
                break;
            case "1":
                if (info.content.isPriceDown()) {
                    addPriceDownRow(info);
                } else {
                    addProductRow(info);
                }
                break;
            case "2":
                addOrderRow(info);
                break;
        }
    }

    public void addMessages(List<MessageInfo> messages) {
        // A null or empty list adds nothing but still redraws, so setMessages with no messages
        // leaves the list empty on screen.
        if (!StringUtils.isEmptyList(messages)) {
            for (MessageInfo info : messages) {
                addByType(info);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 列表末尾加一行“没有更多了”
     */
    public void showNoMoreData() {
        mExRowRepo.add(new NoMoreDataRow(mContext));
        notifyDataSetChanged();
    }

    public void setMessages(List<MessageInfo> messages) {
        mExRowRepo.clearRows();
        addMessages(messages);
    }
}
