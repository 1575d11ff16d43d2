/*
 * Base activity for screens that need a single AMap location fix. Subclasses call
 * initLocationClient first and then startLocating. The shared listener stops locating and saves a
 * non-null result into AppSession. It then passes the result, possibly null, to the subclass's
 * onLocationReceived. The client is released in onDestroy.
 */
package com.fn.b2b.main.home.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fn.b2b.application.AppSession;
import com.fn.b2b.base.FNBaseActivity;

import lib.core.utils.LogUtils;

/**
 * 定位Activity
 * 主要实现了定位回调业务逻辑
 */

public abstract class LocationActivity extends FNBaseActivity {

    public AMapLocationClient locationClient = null;
    /**
     * Every callback from the client goes through handleLocation, so the stop/save/dispatch order
     * is the same each time.
     */
    public AMapLocationListener locationListener = location -> {
        handleLocation(location);
    };

    /**
     * 接收到高德定位回调后执行业务逻辑，子类只需要实现对应的onLocationReceived方法处理具体业务即可
     */
    private void handleLocation(AMapLocation location) {
        // The client stops before the subclass is notified; getting another fix needs a new
        // startLocating call.
        stopLocating();
        if (null != location) {
            AppSession.getInstance().setLocation(location);
        } else {
            LogUtils.log("Location", "Get Location failed!");
        }
        // Runs for a null location too, so implementations must handle null.
        onLocationReceived(location);
    }

    public abstract void onLocationReceived(AMapLocation location);

    /**
     * Initialize the AMap location client.
     */
    protected void initLocationClient() {
        // Must run before startLocating or stopLocating, which use locationClient without a null
        // check.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(createLocationOption());
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Requests a high-accuracy, one-time fix that uses the latest result, with a 5000 ms HTTP
     * timeout, an address, Wi-Fi scanning and the location cache enabled.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(5000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        // This static setter changes the protocol globally, not only for this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        return option;
    }

    /**
     * Throws NullPointerException if called before initLocationClient or after
     * releaseLocationClient.
     */
    protected void startLocating() {
        locationClient.startLocation();
    }

    protected void stopLocating() {
        locationClient.stopLocation();
    }

    protected void releaseLocationClient() {
        // The null check lets release run more than once; after it, locationClient is null.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseLocationClient();
    }

}
