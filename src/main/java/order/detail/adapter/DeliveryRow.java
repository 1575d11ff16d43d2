/*
 * Shows the courier section of an order detail: delivery status, update time, description, courier
 * name and a tappable phone number from the detail's transport info. The row inflates its own
 * layout as view type 11. On binding it copies those fields into a holder that caches the five
 * text views, and tapping the number records a tracking event and dials through the hosting
 * activity.
 */
package order.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderDetailInfo;

import app.order2.OrderTrack;
import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;

/**
 * 配送员信息
 */
public class DeliveryRow extends BaseRow {
    private final OrderDetailInfo detail;

    public DeliveryRow(Context context, OrderDetailInfo detail) {
        super(context);
        this.detail = detail;
    }

    @Override
    public int getItemType() {
        return 11;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_send, parent, false);

        return new DeliveryViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Without detail or transport info no text or listener is set on the holder.
        if (StringUtils.isNull(detail)) {
            return;
        }
        if (StringUtils.isNull(detail.transportInfo)) {
            return;
        }
        DeliveryViewHolder viewHolder = (DeliveryViewHolder) holder;
        int status = detail.transportInfo.deliveryStatus;
        // Status 1 and 2 use the color_e60012 color; every other value, including 0, uses
        // color_999999.
        if (1 == status || 2 == status) {
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_e60012));
        } else {
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        viewHolder.statusText.setText(detail.transportInfo.deliveryStatusName);
        viewHolder.deliveryDate.setText(detail.transportInfo.modifyTime);
        viewHolder.deliveryMessage.setText(detail.transportInfo.desc);
        // An empty courier name is passed as "", so the format string never receives null.
        viewHolder.deliveryPerson.setText(String.format(context.getResources()
                        .getString(R.string.order_detail_delivery_person_text),
                (StringUtils.isEmpty(detail.transportInfo.courierName)) ? "" : detail.transportInfo.courierName));
        // The listener is set or cleared on each bind because holders are recycled; clearing keeps
        // a row without a number from dialing one bound earlier.
        if (!StringUtils.isEmpty(detail.transportInfo.courierMobile)) {
            viewHolder.deliveryPhone.setText(detail.transportInfo.courierMobile);
            viewHolder.deliveryPhone.setOnClickListener(this::onCallCourier);
        } else {
            viewHolder.deliveryPhone.setText("");
            viewHolder.deliveryPhone.setOnClickListener(null);
        }
    }


    private void onCallCourier(View view) {
        OrderTrack.trackPageCol134005();
        //获取用户的配送员电话,拨打电话
        AppUtil.getInstance().dialPhone((Activity) context, detail.transportInfo.courierMobile);
    }

    /**
     * Caches the views looked up once at creation, so binding only sets text and colors.
     */
    private static final class DeliveryViewHolder extends RecyclerView.ViewHolder {
        private final TextView statusText;
        private final TextView deliveryDate;
        private final TextView deliveryMessage;
        private final TextView deliveryPerson;
        private final TextView deliveryPhone;

        private DeliveryViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.tv_statue_text);
            deliveryDate = itemView.findViewById(R.id.tv_delivery_date);
            deliveryMessage = itemView.findViewById(R.id.tv_delivery_message);
            deliveryPerson = itemView.findViewById(R.id.tv_delivery_person);
            deliveryPhone = itemView.findViewById(R.id.tv_delivery_phone);
        }
    }
}
