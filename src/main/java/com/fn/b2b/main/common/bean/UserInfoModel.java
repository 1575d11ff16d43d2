/*
 * Account status codes plus one mutable user record. That record is filled in two separate
 * subsets. setLoginModel copies the login subset (token, expiry, station and rt_name fields), and
 * setUserInfo copies the profile subset (supplier, discount, type, store and message fields). Both
 * setters also copy status, st_in_no and rt_no. Passing null to either setter clears only its own
 * subset and leaves status, st_in_no and rt_no as they were. clearAllDataWithoutRTid is the only
 * method that resets status and st_in_no, and it leaves rt_no untouched.
 */
package com.fn.b2b.main.common.bean;

public class UserInfoModel {

    public final static int ACCOUNT_NOT_PERFECT = 1000;
    /**
     * 无易定项目
     */
    public final static int ACCOUNT_NO_YD = 1003;
    public final static int ACCOUNT_CLOSE = 1037;
    /**
     * 被拒绝
     */
    public final static int ACCOUNT_REFUSE = 1014;
    /**
     * 审核中
     */
    public final static int ACCOUNT_NEED_EXAMINE = 1015;
    /**
     * 专员审核中
     */
    public final static int ACCOUNT_NEED_EXAMINE_COMMISSIONER = 1017;
    public final static int ACCOUNT_OPEN = 1021;
    /**
     * 被踢出超过两次
     */
    public final static int ACCOUNT_KICKED_OUT_TOO_MORE = -2;
    /**
     * 被踢出时间过长
     */
    public final static int ACCOUNT_KICKED_OUT_TOO_LONG = -1;

    public String app_version;
    public String station_type_main;
    public String expire;
    public String merchant_type;
    /**
     * Accessors sit beside public fields, so the same value can be read or written either way.
     */
    public String st_in_no;// 主账户
    public String utoken;
    public String rt_name;
    public String rt_no;
    public String station_name;
    public String msg;
    /**
     * Starts as "0", but clearLoginModel sets it to null rather than back to "0". Readers must
     * therefore handle both.
     */
    public String modify_status = "0";
    /**
     * Starts at -1, the same number as ACCOUNT_KICKED_OUT_TOO_LONG, so a fresh object's status
     * compares equal to that constant.
     */
    public int status = -1;
    public int u_type;
    public String discount_rate;
    public String sup_no;
    public String sup_type;
    public String store_uid;

    public int getStatus() {
        return status;
    }

    public void setStation_type_main(String station_type_main) {
        this.station_type_main = station_type_main;
    }


    public String getRt_no() {
        // Maps "0" to null in the same way as RtBean.getRt_no. The raw field keeps "0".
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

    public String getStore_uid() {
        return store_uid;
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

    /**
     * Copies field by field from model into this object, so later changes to model do not reach
     * it. Fields outside the login subset, such as sup_no or store_uid, keep their current values.
     */
    public void setLoginModel(UserInfoModel model) {
        if (null == model) {
            clearLoginModel();
        } else {
            this.status = model.status;
            this.st_in_no = model.st_in_no;
            this.rt_no = model.rt_no;
            this.modify_status = model.modify_status;
            this.utoken = model.utoken;
            this.app_version = model.app_version;
            this.expire = model.expire;
            this.station_name = model.station_name;
            this.station_type_main = model.station_type_main;
            this.rt_name = model.rt_name;

        }

    }

    /**
     * The shared fields status, st_in_no and rt_no are overwritten by whichever of the two setters
     * runs last.
     */
    public void setUserInfo(UserInfoModel model) {
        if (null == model) {
            clearUserInfoData();
        } else {
            this.status = model.status;
            this.st_in_no = model.st_in_no;
            this.rt_no = model.rt_no;
            this.sup_no = model.sup_no;
            this.sup_type = model.sup_type;
            this.discount_rate = model.discount_rate;
            this.u_type = model.u_type;
            this.store_uid = model.store_uid;
            this.msg = model.msg;
            this.merchant_type = model.merchant_type;
        }
    }

    /**
     * Resets only status and st_in_no. rt_no survives, along with both the login and profile
     * subsets.
     */
    public void clearAllDataWithoutRTid() {
        status = -1;
        st_in_no = null;
    }

    /**
     * Resets the same fields setUserInfo copies, except status, st_in_no and rt_no. u_type goes to
     * 0, not to a status constant.
     */
    public void clearUserInfoData() {
        sup_no = null;
        sup_type = null;
        discount_rate = null;
        u_type = 0;
        store_uid = null;
        msg = null;
        merchant_type = null;
    }

    public void clearLoginModel() {
        modify_status = null;
        utoken = null;
        app_version = null;
        expire = null;
        station_name = null;
        station_type_main = null;
        rt_name = null;
    }
}
