/*
 * Binds one entry of a logistics track list. The viewType given at construction serves as the item
 * type and also picks the header, middle or footer layout. Each bind shows the date and time, an
 * optional status, and the track text, and a listener forwards text from the text view to
 * copyText. A header entry with statusCode 3 also gets a larger dot with the logistics icon and
 * extra space above the status.
 */
package order.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.LogisticsTrackBean;

import app.track2.PositionTrack;
import com.fn.b2b.widget.view.UrlTextView;
import lib.core.row.RowItem;
import lib.core.utils.AppUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class LogisticsRow extends RowItem {

    private final Context context;
    private final LogisticsTrackBean track;
    /**
     * Any value other than 2, 3 or 4 makes createViewHolder return null.
     */
    private final int viewType;


    public LogisticsRow(Context context, LogisticsTrackBean track, int viewType) {
        this.context = context;
        this.track = track;
        this.viewType = viewType;
    }

    private void copyText(String content) {
        // Hands the received text to AppUtil's dialPhone, then records a position track event.
        // context must be an Activity for the cast to succeed.
        AppUtil.getInstance().dialPhone((Activity) (context), content);
        PositionTrack.trackPosition139005();
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        switch (viewType) {
            case 4: {
                View rowView = LayoutInflater.from(context).inflate(R.layout.item_logistics_list_footer, parent, false);
                return new LogisticsHolder(rowView);
            }
            case 3: {
                View rowView = LayoutInflater.from(context).inflate(R.layout.item_logistics_list, parent, false);
                return new LogisticsHolder(rowView);
            }
            case 2: {
                View rowView = LayoutInflater.from(context).inflate(R.layout.item_logistics_list_header, parent, false);
                return new LogisticsHolder(rowView);
            }
            default:
                return null;
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Covers the null holder that createViewHolder returns for unknown view types.
        if (StringUtils.isNull(vh)) {
            return;
        }
        LogisticsHolder holder = (LogisticsHolder) vh;
        // An empty date leaves the text empty even when time is set. Otherwise the date and time
        // go on two lines, and the second line is empty when time is missing.
        holder.timeText.setText(StringUtils.isEmpty(track.date) ? "" : (track.date + "\n" + (StringUtils.isEmpty(track.time) ? "" : track.time)));
        if (StringUtils.isEmpty(track.status)) {
            holder.statusText.setVisibility(View.GONE);
        } else {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(track.status);
        }
        // Passes the track text, the color_e60012 color and a listener that forwards the text it
        // receives to copyText.
        holder.infoText.setHtmlText(track.context, ResourcesCompat.getColor(context.getResources(), R.color.color_e60012, null), text -> copyText(text));
        // Applies only to a header-type row whose statusCode is 3.
        if (viewType == 2 && 3 == track.statusCode) {
            styleDot(holder);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.statusText.getLayoutParams();
            // Replaces the status text's top margin with 6dp. The cast requires the status view's
            // params to be LinearLayout params.
            params.topMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 6);
            holder.statusText.setLayoutParams(params);
        }
    }


    /**
     * Resizes the dot to a 20dp square by writing into its existing layout params, then sets the
     * logistics icon as its background.
     */
    private void styleDot(LogisticsHolder holder) {
        holder.dot.getLayoutParams().height = ConvertUtil.getInstance()
                .dpToPxWithContext(context, 20f);
        holder.dot.getLayoutParams().width = ConvertUtil.getInstance()
                .dpToPxWithContext(context, 20f);
        holder.dot.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.icon_logistics, null));
    }

    /**
     * Caches the four views. Each of the three layouts needs all four ids, because bindViewHolder
     * uses the views without null checks.
     */
    protected static class LogisticsHolder extends RecyclerView.ViewHolder {

        private final TextView timeText;
        private final TextView statusText;
        private final UrlTextView infoText;
        private final View dot;

        public LogisticsHolder(View itemView) {
            super(itemView);
            this.timeText = itemView.findViewById(R.id.tv_time_info);
            this.statusText = itemView.findViewById(R.id.tv_logistics_status);
            this.infoText = itemView.findViewById(R.id.tv_logistics_info);
            this.dot = itemView.findViewById(R.id.v_dot);
        }
    }
}
