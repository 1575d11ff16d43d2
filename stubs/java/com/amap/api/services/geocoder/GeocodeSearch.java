/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves and whose
 * searches run on its vendor's servers: only the members the app calls. Searches and reverse
 * geocoding answer from the small table of places in stubs (standin.Places, standin.DeviceLocation),
 * on the main thread, with the SDK's success code 1000.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceLocation;
import standin.Places;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        ServiceSettings.requirePrivacy();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The district that holds the point, its address (with the street address of the nearest
     * place within the radius) and, with the extensions "all", the places within the radius,
     * nearest first.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        DeviceLocation district = DeviceLocation.at(lat, lng);
        List<Places> around = Places.nearby("", lat, lng, (int) query.radius);
        List<PoiItem> pois = new ArrayList<>();
        if ("all".equals(query.extensions)) {
            for (Places place : around) {
                pois.add(new PoiItem(place));
            }
        }
        String street = around.isEmpty() || district.district.isEmpty() ? "" : around.get(0).address;
        RegeocodeAddress address = new RegeocodeAddress(district.address() + street, district.province,
                district.city, district.district, district.adCode, pois);
        OnGeocodeSearchListener target = listener;
        handler.post(() -> {
            if (target != null) {
                target.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
            }
        });
    }
}
