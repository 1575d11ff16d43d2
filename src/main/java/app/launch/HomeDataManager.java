/*
 * Loads the home page floor data for the current retailer through one shared instance and
 * publishes HomeDataEvents to observers. startPreload fires a silent request early and records
 * when, for which store and under which user status it was made; the silent callback fills the
 * cache and signature but publishes nothing. loadHome then calls tryUsePreload, which publishes
 * cached data that is still valid, or cancels an unfinished preload and has requestData make a
 * visible request. lastFloorSignature, the JSON of the last shown response, lets an identical
 * later response be published as unchanged.
 */
package app.launch;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.base.config.bean.UserInfoModel;
import com.fn.b2b.main.home.bean.HomeMainInfo;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.home.GrayModeManager;
import app.home.PriceUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.request.UserSession;

import java.util.Observable;
import java.util.Observer;

import lib.core.utils.DebugLog;

import collection.ParamMap;

public final class HomeDataManager extends Observable {

    /**
     * Exists only between startPreload and the next loadHome; tryUsePreload sets it to null on
     * every path where it is present.
     */
    private HomeDataCache cache;
    private String lastFloorSignature;

    private void publish(HomeDataEvent payload) {
        setChanged();
        notifyObservers(payload);
    }

    public static HomeDataManager getInstance() {
        return HomeDataManagerHolder.s_ins;
    }

