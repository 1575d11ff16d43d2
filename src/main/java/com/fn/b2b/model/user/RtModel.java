/*
 * Mutable bean of string fields, rt_ number, name and phone plus bussinss_time and sup_type, built
 * either empty or with number and name.
 */
package com.fn.b2b.model.user;

public class RtModel {
    private String rt_no;
    private String rt_name;
    private String rt_phone;
    private String bussinss_time;
    private String sup_type;

    public RtModel() {

    }

    public RtModel(String rt_no, String rt_name) {
        this.rt_no = rt_no;
        this.rt_name = rt_name;
    }

    /**
     * A stored value of "0" is reported as null, so callers see no number. Any other value,
     * including null or empty, is returned unchanged. The field itself still holds "0", and
     * setRt_no does not map it.
     */
    public String getRt_no() {
        if ("0".equals(rt_no)) {
            return null;
        }
        return rt_no;
    }

    public void setRt_no(String rt_no) {
        this.rt_no = rt_no;
    }

    public String getRt_name() {
        return rt_name;
    }

    public void setRt_name(String rt_name) {
        this.rt_name = rt_name;
    }

    public String getRt_phone() {
        return rt_phone;
    }

    public void setRt_phone(String rt_phone) {
        this.rt_phone = rt_phone;
    }

    public String getBussinss_time() {
        return bussinss_time;
    }

    public void setBussinss_time(String bussinss_time) {
        this.bussinss_time = bussinss_time;
    }

    public String getSup_type() {
        return sup_type;
    }

    public void setSup_type(String sup_type) {
        this.sup_type = sup_type;
    }
}
