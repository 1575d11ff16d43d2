/*
 * Holds the logged-in store's account state, filled from two separate responses. setUserInfo
 * copies the account and merchant group. setLoginModel copies the session group, such as token,
 * expiry, names and price display type. Each setter, given null, clears only its own group, so one
 * response can be reset without touching the other. Both setters write status, st_in_no and rt_no,
 * and status starts at -1 until a model is copied in.
 */
package com.fn.b2b.base.config.bean;

import java.io.Serializable;

public class UserInfoModel implements Serializable {
    public static final int ACCOUNT_NO_YD = 1003;   //未定义签署协议
    public static final int ACCOUNT_REFUSE = 1014;  //信息审核为不合格
    public static final int ACCOUNT_NEED_EXAMINE = 1015;//信息审核为进入人工审核
    public static final int ACCOUNT_NEED_EXAMINE_COMMISSIONER = 1017;//专员审核中
    public static final int ACCOUNT_OPEN = 1021;//账户为开启状态
    public static final int ACCOUNT_CLOSE = 1037;//账户为关闭状态
    public static final int ACCOUNT_NOT_PERFECT = 1000;//账户信息不完善
    public static final int ACCOUNT_KICKED_TOO_LONG = -1;   //加盟商在其他设备登录(时间长)
    public static final int ACCOUNT_KICKED_TOO_MORE = -2;   //加盟商在其他设备登录(次数多)
    public String rt_no;
    public String msg;
    public String st_in_no;
    public int u_type; // 1为正式店，0是虚拟店,默认0
    public String store_uid;
    public String merchant_type;    //100-预付款账户,200-商保账户,300-采赢账户,400-无折扣账户,不传默认是100(预付款账户)
    public String rt_name;  //网店名称
    public String utoken;   //用户身份令牌
    public String app_version;
    public String expire;   //过期时间
    public String station_type_main;    //商品价格显示类型
    public String station_name; //登录时的网店名称
    public long timestamp;  //用户信息请求时的时间戳
    public int status = -1; //加盟商该网店状态
    public String sup_no;   //生产商编号
    public String sup_type;   //供应商类型
    public String discount_rate;    //折扣率 采赢渠道或无折扣渠道
    public String isFNBLStation; //是否黑名单网点 1 是 0 否
    public String modify_status = "0";  //是否可修改密码，1是 0否
    /**
     * Copies the merchant fields plus status, st_in_no and rt_no from mModel. Session fields such
     * as utoken and rt_name are left as they are. On null it calls clearUserInfoData, which does
     * not touch status, st_in_no or rt_no, so those keep their current values.
     */
    public void setUserInfo(UserInfoModel mModel) {
        if (mModel == null) {
            clearUserInfoData();
        } else {
            status = mModel.status;
            st_in_no = mModel.st_in_no;
            rt_no = mModel.rt_no;
            sup_no = mModel.sup_no;
            sup_type = mModel.sup_type;
            discount_rate = mModel.discount_rate;
            u_type = mModel.u_type;
            store_uid = mModel.store_uid;
            msg = mModel.msg;
            merchant_type = mModel.merchant_type;
            isFNBLStation = mModel.isFNBLStation;
        }
    }

    public String getRt_name() {
        return rt_name;
    }

    public void setRt_no(String mRt_no) {
        rt_no = mRt_no;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRt_name(String mRt_name) {
        rt_name = mRt_name;
    }

    /**
     * 设置商品价格显示方式
     * @param station_type_main （1：显示零售价-折扣价,2:不显示零售价只显示折扣价格）
     */
    public void setStation_type_main(String station_type_main) {
        this.station_type_main = station_type_main;
    }

    /**
     * Copies the session group plus status, st_in_no and rt_no. On null it calls clearLoginModel,
     * which likewise leaves status, st_in_no and rt_no unchanged.
     */
    public void setLoginModel(UserInfoModel loginModel) {
        if (loginModel == null) {
            clearLoginModel();
        } else {
            status = loginModel.status;
            st_in_no = loginModel.st_in_no;
            rt_no = loginModel.rt_no;
            modify_status = loginModel.modify_status;
            utoken = loginModel.utoken;
            app_version = loginModel.app_version;
            expire = loginModel.expire;
            station_name = loginModel.station_name;
            station_type_main = loginModel.station_type_main;
            rt_name = loginModel.rt_name;
        }
    }

    public String getRt_no() {
        // A stored "0" counts as no store number, so callers get null both for null and for "0".
        return "0".equals(rt_no) ? null : rt_no;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Resets only status, back to its initial -1, and st_in_no; rt_no and both field groups are
     * kept.
     */
    public void clearAllDataWithoutRTid() {
        status = -1;
        st_in_no = null;
    }

    /**
     * Clears exactly the fields that setLoginModel copies, apart from status, st_in_no and rt_no.
     */
    public void clearLoginModel() {
        modify_status = null;
        utoken = null;
        app_version = null;
        expire = null;
        station_name = null;
        station_type_main = null;
        rt_name = null;
    }

    public void clearUserInfoData() {
        sup_no = null;
        sup_type = null;
        discount_rate = null;
        // u_type goes back to 0, the same as its default.
        u_type = 0;
        store_uid = null;
        msg = null;
        merchant_type = null;
        isFNBLStation = null;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public String getStore_uid() {
        return store_uid;
    }

    public String getSt_in_no() {
        return st_in_no;
    }

    public String getMerchant_type() {
        return merchant_type;
    }
}
