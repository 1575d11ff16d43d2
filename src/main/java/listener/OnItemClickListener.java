/*
 * One callback with the CustomListView, the tapped child view and its position.
 */
package listener;

import android.view.View;

import lib.component.flowlayout.CustomListView;

/**
 * 流式布局（CustomListView）中条目的点击回调
 */
public interface OnItemClickListener {
    void onItemClick(CustomListView parent, View view, int position);
}
