/*
 * Fetches the privacy policy from the server and reports the outcome to java.util.Observable
 * observers as a PrivacyEvent. requestPrivacy starts the call with a PrivacyCallback. A successful
 * reply is published as ready and not cached, while a failure falls back to a JSON copy bundled in
 * the app assets. unsubscribe removes an observer and cancels the pending request keyed to this
 * loader. Observers must be added before requestPrivacy, because Observable delivers each event
 * once and does not replay it.
 */
package app.launch;

import android.app.Activity;

import com.fn.b2b.main.home.bean.PrivacyBean;

import java.util.Observable;
import java.util.Observer;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import collection.ParamMap;
import lib.core.utils.FileUtils;
import lib.core.utils.StringUtils;

public class PrivacyPolicyLoader extends Observable {

    /**
     * ready says whether bean holds a policy and cached says the policy came from the assets; both
     * false means neither source produced one.
     */
    public static final class PrivacyEvent {
        public PrivacyBean bean;
        public boolean ready;
        public boolean cached;
        private PrivacyEvent(boolean ready, boolean cached) {
            this.ready = ready;
            this.cached = cached;
        }
    }

    private void publish(PrivacyEvent event) {
        // Observable only notifies after setChanged, so skipping it would drop every event;
        // observers run on whichever thread delivers the callback.
        setChanged();
        notifyObservers(event);
    }

    /**
     * Returns null when the asset text is null or empty or when parsing throws, so the caller
     * treats all of these as having no fallback.
     */
    private PrivacyBean loadCachedPrivacy() {
        String json = FileUtils.getInstance().readAssetAsString("privacy/app_privacy");
        if (!StringUtils.isEmpty(json)) {
            try {
                return com.alibaba.fastjson.JSON.parseObject(json, PrivacyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private ParamMap<String, Object> buildRequestParams() {
        ParamMap<String, Object> param = new ParamMap<>();
        // The retailer number is read when the request parameters are built, not when the loader
        // is created.
        param.put("rt_no", AppUtils.getRetailerNo());
        return param;
    }

    private String getPrivacyUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.getPrivacyPolicy;
    }

    public void unsubscribe(Observer observer) {
        if (observer != null) {
            deleteObserver(observer);
        }
        // Pairs with setResult(this) in requestPrivacy, so this loader's own pending request is what
        // gets cancelled.
        ApiRequest.cancelRequest(this);
    }

    public void requestPrivacy(Activity activity) {
        ApiRequest.RequestParams request = new ApiRequest.RequestParams(getPrivacyUrl());
        request.setResponseType(PrivacyBean.class);
        request.setCallback(new PrivacyCallback());
        request.setExtraParams(buildRequestParams());
        ApiRequest req = request.build(activity);
        req.execute().setResult(this);
    }

    private class PrivacyCallback extends CallbackAdapter<PrivacyBean> {
        @Override
        public void onError(int requestCode, int errCode, String errorMsg) {
            super.onError(requestCode, errCode, errorMsg);
            // A failed request still gives observers a usable policy when the bundled copy parses.
            PrivacyBean cachedPrivacy = loadCachedPrivacy();
            if (cachedPrivacy == null) {
                publish(new PrivacyEvent(false, false));
            } else {
                PrivacyEvent event = new PrivacyEvent(true, true);
                event.bean = cachedPrivacy;
                publish(event);
            }
        }

        @Override
        public void onValue(int requestCode, PrivacyBean data) {
            super.onValue(requestCode, data);
            PrivacyEvent event = new PrivacyEvent(true, false);
            event.bean = data;
            publish(event);
        }
    }

}
