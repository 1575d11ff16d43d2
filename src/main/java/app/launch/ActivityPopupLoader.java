/*
 * Fetches the home activity popup from the server and hands the outcome to registered observers as
 * an ActivityPopupEvent. loadPopup builds a request from the configured URL and parameters,
 * attaches a callback and tags the pending request with this loader, so removeObserver can cancel
 * it by that tag. Success and error both end in publish, which marks the Observable changed first,
 * because notifyObservers delivers nothing to observers of an unchanged Observable.
 */
package app.launch;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.main.home.bean.HomeActivityPopupInfo;

import java.util.Observable;
import java.util.Observer;

import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

import lib.core.utils.PreferenceStore;

import collection.ParamMap;

public class ActivityPopupLoader extends Observable {

    private void publish(ActivityPopupEvent payload) {
        setChanged();
        notifyObservers(payload);
    }

    /**
     * The request time and local value are read from preferences on every call, so a later write
     * to either key affects the next load.
     */
    private ParamMap<String, Object> buildParams() {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("rt_no", AppUtils.getRetailerNo());
        long requestTime = PreferenceStore.getInstance()
                .getLong("sp_home_activity_popup_time");
        params.put("requst_time", requestTime);
        int local = PreferenceStore.getInstance()
                .getInt("sp_home_activity_popup_local");
        params.put("local", local);
        return params;
    }

    private String popupApiUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.homeCmsPageGetActivityPopup;
    }

    /**
     * Cancels every request tagged with this loader, not only one started for this observer, so
     * other observers stop receiving that result as well.
     */
    public void removeObserver(Observer observer) {
        deleteObserver(observer);
        ApiRequest.cancelRequest(this);
    }

    public void loadPopup(FragmentActivity activity) {
        ApiRequest.RequestParams request = new ApiRequest.RequestParams(popupApiUrl());
        request.setResponseType(HomeActivityPopupInfo.class);
        request.setCallback(new ActivityPopupCallback());
        request.setExtraParams(buildParams());
        // The tag is set only when execute returns a pending request.
        PendingRequest pendingRequest = request.build(activity).execute();
        if (pendingRequest != null) {
            pendingRequest.setResult(this);
        }
    }

    private class ActivityPopupCallback extends CallbackAdapter<HomeActivityPopupInfo> {

        @Override
        public void onError(int requestCode, int error, String msg) {
            publish(new ActivityPopupEvent(false));
        }

        @Override
        public void onSuccess(int requestCode, HomeActivityPopupInfo response) {
            // On success hasData is true even if response is null, so observers must check popup
            // themselves.
            ActivityPopupEvent event = new ActivityPopupEvent(true);
            event.popup = response;
            publish(event);
        }
    }

    /**
     * hasData false with popup null marks an error; the private constructor means only the
     * callback creates events.
     */
    public final static class ActivityPopupEvent {
        public boolean hasData;
        public HomeActivityPopupInfo popup = null;
        private ActivityPopupEvent(boolean hasData) {
            this.hasData = hasData;
        }
    }
}
