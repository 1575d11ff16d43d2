/*
 * Builds and updates the children of a CustomListView, handing each existing child at an index
 * back to getView as convertView and inserting the result in its place. The list must be attached
 * through CustomListView.setAdapter before refresh, refreshItem or a non-null
 * setItemClickListener, since each of them reads it. The click listener is stored and reapplied
 * after each rebuild, and each click reports the child's index at tap time.
 */
package lib.component.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import listener.OnItemClickListener;
import listener.OnItemSelectListener;

public abstract class FlowAdapter<V extends View> {

    public abstract int getItemCount();

    public abstract View getView(int position, V convertView, ViewGroup parent);

    private CustomListView listView;

    private OnItemClickListener listener;

    private void refreshViews() {
        // Extra children past the item count are removed from the end first.
        if (listView.getChildCount() > getItemCount()) {
            int count = listView.getChildCount() - getItemCount();
            listView.removeViews(getItemCount(), count);
        }
        for (int i = 0; i < getItemCount(); i++) {
            View oldView = listView.getChildAt(i);
            View v;
            if (oldView == null)
                v = getView(i, null, listView);
            else {
                // The old child is removed before getView, so the returned view, reused or new,
                // can be inserted at the same index.
                listView.removeView(oldView);
                v = getView(i, (V) oldView, listView);
            }
            listView.addView(v, i);
        }
    }

    void attach(CustomListView listView) {
        this.listView = listView;
        refreshViews();
        setItemClickListener(listener);
        setItemSelectListener(null);
    }

    public void refresh() {
        attach(listView);
    }

    /**
     * Rebuilds one child the same way as refreshViews, then reapplies click listeners to all
     * children.
     */
    public void refreshItem(int position) {
        View oldView = listView.getChildAt(position);
        View v;
        if (oldView == null)
            v = getView(position, null, listView);
        else {
            listView.removeView(oldView);
            v = getView(position, (V) oldView, listView);
        }
        listView.addView(v, position);
        setItemClickListener(listener);
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {

    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        listener = itemClickListener;
        // A null listener returns early and leaves the click listeners already set on the
        // children.
        if(listener == null)return;
        for (int i = 0; i < listView.getChildCount(); i++)
            listView.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = listView.indexOfChild(v);
                    if (listener != null)
                        listener.onItemClick(listView, v, position);
                }
            });
    }
}
