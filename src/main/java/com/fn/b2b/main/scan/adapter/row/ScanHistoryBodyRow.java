/*
 * Draws one scan-history entry as a list row. The adapter builds one row per model and hands it
 * the shared listener. getView inflates item_scan_history, or reuses a recycled view through the
 * ViewHolder kept in its tag. It then fills the image, title and code line according to the
 * model's type and forwards taps on the layout to the listener. getViewType reports the adapter's
 * BODY constant.
 */
package com.fn.b2b.main.scan.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.scan.adapter.ScanHistoryAdapter;
import com.fn.b2b.main.scan.adapter.listener.ScanHistoryListener;
import com.fn.b2b.model.scan.ScanHistoryModel;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.view.row.ExRowListView;

public class ScanHistoryBodyRow extends ExRowListView {
    private Context context;
    private ScanHistoryModel historyModel;
    private ScanHistoryListener listener;

    public ScanHistoryBodyRow(Context context,ScanHistoryModel historyModel ,ScanHistoryListener listener) {
        this.context = context;
        this.listener = listener;
        this.historyModel = historyModel;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A view is inflated only when none is recycled. Otherwise the holder is read back from
        // the tag, so a recycled view must carry a ViewHolder set by this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scan_history, viewGroup, false);
            holder = new ViewHolder();
            holder.historyLayout = (LinearLayout) convertView.findViewById(R.id.historyLayout);
            holder.historyImageView = (ImageView)convertView.findViewById(R.id.historyImageView);
            holder.historyTiTle = (TextView)convertView.findViewById(R.id.historyTiTle);
            holder.historyBarCode = (TextView)convertView.findViewById(R.id.historyBarCode);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(historyModel != null){
            holder.historyLayout.setVisibility(View.VISIBLE);
            // Type 1 loads the remote image with logo_gray_4 as placeholder and shows the trimmed
            // goods content under the title. Type 2 shows the fixed qrcode drawable and hides the
            // code line. For any other type neither branch runs, and a recycled view keeps the
            // previous row's image and text.
            if(historyModel.getType() == 1){
                GlideUtil.show(context,historyModel.getImageUrl(),holder.historyImageView,R.drawable.logo_gray_4);
                holder.historyTiTle.setText(StringUtils.trim(historyModel.getGoodsTiTle()));
                holder.historyBarCode.setVisibility(View.VISIBLE);
                holder.historyBarCode.setText(StringUtils.trim(historyModel.getGoodsContent()));
            }else if (historyModel.getType() == 2){
                holder.historyImageView.setImageResource(R.drawable.qrcode);
                holder.historyTiTle.setText(StringUtils.trim(historyModel.getGoodsTiTle()));
                holder.historyBarCode.setVisibility(View.GONE);
                // The text is cleared as well as hidden, so a reused view shows no code from an
                // earlier type-1 row.
                holder.historyBarCode.setText("");
            }
            // A new click handler is set on each bind, replacing one left by an earlier row on a
            // recycled view. A null listener makes taps do nothing.
            holder.historyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onClick(historyModel);
                    }
                }
            });
        }else{
            // A null model hides the whole layout, and no click handler is set in that case.
            holder.historyLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getViewType() {
        return ScanHistoryAdapter.ViewType.BODY;
    }

    /**
     * Caches the four child views found at inflation, so rebinding a recycled view skips the
     * findViewById lookups.
     */
    public class ViewHolder {
        LinearLayout historyLayout;
        ImageView historyImageView;
        TextView historyTiTle;
        TextView historyBarCode;

    }
}
