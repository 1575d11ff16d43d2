/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: only the
 * members the app calls. The position comes from standin.DeviceLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.DeviceLocation;

/**
 * Reports the position that the setting shop.location gives, with its district, on the main
 * thread: once, or every interval until stopLocation. Without a position it reports error 4.
 */
public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            DeviceLocation position = DeviceLocation.current();
            AMapLocation location = position == null
                    ? AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no position")
                    : AMapLocation.fix(position);
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
