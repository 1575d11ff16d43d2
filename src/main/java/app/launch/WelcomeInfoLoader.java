/*
 * Requests the welcome information for a given retailer number and passes each outcome to
 * observers as a WelcomeEvent. requestWelcomeInfo starts the call with a WelcomeCallback. That
 * callback maps the skipped, error and value callbacks one to one onto the WelcomeEvent factories
 * and publishes the result. unsubscribe detaches an observer and cancels the request tied to this
 * loader.
 */
package app.launch;

import android.app.Activity;

import com.fn.b2b.main.home.bean.WelcomeInfoBean;

import java.util.Observable;
import java.util.Observer;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import collection.ParamMap;

public class WelcomeInfoLoader extends Observable {

    /**
     * Built only through the three factories, and each factory sets only its own fields and leaves
     * the rest at their defaults. Observers can therefore check skipped, then hasInfo, and
     * otherwise read errorCode and errorMessage.
     */
    public static final class WelcomeEvent {
        public boolean hasInfo;
        public boolean skipped;
        public int errorCode;
        public String errorMessage;
        public WelcomeInfoBean info;
        private WelcomeEvent() {}

        public static WelcomeEvent ofError(int errorCode, String errorMessage) {
            WelcomeEvent event = new WelcomeEvent();
            event.errorCode = errorCode;
            event.errorMessage = errorMessage;
            return event;
        }

        public static WelcomeEvent ofSkipped() {
            WelcomeEvent event = new WelcomeEvent();
            event.skipped = true;
            return event;
        }

        public static WelcomeEvent ofSuccess(WelcomeInfoBean info) {
            WelcomeEvent event = new WelcomeEvent();
            event.hasInfo = true;
            event.info = info;
            return event;
        }

    }

    private void publish(WelcomeEvent event) {
        // Required before notifyObservers, which does nothing unless the loader is marked as
        // changed.
        setChanged();
        notifyObservers(event);
    }

    private ParamMap<String, Object> buildRequestParams(String retailNo) {
        ParamMap<String, Object> param = new ParamMap<>();
        param.put("rt_no", retailNo);
        return param;
    }

    private String getWelcomeUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.getWelcomeInfo;
    }

    public void unsubscribe(Observer observer) {
        // A null observer is ignored, but the pending request is still cancelled.
        if (observer != null) {
            deleteObserver(observer);
        }
        // Pairs with setResult(this) in requestWelcomeInfo.
        ApiRequest.cancelRequest(this);
    }

    public void requestWelcomeInfo(Activity activity, String retailNo) {
        ApiRequest.RequestParams request = new ApiRequest.RequestParams(getWelcomeUrl());
        request.setResponseType(WelcomeInfoBean.class);
        request.setCallback(new WelcomeCallback());
        request.setExtraParams(buildRequestParams(retailNo));
        ApiRequest req = request.build(activity);
        req.execute().setResult(this);
    }

    private class WelcomeCallback extends CallbackAdapter<WelcomeInfoBean> {
        @Override
        public void onSkipped(int requestCode) {
            publish(WelcomeEvent.ofSkipped());
        }

        @Override
        public void onError(int requestCode, int code, String error) {
            publish(WelcomeEvent.ofError(code, error));
        }

        @Override
        public void onValue(int requestCode, WelcomeInfoBean data) {
            publish(WelcomeEvent.ofSuccess(data));
        }
    }

}
