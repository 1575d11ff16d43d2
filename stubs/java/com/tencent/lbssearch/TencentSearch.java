/*
 * Stand-in for the Tencent location service SDK (com.tencent.lbssearch), which no registry serves
 * and whose searches run on its vendor's servers: only the members the app calls. Searches,
 * suggestions and reverse geocoding answer from the small table of places in stubs (standin.Places,
 * standin.DeviceLocation), on the main thread.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.ExploreParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.param.TranslateParam;
import com.tencent.lbssearch.object.result.ExploreResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.lbssearch.object.result.TranslateResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceLocation;
import standin.Gcj02;
import standin.Places;

/**
 * The service's calls. Each answers on the main thread: onSuccess with HTTP status 200, or
 * onFailure with the service's status when the request is refused (no key: 311).
 */
public class TencentSearch {

    private static final int HTTP_OK = 200;
    private static final int STATUS_BAD_KEY = 311;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String key;

    public TencentSearch(Context context, String key) {
        this.key = key;
    }

    /**
     * The places that hold the keyword in the region's city (in every city when the city has
     * none and the region may extend), one page.
     */
    public <T extends BaseObject> void search(SearchParam param, HttpResponseListener<T> listener) {
        List<Places> found = Places.search(param.keyword, param.region.city);
        if (found.isEmpty() && param.region.autoExtend) {
            found = Places.search(param.keyword, "");
        }
        SearchResultObject result = new SearchResultObject();
        result.count = found.size();
        result.data = new ArrayList<>();
        for (Places place : Places.page(found, param.pageIndex, param.pageSize)) {
            SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
            data.title = place.name;
            data.address = fullAddress(place);
            data.latLng = new LatLng(place.latitude, place.longitude);
            data.ad_info = adInfo(place.latitude, place.longitude);
            result.data.add(data);
        }
        answer(result, listener);
    }

    /**
     * The places within the radius of the point, nearest first, one page.
     */
    public void explore(ExploreParam param, HttpResponseListener<ExploreResultObject> listener) {
        List<Places> found = Places.nearby("", param.nearby.point.latitude, param.nearby.point.longitude,
                param.nearby.radius);
        ExploreResultObject result = new ExploreResultObject();
        result.count = found.size();
        result.data = new ArrayList<>();
        for (Places place : Places.page(found, param.pageIndex, param.pageSize)) {
            ExploreResultObject.SearchResultData data = new ExploreResultObject.SearchResultData();
            data.title = place.name;
            data.address = fullAddress(place);
            data.latLng = new LatLng(place.latitude, place.longitude);
            data.ad_info = adInfo(place.latitude, place.longitude);
            result.data.add(data);
        }
        answer(result, listener);
    }

    /**
     * The district and address of the point, and with getPoi the places within the radius.
     */
    public <T extends BaseObject> void geo2address(Geo2AddressParam param, HttpResponseListener<T> listener) {
        double lat = param.location.latitude;
        double lng = param.location.longitude;
        boolean shortFormat = "short".equals(param.poiOptions.addressFormat);
        Geo2AddressResultObject result = new Geo2AddressResultObject();
        result.result = new Geo2AddressResultObject.ReverseAddressResult();
        result.result.ad_info = adInfo(lat, lng);
        result.result.address = DeviceLocation.at(lat, lng).address();
        result.result.pois = new ArrayList<>();
        if (param.getPoi) {
            for (Places place : Places.nearby("", lat, lng, param.poiOptions.radius)) {
                Poi poi = new Poi();
                poi.title = place.name;
                poi.address = shortFormat ? place.address : fullAddress(place);
                poi.latLng = new LatLng(place.latitude, place.longitude);
                poi.ad_info = adInfo(place.latitude, place.longitude);
                result.result.pois.add(poi);
            }
        }
        answer(result, listener);
    }

    /**
     * The places that hold the keyword (in the region with regionFix), one page.
     */
    public <T extends BaseObject> void suggestion(SuggestionParam param, HttpResponseListener<T> listener) {
        List<Places> found = Places.search(param.keyword, param.regionFix ? param.region : "");
        SuggestionResultObject result = new SuggestionResultObject();
        result.count = found.size();
        result.data = new ArrayList<>();
        for (Places place : Places.page(found, param.pageIndex, param.pageSize)) {
            SuggestionResultObject.SuggestionData data = new SuggestionResultObject.SuggestionData();
            data.title = place.name;
            data.address = param.addressFormat == SuggestionParam.AddressFormat.SHORT
                    ? place.address : fullAddress(place);
            data.province = place.province;
            data.city = place.city;
            data.district = place.district;
            data.adcode = place.adCode;
            data.latLng = new LatLng(place.latitude, place.longitude);
            result.data.add(data);
        }
        answer(result, listener);
    }

    /**
     * The points in GCJ-02 (see standin.Gcj02); MapBar points are not converted (an empty list).
     */
    public <T extends BaseObject> void translate(TranslateParam param, HttpResponseListener<T> listener) {
        TranslateResultObject result = new TranslateResultObject();
        result.latLngs = new ArrayList<>();
        for (LatLng location : param.locations) {
            double[] converted = null;
            if (param.coordType == TranslateParam.CoordType.GPS) {
                converted = Gcj02.fromWgs84(location.latitude, location.longitude);
            } else if (param.coordType == TranslateParam.CoordType.BAIDU) {
                converted = Gcj02.fromBd09(location.latitude, location.longitude);
            }
            if (converted != null) {
                result.latLngs.add(new LatLng(converted[0], converted[1]));
            }
        }
        answer(result, listener);
    }

    @SuppressWarnings("unchecked")
    private <T extends BaseObject> void answer(BaseObject result, HttpResponseListener<T> listener) {
        boolean keyed = key != null && !key.isEmpty();
        result.status = keyed ? 0 : STATUS_BAD_KEY;
        result.message = keyed ? "query ok" : "key格式错误";
        handler.post(() -> {
            if (keyed) {
                listener.onSuccess(HTTP_OK, (T) result);
            } else {
                listener.onFailure(result.status, result.message, null);
            }
        });
    }

    /**
     * The district that holds the point, or null outside every known district.
     */
    private static AdInfo adInfo(double lat, double lng) {
        DeviceLocation at = DeviceLocation.at(lat, lng);
        if (at.adCode.isEmpty()) {
            return null;
        }
        AdInfo info = new AdInfo();
        info.adcode = at.adCode;
        info.province = at.province;
        info.city = at.city;
        info.district = at.district;
        info.name = "中国," + at.province + "," + at.city + "," + at.district;
        info.latLng = new LatLng(lat, lng);
        return info;
    }

    private static String fullAddress(Places place) {
        return DeviceLocation.at(place.latitude, place.longitude).address() + place.address;
    }
}
