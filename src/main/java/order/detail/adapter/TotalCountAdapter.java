/*
 * Shows an order's total goods count as an arrow row and passes taps, with the order id, to the
 * listener's all-goods callback. The count and id are fixed at construction. The click handler is
 * attached once, when the holder is created, rather than on each bind.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.order.callback.OrderActionListener;

import com.fn.b2b.main.order.R;

/**
 * Desc: 商品总数Row
 */
public class TotalCountAdapter extends BaseRow {
    private int totalNum;
    private String orderId;
    private OrderActionListener listener;

    public TotalCountAdapter(Context context, int totalNum, String orderId, OrderActionListener listener) {
        super(context);
        this.totalNum = totalNum;
        this.orderId = orderId;
        this.listener = listener;
    }

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_arrow, parent, false);
        return new CountHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountHolder countHolder = (CountHolder) holder;
        // totalNum is formatted into the total-number string resource.
        countHolder.countText.setText(context.getString(R.string.order_detail_total_num, totalNum));
    }

    private final class CountHolder extends RecyclerView.ViewHolder {
        private TextView countText;

        private CountHolder(@NonNull View itemView) {
            super(itemView);
            countText = itemView.findViewById(R.id.tv_count);
            // CountHolder is an inner class, so this handler reads listener and orderId from the
            // row that created the holder. A null listener makes the tap do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAllGoodsClick(orderId);
                    }
                }
            });
        }
    }
}
