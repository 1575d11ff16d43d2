/*
 * Binds one order message to a list row, using a view holder so the order layout is inflated only
 * when no recycled view is passed in. Each bind fills the time, title, subtitle and picture from
 * the model's content and resets the sliding menu. It also re-attaches the listeners: delete sends
 * the content id and a tap on the title area sends the whole model to the MessageListListener. The
 * sliding menu's callbacks switch the title area's background as the menu slides out and back in.
 */
package com.fn.b2b.main.center.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.center.adapter.listener.MessageListListener;
import com.fn.b2b.model.message.MessageModel;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.SlidingMenuForMessage;
import com.fn.lib.view.row.ExRowListView;

public class MessageListOrderRow extends ExRowListView {
    protected Context context;
    protected MessageModel model;
    /**
     * May be null; both click handlers check it before calling.
     */
    protected MessageListListener listener;

    public MessageListOrderRow(Context context, MessageModel data, MessageListListener listener) {
        this.context = context;
        this.model = data;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null view means there is nothing to recycle, so the holder is built once and stored in
        // the tag; later binds skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_message_list_order, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.timeView = (TextView) view.findViewById(R.id.timeView);
            viewHolder.titleView = (TextView) view.findViewById(R.id.titleView);
            viewHolder.subTitleView = (TextView) view.findViewById(R.id.subTitleView);
            viewHolder.titleLayout = (ViewGroup) view.findViewById(R.id.titleLayout);
            viewHolder.deleteView = (TextView) view.findViewById(R.id.deleteView);
            viewHolder.goodsImageView = (ImageView) view.findViewById(R.id.goodsImageView);
            viewHolder.slidingMenu = (SlidingMenuForMessage) view.findViewById(R.id.slidingMenu);
            view.setTag(viewHolder);
        } else {
            // The cast assumes that any recycled view passed in was inflated here with a
            // ViewHolder in its tag.
            viewHolder = (ViewHolder) view.getTag();
        }

        // A recycled view may still have its menu slid open from the row it showed before, so the
        // offset is reset before the new data goes in.
        viewHolder.slidingMenu.scrollTo(0, 0);
        viewHolder.timeView.setText(StringUtils.trim(this.model.getContent().getTime()));
        viewHolder.titleView.setText(StringUtils.trim(this.model.getContent().getTitle()));
        viewHolder.subTitleView.setText(StringUtils.trim(this.model.getContent().getSub_title()));
        GlideUtil.show(this.context, this.model.getContent().getImgurl(), viewHolder.goodsImageView, R.drawable.logo_gray_4);

        // Held as a final local so the anonymous listener below can change its background.
        final ViewGroup titleLayout = viewHolder.titleLayout;
        // Listeners are replaced on every bind, not only at inflation, so a reused view never acts
        // on the model of its previous row.
        viewHolder.slidingMenu.setSlidMenuListener(new SlidingMenuForMessage.SlidMenuListener() {
            @Override
            public void menuSlidOut() {
                titleLayout.setBackgroundResource(R.drawable.abc_bg_white);
            }

            @Override
            public void menuSlidIn() {
                titleLayout.setBackgroundResource(R.drawable.abc_bg_white_corner);
            }
        });
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MessageListOrderRow.this.listener != null) {
                    MessageListOrderRow.this.listener.deleteMessage(MessageListOrderRow.this.model.getContent().getId());
                }
            }
        });
        viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MessageListOrderRow.this.listener != null) {
                    MessageListOrderRow.this.listener.clickMessage(MessageListOrderRow.this.model);
                }
            }
        });
        return view;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    public class ViewHolder {
        TextView timeView;
        ViewGroup titleLayout;
        TextView titleView;
        TextView subTitleView;
        TextView deleteView;
        ImageView goodsImageView;
        SlidingMenuForMessage slidingMenu;
    }
}
