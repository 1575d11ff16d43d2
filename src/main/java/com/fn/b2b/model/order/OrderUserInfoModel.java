/*
 * Serializable holder for four strings, sup_no, st_in_no, status and rt_no, each stored as given
 * and null until set. status is text, so any check compares strings rather than numbers.
 */
package com.fn.b2b.model.order;

import java.io.Serializable;

public class OrderUserInfoModel implements Serializable {
    private String sup_no;
    private String st_in_no;
    private String status;
    private String rt_no;

    public String getSt_in_no() {
        return st_in_no;
    }

    public void setSt_in_no(String st_in_no) {
        this.st_in_no = st_in_no;
    }

    public String getSup_no() {
        return sup_no;
    }

    public void setSup_no(String sup_no) {
        this.sup_no = sup_no;
    }

    public String getRt_no() {
        return rt_no;
    }

    public void setRt_no(String rt_no) {
        this.rt_no = rt_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
