package app.location;

import com.lib.location.ExLocationInfo;

public final class LocationProvider {
    private LocationListener pendingListener;
    private boolean locating = false;
    private ExLocationInfo instance;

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
     * Null listeners are ignored. While locating, only the newest listener is kept; otherwise it
     * gets the cached info at once, which may be null.
     */
    public void requestLocation(LocationListener listener) {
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