    private ParamMap<String, Object> buildParams(String storeId) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("rt_no", storeId);
        return params;
    }

    private String homeApiUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.homeCmsPageIndex;
    }

    /**
     * Cached data is reused only when all three hold: under 5000 ms old, the same user status (-1
     * when there is no user) and a non-empty matching store id. A preload for store "A" read 4000
     * ms later for "A" is returned; read at 6000 ms, its data and the signature are cleared, so
     * the next visible response is published as new data.
     */
    private HomeMainInfo getCachedData(String storeId) {
        if (cache != null && cache.data != null) {
            final boolean freshCache = System.currentTimeMillis() - cache.timestamp
                    < 5 * 1000;
            final UserInfoModel userModel = UserSession.getInstance().getUserInfo();
            final boolean sameUserState = userModel == null ?
                    cache.userStatus == -1 : cache.userStatus == userModel.status;
            final boolean sameStore = !TextUtils.isEmpty(storeId)
                    && TextUtils.equals(storeId, cache.storeId);

            if (freshCache && sameUserState && sameStore) {
                return cache.data;
            }

            cache.data = null;
            lastFloorSignature = null;
        }
        return null;
    }

    /**
     * Returns whether a network request is still needed. A usable preload is published as data
     * followed by a reset event, and the cache is dropped.
     */
    private boolean tryUsePreload(String storeId) {
        HomeMainInfo cachedHome = getCachedData(storeId);
        if (cachedHome != null) {
            DebugLog.logDebugWithTag("home",
                    "preload data success , storeId=" + cache.storeId
                            + ", userState=" + cache.userStatus);
            publish(HomeDataEvent.ofData(cachedHome));
            publish(HomeDataEvent.ofReset());
            cache = null;
            return false;
        }
        // A cache without data means the preload has not answered yet or was just found stale;
        // either way requests tagged with this manager are cancelled before the cache is dropped
        // and a visible request is made.
        if (cache != null) {
            if (cache.data == null) {
                ApiRequest.cancelRequest(this);
                DebugLog.logDebugWithTag("home", "preload data cancel");
            }
            cache = null;
            DebugLog.logDebugWithTag("home", "preload data fail");
        }
        return true;
    }

    private void requestData(FragmentActivity activity, String storeId, boolean silent) {
        ApiRequest.RequestParams request = new ApiRequest.RequestParams(homeApiUrl());
        request.setResponseType(HomeMainInfo.class);
        request.setCallback(new HomeDataCallback(silent));
        request.setExtraParams(buildParams(storeId));
        request.build(activity).execute().setResult(this);
    }

    public void removeObserver(Observer observer) {
        if (observer != null) {
            deleteObserver(observer);
        }
        ApiRequest.cancelRequest(this);
    }

    /**
     * Records the store and user status at request time so getCachedData can reject data fetched
     * under another store or login state. No activity is passed to the request.
     */
    public void startPreload(String storeId) {
        cache = new HomeDataCache();
        cache.timestamp = System.currentTimeMillis();
        cache.storeId = storeId;
        UserInfoModel userModel = UserSession.getInstance().getUserInfo();
        cache.userStatus = userModel == null ? -1 : userModel.status;
        requestData(null, storeId, true);
    }

    public void loadHome(FragmentActivity activity) {
        String storeId = AppUtils.getRetailerNo();
        if (tryUsePreload(storeId)) {
            requestData(activity, storeId, false);
        }
    }

    private HomeDataManager() {
    }

    /**
     * silent marks the preload request: it publishes no reset, error or data event and only stores
     * its result in the cache.
     */
    private final class HomeDataCallback extends CallbackAdapter<HomeMainInfo> {
        private final boolean silent;

        private HomeDataCallback(boolean silent) {
            this.silent = silent;
        }

        @Override
        public void onStart(int requestCode) {
            if (silent) {
                return;
            }
            publish(HomeDataEvent.ofReset());
        }

        @Override
        public void onError(int requestCode, int error, String msg) {
            if (silent) {
                return;
            }
            publish(HomeDataEvent.ofError(error, msg));
        }

        @Override
        public void onSuccess(int requestCode, HomeMainInfo response) {
            // Gray mode is set for every response, silent or not, before the signature comparison.
            GrayModeManager.getInstance().setGrayFlag(response.darkMode, true);
            String data = PriceUtils.toJson(response);
            if (silent) {
                // If loadHome has already dropped the cache, a late preload result is ignored.
                if (cache != null) {
                    cache.data = response;
                    lastFloorSignature = data;
                }
                return;
            }

            // An empty signature never matches, so the first visible response after a reset of the
            // signature is always published as data.
            if (!TextUtils.isEmpty(lastFloorSignature)
                    && TextUtils.equals(data, lastFloorSignature)) {
                publish(HomeDataEvent.ofUnchanged(response));
                DebugLog.logDebugWithTag("home", "home floor data no change");
                return;
            }
            lastFloorSignature = data;
            publish(HomeDataEvent.ofData(response));
        }
    }

    /**
     * Built only through the factory methods: reset events carry no data, unchanged events carry
     * the data with both hasData and unchanged set, and error events have hasData false with a
     * code and message.
     */
    public final static class HomeDataEvent {
        public boolean hasData;
        public boolean reset;
        public HomeMainInfo data;
        public int errorCode;
        public String errorMessage;
        public boolean unchanged;

        private HomeDataEvent() {
        }

        public static HomeDataEvent ofUnchanged(HomeMainInfo data) {
            HomeDataEvent event = new HomeDataEvent();
            event.unchanged = true;
            event.hasData = true;
            event.data = data;
            return event;
        }

        public static HomeDataEvent ofError(int errorCode, String errorMessage) {
            HomeDataEvent event = new HomeDataEvent();
            event.hasData = false;
            event.errorCode = errorCode;
            event.errorMessage = errorMessage;
            return event;
        }

        public static HomeDataEvent ofReset() {
            HomeDataEvent event = new HomeDataEvent();
            event.reset = true;
            return event;
        }

        public static HomeDataEvent ofData(HomeMainInfo data) {
            HomeDataEvent event = new HomeDataEvent();
            event.hasData = true;
            event.data = data;
            return event;
        }

    }

    private static final class HomeDataCache {
        public long timestamp;
        public String storeId;
        public int userStatus;
        public HomeMainInfo data;
    }

    private static final class HomeDataManagerHolder {
        private static final HomeDataManager
                s_ins = new HomeDataManager();

    }
}
