/*
 * Supplies a list row of view type 2, inflated from a layout with one title view, and holds the
 * report bean and callback passed in for the row's lifetime.
 */
package app.savemoney.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ReportCallback;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.SaveMoneyReportBean;

public class DetailAdapter extends ReportAdapter {
    private SaveMoneyReportBean reportBean;
    private ReportCallback callback;

    private static class DetailHolder extends RecyclerView.ViewHolder {

        TextView title;

        /**
         * The title view is looked up once, when the holder is created, so binds need no further
         * findViewById calls.
         */
        public DetailHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_report_detail_title);
        }
    }

    /**
     * Both references are stored as given, with no null checks.
     */
    public DetailAdapter(Context context, SaveMoneyReportBean saveMoneyReportBean, ReportCallback reportCallback) {
        super(context);
        this.reportBean = saveMoneyReportBean;
        this.callback = reportCallback;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DetailHolder detailHolder = (DetailHolder) viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Inflating with attachToRoot false lets RecyclerView attach the view itself.
        return new DetailHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_save_money_report_detail, viewGroup, false));
    }
}
