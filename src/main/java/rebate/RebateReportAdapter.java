package rebate;

import android.content.Context;

import com.fn.b2b.main.center.bean.RebateReportOrder;
import com.fn.b2b.main.center.bean.SaveMoneyReportBean;

import app.savemoney.report.CreateReportAdapter;
import app.savemoney.report.DetailAdapter;
import app.savemoney.report.EmptyAdapter;
import app.savemoney.report.LoadingAdapter;
import app.savemoney.report.RebateDetailAdapter;
import app.savemoney.report.TopAdapter;

import app.callback.ReportCallback;

import java.util.ArrayList;

import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.utils.StringUtils;

/**
 * Keyed rows (top, detail, creat, empty) are put by key. Order rows and the loading row are added
 * without a key.
 */
public class RebateReportAdapter extends ExRowRecyclerViewAdapter {

    private LoadingAdapter loadingRow;
    private ReportCallback listener;

    public RebateReportAdapter(Context context,ReportCallback listener) {
        super(context);
        this.listener = listener;
    }


    /**
     * The third argument is true only for the last order row, and only while hasMore is false.
     * A null or empty list adds no rows.
     */
    private void addOrderRows(ArrayList<RebateReportOrder> list,boolean hasMore) {
        if (!StringUtils.isEmptyCollection(list)) {
            if (list.size() >= 1) {
                for (int i = 0; i < list.size(); i++) {
                    RebateDetailAdapter row = new RebateDetailAdapter(mContext, list.get(i),
                            !hasMore && i == list.size() - 1, listener);
                    mExRowRepo.addRow(row);
                }
            }
        }
    }

    /**
     * One LoadingAdapter is created lazily and reused, so only its has-more state changes between
     * refreshes. It is added after the order rows.
     */
    private void addLoadingRow(boolean hasMore) {
        if (loadingRow == null) {
            loadingRow = new LoadingAdapter(mContext, true, listener);
        }
        loadingRow.setHasMore(hasMore);
        mExRowRepo.addRow(loadingRow);
    }

    private void addTopRow(SaveMoneyReportBean totalData) {
        TopAdapter row = new TopAdapter(mContext, totalData);
        mExRowRepo.putRow("top", row);
    }

    /**
     * Appends the next page: the loading row moves behind report.list, and the keyed rows from
     * showReportState and the earlier order rows stay.
     */
    public void showReportData(SaveMoneyReportBean report, boolean hasMore){
        mExRowRepo.removeRow(loadingRow);
        addOrderRows(report.list,hasMore);
        addLoadingRow(hasMore);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds all rows from hasReported. 0 gives only the create row. 1 gives the top row plus
     * either an empty row or the detail, order and loading rows. 2 gives the top and empty rows.
     * Any other value leaves the list empty.
     */
    public void showReportState(SaveMoneyReportBean report,boolean hasMore) {
        mExRowRepo.clear();
        switch (report.hasReported) {
            case 0:
                CreateReportAdapter creatRow = new CreateReportAdapter(mContext, report);
                mExRowRepo.putRow("creat", creatRow);
                break;
            case 1:
                addTopRow(report);
                if (StringUtils.isEmptyCollection(report.list)) {
                    EmptyAdapter row = new EmptyAdapter(mContext);
                    mExRowRepo.putRow("empty", row);
                } else {
                    DetailAdapter rowDetail = new DetailAdapter(mContext, report,listener);
                    mExRowRepo.putRow("detail", rowDetail);
                    addOrderRows(report.list,hasMore);
                    addLoadingRow(hasMore);
                }

                break;
            case 2:
                addTopRow(report);
                EmptyAdapter empty = new EmptyAdapter(mContext);
                mExRowRepo.putRow("empty", empty);
                break;
        }
        notifyDataSetChanged();
    }

}
