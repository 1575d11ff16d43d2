/*
 * Carries a login session's token, account status and station or region identifiers. Status codes
 * are grouped in the nested UserStatus constants, and the region number is normalised on read so
 * that "0" counts as absent.
 */
package com.fn.b2b.http.model;

public class LoginModel {

    private String utoken;
    /**
     * Starts at 1000, the same value as UserStatus.ACCOUNT_NOT_PERFECT, so a model whose status is
     * never set reads as that state.
     */
    private Integer status = 1000;
    private String modify_status = "0";
    private String app_version;
    private String expire;

    private String st_in_no; // 站点编号
    private String station_name;
    private String station_type_main;
    private String rt_no;
    private String rt_name;


    /**
     * Status codes compared against getStatus(); for example, a status of 1021 matches
     * ACCOUNT_OPEN.
     */
    public interface UserStatus {

        int ACCOUNT_NO_YD = 1003;
        int ACCOUNT_CLOSE = 1037;
        int ACCOUNT_NEED_EXAMINE = 1015;
        int ACCOUNT_REFUSE = 1014;
        int ACCOUNT_NOT_PERFECT = 1000;
        int ACCOUNT_OPEN = 1021;
    }

    public String getUtoken() {
        return utoken;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    /**
     * Unboxes the Integer field, so a null left there by a deserializer would throw
     * NullPointerException here instead of returning a value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getModify_status() {
        return modify_status;
    }

    public void setModify_status(String modify_status) {
        this.modify_status = modify_status;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getStation_type_main() {
        return station_type_main;
    }

    public void setStation_type_main(String station_type_main) {
        this.station_type_main = station_type_main;
    }

    /**
     * Treats "0" as no region: a stored "0" returns null, "12" returns "12", and null stays null.
     */
    public String getRt_no() {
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

    public String getSt_in_no() {
        return st_in_no;
    }

    public void setSt_in_no(String st_in_no) {
        this.st_in_no = st_in_no;
    }
}
