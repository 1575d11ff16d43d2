/*
 * Row shown alone while the desktop list has no content; it inflates a fixed layout once and binds
 * no data.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fn.b2b.R;
import com.fn.lib.view.row.ExRowListView;

public class DesktopPlaceholderRow extends ExRowListView {

    protected Context context;

    public DesktopPlaceholderRow(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        // View type 4 is distinct from the recommend rows' 2 and 3, so recycled views are never
        // shared with them.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_desktop_placeholder, parent, false);
        }
        return convertView;
    }
}
