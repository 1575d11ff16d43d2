/*
 * Collects the business values handed to H5 pages when they talk to native code, each read from
 * the session, build config or device helpers by the field initializers when an instance is
 * created. Device id, session id, network type and location are filled only after the privacy
 * agreement has been accepted; otherwise they stay empty strings. The constructor then adds
 * merchant number and type from the logged-in user, so each instance is a snapshot of state at the
 * moment it is built.
 */
package com.fn.b2b.main.common.html.bean;

import app.task.InstallationId;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.base.config.bean.UserInfoModel;

import lib.core.utils.AppUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

import app.request.ApiConfig;
import app.request.UserSession;

import app.tracking.TrackManager;

import app.common.AppUtils;

/**
 * @Description: 用于h5与native交互时业务数据的配置
 */
public class HtmlCookies {
    /**
     * 用户token
     */
    public String utoken = UserSession.getInstance().getToken();
    /**
     * 零售商编号
     */
    public String shopid = AppUtils.getRetailerNo();
    /**
     * 生成的唯一设备编号
     */
    public String deviceid = ApiConfig.getInstance().isPrivacyAccepted() ? InstallationId.getInstallId() : "";
    /**
     * udid（session_id）
     */
    public String session_id = ApiConfig.getInstance().isPrivacyAccepted() ? TrackManager.getSessionId() : "";
    /**
     * 网络类型
     */
    public String network = ApiConfig.getInstance().isPrivacyAccepted() ? DeviceUtil.getInstance().getNetworkType() : "";
    /**
     * 设备定位
     */
    public String gps = ApiConfig.getInstance().isPrivacyAccepted() ? AppUtils.getLocationString() : "";

    /**
     * 设备是否首次激活
     */
    public String udid_first_time = TrackManager.getFirstTime();

    /**
     * 当前接口版本
     */
    public String apiversion = FNBuildConfig.apiVersion;
    /**
     * 当前应用版本
     */
    public String app_ver = FNBuildConfig.VERSION_NAME;
    /**
     * 商户编号--登录后才有
     */
    public String st_in_no = "";
    /**
     * 商户类型--登录后才有
     */
    public String merchant_type = "";
    /**
     * 安卓应用固定值--4
     */
    public String client_type = "4";
    /**
     * 渠道标识
     */
    public String traffic_channel = AppUtil.getInstance().getMetaData("UMENG_CHANNEL");

    /**
     * Field initializers have already run before this body, so token and device values are set;
     * merchant fields change only when a user info model exists.
     */
    public HtmlCookies() {
        UserInfoModel model = UserSession.getInstance().getUserInfo();
        // A non-empty merchant number guards both fields, so if it is missing, merchant_type stays
        // empty even when the model carries a type.
        if (model != null && !StringUtils.isEmpty(model.getSt_in_no())) {
            st_in_no = model.getSt_in_no();
            merchant_type = model.getMerchant_type();
        }
    }
}
