/*
 * Row that draws a horizontal line. Its color, height and side margins are fixed at construction
 * and applied each time the row is bound.
 */
package app.submitorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.submitorder.R;

public class DividerItem extends BaseItem {
    private int height;
    private int color;
    private int margin;

    public DividerItem(Context context, int height, int color, int margin) {
        super(context);
        this.height = height;
        this.color = color;
        this.margin = margin;
    }

    @Override
    public int getItemViewType() {
        // View type 2 keeps divider holders apart from header (1) and product (0) rows, so the
        // cast in onBindViewHolder holds.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_product_line, parent, false);
        return new DividerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DividerViewHolder vh = (DividerViewHolder) holder;
        vh.line.setBackgroundColor(color);
        // The cast needs the parent of view_line in layout_product_line to be a FrameLayout.
        // Height and margin are applied as raw pixels, and the margin goes on the left and right
        // only.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vh.line.getLayoutParams();
        lp.height = height;
        lp.setMargins(margin, 0, margin, 0);
        vh.line.setLayoutParams(lp);
    }

    static class DividerViewHolder extends RecyclerView.ViewHolder {
        View line;

        public DividerViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.view_line);

        }
    }
}
