/*
 * A decoration row for the logistics list whose view type, given in the constructor, chooses a top
 * or bottom rounded-corner layout; it carries no data, so binding does nothing.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;

import lib.core.row.RowItem;

public class LogisticsCornerRow extends RowItem {
    private final Context context;
    private final int itemType;

    public LogisticsCornerRow(Context context, int itemType) {
        this.context = context;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Type 5 inflates the top corner and 6 the bottom corner; any other type yields null, so
        // only these two values are usable.
        switch (itemType) {
            case 5:
                return new CornerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_logistics_list_top_corner, parent, false));
            case 6:
                return new CornerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_logistics_list_bottom_corner, parent, false));
        }
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // empty
    }

    /**
     * Holds nothing beyond the inflated view.
     */
    protected static class CornerViewHolder extends RecyclerView.ViewHolder {
        public CornerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
