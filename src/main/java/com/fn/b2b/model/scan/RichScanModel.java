/*
 * Plain holder pairing a scan's result string with a nested RichScanSubModel, which
 * DBScanHistory.convertRichScanToDB reads to build a history row.
 */
package com.fn.b2b.model.scan;

public class RichScanModel {
    private String result;
    private RichScanSubModel subData;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public RichScanSubModel getSubData() {
        return subData;
    }

    public void setSubData(RichScanSubModel subData) {
        this.subData = subData;
    }
}
