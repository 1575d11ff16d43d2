/*
 * Supplies a footer row of view type 3 that shows either a loading view or a finish view,
 * depending on hasMore. Each bind while hasMore is true asks the callback to load more, so more
 * data is requested whenever this row is bound.
 */
package app.savemoney.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ReportCallback;

import com.fn.b2b.main.center.R;

public class LoadingAdapter extends ReportAdapter {
    /**
     * Changed through setHasMore, and the new value takes effect on the next bind.
     */
    private boolean hasMore;
    private ReportCallback callback;

    private static class LoadingHolder extends RecyclerView.ViewHolder {
        View finishView;
        View loadingView;

        public LoadingHolder(View view) {
            super(view);
            this.finishView = view.findViewById(R.id.ll_ll_finish);
            this.loadingView = view.findViewById(R.id.ll_ll_loading);
        }
    }

    public LoadingAdapter(Context context, boolean hasMore, ReportCallback reportCallback) {
        super(context);
        this.hasMore = hasMore;
        this.callback = reportCallback;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (this.hasMore) {
            // This runs before the views update, and the callback must be non-null whenever
            // hasMore is true.
            this.callback.loadMore();
        }
        LoadingHolder loadingHolder = (LoadingHolder) viewHolder;
        // Exactly one of the finish and loading views shows.
        loadingHolder.finishView.setVisibility(this.hasMore ? View.GONE : View.VISIBLE);
        loadingHolder.loadingView.setVisibility(this.hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new LoadingHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_save_money_load, viewGroup, false));
    }

    /**
     * This changes no views by itself, so the row must be rebound for the visibility to follow.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
