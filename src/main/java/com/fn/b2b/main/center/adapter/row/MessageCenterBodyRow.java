/*
 * Renders one message type in the message-center list: an icon, an unread count, a title, a time
 * and an optional subtitle. A tap is forwarded to the MessageCenterListener together with the
 * row's MessageTypeModel. getViewType reports MessageCenterAdapter's BODY id. getView either
 * inflates item_message_center_body and caches its views in a ViewHolder tag, or reuses the holder
 * of a recycled view.
 */
package com.fn.b2b.main.center.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.center.adapter.MessageCenterAdapter;
import com.fn.b2b.main.center.adapter.listener.MessageCenterListener;
import com.fn.b2b.model.message.MessageTypeModel;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.TipsUtil;
import com.fn.lib.view.row.ExRowListView;

public class MessageCenterBodyRow extends ExRowListView {

    public class ViewHolder {
        ViewGroup rootView;
        ImageView icon;
        TextView unreadNum;
        TextView titleView;
        TextView timeView;
        TextView subTitleView;
    }

    protected Context context;
    protected MessageTypeModel model;
    protected MessageCenterListener listener;

    @Override
    public int getViewType() {
        return MessageCenterAdapter.AllMessageViewType.BODY;
    }

    public MessageCenterBodyRow(Context context, MessageTypeModel data, MessageCenterListener listener) {
        this.context = context;
        this.model = data;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_center_body, parent, false);

            holder = new ViewHolder();
            holder.rootView = (ViewGroup) convertView.findViewById(R.id.rootView);
            holder.icon =  (ImageView) convertView.findViewById(R.id.icon);
            holder.unreadNum =(TextView) convertView.findViewById(R.id.unreadNum);
            holder.titleView =(TextView) convertView.findViewById(R.id.titleView);
            holder.timeView =(TextView) convertView.findViewById(R.id.timeView);
            holder.subTitleView =(TextView) convertView.findViewById(R.id.subTitleView);
            convertView.setTag(holder);

        } else {
            // The cast assumes the recycled view was inflated by a row with this same view type; a
            // view from another row type would carry a different holder class.
            holder = (ViewHolder) convertView.getTag();
        }

        GlideUtil.show(context, model.getIcon(), holder.icon);
        TipsUtil.showTipsNum(model.getUnread_count(), holder.unreadNum);

        holder.titleView.setText(StringUtils.trim(model.getTitle()));
        holder.timeView.setText(StringUtils.trim(model.getTime()));
        // A blank subtitle hides the view with GONE, which also removes its space. The visible
        // branch must set VISIBLE again, because a recycled view may arrive hidden.
        if (StringUtils.isNotBlank(model.getSub_title())) {
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(StringUtils.trim(model.getSub_title()));
        } else {
            holder.subTitleView.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so a recycled view reports the model of the row
        // it now shows. With no listener set, taps are ignored.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickMessageType(model);
                }
            }
        });

        return convertView;
    }
}
