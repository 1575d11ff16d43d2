/*
 * Renders a goods message as a RecyclerView row with a time, title, product image, name, spec,
 * sale price and line price, plus a delete action. onCreateViewHolder inflates the goods layout
 * into a GoodsMessageHolder, and onBindViewHolder copies message.content into it and rebinds the
 * clicks. Taps on the title or the title area always call onMessageClick, with no activity_status
 * check, and the delete view calls onDelete with the content id.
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
import app.home.PriceUtils;

import listener.MessageInfoListener;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.MessageInfo;

import lib.component.SlidingMenu;
import lib.component.price.PriceView;
import lib.core.row.RowItem;

public class GoodsMessageRow extends RowItem {

    protected Context context;

    protected MessageInfo message;

    protected MessageInfoListener listener;

    public GoodsMessageRow(Context context, MessageInfo message, MessageInfoListener listener) {
        this.context = context;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        // View type 1 keeps this layout apart from the other message rows' holders, because
        // onBindViewHolder casts to GoodsMessageHolder.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_list_goods, parent, false);
        return new GoodsMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casting a null holder gives null, which the check below skips; a holder of another class
        // throws ClassCastException.
        GoodsMessageHolder bodyHolder = (GoodsMessageHolder) holder;

        if (bodyHolder == null) {
            return;
        }

        // Resets the recycled holder's sliding menu scroll so that no swipe offset survives from
        // the row it last showed.
        bodyHolder.slidingMenu.scrollTo(0, 0);
        // 时间
        bodyHolder.timeView.setText(StringUtils.trimOrEmpty(this.message.content.time));
        // 标题
        bodyHolder.titleView.setText(StringUtils.trimOrEmpty(this.message.content.title));
        // 图片
        GlideUtil.displayImagePlaceholder(context, this.message.content.imgurl, bodyHolder.goodsImageView, R.drawable.bg_gray_corner_6);
        // 商品名称
        bodyHolder.goodsNameView.setText(StringUtils.trimOrEmpty(this.message.content.gname));
        // 规格
        bodyHolder.specView.setText(StringUtils.trimOrEmpty(this.message.content.spec));
        // 商品售价
        bodyHolder.goodsPriceView.setPrice(StringUtils.trimOrEmpty(this.message.content.price));
        // 商品原价
        PriceUtils.bindPrice(bodyHolder.linePriceView, this.message.content.line_price, this.message.content.price);

        // The separator is hidden only for position 0.
        bodyHolder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // 按钮事件绑定
        bindClickListeners(bodyHolder);
    }

    /**
     * Rebinding on each bind ties a recycled holder's clicks to this row's message.
     */
    private void bindClickListeners(GoodsMessageHolder holder) {
        holder.deleteView.setOnClickListener(this::onContentClick);
        holder.titleView.setOnClickListener(this::onTitleClick);
        holder.titleLayout.setOnClickListener(this::onGoodsClick);
    }

    private void onTitleClick(View view) {
        if (listener != null) {
            listener.onMessageClick(message);
        }
    }

    /**
     * Reached from titleLayout; it does the same as onTitleClick, so the whole title area opens
     * the message.
     */
    private void onGoodsClick(View view) {
        if (listener != null) {
            listener.onMessageClick(message);
        }
    }

    /**
     * Called from deleteView. Only the content id goes to the listener, and a null listener makes
     * the tap a no-op.
     */
    private void onContentClick(View view) {
        if (listener != null) {
            listener.onDelete(message.content.id);
        }
    }

    /**
     * Holds the views of item_message_list_goods, looked up once when the item is inflated.
     */
    public static class GoodsMessageHolder extends RecyclerView.ViewHolder {

        private View lineView;

        private TextView timeView;

        private TextView titleView;

        private ImageView goodsImageView;

        private TextView goodsNameView;

        private TextView specView;

        private PriceView goodsPriceView;

        private PriceView linePriceView;

        private TextView deleteView;

        private ViewGroup titleLayout;

        private SlidingMenu slidingMenu;

        public GoodsMessageHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line_view);
            timeView = itemView.findViewById(R.id.time_view);
            titleView = itemView.findViewById(R.id.title_view);
            goodsImageView = itemView.findViewById(R.id.goods_image_view);
            goodsNameView = itemView.findViewById(R.id.gname_view);
            specView = itemView.findViewById(R.id.spec_view);
            goodsPriceView = itemView.findViewById(R.id.goods_price);
            linePriceView = itemView.findViewById(R.id.lpv_price);
            deleteView = itemView.findViewById(R.id.delete_view);
            titleLayout = itemView.findViewById(R.id.title_layout);
            slidingMenu = itemView.findViewById(R.id.sliding_menu);
        }
    }
}
