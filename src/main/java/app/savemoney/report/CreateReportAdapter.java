/*
 * Supplies one list row of view type 1, inflated from a layout with two text views that are filled
 * from the report bean's title and desc on each bind.
 */
package app.savemoney.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.SaveMoneyReportBean;

public class CreateReportAdapter extends ReportAdapter {
    private SaveMoneyReportBean reportBean;

    private static class CreateReportHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView moneyTitle;

        /**
         * Both text views are looked up once, when the holder is created, so binds need no further
         * findViewById calls.
         */
        public CreateReportHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_report_creat_title);
            this.moneyTitle = (TextView) view.findViewById(R.id.tv_report_creat_money_title);
        }
    }

    /**
     * The bean is kept by reference and its fields are read directly on every bind, so it must be
     * non-null by the time the row is bound.
     */
    public CreateReportAdapter(Context context, SaveMoneyReportBean saveMoneyReportBean) {
        super(context);
        this.reportBean = saveMoneyReportBean;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast assumes the holder came from this class's onCreateViewHolder, and a holder of
        // any other kind throws ClassCastException.
        CreateReportHolder createReportHolder = (CreateReportHolder) viewHolder;
        createReportHolder.title.setText(this.reportBean.title);
        createReportHolder.moneyTitle.setText(this.reportBean.desc);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new CreateReportHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_save_money_report_creat, viewGroup, false));
    }
}
