/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves:
 * only the members the app calls. It reports the position that the setting shop.location gives,
 * with its district (standin.DeviceLocation); without a position it answers error 404.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.DeviceLocation;

public class TencentLocationManager {

    /** The SDK's code for "no position could be found". */
    static final int ERROR_UNKNOWN = 404;

    private static TencentLocationManager instance;
    private static boolean privacyAgreed;

    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agreed) {
        privacyAgreed = agreed;
    }

    /**
     * One fix, delivered on the looper's thread. Returns 0 when the request is taken, 1 without
     * the user's privacy consent.
     */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        if (!privacyAgreed) {
            return 1;
        }
        new Handler(looper).post(() -> deliver(listener));
        return 0;
    }

    /**
     * A fix at once and then every interval of the request, on the main thread, until
     * removeUpdates.
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        if (!privacyAgreed) {
            return 1;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable update = new Runnable() {
            @Override
            public void run() {
                deliver(listener);
                handler.postDelayed(this, request.getInterval());
            }
        };
        removeUpdates(listener);
        updates.put(listener, update);
        handler.post(update);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable update = updates.remove(listener);
        if (update != null) {
            new Handler(Looper.getMainLooper()).removeCallbacks(update);
        }
    }

    private static void deliver(TencentLocationListener listener) {
        DeviceLocation position = DeviceLocation.current();
        if (position == null) {
            listener.onLocationChanged(null, ERROR_UNKNOWN, "no position");
        } else {
            listener.onLocationChanged(new Fix(position), 0, "OK");
        }
    }

    private static final class Fix implements TencentLocation {
        private final DeviceLocation position;

        Fix(DeviceLocation position) {
            this.position = position;
        }

        @Override
        public double getLatitude() {
            return position.latitude;
        }

        @Override
        public double getLongitude() {
            return position.longitude;
        }

        @Override
        public float getAccuracy() {
            return 30;
        }

        @Override
        public double getDirection() {
            return 0;
        }

        @Override
        public String getNation() {
            return position.adCode.isEmpty() ? "" : "中国";
        }

        @Override
        public String getProvince() {
            return position.province;
        }

        @Override
        public String getCity() {
            return position.city;
        }

        @Override
        public String getDistrict() {
            return position.district;
        }

        @Override
        public String getStreet() {
            return "";
        }

        @Override
        public String getadCode() {
            return position.adCode;
        }

        @Override
        public String getCityPhoneCode() {
            return position.cityCode;
        }

        @Override
        public List<TencentPoi> getPoiList() {
            return Collections.emptyList();
        }
    }
}
