/*
 * Common fields for every tracking event, all filled in when the object is constructed: session,
 * user, client time, app version, channel, network, location, area code and udid data. Each value
 * is a snapshot taken at construction time, so it reflects the state at the moment the event
 * object was created.
 */
package com.fn.b2b.track.bean;

import com.fn.b2b.common.AreaCodeUtil;
import com.fn.b2b.application.AppUserManager;
import com.fn.b2b.http.model.UserInfoModel;
import com.fn.b2b.track.TrackSessionUtil;

import lib.core.device.DeviceIdUtil;
import lib.core.utils.AppInfoUtil;
import lib.core.utils.StringUtil;
import lib.core.utils.NetworkUtil;

public class BaseTrack {
    public String client_type;
    public String mem_guid;
    public String client_time;
    public String terminal_os;
    public String ver;
    public String traffic_channel;
    public String ip;//ip
    /**
     * udid is set by its field initializer, which runs before the constructor body.
     */
    public String udid = DeviceIdUtil.getUdid();//udid
    public String network;//当前设备联网情况
    public String gps;//当前定位
    public String area_code;//区域编码
    public String session_id;//会话令牌 ID
    public String udid_first_time;//udid生成时间
    public String merchant_type;//商户类型

    public BaseTrack() {
        // The session id is created on first use, so every event built afterwards shares the same
        // TrackSessionUtil.sessionId.
        if(StringUtil.isEmpty(TrackSessionUtil.sessionId)){
            TrackSessionUtil.init();
        }
        this.session_id = TrackSessionUtil.sessionId;
        this.client_type = "4";
        // When no user info is available, mem_guid and merchant_type both stay null.
        UserInfoModel userInfo = AppUserManager.getInstance().getUserInfo();
        if(userInfo != null) {
            this.mem_guid = userInfo.getSt_in_no();
        }
        // client_time is the epoch time in milliseconds, written as a decimal string.
        this.client_time = String.valueOf(System.currentTimeMillis());
        this.terminal_os = "android";
        this.ver = AppInfoUtil.getInstance().getVersionName();
        // The traffic channel comes from the app's UMENG_CHANNEL meta-data entry.
        this.traffic_channel = AppInfoUtil.getInstance().getMetaData("UMENG_CHANNEL");
        this.ip = NetworkUtil.getInstance().getIpAddress();
        this.network = NetworkUtil.getNetworkType();
        this.gps = TrackSessionUtil.getGps();
        this.area_code = AreaCodeUtil.getAreaCode();
        this.udid_first_time = TrackSessionUtil.getUdidFirstTime();
        if(userInfo != null) {
            this.merchant_type = userInfo.getMerchant_type();
        }
    }
}
