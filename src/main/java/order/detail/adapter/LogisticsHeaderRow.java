/*
 * Heads the logistics list as view type 1, showing the carrier name and, when present, the
 * tracking code with a copy button. Binding reads the LogisticsBean given at construction. The
 * copy button puts the code on the clipboard, records a tracking event and shows a short
 * confirmation toast.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.LogisticsBean;

import app.track2.PositionTrack;
import lib.core.row.RowItem;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class LogisticsHeaderRow extends RowItem {
    private final Context context;
    private final LogisticsBean logistics;

    public LogisticsHeaderRow(Context context, LogisticsBean logistics) {
        this.context = context;
        this.logistics = logistics;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new LogisticsHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_logistics_header, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (StringUtils.isNull(holder)) {
            return;
        }
        // The holder must come from this row's createViewHolder; any other holder type fails the
        // cast.
        LogisticsHeaderViewHolder headerViewHolder = (LogisticsHeaderViewHolder) holder;
        headerViewHolder.companyView.setText(logistics.expressName);
        // Code and copy button are hidden together when there is no code and shown together
        // otherwise, so the button never copies an empty value.
        if (StringUtils.isEmpty(logistics.logisticsCode)) {
            headerViewHolder.copyView.setVisibility(View.GONE);
            headerViewHolder.codeView.setVisibility(View.GONE);
        } else {
            headerViewHolder.codeView.setVisibility(View.VISIBLE);
            headerViewHolder.copyView.setVisibility(View.VISIBLE);
            headerViewHolder.codeView.setText(logistics.logisticsCode);
            headerViewHolder.copyView.setOnClickListener(this::onCopyLogisticsCode);
        }
    }

    /**
     * Reads the code from the bean at tap time, not from the text view.
     */
    private void onCopyLogisticsCode(View view) {
        StringUtils.copyToClipboard(context, logistics.logisticsCode);
        PositionTrack.trackPosition139004();
        ToastUtils.showShortToastResource(R.string.text_copy_success_no_punctuation);
    }

    protected static class LogisticsHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView companyView;
        private final TextView codeView;
        private final TextView copyView;

        public LogisticsHeaderViewHolder(View itemView) {
            super(itemView);
            companyView = itemView.findViewById(R.id.tv_logistics_company);
            codeView = itemView.findViewById(R.id.tv_logistics_code);
            copyView = itemView.findViewById(R.id.btn_copy_logistics_code);
        }
    }
}
