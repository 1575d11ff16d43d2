/*
 * Single-instance wrapper for one request that fetches a PersonalManifestInfo from the configured
 * endpoint and passes it to the caller's callback.
 */
package app.setting.account;

import android.app.Activity;

import com.fn.b2b.main.setting.bean.PersonalManifestInfo;

import app.cache.CallbackAdapter;

import app.request.ApiRequest;
import app.request.NetConfigProvider;

public final class PersonalInfoApi {

    public static PersonalInfoApi getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * 获取个人信息
     * */
    public void getPersonalInfo(Activity context, CallbackAdapter<PersonalManifestInfo> callback) {
        // Unlike the sibling API classes, this call sets no extra params map before building.
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.personalMsgInfoGetInfo);
        params.setResponseType(PersonalManifestInfo.class);
        params.setCallback(callback);
        params.build(context).execute();
    }

    private PersonalInfoApi() {
    }

    private static class InstanceHolder {
        private static final PersonalInfoApi instance = new PersonalInfoApi();
    }
}
