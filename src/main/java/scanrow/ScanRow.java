/*
 * Shows one record of the scan history as a RecyclerView row and reports taps on it.
 * createViewHolder inflates the item layout and the nested holder looks up its four views once;
 * bindViewHolder then fills them from the single ScanHistoryModel the row holds. A goods record
 * (type 1) loads its image and shows its content line, a QR record (type 2) shows a fixed icon and
 * hides that line. A null record hides the row's layout.
 */
package scanrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.scan.R;
import com.fn.b2b.main.scan.bean.ScanHistoryModel;

import lib.core.row.RowItem;

import scan.history.ScanHistoryListener;
import app.common.GlideUtil;
import app.common.StringUtils;

public class ScanRow extends RowItem {

    private Context context;
    private ScanHistoryListener listener;
    private ScanHistoryModel history;

    public ScanRow(Context context, ScanHistoryModel history, ScanHistoryListener listener) {
        this.context = context;
        this.listener = listener;
        this.history = history;
    }

    @Override public int getViewType() {
        return 2;
    }

    @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_scan_history, viewGroup, false);
        return new ScanHistoryViewHolder(convertView);
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createViewHolder above builds a ScanHistoryViewHolder.
        ScanHistoryViewHolder holder = (ScanHistoryViewHolder) viewHolder;
        if(holder == null)
            return;

        if(history != null){
           holder.layout.setVisibility(View.VISIBLE);
            // Type 1: scanned goods, type 2: scanned QR code
            if(history.getType() == 1) {
                GlideUtil.displayImagePlaceholder(context,history.getImageUrl(),holder.image,R.drawable.bg_gray_corner_6);
                holder.title.setText(StringUtils.trimOrEmpty(history.getGoodsTiTle()));
                // Each branch sets both the visibility and the text of barCode, because a recycled
                // holder would otherwise keep the previous row's line.
                holder.barCode.setVisibility(View.VISIBLE);
                holder.barCode.setText(StringUtils.trimOrEmpty(history.getGoodsContent()));
            }else if(history.getType() == 2){
                holder.image.setImageResource(R.drawable.qrcode);
                holder.title.setText(StringUtils.trimOrEmpty(history.getGoodsTiTle()));
                holder.barCode.setVisibility(View.GONE);
                holder.barCode.setText("");
            }

            // The listener is checked when the tap happens, so with a null listener a tap does
            // nothing.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(history);
                    }
                }
            });
        }else{
            holder.layout.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps the looked-up views so that binding a recycled row does not search the layout again.
     */
    public static class ScanHistoryViewHolder extends RecyclerView.ViewHolder{
        LinearLayout layout;
        ImageView image;
        TextView title;
        TextView barCode;

        public ScanHistoryViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.history_layout);
            image = itemView.findViewById(R.id.history_image_view);
            title = itemView.findViewById(R.id.history_title);
            barCode = itemView.findViewById(R.id.history_bar_code);
        }
    }
}
