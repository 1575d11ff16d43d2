/*
 * Renders one entry of a refund list: refund number, time, status, goods image, name, spec lines,
 * quantity text and refunded amount. It extends RowItem directly and keeps its own context. Clicks
 * go to a single listener supplied from outside, and the refund info is stored as the item view's
 * tag so that listener can tell which entry was tapped.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.GlideUtil;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderRefundListBean;

import lib.component.price.PriceView;
import lib.core.row.RowItem;
import lib.core.utils.AppUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * Desc: 退换货列表Item
 */
public class RefundListAdapter extends RowItem {
    private final Context context;
    private final OrderRefundListBean.Info refundInfo;
    private final View.OnClickListener clickListener;

    public RefundListAdapter(Context context, OrderRefundListBean.Info info, View.OnClickListener click) {
        this.context = context;
        this.refundInfo = info;
        this.clickListener = click;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_refund, parent, false);
        return new RefundItemHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (!(holder instanceof RefundItemHolder)) {
            return;
        }
        RefundItemHolder itemHolder = ((RefundItemHolder) holder);
        itemHolder.itemView.setOnClickListener(clickListener);
        // The tag carries this entry's info, so one shared click listener can read from the
        // clicked view which refund it belongs to.
        itemHolder.itemView.setTag(refundInfo);
        // The refund number is formatted into the refund-id string resource.
        itemHolder.orderNoText.setText(context.getString(R.string.order_refund_id_desc, refundInfo.return_no));
        itemHolder.refundTimeText.setText(refundInfo.return_time);
        GlideUtil.displayImageSized(context, refundInfo.pic, itemHolder.goodsImage, R.drawable.bg_gray_corner_6, 3);
        int status = refundInfo.return_status;
        // Only status 0 gets the color_e60012 text colour. Every other value, negative ones
        // included, uses color_999999.
        if (status == 0) {
            itemHolder.refundStatusText.setTextColor(context.getResources().getColor(R.color.color_e60012));
        } else {
            itemHolder.refundStatusText.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        itemHolder.refundStatusText.setText(refundInfo.return_status_text);
        itemHolder.goodsNameText.setText(refundInfo.goods_name);

        // The divider starts visible and each missing spec hides it, so it shows only when both
        // spec and box spec are present.
        itemHolder.dividerLine.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(refundInfo.spec)) {
            itemHolder.goodsSpecText.setVisibility(View.GONE);
            itemHolder.dividerLine.setVisibility(View.GONE);
        } else {
            itemHolder.goodsSpecText.setText(refundInfo.spec);
            itemHolder.goodsSpecText.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(refundInfo.box_spec)) {
            itemHolder.goodsBoxSpecText.setVisibility(View.GONE);
            itemHolder.dividerLine.setVisibility(View.GONE);
        } else {
            itemHolder.goodsBoxSpecText.setText(refundInfo.box_spec);
            itemHolder.goodsBoxSpecText.setVisibility(View.VISIBLE);
        }
        itemHolder.refundNumText.setText(refundInfo.return_num_text);
        // The amount string goes straight to the price view, with no placeholder for an empty
        // value.
        itemHolder.priceView.setPrice(refundInfo.return_amount);
    }

    public static class RefundItemHolder extends RecyclerView.ViewHolder {
        TextView orderNoText;
        TextView refundTimeText;
        TextView refundStatusText;
        ImageView goodsImage;
        TextView goodsNameText;
        TextView goodsSpecText;
        TextView goodsBoxSpecText;
        TextView refundNumText;
        PriceView priceView;
        View dividerLine;

        public RefundItemHolder(View view) {
            super(view);
            orderNoText = view.findViewById(R.id.tv_refund_id);
            refundTimeText = view.findViewById(R.id.tv_refund_time);
            refundStatusText = view.findViewById(R.id.tv_refund_status);
            goodsImage = view.findViewById(R.id.iv_good_pic);
            goodsNameText = view.findViewById(R.id.tv_good_name);
            goodsSpecText = view.findViewById(R.id.tv_good_unit);
            goodsBoxSpecText = view.findViewById(R.id.tv_good_spec);
            refundNumText = view.findViewById(R.id.tv_refund_reason);
            priceView = view.findViewById(R.id.pv_refund_amount);
            dividerLine = view.findViewById(R.id.v_line);
            // 设置样式
            int textSize = ConvertUtil.getInstance().dpToPxWithContext(AppUtil.getAppContext(), 14);
            priceView.setSizePair(textSize, textSize);
        }
    }
}
