/*
 * Saves edited store info. The parameter map has its sensitive fields AES-encrypted in place and
 * is then sent to the store update endpoint with the caller's callback. The built request is kept
 * in saveRequest so cancelRequest can release it. parseRtResponse reads a response envelope the
 * same way as the station address parser does and updates the session's rt number and name on
 * success. Its error text comes from the common module's R.
 */
package app.center;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.ApiRequest.RequestParams;
import app.request.NetConfigProvider;
import app.request.UserSession;

import com.alibaba.fastjson.JSON;
import com.fn.b2b.base.config.bean.FNResponse;
import com.fn.b2b.base.config.bean.RtBean;
import com.fn.b2b.base.config.bean.UserInfoModel;
import com.fn.b2b.common.R;
import com.google.gson.Gson;

import app.common.AesUtils;

import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import collection.ParamMap;

import org.json.JSONObject;

public class StoreInfoSaveApi {

    /**
     * Set only by saveStoreInfo and replaced on each save, so cancelRequest releases only the
     * latest save.
     */
    private ApiRequest saveRequest;

    /**
     * 对站点地址关键字段加密
     */
    private void encryptSensitiveFields(ParamMap<String, Object> map) {
        // Only non-null values among the five keys are replaced. Values must be Strings, and a map
        // must not pass through twice, because the encrypted value overwrites the plain one.
        String contacts = (String) map.get("contacts");
        if(contacts != null){
            map.put("contacts", AesUtils.encrypt(contacts));
        }
        String station_tel = (String) map.get("station_tel");
        if(station_tel != null){
            map.put("station_tel", AesUtils.encrypt(station_tel));
        }
        String station_addr = (String) map.get("station_addr");
        if(station_addr != null){
            map.put("station_addr", AesUtils.encrypt(station_addr));
        }
        String tfn_tel = (String) map.get("tfn_tel");
        if(tfn_tel != null){
            map.put("tfn_tel", AesUtils.encrypt(tfn_tel));
        }
        String bank_account = (String) map.get("bank_account");
        if(bank_account != null){
            map.put("bank_account", AesUtils.encrypt(bank_account));
        }
    }

    /**
     * Safe to call before any save, since a null request is skipped.
     */
    public void cancelRequest() {
        if (saveRequest != null) {
            saveRequest.release();
        }
    }

    /**
     * Result is null for an unparsable-to-null body or a non-zero code; otherwise it is the server
     * msg, or "" if an exception occurred before msg was read. Any exception shows the network
     * error toast.
     */
    public String parseRtResponse(String json) {
        String message = "";
        try {
            FNResponse response = JSON.parseObject(json, FNResponse.class);
            if(response == null) return null;
            message = response.msg;
            // Only code 0 counts as success. Any other code shows msg as a toast and returns null,
            // and the session is left untouched.
            if (response.code == 0) {
                JSONObject dataJson = new JSONObject(response.data.toString());
                if(!dataJson.isNull("rt")) {
                    Gson gson = new Gson();
                    RtBean rtBean = gson.fromJson(dataJson.getString("rt"), RtBean.class);
                    // Both the rt number and the rt name must be non-empty; then they are written
                    // to the session's rt and to the saved user info.
                    if (rtBean != null && !StringUtils.isEmpty(rtBean.getRt_no()) && !StringUtils.isEmpty(rtBean.getRt_name())) {
                        UserSession.getInstance().setRt(rtBean);
                        UserInfoModel userInfoModel = UserSession.getInstance().getUserInfo();
                        if (userInfoModel != null) {
                            userInfoModel.setRt_no(rtBean.getRt_no());
                            userInfoModel.setRt_name(rtBean.getRt_name());
                            UserSession.getInstance().setLoginModel(userInfoModel);
                        }
                    }
                }
            } else {
                ToastUtils.showShortToastText(message);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToastText(AppUtil.getAppContext().getString(R.string.network_suck));
        }
        return message;
    }

    public void saveStoreInfo(Activity context, ParamMap<String, Object> params,
                              CallbackAdapter callback) {
        // Encryption happens before the request is built, and it changes the map the caller passed
        // in.
        encryptSensitiveFields(params);
        RequestParams request = new RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.storeInfoPut);
        request.setExtraParams(params);
        request.setCallback(callback);
        // Stored before execute so that cancelRequest can reach the request while it runs.
        saveRequest = request
                .build(context);
        saveRequest.execute();
    }


}
