/*
 * Supplies the loading dialog's view by inflating the layout_loading layout into the given parent.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fn.b2b.base.R;

import app.dialog.DialogViewProvider;

/**
 * 加载中框
 *
 */
public class LoadingViewFactory extends DialogViewProvider {
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // The two-argument inflate attaches the layout when parent is non-null, and in that case
        // it returns the parent rather than the inflated layout's root.
        return inflater.inflate(R.layout.layout_loading, parent);
    }
}
