/*
 * Loads the bottom menu configuration for the current retailer through one shared instance and
 * publishes a TabConfigEvent when it succeeds. The callback overrides only onSuccess, so a failed
 * request publishes nothing to observers. The request is not tagged with this loader, and
 * removeObserver only detaches the observer.
 */
package app.launch;

import android.app.Activity;

import com.fn.b2b.main.home.bean.HomeTabConfigure;

import java.util.Observable;
import java.util.Observer;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

import collection.ParamMap;

public final class TabConfigLoader extends Observable {

    /**
     * success is true for every event published here, since only the success path creates one.
     */
    public final static class TabConfigEvent {
        public boolean success;
        public HomeTabConfigure config;
        private TabConfigEvent(boolean success) {
            this.success = success;
        }
    }

    private void publish(TabConfigEvent payload) {
        setChanged();
        notifyObservers(payload);
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class.
     */
    private static class TabConfigHolder {
        private static TabConfigLoader s_ins = new TabConfigLoader();
    }

    public static TabConfigLoader getInstance() {
        return TabConfigHolder.s_ins;
    }

    private ParamMap<String, Object> buildParams() {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("rt_no", AppUtils.getRetailerNo());
        return params;
    }

    private String tabsApiUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.homeCmsPageGetFootMenu;
    }

    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }

    public void loadTabs(Activity activity) {
        ApiRequest.RequestParams request = new ApiRequest.RequestParams(tabsApiUrl());
        request.setExtraParams(buildParams());
        request.setResponseType(HomeTabConfigure.class);
        request.setCallback(new TabConfigCallback());
        request.build(activity).execute();
    }

    private class TabConfigCallback extends CallbackAdapter<HomeTabConfigure> {

        @Override
        public void onSuccess(int requestCode, HomeTabConfigure data) {
            super.onSuccess(requestCode, data);
            TabConfigEvent event = new TabConfigEvent(true);
            event.config = data;
            publish(event);
        }
    }

    private TabConfigLoader() {
    }
}
