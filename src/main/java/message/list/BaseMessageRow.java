/*
 * Renders one plain message as a RecyclerView row with a time, title, HTML subtitle, optional
 * image and a delete action. onCreateViewHolder inflates the layout into a BaseMessageHolder.
 * onBindViewHolder fills that holder from message.content, styles it by activity_status and
 * rebinds the click handlers. Title taps reach onMessageClick only when activity_status is not
 * "0", while the delete view always calls onDelete with the content id.
 */
package message.list;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class BaseMessageRow extends RowItem {

    protected Context context;

    protected MessageInfo message;

    protected MessageInfoListener listener;

    public BaseMessageRow(Context context, MessageInfo message, MessageInfoListener listener) {
        this.context = context;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_list_base, parent, false);
        return new BaseMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast gives null only for a null holder, which the check below skips; a holder of
        // another class throws ClassCastException.
        BaseMessageHolder bodyHolder = (BaseMessageHolder) holder;

        if (bodyHolder == null) {
            return;
        }

        // Holders are recycled, so the sliding menu's scroll is reset to the origin before binding
        // and no swipe offset carries over from an earlier row; the subtitle after this is parsed
        // with Html.fromHtml, so markup in sub_title is rendered.
        bodyHolder.slidingMenu.scrollTo(0, 0);
        // 时间
        bodyHolder.timeView.setText(StringUtils.trimOrEmpty(this.message.content.time));
        // 标题
        bodyHolder.titleView.setText(StringUtils.trimOrEmpty(this.message.content.title));
        // 内容
        bodyHolder.subTitleView.setText(Html.fromHtml(StringUtils.trimOrEmpty(this.message.content.sub_title)));

        // 图片
        if (!lib.core.utils.StringUtils.isEmpty(message.content.imgurl)) {
            // A non-empty imgurl shows the image frame and loads the picture with the
            // bg_gray_corner_6 placeholder; otherwise the frame is hidden, so a recycled holder
            // shows no stale picture.
            bodyHolder.imageLayout.setVisibility(View.VISIBLE);
            bodyHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            GlideUtil.displayImageScaled(context, message.content.imgurl, bodyHolder.imageView, R.drawable.bg_gray_corner_6, ImageView.ScaleType.FIT_XY);
        } else {
            bodyHolder.imageLayout.setVisibility(View.GONE);
        }

        // A status of "0" shows the shadow and the lighter text colors; any other value, null
        // included, takes the else branch. Each branch sets every color, since a recycled holder
        // keeps the colors of the row it showed before.
        if ("0".equals(message.content.activity_status)) {
            bodyHolder.imageShadow.setVisibility(View.VISIBLE);
            bodyHolder.titleView.setTextColor(Color.parseColor("#999999"));
            bodyHolder.subTitleView.setTextColor(Color.parseColor("#999999"));
        } else {
            bodyHolder.imageShadow.setVisibility(View.GONE);
            bodyHolder.titleView.setTextColor(Color.parseColor("#333333"));
            bodyHolder.subTitleView.setTextColor(Color.parseColor("#666666"));
        }

        // Only the row at position 0 hides its separator.
        bodyHolder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // 按钮事件绑定
        bindClickListeners(bodyHolder);
    }

    /**
     * Listeners are set on every bind so that a recycled holder's views call back into this row
     * and its message rather than the previous one.
     */
    private void bindClickListeners(BaseMessageHolder holder) {
        holder.deleteView.setOnClickListener(this::onContentClick);
        holder.titleView.setOnClickListener(this::onTitleClick);
        holder.titleLayout.setOnClickListener(this::onImageClick);
    }

    private void onTitleClick(View view) {
        if (!TextUtils.equals("0", message.content.activity_status)) {
            if (listener != null) {
                listener.onMessageClick(message);
            }
        }
    }

    private void onImageClick(View view) {
        if (!TextUtils.equals("0", message.content.activity_status)) {
            if (listener != null) {
                listener.onMessageClick(message);
            }
        }
    }

    /**
     * Bound to deleteView; it skips the activity_status check, so rows dimmed by status "0" can
     * still be deleted.
     */
    private void onContentClick(View view) {
        if (listener != null) {
            listener.onDelete(message.content.id);
        }
    }

    private static class BaseMessageHolder extends RecyclerView.ViewHolder {

        View lineView;

        TextView timeView;

        TextView titleView;

        TextView subTitleView;

        TextView deleteView;

        ImageView imageView;

        ViewGroup titleLayout;

        FrameLayout imageLayout;

        SlidingMenu slidingMenu;

        FrameLayout imageShadow;

        public BaseMessageHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line_view);
            timeView = itemView.findViewById(R.id.time_view);
            titleView = itemView.findViewById(R.id.title_view);
            subTitleView = itemView.findViewById(R.id.sub_title_view);
            deleteView = itemView.findViewById(R.id.delete_view);
            imageView = itemView.findViewById(R.id.image_view);
            titleLayout = itemView.findViewById(R.id.title_layout);
            imageShadow = itemView.findViewById(R.id.image_shadow);
            imageLayout = itemView.findViewById(R.id.image_layout);
            slidingMenu = itemView.findViewById(R.id.sliding_menu);
        }
    }
}
