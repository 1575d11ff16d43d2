/*
 * Renders an order message as a RecyclerView row with a time, title, plain-text subtitle, a goods
 * image and a delete action. onBindViewHolder splits its work into bindContent for the scroll
 * reset and texts, then the image load, the separator and bindClickListeners. Taps on the title or
 * title area call onMessageClick, and the delete view calls onDelete with the content id.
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

import listener.MessageInfoListener;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.MessageInfo;

import lib.component.SlidingMenu;
import lib.core.row.RowItem;

public class OrderMessageRow extends RowItem {

    protected Context context;

    protected MessageInfo message;

    protected MessageInfoListener listener;

    public OrderMessageRow(Context context, MessageInfo message, MessageInfoListener listener) {
        this.context = context;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        // View type 2 pairs with OrderMessageHolder; onBindViewHolder's cast needs every row with
        // this value in the same list to use that holder.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_list_order, parent, false);
        return new OrderMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null holder is skipped by the check below; a holder of another class fails the cast
        // with ClassCastException.
        OrderMessageHolder bodyHolder = (OrderMessageHolder) holder;

        if (bodyHolder == null) {
            return;
        }

        // 绑定内容
        bindContent(bodyHolder);
        // 显示商品图片
        GlideUtil.displayImagePlaceholder(context, message.content.imgurl, bodyHolder.goodsImageView, R.drawable.bg_gray_corner_6);
        // 横分割线显示
        bodyHolder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // 点击事件绑定
        bindClickListeners(bodyHolder);
    }

    /**
     * Sets the texts only. sub_title is shown as plain text, so any markup in it appears
     * literally.
     */
    private void bindContent(OrderMessageHolder holder) {
        // Resetting the scroll first means a recycled holder never opens with an earlier row's
        // swipe offset.
        holder.slidingMenu.scrollTo(0, 0);
        // 时间
        holder.timeView.setText(StringUtils.trimOrEmpty(this.message.content.time));
        // 标题
        holder.titleView.setText(StringUtils.trimOrEmpty(this.message.content.title));
        // 内容
        holder.subTitleView.setText(StringUtils.trimOrEmpty(this.message.content.sub_title));
    }

    private void bindClickListeners(OrderMessageHolder holder) {
        holder.deleteView.setOnClickListener(this::onContentClick);
        holder.titleView.setOnClickListener(this::onTitleClick);
        // titleLayout taps go through onDeleteClick, which opens the message through
        // onMessageClick.
        holder.titleLayout.setOnClickListener(this::onDeleteClick);
    }

    private void onTitleClick(View view) {
        if (listener != null) {
            listener.onMessageClick(message);
        }
    }

    private void onDeleteClick(View view) {
        if (listener != null) {
            listener.onMessageClick(message);
        }
    }

    /**
     * Bound to deleteView; it sends only message.content.id and does nothing without a listener.
     */
    private void onContentClick(View view) {
        if (listener != null) {
            listener.onDelete(message.content.id);
        }
    }

    /**
     * Caches the views of item_message_list_order, looked up once per inflated item.
     */
    private static class OrderMessageHolder extends RecyclerView.ViewHolder {

        View lineView;

        TextView timeView;

        TextView titleView;

        TextView subTitleView;

        ViewGroup titleLayout;

        TextView deleteView;

        ImageView goodsImageView;

        SlidingMenu slidingMenu;

        public OrderMessageHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line_view);
            timeView = itemView.findViewById(R.id.time_view);
            titleView = itemView.findViewById(R.id.title_view);
            subTitleView = itemView.findViewById(R.id.sub_title_view);
            titleLayout = itemView.findViewById(R.id.title_layout);
            deleteView = itemView.findViewById(R.id.delete_view);
            goodsImageView = itemView.findViewById(R.id.goods_image_view);
            slidingMenu = itemView.findViewById(R.id.sliding_menu);
        }
    }
}
