/*
 * Renders a goods-price message as a RecyclerView row with a date, title, picture, name, spec, box
 * spec, sale and line prices, and a delete action. The constructor builds one LayoutInflater that
 * onCreateViewHolder reuses. onBindViewHolder fills the GoodsPriceMessageHolder from
 * message.content, lets bindSpecInfo decide which spec views and divider are visible, then rebinds
 * the clicks. Taps on the title or content root call onMessageClick, and the delete view calls
 * onDelete with the content id.
 */
package message.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class GoodsPriceMessageRow extends RowItem {

    private Context context;

    private LayoutInflater inflater;

    private MessageInfo message;

    private MessageInfoListener listener;

    public GoodsPriceMessageRow(Context context, MessageInfo message, MessageInfoListener listener) {
        this.context = context;
        // Created once per row, so each onCreateViewHolder call reuses it instead of calling
        // LayoutInflater.from again.
        this.inflater = LayoutInflater.from(context);
        this.message = message;
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        // View type 3 must stay distinct from other layouts in the same list, because
        // onBindViewHolder casts to GoodsPriceMessageHolder.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_message_list_goods_price, parent, false);
        return new GoodsPriceMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsPriceMessageHolder bodyHolder = (GoodsPriceMessageHolder) holder;

        if (bodyHolder == null) {
            return;
        }

        bodyHolder.slidingMenu.scrollTo(0, 0);
        bodyHolder.dateView.setText(StringUtils.trimOrEmpty(message.content.time));
        bodyHolder.titleView.setText(StringUtils.trimOrEmpty(message.content.title));
        GlideUtil.displayImagePlaceholder(context, message.content.imgurl, bodyHolder.picView, R.drawable.bg_gray_corner_6);
        bodyHolder.nameView.setText(StringUtils.trimOrEmpty(message.content.gname));
        // specView's text is set here, but whether it is visible is decided afterwards in
        // bindSpecInfo.
        bodyHolder.specView.setText(StringUtils.trimOrEmpty(message.content.spec));
        bodyHolder.goodsPriceView.setPrice(message.content.price);
        // 商品原价
        PriceUtils.bindPrice(bodyHolder.linePriceView, this.message.content.line_price, this.message.content.price);
        bindSpecInfo(bodyHolder, message);
        bodyHolder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // 按钮事件绑定
        bindClickListeners(bodyHolder);
    }

    private void bindClickListeners(GoodsPriceMessageHolder holder) {
        holder.deleteView.setOnClickListener(this::onContentClick);
        holder.titleView.setOnClickListener(this::onTitleClick);
        // Taps anywhere on the content root go through onDeleteClick, which opens the message via
        // onMessageClick.
        holder.contentRoot.setOnClickListener(this::onDeleteClick);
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
     * Bound to deleteView; it passes only the content id to the listener.
     */
    private void onContentClick(View view) {
        if (listener != null) {
            listener.onDelete(message.content.id);
        }
    }

    /**
     * Visibility follows whether spec and box_spec are empty, and the divider shows only when both
     * are present. Examples: spec "500g" with an empty box_spec hides the box spec and the
     * divider. Both set shows all three. An empty spec with a box_spec hides the spec and the
     * divider, because hasSpecInfo stays false.
     */
    private void bindSpecInfo(GoodsPriceMessageHolder holder, MessageInfo msg) {
        boolean hasSpecInfo = false;
        // Every path through both checks gives the divider an explicit visibility, so a recycled
        // holder never keeps the divider of its previous row.
        if (lib.core.utils.StringUtils.isEmpty(msg.content.spec)) {
            holder.specView.setVisibility(View.GONE);
            holder.divideView.setVisibility(View.GONE);
        } else {
            hasSpecInfo =  true;
            holder.specView.setVisibility(View.VISIBLE);
        }

        if (lib.core.utils.StringUtils.isEmpty(msg.content.box_spec)) {
            holder.boxSpecView.setVisibility(View.GONE);
            holder.divideView.setVisibility(View.GONE);
        } else {
            holder.boxSpecView.setVisibility(View.VISIBLE);
            // Box spec text is set only when it is present; when it is empty the view is hidden,
            // so stale text from a recycled holder is never visible.
            holder.boxSpecView.setText(message.content.box_spec);

            // 规格与箱规都有时才显示分隔线
            if (hasSpecInfo) {
                holder.divideView.setVisibility(View.VISIBLE);
            } else {
                holder.divideView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the views of item_message_list_goods_price. contentRoot must be a LinearLayout in
     * that layout, or its assignment throws ClassCastException.
     */
    public static class GoodsPriceMessageHolder extends RecyclerView.ViewHolder {

        private View lineView;

        private SlidingMenu slidingMenu;

        private LinearLayout contentRoot;

        private TextView dateView;

        private TextView titleView;

        private ImageView picView;

        private TextView nameView;

        private TextView specView;

        private View divideView;

        private TextView boxSpecView;

        private PriceView goodsPriceView;

        private PriceView linePriceView;

        private TextView deleteView;

        public GoodsPriceMessageHolder(View itemView) {
            super(itemView);

            lineView = itemView.findViewById(R.id.line_view);
            slidingMenu = itemView.findViewById(R.id.sliding_menu);
            contentRoot = itemView.findViewById(R.id.ll_message_list_item_content_root);
            dateView = itemView.findViewById(R.id.tv_message_list_item_date);
            titleView = itemView.findViewById(R.id.tv_message_list_item_title);
            picView = itemView.findViewById(R.id.iv_message_list_item_pic);
            nameView = itemView.findViewById(R.id.tv_message_list_item_name);
            specView = itemView.findViewById(R.id.tv_message_list_item_spec);
            divideView = itemView.findViewById(R.id.view_message_list_item_divide);
            boxSpecView = itemView.findViewById(R.id.tv_message_list_item_box_spec);
            goodsPriceView = itemView.findViewById(R.id.tv_message_list_item_price);
            linePriceView = itemView.findViewById(R.id.lpv_price);
            deleteView = itemView.findViewById(R.id.tv_message_list_item_delete);
        }
    }
}
