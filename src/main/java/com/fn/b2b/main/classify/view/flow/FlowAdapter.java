/*
 * Abstract source of child views for FlowLayout. attachTo adds one view for each position from 0
 * to getCount() - 1 to the parent. createExpandView supplies the view shown when rows overflow, or
 * null for no such view.
 */
package com.fn.b2b.main.classify.view.flow;

import android.view.View;
import android.view.ViewGroup;

public abstract class FlowAdapter {
    public void attachTo(ViewGroup parent) {
        for (int i = 0; i < getCount(); i++) {
            parent.addView(createItemView(i));
        }
    }

    protected abstract int getCount();

    protected abstract View createItemView(int position);

    protected abstract View createExpandView();
}
