package app.location;

import android.content.Context;

import com.lib.location.ExLocation;
import com.lib.location.ExLocationConfig;
import com.lib.location.ExLocationInfo;
import com.lib.location.ExLocationProviders;

import app.common.LocationManager2;
import app.request.UserSession;

public final class LocationProvider {
    private LocationListener pendingListener;
    private boolean locating = false;
    private ExLocationInfo instance;
    private boolean initialized = false;

    /**
     * The request type of the location that resolves the store's region.
     */
    private static final int LOCATION_TYPE_REGION = 1000;

    public interface LocationListener {
        void onLocation(ExLocationInfo exLocationInfo);
    }

    private static final class InstanceHolder {
        private static final LocationProvider instance = new LocationProvider();
    }

    private LocationProvider() {
    }

    public static LocationProvider getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts locating once the privacy policy is agreed: the location providers are set up on the
     * first call, and a call while locating does nothing. The result is cached and handed to the
     * listener that waits for it.
     */
    public synchronized void startLocation(Context context) {
        if (locating) {
            return;
        }
        if (!initialized) {
            ExLocation.init(context, ExLocationProviders.registerDefaults(ExLocationConfig.builder())
                    .privacyAgreed(true).build());
            initialized = true;
        }
        locating = true;
        LocationManager2.getInstance().requestLocation(LOCATION_TYPE_REGION, new LocationManager2.LocationCallback() {
            @Override
            public void onLocationResult(int locationType, int locationResult, ExLocationInfo locationInfo) {
                UserSession.getInstance().setLocation(locationInfo);
                onLocated(locationInfo);
            }

            @Override
            public void onLocationError(int locationType, int locationResult, ExLocationInfo errorInfo) {
                // The error info has no area code, so the default store is taken.
                onLocated(errorInfo);
            }
        });
    }

    private void onLocated(ExLocationInfo locationInfo) {
        LocationListener listener;
        // The splash asks from a background thread while the result comes on the main thread.
        synchronized (this) {
            instance = locationInfo;
            locating = false;
            listener = pendingListener;
            pendingListener = null;
        }
        if (listener != null) {
            listener.onLocation(locationInfo);
        }
    }

    /**
     * Null listeners are ignored. While locating, only the newest listener is kept; otherwise it
     * gets the cached info at once, which may be null.
     */
    public synchronized void requestLocation(LocationListener listener) {
        if (null == listener) {
            return;
        }
        if (locating) {
            pendingListener = listener;
        } else {
            listener.onLocation(instance);
        }
    }
}
