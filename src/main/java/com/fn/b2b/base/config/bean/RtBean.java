/*
 * Store record with a name, number, phone, hours, supplier type and coordinates. The string fields
 * have plain getters and setters, except getRt_no, which reads "0" back as null.
 */
package com.fn.b2b.base.config.bean;

/**
 * 门店
 */
public class RtBean {
    private String bussinss_time; //营业时间
    private String rt_name; //门店名称
    private String rt_no; //号码（门店顺序号）
    private String rt_phone; //联系电话
    private String sup_type; //"供应商类型"

    /**
     * Public fields that default to 0.0 when never set, and 0.0 is also a possible coordinate.
     */
    public double longitude;//经度
    public double latitude;//纬度

    public RtBean(String rt_no, String rt_name) {
        this.rt_no = rt_no;
        this.rt_name = rt_name;
    }

    public RtBean() {
    }

    public String getBussinss_time() {
        return bussinss_time;
    }


    public String getRt_name() {
        return rt_name;
    }

    public String getRt_no() {
        // A stored "0" reads back as null, the same as an unset number. setRt_no and the
        // two-argument constructor still keep "0" as given.
        if ("0".equals(rt_no)) {
            return null;
        }
        return rt_no;
    }

    public String getRt_phone() {
        return rt_phone;
    }

    public String getSup_type() {
        return sup_type;
    }

    public void setBussinss_time(String bussinss_time) {
        this.bussinss_time = bussinss_time;
    }

    public void setRt_name(String rt_name) {
        this.rt_name = rt_name;
    }

    public void setRt_no(String rt_no) {
        this.rt_no = rt_no;
    }

    public void setRt_phone(String rt_phone) {
        this.rt_phone = rt_phone;
    }

    public void setSup_type(String sup_type) {
        this.sup_type = sup_type;
    }
}
