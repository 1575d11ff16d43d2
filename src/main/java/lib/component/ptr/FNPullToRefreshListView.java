/*
 * Same behaviour as PullToRefreshListView, constructible only with an AttributeSet, as XML
 * inflation does.
 */
package lib.component.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页（旧版）列表用的下拉刷新 ListView
 */
public class FNPullToRefreshListView extends PullToRefreshListView {

    public FNPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
