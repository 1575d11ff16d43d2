/*
 * Supplies a header row of view type 1 showing the report title, the total saved amount with a
 * resized currency sign, and either a two-column grid of rebate types or a no-data text. The grid
 * adapter is created on the first bind with a non-empty list. Later binds reuse it by replacing
 * its items.
 */
package app.savemoney.report;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RebateDetail;
import com.fn.b2b.main.center.bean.SaveMoneyReportBean;

import java.util.ArrayList;

import lib.core.utils.StringUtils;

import rebate.SaveMoneyTypeAdapter;

public class TopAdapter extends ReportAdapter {
    /**
     * Null until the first bind with a non-empty rebate list, then kept so later binds reuse it.
     */
    private SaveMoneyTypeAdapter typeAdapter;
    private SaveMoneyReportBean reportBean;

    private static class TopHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView money;
        RecyclerView typeList;
        TextView noData;

        public TopHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_report_top_title);
            this.money = (TextView) view.findViewById(R.id.tv_report_top_money);
            this.typeList = (RecyclerView) view.findViewById(R.id.rv_report_top_type);
            this.noData = (TextView) view.findViewById(R.id.tv_report_no_data);
        }
    }

    public TopAdapter(Context context, SaveMoneyReportBean saveMoneyReportBean) {
        super(context);
        this.reportBean = saveMoneyReportBean;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TopHolder topHolder = (TopHolder) viewHolder;
        SaveMoneyReportBean saveMoneyReportBean = this.reportBean;
        ArrayList<RebateDetail> rebateDetailList = saveMoneyReportBean.rebateDetailList;
        // hasReported 2 or an empty list shows the no-data text. hasReported 1 with entries shows
        // the grid. Any other value with entries changes neither view's visibility.
        if (saveMoneyReportBean.hasReported == 2 || StringUtils.isEmpty(rebateDetailList)) {
            topHolder.noData.setVisibility(View.VISIBLE);
            topHolder.typeList.setVisibility(View.GONE);
        } else if (this.reportBean.hasReported == 1) {
            topHolder.noData.setVisibility(View.GONE);
            topHolder.typeList.setVisibility(View.VISIBLE);
        }
        // The amount is appended as given, so totalReduceAmount "12.50" yields "¥12.50".
        SpannableString spannableString = new SpannableString("¥" + this.reportBean.totalReduceAmount);
        // Only the first character, the ¥ sign, is sized to 24dp.
        spannableString.setSpan(new AbsoluteSizeSpan(24, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The desc text is set on noData even while that view is hidden.
        topHolder.noData.setText(this.reportBean.desc);
        topHolder.title.setText(this.reportBean.title);
        topHolder.money.setText(spannableString);
        // An empty list stops here, so no layout manager or adapter is attached and typeAdapter
        // keeps its last state.
        if (StringUtils.isEmpty(rebateDetailList)) {
            return;
        }
        // The grid has two columns, is vertical and is not reversed.
        topHolder.typeList.setLayoutManager(new GridLayoutManager(this.context, 2, RecyclerView.VERTICAL, false));
        SaveMoneyTypeAdapter saveMoneyTypeAdapter = this.typeAdapter;
        if (saveMoneyTypeAdapter == null) {
            this.typeAdapter = new SaveMoneyTypeAdapter(this.context, rebateDetailList);
        } else {
            saveMoneyTypeAdapter.setItems(rebateDetailList);
        }
        // setAdapter runs on every such bind, so a recycled holder's grid is attached to the
        // shared adapter too.
        topHolder.typeList.setAdapter(this.typeAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new TopHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_save_money_report_top, viewGroup, false));
    }
}
