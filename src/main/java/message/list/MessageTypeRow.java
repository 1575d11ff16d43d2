/*
 * Renders one message category in the message center as a RecyclerView row with an icon, unread
 * badge, title, time and optional subtitle. It binds from a MessageCenter.MessageType. When the
 * root view is tapped, it passes that type to MessageActionListener.onMessageTypeClick.
 */
package message.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.GlideUtil;
import app.common.StringUtils;
import app.common.TipsHelper;

import listener.MessageActionListener;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.MessageCenter;

import lib.core.row.RowItem;

public class MessageTypeRow extends RowItem {

    protected Context context;

    protected MessageCenter.MessageType messageType;

    protected MessageActionListener listener;

    public MessageTypeRow(Context context, MessageCenter.MessageType messageType, MessageActionListener listener) {
        this.context = context;
        this.messageType = messageType;
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        // View type 2; onBindViewHolder casts to MessageTypeHolder, so a row with another holder
        // must not use this value in the same list.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_center_body, parent, false);
        return new MessageTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null holder casts to null and is skipped by the check below; a holder of another class
        // throws ClassCastException.
        MessageTypeHolder bodyHolder = (MessageTypeHolder) holder;

        if (bodyHolder == null) {
            return;
        }

        // 图标
        GlideUtil.displayImage(context, messageType.icon, bodyHolder.iconView);
        // 未读消息数
        TipsHelper.setBadgeCount(messageType.unread_count, bodyHolder.unreadNumView);
        // 标题
        bodyHolder.titleView.setText(StringUtils.trimOrEmpty(this.messageType.title));
        // 时间
        bodyHolder.timeView.setText(StringUtils.trimOrEmpty(this.messageType.time));

        // 副标题
        if (!lib.core.utils.StringUtils.isEmpty(messageType.sub_title)) {
            // A non-empty sub_title shows the subtitle; otherwise it is hidden. Setting both
            // states keeps a recycled holder from showing an earlier row's subtitle.
            bodyHolder.subTitleView.setVisibility(View.VISIBLE);
            bodyHolder.subTitleView.setText(StringUtils.trimOrEmpty(this.messageType.sub_title));
        } else {
            bodyHolder.subTitleView.setVisibility(View.GONE);
        }

        // body区域点击事件
        bodyHolder.rootView.setOnClickListener(this::onItemClick);
    }

    /**
     * Passes the bound messageType, not the view, to the listener; with no listener the tap does
     * nothing.
     */
    private void onItemClick(View view) {
        if (this.listener != null) {
            this.listener.onMessageTypeClick(messageType);
        }
    }

    /**
     * Caches the views of item_message_center_body; rootView is the click target set again on each
     * bind.
     */
    private static class MessageTypeHolder extends RecyclerView.ViewHolder {

        ViewGroup rootView;

        ImageView iconView;

        TextView unreadNumView;

        TextView titleView;

        TextView timeView;

        TextView subTitleView;

        public MessageTypeHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            iconView = itemView.findViewById(R.id.icon);
            unreadNumView = itemView.findViewById(R.id.unread_num);
            titleView = itemView.findViewById(R.id.title_view);
            timeView = itemView.findViewById(R.id.time_view);
            subTitleView = itemView.findViewById(R.id.sub_title_view);
        }
    }
}
