/*
 * Plain holder for a record identified by rt_no and rt_name, with phone, business time, supplier
 * type and public coordinates. The coordinates default to 0.0 until assigned. Only the getter for
 * rt_no alters what it returns; the other accessors pass values through unchanged.
 */
package com.fn.b2b.main.common.bean;

public class RtBean {

    private String rt_no;
    private String rt_name;
    private String rt_phone;
    private String bussinss_time;
    public double latitude;
    public double longitude;
    private String sup_type;

    /**
     * Leaves every field at its default: Strings null and coordinates 0.0.
     */
    public RtBean() {
    }

    public RtBean(String rtNo, String rtName) {
        this.rt_no = rtNo;
        this.rt_name = rtName;
    }

    public String getRt_no() {
        // The value "0" is returned as null, so callers cannot tell "0" apart from unset. For
        // example, setRt_no("0") then getRt_no() gives null, while the field itself still holds
        // "0".
        return "0".equals(rt_no) ? null : rt_no;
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
