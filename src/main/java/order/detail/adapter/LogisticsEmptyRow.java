/*
 * A fixed placeholder row of view type 7 for the logistics list that inflates an empty-state
 * layout and binds no data.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;

import lib.core.row.RowItem;

public class LogisticsEmptyRow extends RowItem {
    private final Context context;

    public LogisticsEmptyRow(Context context) {
        this.context = context;
    }

    @Override
    public int getItemType() {
        return 7;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_logistics_empty, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // do nothing
    }

    /**
     * Plain holder; the layout is static, so there are no views to cache.
     */
    protected static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
