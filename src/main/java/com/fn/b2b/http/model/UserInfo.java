/*
 * Holds the per-user identifiers and attributes attached to an API response: station, supplier and
 * region numbers, user and supplier types, discount rate, store uid, message and merchant type.
 * Plain getters and setters only; there is no validation or derived state.
 */
package com.fn.b2b.http.model;

public class UserInfo {

    /**
     * A primitive int, so an unset status reads 0, not -1.
     */
    private int status; // -1未登陆
    private String st_in_no; // 站点编号
    private String sup_no;  // 供应商编号
    private String rt_no;  // 区域编号
    private String sup_type;
    /**
     * A primitive, so it defaults to 0 when the value is absent.
     */
    private int u_type;
    /**
     * Kept as text; callers must parse it before doing any arithmetic.
     */
    private String discount_rate; // 折扣率
    private String store_uid;
    private String msg;
    private String merchant_type;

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

    public String getSup_type() {
        return sup_type;
    }

    public void setSup_type(String sup_type) {
        this.sup_type = sup_type;
    }

    public String getRt_no() {
        return rt_no;
    }

    public void setRt_no(String rt_no) {
        this.rt_no = rt_no;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(String discount_rate) {
        this.discount_rate = discount_rate;
    }

    public int getU_type() {
        return u_type;
    }

    public void setU_type(int u_type) {
        this.u_type = u_type;
    }

    public String getStore_uid() {
        return store_uid;
    }

    public void setStore_uid(String store_uid) {
        this.store_uid = store_uid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMerchant_type() {
        return merchant_type;
    }

    public void setMerchant_type(String merchant_type) {
        this.merchant_type = merchant_type;
    }
}
