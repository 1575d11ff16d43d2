/*
 * Binds the current location to a supply point by sending a district code to the server and,
 * through LocateBindingCallback, updating the session with the returned RtBean. The request code
 * chosen by the caller decides the side effects on success, and a caller may pass its own callback
 * to replace all of them.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fn.b2b.base.config.bean.RtBean;
import com.fn.b2b.main.home.activity.HomeActivity;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.AppEventBus;
import app.request.NetConfigProvider;
import app.request.UserSession;

import lib.core.utils.AppUtil;
import lib.core.utils.PreferenceStore;
import lib.core.utils.ToastUtils;

import collection.ParamMap;

public class HomeLocationBinder {

    /**
     * Shorthand with no activity and the default callback; requestCode selects the success
     * behavior.
     */
    public void bindLocation( int requestCode, String districtCode) {
        requestLocationBinding(null, requestCode, districtCode, null);
    }

    public void requestLocationBinding(
            Activity activity, int type, String districtCode, CallbackAdapter<RtBean> callback) {

        ParamMap<String, Object> params = new ParamMap<>();
        params.put("districtCode", districtCode);

        ApiRequest.RequestParams request = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.getLocateBindingSupply);
        request.setRequestCode(type);
        request.setExtraParams(params);
        request.setResponseType(RtBean.class);
        // A caller-supplied callback replaces the default entirely, so none of the session updates
        // or the success dispatch below run in that case.
        request.setCallback(callback != null ?
                callback : new LocateBindingCallback());
        request.build(activity).execute();
    }

    public static class LocateBindingCallback
            extends CallbackAdapter<RtBean> {

        @Override
        public void onError(int requestCode, int error, String msg) {
            ToastUtils.showShortToastText(msg);
        }

        @Override
        public void onSuccess(int requestCode, RtBean data) {
            // A null body ends the callback with no event dispatched. Codes 1 and 3 store the
            // RtBean, 3 also sets the bind-ok preference, and 2 stores it and starts HomeActivity
            // on page 1 from the application context, which needs FLAG_ACTIVITY_NEW_TASK outside
            // an activity. Any other code stores nothing but still dispatches the success event.
            if (data != null) {
                switch (requestCode) {
                    case 1:
                        UserSession.getInstance().setRt(data);
                        break;
                    case 2:
                        UserSession.getInstance().setRt(data);
                        Context context = AppUtil.getAppContext();
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.putExtra("pageId", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtil.getAppContext().startActivity(intent);
                        break;
                    case 3:
                        PreferenceStore.getInstance()
                                .putBoolean("app_home_location_bind_ok", true);
                        UserSession.getInstance().setRt(data);
                        break;
                }
                AppEventBus.getInstance().dispatchLocateBindingSuccess();
            }
        }
    }
}
