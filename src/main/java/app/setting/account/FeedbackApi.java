/*
 * Submits one feedback form with the device model and OS version added, and keeps the latest built
 * request so that cancel can release it. Each submit replaces the kept request, so cancel reaches
 * only the most recent one.
 */
package app.setting.account;

import android.app.Activity;
import android.os.Build;

import java.util.List;

import app.cache.CallbackAdapter;

import collection.ParamMap;

import app.common.StringUtils;

import app.request.ApiRequest;
import app.request.NetConfigProvider;

public class FeedbackApi {
    private ApiRequest pendingRequest;
    /**
     * Does nothing before the first submit. The field keeps its value after release and is not
     * cleared.
     */
    public void cancel(){
        if(pendingRequest!=null){
            pendingRequest.release();
        }
    }

    public void submitFeedback(Activity activity, String rt_no, String contact, String content, List<String> picUrls, String type, CallbackAdapter callbackAdapter) {
        ParamMap paramMap = new ParamMap<>();
        paramMap.put("rt_no", rt_no);
        paramMap.put("contact", contact);
        paramMap.put("content", content);
        paramMap.put("picUrls", StringUtils.joinList(picUrls));
        paramMap.put("phoneType", Build.MODEL);
        // Example: on a device reporting release 13, osVersion is sent as "ANDROID 13".
        paramMap.put("osVersion", "ANDROID " + Build.VERSION.RELEASE);
        paramMap.put("type", type);

        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.addExperienceInfo);
        params.setExtraParams(paramMap);
        params.setCallback(callbackAdapter);
        pendingRequest =params.build(activity);
        pendingRequest.execute();
    }


}
