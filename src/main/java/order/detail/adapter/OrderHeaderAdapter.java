/*
 * Shows the order number and the receiver's name, phone and address at the top of the order detail
 * list, with an optional delivery time line and a copy action for the order number. bindViewHolder
 * casts the holder and hands it to bindHeader, which reads everything from the order info and its
 * delivery info captured at construction. Long names and phone numbers are cut to a fixed length
 * with an ellipsis. The time line stays hidden unless an arrival or planned send time exists, and
 * a planned time replaces an arrival time when both are set.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.order.callback.OrderActionListener;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderDetailInfo;

import lib.core.utils.StringUtils;

/**
 * Desc: 订单收货信息
 */
public class OrderHeaderAdapter extends BaseRow {
    private OrderDetailInfo orderInfo;
    private OrderActionListener listener;

    public OrderHeaderAdapter(Context context, OrderDetailInfo orderInfo, OrderActionListener listener) {
        super(context);
        this.orderInfo = orderInfo;
        this.listener = listener;
    }

    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_header, parent, false);
        return new HeaderHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((HeaderHolder) holder);
    }


    private void bindHeader(HeaderHolder holder) {
        holder.orderNoText.setText(orderInfo.trade_no);
        // delivery_info is read with no null check, so the order info must carry it before this
        // row is bound.
        String tel = orderInfo.delivery_info.getStation_tel();
        String name = orderInfo.delivery_info.getContacts();
        // A phone number over 12 characters keeps its first 12 plus "...", so a 13-digit number
        // shows 12 digits and the ellipsis. A name over 5 characters keeps 5 the same way.
        if (tel != null && tel.length() > 12) {
            tel = tel.substring(0, 12) + "...";
        }
        if (name != null && name.length() > 5) {
            name = name.substring(0, 5) + "...";
        }
        holder.receiverText.setText(name);
        holder.telephoneText.setText(tel);
        holder.addressText.setText(orderInfo.delivery_info.getStation_addr());
        // Tapping the copy text passes the whole order info to the listener's copy-order-number
        // callback.
        holder.copyText.setOnClickListener(view -> onCopyClick(view));
        //设置预约送货时间
        holder.sendTimeLayout.setVisibility(View.GONE);
        holder.sendLineDivider.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(orderInfo.arrival_time)) {
            holder.sendTimeLayout.setVisibility(View.VISIBLE);
            holder.sendLineDivider.setVisibility(View.VISIBLE);
            holder.sendTimeText.setText(orderInfo.arrival_time);
        }
        // Checked after arrival_time, so a planned send time overwrites the shown time and also
        // switches the label to the pre-send text. With only arrival_time set, the label text is
        // not changed here.
        if (!StringUtils.isEmpty(orderInfo.planSendTime)) {
            holder.sendTimeLayout.setVisibility(View.VISIBLE);
            holder.sendLineDivider.setVisibility(View.VISIBLE);
            holder.sendTimeText.setText(orderInfo.planSendTime);
            holder.timeDescText.setText(context.getResources().getString(R.string.order_detail_pre_send_time));
        }
    }


    /**
     * 复制按钮点击事件
     */
    private void onCopyClick(View view) {
        listener.onCopyOrderNoClick(orderInfo);
    }

    /**
     * Caches the header's views once per inflated layout so each bind only sets their values.
     */
    private static final class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView orderNoText;
        private TextView copyText;
        private TextView receiverText;
        private TextView telephoneText;
        private TextView addressText;
        private FrameLayout sendTimeLayout;
        private View sendLineDivider;
        private TextView timeDescText;
        private TextView sendTimeText;

        private HeaderHolder(View itemView) {
            super(itemView);
            orderNoText = itemView.findViewById(R.id.order_number);
            copyText = itemView.findViewById(R.id.tv_copy);
            receiverText = itemView.findViewById(R.id.tv_receiver);
            telephoneText = itemView.findViewById(R.id.telephone);
            addressText = itemView.findViewById(R.id.tv_address);
            sendLineDivider = itemView.findViewById(R.id.view_line_send);
            sendTimeLayout = itemView.findViewById(R.id.fl_send_goods_time);
            timeDescText = itemView.findViewById(R.id.tv_time_des);
            sendTimeText = itemView.findViewById(R.id.tv_send_goods_time);
        }
    }
}
