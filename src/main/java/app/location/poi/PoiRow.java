/*
 * Binds one map POI into a list row that shows its short title and an address line, and forwards
 * taps on the whole row to the listener. The adapter decides for each row whether its divider
 * shows.
 */
package app.location.poi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;
import com.brivono.map.bean.FMMapPoi;

import app.location.PoiActionListener;

class PoiRow extends BaseLocationRow implements View.OnClickListener {
  private final FMMapPoi poi;
  /**
   * Drives the divider view: VISIBLE when true, otherwise INVISIBLE, which keeps its space in the
   * layout.
   */
  private final boolean visible;
  private final PoiActionListener listener;

  public PoiRow(Context context, FMMapPoi poi, boolean visible, PoiActionListener listener) {
    super(context);
    this.poi = poi;
    this.visible = visible;
    this.listener = listener;
  }

  @Override public int getViewType() {
    return 1;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(context);
    return new PoiViewHolder(inflater.inflate(R.layout.adapter_location_item, parent, false));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    PoiViewHolder poiViewHolder = (PoiViewHolder) holder;
    poiViewHolder.deliverView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    poiViewHolder.titleView.setText(poi.shortTitle);
    // With a city, the line reads city, then adName, then snippet, joined with no separator, so
    // "A", "B" and "C" give "ABC". Without a city it is just the snippet.
    if (poi.city == null) {
      poiViewHolder.snippetView.setText("");
    } else {
      poiViewHolder.snippetView.setText(poi.city);
      poiViewHolder.snippetView.append(poi.adName);
    }
    poiViewHolder.snippetView.append(poi.snippet);
    // Set on every bind because holders are recycled across rows, and the click must reach this
    // row's POI.
    poiViewHolder.itemView.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    if (listener != null) {
      listener.onPoiClick(poi);
    }
  }

  private static class PoiViewHolder extends RecyclerView.ViewHolder {
    private final View deliverView;
    private final TextView titleView;
    private final TextView snippetView;

    public PoiViewHolder(View itemView) {
      super(itemView);
      deliverView = itemView.findViewById(R.id.v_li_deliver);
      titleView = (TextView) itemView.findViewById(R.id.tv_li_title);
      snippetView = (TextView) itemView.findViewById(R.id.tv_li_snippet);
    }
  }
}
