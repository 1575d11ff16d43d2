/*
 * Requests the home bottom tips for the current retailer and publishes a BottomTipsEvent to
 * observers on success or error. loadTips tags the request with this loader so removeObserver can
 * cancel it. publish calls setChanged first because notifyObservers does nothing for an unchanged
 * Observable.
 */
package app.launch;

import android.app.Activity;

import com.fn.b2b.main.home.bean.HomeTips;

import java.util.Observable;
import java.util.Observer;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

import collection.ParamMap;

public class BottomTipsLoader extends Observable {

    private void publish(BottomTipsEvent payload) {
        setChanged();
        notifyObservers(payload);
    }

    private ParamMap<String, Object> buildParams() {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("rt_no", AppUtils.getRetailerNo());
        return params;
    }

    private String tipsApiUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.homeCmsPageGetBottomTips;
    }

    /**
     * A null observer is skipped rather than passed to deleteObserver, but requests tagged with
     * this loader are cancelled in either case.
     */
    public void removeObserver(Observer observer) {
        if (observer != null) {
            deleteObserver(observer);
        }
        ApiRequest.cancelRequest(this);
    }

    public void loadTips(Activity activity) {
        ApiRequest.RequestParams request = new ApiRequest.RequestParams(tipsApiUrl());
        request.setResponseType(HomeTips.class);
        request.setCallback(new BottomTipsCallback());
        request.setExtraParams(buildParams());
        request.build(activity).execute().setResult(this);
    }

    private class BottomTipsCallback extends CallbackAdapter<HomeTips> {

        @Override
        public void onError(int requestCode, int error, String msg) {
            // In both handlers the base callback runs first, then the event is published.
            super.onError(requestCode, error, msg);
            publish(new BottomTipsEvent(false));
        }

        @Override
        public void onSuccess(int requestCode, HomeTips response) {
            super.onSuccess(requestCode, response);
            BottomTipsEvent event = new BottomTipsEvent(true);
            event.tips = response;
            publish(event);
        }
    }

    /**
     * hasData tells observers which handler produced the event; tips stays null after an error.
     */
    public final static class BottomTipsEvent {
        public boolean hasData;
        public HomeTips tips;
        private BottomTipsEvent(boolean hasData) {
            this.hasData = hasData;
        }
    }
}
