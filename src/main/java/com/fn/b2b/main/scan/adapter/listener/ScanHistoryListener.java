/*
 * Receives the ScanHistoryModel of a scan-history row that was tapped.
 */
package com.fn.b2b.main.scan.adapter.listener;

import com.fn.b2b.model.scan.ScanHistoryModel;

public interface ScanHistoryListener {
    void onClick(ScanHistoryModel model);
}
