/*
 * Shows a payment tip row whose title and description come from the pay status object passed to
 * the constructor. createViewHolder inflates the tips layout. Each bind copies the two strings
 * into the text views the holder cached.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderDetailInfo;

public class PayTipsAdapter extends BaseRow {
    /**
     * Final and set once, so every bind of this row shows the same tip.
     */
    private final OrderDetailInfo.PayStatus payStatus;

    public PayTipsAdapter(Context context, OrderDetailInfo.PayStatus payStatus) {
        super(context);
        this.payStatus = payStatus;
    }

    @Override
    public int getItemType() {
        return 10;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_not_pay_tips, parent, false);
        return new PayTipsHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cast without a type check, so this row must only receive holders it created itself.
        PayTipsHolder viewHolder = (PayTipsHolder) holder;
        viewHolder.titleText.setText(payStatus.title);
        viewHolder.descText.setText(payStatus.describe);
    }

    public static class PayTipsHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView descText;

        public PayTipsHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_tips_title);
            descText = itemView.findViewById(R.id.tv_tips_desc);
        }

    }
}
