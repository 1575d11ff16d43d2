/*
 * Caches the child views of one dialog layout by id, so repeated lookups skip findViewById, and
 * offers shortcuts for text, text color and clicks on them.
 */
package base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 对话框布局的视图缓存，按id查找子视图并设置文字、颜色和点击
 */
public class DialogViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public DialogViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id caches null, which SparseArray then returns as "not found", so the
            // search repeats each time.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong type throws ClassCastException in the
        // caller.
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        // The id must point to a TextView or a subclass, or the assignment fails with
        // ClassCastException.
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setTextColor(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
