/*
 * Fills the inherited row repository with ScanRow items built from scan-history models, each
 * sharing the listener given at construction. Bulk adds refresh the list once at the end, and
 * replacing clears the repository before adding.
 */
package scanhistory;

import android.content.Context;

import app.classify.adapter.GoodsRowAdapter;

import com.fn.b2b.main.scan.bean.ScanHistoryModel;

import java.util.List;

import scan.history.ScanHistoryListener;
import scanrow.ScanRow;

public class ScanHistoryAdapter extends GoodsRowAdapter {

    private ScanHistoryListener listener;

    public ScanHistoryAdapter(Context context, ScanHistoryListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Adds without notifying the adapter, so a lone call needs a later notifyDataSetChanged.
     */
    public void addRow(ScanHistoryModel e) {
        ScanRow row = new ScanRow(mContext, e, listener);
        mExRowRepo.add(row);
    }

    public void addRows(Iterable<ScanHistoryModel> models) {

        for (ScanHistoryModel e : models) {
            addRow(e);
        }

        notifyDataSetChanged();
    }

    public void replaceRows(List<ScanHistoryModel> models) {
        mExRowRepo.clear();
        addRows(models);
    }
}
