/*
 * Supplies the dialog's content view. LoadingDialog calls createView while building its view,
 * onShow on each resume and onHidden once on dismiss.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DialogViewProvider {
    //布局显示时回调
    public void onShow(LoadingDialog dialog) {
    }

    //布局销毁时回调
    public void onHidden(LoadingDialog dialog) {
    }

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);
}
