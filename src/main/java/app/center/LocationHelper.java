/*
 * Wraps device location and map searches behind one LocationListener. locate either returns a
 * cached fix or asks LocationManager2 for a new one. searchNearby and exploreSearch start
 * MapSearchManager searches. fetchCities and fetchRtLocation send API requests whose results go
 * straight to the caller's callback. The last good fix and its time are static, so all instances
 * share them, while the throttle time, listener, search mode and request belong to each instance.
 * Every listener call is guarded by a null check, so after clearListener or stopLocation any late
 * results are dropped.
 */
package app.center;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fn.b2b.base.config.bean.RtBean;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.AllCity;
import com.lib.location.ExLocationInfo;
import com.brivono.map.bean.FMMapPoi;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.common.LocationManager2;
import app.map.MapSearchManager;
import app.map.config.SearchConfig;
import app.map.search.PoiResult;
import app.map.search.SearchCallback;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.support.GpsGeocoder;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;

/**
 * Helper class to centralize map/location related logic.
 * Uses a Callback listener to notify outer components about search/location
 * results.
 */
public class LocationHelper {

    /**
     * Time of the last accepted locate call. Because it starts at -1, the first call always passes
     * the one-second throttle.
     */
    private long lastLocateTime = -1;
    /**
     * Shared by all instances along with lastLocation, and set only together with it when a fix
     * arrives with error code 0.
     */
    private static long lastLocationTime = -1;
    /**
     * Cached fix that locate reuses for up to a minute and that getCityName reads.
     */
    private static ExLocationInfo lastLocation;
    /**
     * Holds only the most recent request from fetchCities or fetchRtLocation, since each call
     * overwrites it; stopLocation releases only that one.
     */
    private ApiRequest mapRequest;

    private LocationListener listener;

    /**
     * Status code of the last nearby search result; page 2 and later read it to keep searching in
     * the same mode.
     */
    private int searchStatus;

    public LocationHelper(LocationListener listener) {
        this.listener = listener;
    }

    private void requestLocation() {
        LocationManager2.getInstance().requestLocation(1001, new LocationManager2.LocationCallback() {
            @Override
            public void onLocationResult(int requestId, int type, ExLocationInfo locationInfo) {
                if (!StringUtils.isNull(locationInfo)) {
                    // Only a fix with error code 0 is cached. The listener below still receives
                    // true for any result delivered through this callback, so it has to read the
                    // error code itself.
                    if (locationInfo.getErrorCode() == 0) {
                        lastLocationTime = System.currentTimeMillis();
                        lastLocation = locationInfo;
                    }
                }
                if (!StringUtils.isNull(listener)) {
                    listener.onLocationResult(requestId, true, locationInfo);
                }
            }

            @Override
            public void onLocationError(int requestId, int type, ExLocationInfo locationInfo) {
                if (!StringUtils.isNull(listener)) {
                    listener.onLocationResult(requestId, false, locationInfo);
                }
            }
        });
    }

    /**
     * Used to stop locate.
     */
    public void stopLocation() {
        // The listener is cleared first, so results that still arrive from the reset locator or
        // the released request reach no one.
        clearListener();
        LocationManager2.getInstance().reset();

        if (!StringUtils.isNull(mapRequest)) {
            mapRequest.release();
        }
    }

    public String getCityName(Context context) {
        String city = "";
        // With no cached fix the app's default city string is returned; once any instance has
        // cached a fix, that fix's city is returned instead.
        if (StringUtils.isNull(lastLocation)) {
            return context.getString(R.string.location_default_city);
        } else {
            city = lastLocation.getCity();
        }

        return city;
    }

