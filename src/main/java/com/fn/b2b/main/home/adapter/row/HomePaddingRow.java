/*
 * A spacer row for the home list: it inflates a padding layout, reports row type 104 and binds no
 * data of its own, and its holder only wraps the inflated view.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;

import lib.core.row.RowAdapter;

public class HomePaddingRow extends HomeBaseRow {

    public HomePaddingRow(Context context, RowAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_row_padding;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new PaddingHolder(rowView);
    }

    @Override
    public int getRowType() {
        return 104;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Only delegates to the base class, so any common bind behaviour of the base row still
        // applies to the spacer.
        super.bindViewHolder(holder, pos);
    }

    private final static class PaddingHolder extends RecyclerView.ViewHolder {

        private PaddingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
