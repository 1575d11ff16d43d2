/*
 * Renders a product message card, the row MessageListAdapter builds for model_type "1". It shows a
 * time, a title, a product image, a name, a spec and a price inside a SlidingMenuForMessage with a
 * delete control. Views are cached in a ViewHolder stored as the view's tag. There is no
 * activity_status check, so opening the message is always passed to the listener. Delete reports
 * the content id, and a title tap reports the whole MessageModel.
 */
package com.fn.b2b.main.center.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.center.adapter.MessageListAdapter;
import com.fn.b2b.main.center.adapter.listener.MessageListListener;
import com.fn.b2b.model.message.MessageModel;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.SlidingMenuForMessage;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.view.row.ExRowListView;

public class MessageListGoodsRow extends ExRowListView {

    public class ViewHolder {
        SlidingMenuForMessage slidingMenu;
        TextView timeView;
        TextView titleView;
        TextView deleteView;
        ImageView goodsImageView;
        TextView gnameView;
        TextView specView;
        FnPriceView goodsPrice;
        TextView goShopping;
        ViewGroup titleLayout;
    }

    protected Context context;
    protected MessageModel model;
    protected MessageListListener listener;

    @Override
    public int getViewType() {
        return MessageListAdapter.MessageListViewType.GOODS;
    }

    public MessageListGoodsRow(Context context, MessageModel data, MessageListListener listener) {
        this.context = context;
        this.model = data;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh view is inflated from item_message_list_goods and its lookups are cached once;
        // later binds reuse the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_message_list_goods, parent, false);

            holder = new ViewHolder();
            holder.timeView =(TextView) convertView.findViewById(R.id.timeView);
            holder.titleView =(TextView) convertView.findViewById(R.id.titleView);

            holder.goodsImageView =(ImageView) convertView.findViewById(R.id.goodsImageView);
            holder.gnameView =(TextView) convertView.findViewById(R.id.gnameView);
            holder.specView =(TextView) convertView.findViewById(R.id.specView);
            holder.goodsPrice =(FnPriceView) convertView.findViewById(R.id.goodsPrice);
            holder.goShopping =(TextView) convertView.findViewById(R.id.goShopping);

            holder.deleteView =(TextView) convertView.findViewById(R.id.deleteView);
            holder.titleLayout =(ViewGroup) convertView.findViewById(R.id.titleLayout);
            holder.slidingMenu = (SlidingMenuForMessage) convertView.findViewById(R.id.slidingMenu);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Resetting the container's scroll to the origin clears any offset a recycled view kept
        // from the row it showed before.
        holder.slidingMenu.scrollTo(0, 0);
        holder.timeView.setText(StringUtils.trim(model.getContent().getTime()));
        holder.titleView.setText(StringUtils.trim(model.getContent().getTitle()));

        // The image loads on every bind with logo_gray_4 passed as the placeholder, even when
        // imgurl is blank. The base row instead hides its image block.
        GlideUtil.show(context, model.getContent().getImgurl(), holder.goodsImageView, R.drawable.logo_gray_4);
        holder.gnameView.setText(StringUtils.trim(model.getContent().getGname()));
        holder.specView.setText(StringUtils.trim(model.getContent().getSpec()));
        // The trimmed price string goes to FnPriceView.setValue unchanged; formatting is left to
        // that view.
        holder.goodsPrice.setValue(StringUtils.trim(model.getContent().getPrice()));

        // This is a final local for the anonymous listener. Sliding the menu out puts abc_bg_white
        // on titleLayout, and sliding it in puts abc_bg_white_corner.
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

        // Both click listeners are replaced on each bind, so a recycled view acts on the current
        // model; with a null listener, taps do nothing.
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
                if (listener != null) {
                    listener.clickMessage(model);
                }
            }
        });

        return convertView;
    }
}
