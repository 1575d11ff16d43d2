/*
 * Shows a divider line whose left edge is either flush or indented by 12dp.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;

import lib.core.utils.ConvertUtil;

/**
 * 分割线view
 */
public class DividerRow extends BaseRow {

    private boolean indented;
    private int indentPadding;

    public DividerRow(Context context, boolean indented) {
        super(context);
        this.indented = indented;
        // Converted to pixels once, and applied only when indented is true.
        this.indentPadding = ConvertUtil.getInstance().dpToPxWithContext(context, 12);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_order_line, parent, false);
        return new DividerHolder(rowView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The cast assumes the holder came from this row's createViewHolder.
        DividerHolder holder = (DividerHolder) vh;
        // All four paddings are set on every bind, so a recycled holder drops any padding left
        // from an earlier indented or flush use.
        holder.itemView.setPadding(indented ? indentPadding : 0, 0, 0, 0);
    }


    private static final class DividerHolder extends RecyclerView.ViewHolder {

        private DividerHolder(View itemView) {
            super(itemView);
        }
    }
}
