/*
 * Reports the device and session details to a tracking endpoint. reportTrack collects the store
 * identifiers of the logged-in user, the push token and platform, the time, the app version, the
 * given event type and a "manufacturer model" string, then fires the request. No activity is
 * passed to build, and no callback or response type is set.
 */
package app.support;

import android.os.Build;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.base.config.bean.UserInfoModel;

import collection.ParamMap;
import app.push.PushManager2;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.request.UserSession;
import lib.core.utils.DeviceUtil;

/**
 * 设备上报
 *
 */
public class TrackReporter {

    public String getDeviceName() {
        // Stays empty if normalizing fails. The name then starts with a space, for example "
        // ModelX".
        String manufacturer = "";

        try {
            manufacturer = lib.core.utils.StringUtils.normalize(Build.MANUFACTURER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return manufacturer + " " + getDeviceModel();
    }

    public String getDeviceModel()
    {
        return DeviceUtil.getInstance().getDeviceModel();
    }

    /**
     * 设备上报
     */
    public void reportTrack(int type)
    {
        UserInfoModel userInfoModel = UserSession.getInstance().getUserInfo();

        ParamMap<String, Object> params = new ParamMap<>();
        // With no logged-in user, both store fields are sent as empty strings rather than being
        // left out.
        params.put("stInNo", userInfoModel != null ? userInfoModel.getSt_in_no() : "");
        params.put("storeUId", userInfoModel != null ? userInfoModel.getStore_uid() : "");
        params.put("cid", PushManager2.getInstance().getToken());
        // Uses milliseconds since the epoch from the device clock.
        params.put("reportTime", System.currentTimeMillis());
        params.put("version", FNBuildConfig.VERSION_NAME);
        params.put("trackType", type);
        params.put("phoneType", PushManager2.getInstance().getPlatformType());
        params.put("phoneModel", getDeviceName());//机型
        ApiRequest.RequestParams rp = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.reportTrack);
        rp.setExtraParams(params);
        // Passing null means the request is not bound to any activity lifecycle.
        ApiRequest request = rp.build(null);
        request.execute();
    }

}
