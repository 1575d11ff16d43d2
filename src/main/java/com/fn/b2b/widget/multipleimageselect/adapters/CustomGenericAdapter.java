/*
 * Gives subclasses the shared BaseAdapter plumbing for a typed list. Count, item and id all read
 * straight from the list passed to the constructor, so subclasses only have to build views. The
 * size is pushed in from outside through setItemSize and is left for subclasses to read.
 */
package com.fn.b2b.widget.multipleimageselect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base for the picker's grid/list adapters: holds the items, an inflater and the item size in px.
 */
public abstract class CustomGenericAdapter<T> extends BaseAdapter {
    protected ArrayList<T> arrayList;
    protected Context context;
    protected LayoutInflater layoutInflater;

    protected int size;

    public CustomGenericAdapter(Context context, ArrayList<T> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The list must be non-null. It is read on every call and not copied, so changes to the
        // caller's list show up on the next count.
        return arrayList.size();
    }

    @Override
    public T getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only stays tied to an item while the list keeps
        // its order.
        return position;
    }

    public void setItemSize(int size) {
        this.size = size;
    }
}
