/*
 * Supplies the delivery-address row of the order-submission list. It inflates the address layout
 * and binds the DeliveryInfo into an OrderSubmitAddressView. On a tap, it records a track event
 * and opens the address picker for that delivery id, but only when the info's getDisplayIcon flag
 * is set. A null DeliveryInfo collapses the row instead.
 */
package submitorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.order.DeliveryInfo;
import com.fn.b2b.main.purchase.activity.SelectAddressActivity;
import com.fn.b2b.main.purchase.view.OrderSubmitAddressView;
import com.fn.b2b.main.submitorder.R;

public class AddressRow extends SubmitRow {

    private DeliveryInfo deliveryInfo;

    public AddressRow(Context context, DeliveryInfo deliveryInfo) {
        super(context);
        this.deliveryInfo = deliveryInfo;
    }

    @Override
    public int getRowType() {
        // Type key 0 separates this row's view holders from the other SubmitRow types shown here,
        // which return 1 through 7.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_submit_address, parent, false);

        return new AddressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled, so a holder hidden by an earlier bind is set back to VISIBLE when
        // info exists. With null info the row goes GONE and nothing else is bound.
        if (deliveryInfo == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else if (holder.itemView.getVisibility() == View.GONE){
            holder.itemView.setVisibility(View.VISIBLE);
        }

        final AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
        addressViewHolder.addressView.bindDeliveryInfo(deliveryInfo);
        // The listener is set on every bind, so a recycled holder reacts for the row it currently
        // shows.
        addressViewHolder.addressView.setOnClickListener(v -> onAddressClick(addressViewHolder, v));
    }

    private void onAddressClick(AddressViewHolder viewHolder, View v) {
        // The tap does nothing unless getDisplayIcon is true, so the picker opens only when that
        // flag allows it.
        if (deliveryInfo.getDisplayIcon()) {
            trackExposure();
            SelectAddressActivity.start(viewHolder.addressView.getContext(), deliveryInfo.id);
        }
    }

    /**
     * Static so it can be called without a row; it fills page id, track type and column on a Track
     * taken from obtain().
     */
    public static void trackExposure() {
        Track.obtain().setPageId("70").setTrackType("2").setPageCol("148005");
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        private OrderSubmitAddressView addressView;

        public AddressViewHolder(View itemView) {
            super(itemView);

            addressView = itemView.findViewById(R.id.view_address);
        }
    }
}
