/*
 * An empty spacer row whose item view is forced to the pixel height given at construction, and
 * which reports item type 100.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;

import lib.core.row.RowAdapter;

public class TopHolderRow extends HomeBaseRow {
    private final int height;

    public TopHolderRow(Context context, RowAdapter adapter, int height) {
        super(context, adapter);
        this.height = height;
    }

    @Override
    public int getItemType() {
        return 100;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Depends on the item view already having layout params. The height is reset on every bind
        // because recycled holders keep whatever height they had.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = height;
        // Sets the params back on the view so the new height takes effect in layout.
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_top_holder;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new TopHolderViewHolder(rowView);
    }

    private static final class TopHolderViewHolder extends RecyclerView.ViewHolder {

        private TopHolderViewHolder(View view) {
            super(view);
        }
    }
}