    /**
     * Clear all listener to avoid memory leaking.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * Fetch all available cities.
     *
     * @param activity the activity the request is built with
     * @param cb       the callback
     */
    public void fetchCities(Activity activity, CallbackAdapter<AllCity> cb) {
        // Sends an empty extra parameter map. The result goes only to cb, not to the listener, and
        // the built request replaces mapRequest.
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getCitiesList);
        params.setResponseType(AllCity.class);
        ParamMap<String, Object> map = new ParamMap<>();
        params.setExtraParams(map);
        params.setCallback(cb);
        // If build yields null, nothing is sent and cb is never called.
        mapRequest = params.build(activity);
        if (!StringUtils.isNull(mapRequest)) {
            mapRequest.execute();
        }
    }

    /**
     * Fetch retailer location info.
     *
     * @param activity the activity the request is built with
     * @param cb       the callback
     */
    public void fetchRtLocation(Activity activity, CallbackAdapter<RtBean> cb) {
        // Same flow as fetchCities, against the retailer location endpoint with RtBean responses.
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getRtLocation);
        params.setResponseType(RtBean.class);
        ParamMap<String, Object> map = new ParamMap<>();
        params.setExtraParams(map);
        params.setCallback(cb);
        mapRequest = params.build(activity);
        if (!StringUtils.isNull(mapRequest)) {
            mapRequest.execute();
        }
    }

    public void searchNearby(String companyName, String cityName, int lastId, int page) {
        boolean isSearchType;

        // Example: page 1 asks GpsGeocoder for the mode; if that search's result status equals
        // MapSearchManager.TYPE_SEARCH, page 2 passes true, otherwise false. A page of 0 or less
        // also takes the geocoder path.
        if (page > 1) {
            isSearchType = searchStatus == MapSearchManager.TYPE_SEARCH;
        } else {
            isSearchType = GpsGeocoder.getInstance().isSearchKeyType();
        }

        // Nearby results reach the listener tagged with type 1004. On error the first argument is
        // the request id; on a result it is the status code.
        MapSearchManager.getInstance().searchNearby(isSearchType, companyName, cityName, page, lastId, new SearchCallback() {
            @Override
            public void onError(int requestId, int statusCode, String locationDesc) {
                if (!StringUtils.isNull(listener)) {
                    listener.onSearchResult(requestId, null, null, false, 1004);
                }
            }

            @Override
            public void onResult(int statusCode, PoiResult tips, FMMapPoi firstTip) {
                // The status is saved before the listener is notified, so a listener that asks for
                // the next page right away already sees the new mode.
                searchStatus = statusCode;
                if (!StringUtils.isNull(listener)) {
                    listener.onSearchResult(statusCode, tips, firstTip, true, 1004);
                }
            }
        }, new SearchConfig() {
        });
    }

    /**
     * Used to locate user. A location younger than one minute is reused.
     */
    public void locate() {
        long currentTime = System.currentTimeMillis();

        // A call within one second of the previous accepted call returns without any callback.
        if (currentTime - lastLocateTime < 1000) return;

        lastLocateTime = System.currentTimeMillis();

        // Example: with a fix cached at time t, locate at t+59999 ms replies at once with the
        // cached fix under id MapSearchManager.TYPE_LOCATE. At t+60000 ms a new request is sent,
        // and its result arrives under the request id that LocationManager2 reports.
        if (StringUtils.isNull(lastLocation) || System.currentTimeMillis() - lastLocationTime >= 60000) {
            requestLocation();
        } else {
            if (!StringUtils.isNull(listener)) {
                listener.onLocationResult(MapSearchManager.TYPE_LOCATE, true, lastLocation);
            }
        }
    }

    /**
     * Search around the given point.
     *
     * @param lat          lat
     * @param lng          lng
     * @param exploreRange range in which to explore
     */
    public void exploreSearch(double lat, double lng, int exploreRange) {
        try {
            // Explore results are tagged with type 1003. The mode is read from GpsGeocoder on
            // every call rather than carried over as in searchNearby.
            boolean isGeocodeType = GpsGeocoder.getInstance().isGeocodeType();
            MapSearchManager.getInstance().exploreSearch(isGeocodeType, exploreRange, 5000, "", lat, lng,
                    new SearchCallback() {
                        @Override
                        public void onError(int requestId, int statusCode, String locationDesc) {
                            if (!StringUtils.isNull(listener)) {
                                listener.onSearchResult(requestId, null, null, false, 1003);
                            }
                        }

                        @Override
                        public void onResult(int statusCode, PoiResult tips, FMMapPoi firstTip) {
                            DebugLog.logDebugWithTag("qbb_loc_log", "exploreSearch:" + statusCode + " " + JSON.toJSONString(firstTip));
                            if (!StringUtils.isNull(listener)) {
                                listener.onSearchResult(statusCode, tips, firstTip, true, 1003);
                            }
                        }
                    }, new SearchConfig() {

                    });
        } catch (Exception e) {
            // Any exception thrown while starting the search is reported as a failed explore
            // search with request id -1.
            e.printStackTrace();
            if (!StringUtils.isNull(listener)) {
                listener.onSearchResult(-1, null, null, false, 1003);
            }

        }
    }

    /**
     * Implemented by the caller. The type argument tells searches apart, 1004 for searchNearby and
     * 1003 for exploreSearch, and onLocationResult serves both fresh and cached fixes.
     */
    public static interface LocationListener {
        public void onSearchResult(int requestId, PoiResult tips, FMMapPoi firstTip, boolean isSuccess, int type);

        /**
         * Called with the result of a location request.
         *
         * @param requestId      request id
         * @param isSuccess      Indicates whether the positioning is successful.
         * @param locationResult The results of the location.
         */
        public void onLocationResult(int requestId, Boolean isSuccess, ExLocationInfo locationResult);
    }
}
