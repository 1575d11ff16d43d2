/*
 * Holds a scan result string and a nested RichScanSubBean, exposed through plain getters and
 * setters with no checks or defaults.
 */
package com.fn.b2b.main.scan.bean;

public class RichScanBean {

    private String result;
    private RichScanSubBean subData;

    public String getResult() {
        return result;
    }

    public RichScanSubBean getSubData() {
        return subData;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSubData(RichScanSubBean subData) {
        this.subData = subData;
    }
}
