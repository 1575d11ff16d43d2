package app.location.poi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;

import app.location.PoiActionListener;

/**
 * The last row of the list. It shows one of two views depending on hasMore.
 */
class LoadMoreRow extends BaseLocationRow  {
  private final PoiActionListener listener;
  private boolean hasMore;

  public LoadMoreRow(Context context, boolean hasMore, PoiActionListener listener) {
    super(context);
    this.hasMore = hasMore;
    this.listener = listener;
  }

  @Override public int getViewType() {
    return 2;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(context);
    return new LoadMoreViewHolder(inflater.inflate(R.layout.adapter_location_load, parent, false));
  }

  /**
   * When hasMore is true, binding asks the listener for the next page and shows the loading view.
   * The listener must then be non-null. When hasMore is false, the finish view shows and nothing
   * is requested.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (hasMore) {
      listener.onLoadMore();
    }
    LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
    loadMoreViewHolder.finishView.setVisibility(hasMore ? View.GONE : View.VISIBLE);
    loadMoreViewHolder.loadingView.setVisibility(hasMore ? View.VISIBLE : View.GONE);

  }

  /**
   * The change only appears after the adapter rebinds this row.
   */
  protected void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }

  private static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    View finishView;
    View loadingView;

    public LoadMoreViewHolder(View itemView) {
      super(itemView);
      finishView = itemView.findViewById(R.id.ll_ll_finish);
      loadingView = itemView.findViewById(R.id.ll_ll_loading);
    }
  }
}
