/*
 * Supplies the common tracking fields by reading the current UserSession for the logged-in user
 * and the location, plus the installation id, the tracking session id kept by TrackManager, and
 * the device network type. Each getter reads its source again on every call and nothing is cached
 * here, so a new track picks up login, logout or a location change at once. Missing user or
 * location data gives "" instead of null.
 */
package app.tracking;

import com.fn.b2b.base.config.bean.UserInfoModel;
import com.lib.location.ExLocationInfo;

import app.common.AppUtils;
import app.request.UserSession;
import app.task.InstallationId;
import lib.core.utils.DeviceUtil;

/**
 * 埋点公共字段：取自当前会话（用户、定位）与设备，与网页的 HtmlCookies 同源。
 * 只在用户同意隐私政策后由 AppInitializer 交给 TrackConfig。
 */
public class AppTrackInfo implements TrackInfoProvider {

    /**
     * 商户类型--登录后才有
     */
    @Override
    public String getMerchantType() {
        // Before login getUserInfo is null, so the field is sent as an empty string.
        UserInfoModel user = UserSession.getInstance().getUserInfo();
        return user == null ? "" : user.getMerchant_type();
    }

    /**
     * 设备定位，"经度,纬度"；没有定位时为空串
     */
    @Override
    public String getGps() {
        return AppUtils.getLocationString();
    }

    /**
     * 定位所在区县的编码
     */
    @Override
    public String getAreaCode() {
        // Without a location fix the area code is "" rather than null.
        ExLocationInfo location = UserSession.getInstance().getLocation();
        return location == null ? "" : location.getAdCode();
    }

    /**
     * 商户编号--登录后才有
     */
    @Override
    public String getMemGuid() {
        UserInfoModel user = UserSession.getInstance().getUserInfo();
        return user == null ? "" : user.getSt_in_no();
    }

    @Override
    public String getAppID() {
        return InstallationId.getInstallId();
    }

    @Override
    public String getSessionId() {
        return TrackManager.getSessionId();
    }

    @Override
    public String getNetwork() {
        return DeviceUtil.getInstance().getNetworkType();
    }

    /**
     * 没有各埋点共用的备注
     */
    @Override
    public String getCommonRemarks() {
        // A fixed empty string, so no track starts with extra remarks from this provider.
        return "";
    }
}
