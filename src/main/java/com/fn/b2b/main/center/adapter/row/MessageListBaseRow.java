/*
 * Renders a plain message card, the row MessageListAdapter builds for model_type "3" and "4". It
 * shows a time, a title, a subtitle, an optional image and a delete control inside a
 * SlidingMenuForMessage container. An activity_status of "0" greys the texts, shows the image
 * shadow and disables opening the message, while delete stays available. Delete reports the
 * content id to the MessageListListener, and opening reports the whole MessageModel.
 */
package com.fn.b2b.main.center.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.center.adapter.MessageListAdapter;
import com.fn.b2b.main.center.adapter.listener.MessageListListener;
import com.fn.b2b.model.message.MessageModel;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.SlidingMenuForMessage;
import com.fn.lib.view.row.ExRowListView;

public class MessageListBaseRow extends ExRowListView {

    public class ViewHolder {
        SlidingMenuForMessage slidingMenu;
        TextView timeView;
        TextView titleView;
        TextView subTitleView;
        TextView deleteView;
        FrameLayout imageShadow;
        ImageView imageView;
        FrameLayout imageLayout;
        ViewGroup titleLayout;
    }

    protected Context context;
    protected MessageModel model;
    protected MessageListListener listener;

    @Override
    public int getViewType() {
        return MessageListAdapter.MessageListViewType.BASE;
    }

    public MessageListBaseRow(Context context, MessageModel data, MessageListListener listener) {
        this.context = context;
        this.model = data;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_message_list_base, parent, false);

            holder = new ViewHolder();
            holder.timeView =(TextView) convertView.findViewById(R.id.timeView);
            holder.titleView =(TextView) convertView.findViewById(R.id.titleView);
            holder.subTitleView =(TextView) convertView.findViewById(R.id.subTitleView);
            holder.deleteView =(TextView) convertView.findViewById(R.id.deleteView);
            holder.imageView =(ImageView) convertView.findViewById(R.id.imageView);

            holder.titleLayout =(ViewGroup) convertView.findViewById(R.id.titleLayout);
            holder.imageShadow =(FrameLayout) convertView.findViewById(R.id.imageShadow);
            holder.imageLayout =(FrameLayout) convertView.findViewById(R.id.imageLayout);
            holder.slidingMenu = (SlidingMenuForMessage) convertView.findViewById(R.id.slidingMenu);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Scrolling the container back to its origin on each bind clears any offset a recycled
        // view kept from the row it showed before.
        holder.slidingMenu.scrollTo(0, 0);
        holder.timeView.setText(StringUtils.trim(model.getContent().getTime()));
        holder.titleView.setText(StringUtils.trim(model.getContent().getTitle()));
        holder.subTitleView.setText(StringUtils.trim(model.getContent().getSub_title()));

        // The image block is shown only for a non-blank imgurl; otherwise it is GONE and the text
        // takes the space. Both branches set the visibility because the view may be recycled.
        if (StringUtils.isNotBlank(model.getContent().getImgurl())) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            GlideUtil.show(context, model.getContent().getImgurl(), holder.imageView, R.drawable.logo_gray_2, ImageView.ScaleType.FIT_XY);
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }

        // Only an activity_status of exactly "0" takes the greyed branch, with both texts in
        // opaque 0xFF999999. Any other value, null included, uses the darker 0xFF333333 and
        // 0xFF666666. Every field is set in both branches, so a recycled view carries nothing
        // over.
        if ("0".equals(model.getContent().getActivity_status())) {
            holder.imageShadow.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(0xFF999999);
            holder.subTitleView.setTextColor(0xFF999999);
        } else {
            holder.imageShadow.setVisibility(View.GONE);
            holder.titleView.setTextColor(0xFF333333);
            holder.subTitleView.setTextColor(0xFF666666);
        }

        // This is a final local because the anonymous listener below captures it. The listener
        // puts abc_bg_white on titleLayout when the menu slides out and abc_bg_white_corner when
        // it slides back in.
        final ViewGroup titleLayout = holder.titleLayout;
        holder.slidingMenu.setSlidMenuListener(new SlidingMenuForMessage.SlidMenuListener() {
            @Override
            public void menuSlidOut() {
                titleLayout.setBackgroundResource(R.drawable.abc_bg_white);
            }

            @Override
            public void menuSlidIn() {
                titleLayout.setBackgroundResource(R.drawable.abc_bg_white_corner);
            }
        });

        // Delete passes only the content id, while the open tap below passes the whole model.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.deleteMessage(model.getContent().getId());
                }
            }
        });
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inactive messages (status "0") ignore this tap, but delete remains available.
                // Every listener is reassigned on each bind, so it acts on this row's model.
                if (!"0".equals(model.getContent().getActivity_status())) {
                    if (listener != null) {
                        listener.clickMessage(model);
                    }
                }
            }
        });

        return convertView;
    }
}
