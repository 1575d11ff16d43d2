package scan.history;

import com.fn.b2b.main.scan.bean.ScanHistoryModel;

/**
 * Receives the record of the tapped scan history row.
 */
public interface ScanHistoryListener {
    void onItemClick(ScanHistoryModel model);
}
