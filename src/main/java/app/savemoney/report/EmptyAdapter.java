/*
 * Supplies a placeholder row of view type 4 whose height is stretched to fill the screen below its
 * own top edge. On bind it reads the status bar height and any navigation bar height. It then
 * waits for the first global layout to learn the row's top, sets the height and unregisters its
 * listener.
 */
package app.savemoney.report;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;

import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;

public class EmptyAdapter extends ReportAdapter {

    static class EmptyHolder extends RecyclerView.ViewHolder {

        TextView emptyTip;
        LinearLayout emptyLayout;

        public EmptyHolder(View view) {
            super(view);
            this.emptyTip = (TextView) view.findViewById(R.id.tv_empty_tip);
            this.emptyLayout = (LinearLayout) view.findViewById(R.id.ll_report_empty);
        }
    }

    public EmptyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final EmptyHolder emptyHolder = (EmptyHolder) viewHolder;
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) emptyHolder.emptyLayout.getLayoutParams();
        final DeviceUtil deviceUtil = DeviceUtil.getInstance();
        // The cast means the context passed in must be an Activity, or binding throws
        // ClassCastException.
        final int statusBarHeight = (int) deviceUtil.getStatusBarHeight((Activity) this.context);
        final int heightPixels = this.context.getResources().getDisplayMetrics().heightPixels;
        // the navigation bar only counts when the display height differs from the full screen height
        final int navigationBarHeight = heightPixels == ((int) deviceUtil.getScreenHeight()) ? 0 : deviceUtil.getNavigationBarHeight(this.context);
        // getTop is only meaningful after layout, so the height is computed in a one-shot global
        // layout listener.
        emptyHolder.emptyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Height is the screen height minus the row's top, 54dp, the status bar and any
                // navigation bar. For example, screen 2000, top 300, 54dp at density 2 = 108,
                // status bar 60 and no navigation bar give 2000 - 300 - 108 - 60 = 1532 px.
                layoutParams.height = (int) ((deviceUtil.getScreenHeight() - emptyHolder.emptyLayout.getTop()) - ConvertUtil.getInstance().dpToPxWithContext(EmptyAdapter.this.context, 54.0f) - statusBarHeight - navigationBarHeight);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyHolder.emptyLayout.setLayoutParams(layoutParams);
                // Removing the listener after the first pass keeps later layouts, including the
                // one that setLayoutParams triggers, from resizing the row again.
                emptyHolder.emptyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new EmptyHolder(LayoutInflater.from(this.context).inflate(R.layout.save_money_report_empty, viewGroup, false));
    }
}
