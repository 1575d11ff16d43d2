/*
 * Builds the location list's rows from map POIs. With refresh false a fill replaces every row;
 * with refresh true it appends to them. One shared load-more row always ends a filled list. Each
 * public entry point edits the row repository and then notifies a full data-set change.
 */
package app.location.poi;

import android.content.Context;

import com.brivono.map.bean.FMMapPoi;

import java.util.List;

import app.location.PoiActionListener;
import lib.core.row.ExRowRecyclerViewAdapter;

public class PoiListAdapter extends ExRowRecyclerViewAdapter {
  private final PoiActionListener listener;
  private NoDataRow noDataRow;
  private LoadMoreRow loadRow;

  public PoiListAdapter(Context context, PoiActionListener listener) {
    super(context);
    this.listener = listener;
  }

  public void clear() {
    mExRowRepo.clear();
    notifyDataSetChanged();
  }

  public void showPois(List<FMMapPoi> pois, boolean hasMore, boolean refresh) {
    fillRows(pois, hasMore, refresh);
    notifyDataSetChanged();
  }

  private void fillRows(List<FMMapPoi> pois, boolean hasMore, boolean refresh) {
    // Append path: removeLast drops the row left last by the previous fill, normally the shared
    // load row. The new POI rows therefore land before it is re-added, and all of them show their
    // divider.
    if (refresh) {
      mExRowRepo.removeLast();
      if (!pois.isEmpty()) {
        for (FMMapPoi poi : pois) {
          mExRowRepo.add(new PoiRow(mContext, poi, true, listener));
        }
      }

      loadRow.setHasMore(hasMore);
      mExRowRepo.add(loadRow);
    } else {
      mExRowRepo.clear();

      // the first row hides its divider
      boolean hasDeliver = false;
      for (FMMapPoi poi : pois) {
        mExRowRepo.add(new PoiRow(mContext, poi, hasDeliver, listener));
        hasDeliver = true;
      }

      // One LoadMoreRow instance is reused, so its hasMore flag has to be reset on every fill.
      if (loadRow == null) {
        loadRow = new LoadMoreRow(mContext, hasMore, listener);
      }
      loadRow.setHasMore(hasMore);
      mExRowRepo.add(loadRow);

    }
  }

  public void showNoData() {
    if (noDataRow == null) {
      noDataRow = new NoDataRow(mContext);
    }

    mExRowRepo.add(noDataRow);
    notifyDataSetChanged();
  }
}
