/*
 * Runs one-shot location requests through the ExLocation client and reports each outcome to a
 * LocationCallback. A request tries providers in the order GeocodeTypeConstants gives, with
 * fallback on. On success, a primary-provider result is reported only after AdCodeResolver
 * answers, while other providers report at once. On failure, the last provider failure is mapped
 * to an error code. One instance is shared through a lazily loaded holder class.
 */
package app.common;

import android.util.SparseArray;

import app.geocode.GeocodeTypeConstants;
import id.LocationFailure;
import id.ProviderFailure;
import app.support.AdCodeResolver;
import com.lib.location.ExLocation;
import com.lib.location.ExLocationInfo;
import com.lib.location.ExLocationListener;
import com.lib.location.ExLocationResult;
import com.lib.location.ExSingleLocationRequest;
import com.lib.provider.ExProvider;

import java.util.Observable;

import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;

public final class LocationManager2 extends Observable {

    public interface LocationCallback {
        void onLocationResult(int locationType, int locationResult, ExLocationInfo locationInfo);

        void onLocationError(int locationType, int locationResult, ExLocationInfo errorInfo);
    }

    private static class SingletonHolder {
        private static final LocationManager2 INSTANCE = new LocationManager2();
    }

    /**
     * The holder class is initialised on first call, and JVM class initialisation makes the
     * instance be created once.
     */
    public static LocationManager2 getInstance() {
        return LocationManager2.SingletonHolder.INSTANCE;
    }

    private final SparseArray<LocationCallback> callbacks = new SparseArray<>();

    private LocationManager2() {
    }

    /**
     * The error info always carries a code and a message. The message is empty when there is no
     * failure object.
     */
    private void notifyFailure(LocationCallback listener, int locationType, int locationResult, ProviderFailure exception) {
        if (listener == null) {
            return;
        }

        final ExLocationInfo errorInfo = new ExLocationInfo();
        errorInfo.setErrorCode(mapErrorCode(locationType, exception));
        errorInfo.setErrorInfo(exception == null ? "" : exception.getMessage());
        listener.onLocationError(locationType, locationResult, errorInfo);
    }

    private void notifyResult(LocationCallback listener, int locationType, int locationResult, ExLocationInfo locationInfo) {
        if (listener == null) {
            return;
        }
        listener.onLocationResult(locationType, locationResult, locationInfo);
    }

    // Only a denied permission gets its own code, which depends on the provider
    private int mapErrorCode(int locationType, ProviderFailure exception) {
        // Example: PERMISSION_DENIED with the secondary type gives 12, and with any other type
        // gives 2. A null failure or any other code gives -1.
        if (exception == null) {
            return -1;
        }
        final String code = exception.getCode();
        if (!"PERMISSION_DENIED".equals(code)) {
            return -1;
        }
        return locationType == GeocodeTypeConstants.TYPE_SECONDARY ? 12 : 2;
    }

    /**
     * Empty hook that reset runs before clearing the callbacks.
     */
    public void onReset() {
    }

    public void reset() {
        onReset();
        callbacks.clear();
    }

    public void requestLocation(int locationType, LocationCallback callback) {

        ExSingleLocationRequest request = ExSingleLocationRequest.builder()
                .providerOrder(GeocodeTypeConstants.getProviderOrder(false))
                .fallbackEnabled(Boolean.TRUE)
                .type(locationType)
                .build();
        ExLocation.client().startSingleLocation(request, new ExLocationListener() {
            private void finishWithAdCode(long startTime, ExLocationInfo locationInfo, LocationCallback callback, int provider, int type, String adCode) {
                // Time from just before the resolver call until its response, logged in
                // milliseconds.
                long costTime = System.currentTimeMillis() - startTime;
                DebugLog.logDebugWithTag("qbb_time_spend", "" + costTime);
                locationInfo.setAdCode(adCode);
                // The provider code is passed as locationType and the result type as
                // locationResult, as in every notifyResult call here.
                notifyResult(callback, provider, type, locationInfo);
            }

            @Override
            public void onLocationSuccess(ExLocationResult result) {
                // A null result is reported with a fixed default provider, the requested type and
                // null info.
                int provider = GeocodeTypeConstants.toProviderCode(result == null ? ExProvider.TENCENT : result.getProvider());
                int type = result == null ? locationType : result.getType();
                ExLocationInfo info = result == null ? null : result.getLocationInfo();

                if (provider == GeocodeTypeConstants.TYPE_PRIMARY) {
                    // Missing info is reported at once as null, without calling the resolver.
                    if (StringUtils.isEmpty(info)) {
                        notifyResult(callback, provider, type, null);
                        return;
                    }

                    // The ad code already in info goes to the resolver as the city name. The
                    // resolved response then replaces it in finishWithAdCode.
                    String cityName = info.getAdCode();
                    final long startTime = System.currentTimeMillis();

                    final ExLocationInfo locationInfo = info;

                    AdCodeResolver adCodeResolver = new AdCodeResolver();
                    adCodeResolver.fetchAdCode(null, cityName, response -> finishWithAdCode(startTime, locationInfo, callback, provider, type, response));
                } else {
                    notifyResult(callback, provider, type, info);
                }
            }

            @Override
            public void onLocationFailure(LocationFailure exception) {
                ProviderFailure lastFail = exception == null ? null : exception.getLastFailure();
                // Without a recorded provider failure, the error is reported against the primary
                // type. The requested type goes into locationResult.
                int errPro = lastFail == null ? GeocodeTypeConstants.TYPE_PRIMARY : GeocodeTypeConstants.toProviderCode(lastFail.getProvider());
                notifyFailure(callback, errPro, locationType, lastFail);
            }
        });

    }

}
