/*
 * Lists scan-history entries. Each ScanHistoryModel is wrapped in a ScanHistoryBodyRow and
 * appended to the inherited row store mExRowRepo. All rows built by addBodyRow share the listener
 * passed to the constructor. renderList empties the store before delegating to addList, so it
 * replaces what is shown, while addList only appends.
 */
package com.fn.b2b.main.scan.adapter;

import android.content.Context;

import com.fn.b2b.main.classify.adapter.BaseExRowListViewAdapter;
import com.fn.b2b.main.scan.adapter.listener.ScanHistoryListener;
import com.fn.b2b.main.scan.adapter.row.ScanHistoryBodyRow;
import com.fn.b2b.model.scan.ScanHistoryModel;
import com.fn.b2b.utils.properties.Constant;

import java.util.ArrayList;
import java.util.List;

public class ScanHistoryAdapter extends BaseExRowListViewAdapter{
    private Context context;
    private List<ScanHistoryModel> data = new ArrayList<ScanHistoryModel>();
    private ScanHistoryListener listener;

    public ScanHistoryAdapter(Context context, ScanHistoryListener listener){
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends one row per model in list order, then calls notifyDataSetChanged a single time for
     * the whole batch. An empty list still triggers that one notification.
     */
    public void addList(List<ScanHistoryModel> historyModels) {
        for (ScanHistoryModel historyModel : historyModels) addBodyRow(historyModel);
        notifyDataSetChanged();
    }

    public void renderList(List<ScanHistoryModel> orderList){
        mExRowRepo.clear();
        addList(orderList);
    }

    /**
     * Appends without notifying. A caller using this method directly must call
     * notifyDataSetChanged itself.
     */
    public void addBodyRow(ScanHistoryModel model){
        ScanHistoryBodyRow body = new ScanHistoryBodyRow(mContext,model,listener);
        mExRowRepo.addLast(body);
    }

    /**
     * BODY = 2 is the value every ScanHistoryBodyRow reports from getViewType.
     */
    public static final class ViewType extends Constant.ExRowViewType {
        public static final int BODY = 2;
    }

    /**
     * The count of 3 stays above ViewType.BODY (2). A larger BODY value would need this count
     * raised as well.
     */
    @Override
    protected int getRowViewTypeCount() {
        return 3;
    }
}
