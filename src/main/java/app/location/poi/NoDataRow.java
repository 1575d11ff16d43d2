/*
 * Supplies the empty-state row of the location list, view type 3. Its holder sets the text, the
 * centering and a top icon once, when it is created, so binding has nothing to update.
 */
package app.location.poi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;

class NoDataRow extends BaseLocationRow {
  public NoDataRow(Context context) {
    super(context);
  }

  @Override public int getViewType() {
    return 3;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(context);
    return new NoDataViewHolder(inflater.inflate(R.layout.layout_no_data_page, parent, false));
  }

  /**
   * Left empty because the holder's content is fixed when it is built and never depends on
   * position.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

  }

  /**
   * Inner rather than static, so the holder can read the outer row's context for strings and
   * resources.
   */
  private class NoDataViewHolder extends RecyclerView.ViewHolder {

    public NoDataViewHolder(View itemView) {
      super(itemView);

      TextView textView = (TextView) itemView.findViewById(R.id.tv_no_data_page_text);
      textView.setGravity(Gravity.CENTER);                            // 居中对齐
      String val = context.getString(R.string.location_no_data);
      textView.setText(val);

      applyIcon(textView, R.drawable.ic_empty_address);
    }
  }

  private void applyIcon(TextView tv, int icResId) {
    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), icResId, null);
    // setCompoundDrawables draws using the drawable's bounds, so they are set first: 220dp wide
    // and as tall as the drawable's own minimum height.
    drawable.setBounds(0, 0, dpToPx(220), drawable.getMinimumHeight());
    tv.setCompoundDrawables(null, drawable, null, null);
    tv.setCompoundDrawablePadding(dpToPx(5));
  }

  private int dpToPx(int dp) {
    // applyDimension scales by display density and the int cast truncates; at density 2.0, 220dp
    // gives 440px.
    int px =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    return px;
  }
}
