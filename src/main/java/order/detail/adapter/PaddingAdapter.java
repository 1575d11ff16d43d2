/*
 * A list row with no data of its own: it inflates a fixed padding layout, and binding it does
 * nothing, so every instance looks the same wherever it is placed in the list.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;

/**
 * Desc: 底部Padding
 */
public class PaddingAdapter extends BaseRow {
    public PaddingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemType() {
        return 9;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_padding, parent, false);
        return new PaddingHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    private static class PaddingHolder extends RecyclerView.ViewHolder {
        PaddingHolder(View itemView) {
            super(itemView);
        }
    }
}
