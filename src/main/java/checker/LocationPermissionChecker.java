/*
 * Probes location access by reading the last known location from every provider. A missing
 * LocationManager or a SecurityException means not granted.
 */
package checker;

import android.content.Context;
import android.location.LocationManager;

import java.util.List;

/**
 * 读取一次已知位置，被拒绝时抛出SecurityException
 */
public class LocationPermissionChecker {

    private final Context context;

    public LocationPermissionChecker(Context context) {
        this.context = context;
    }

    public boolean isGranted() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return false;
            }
            List<String> providers = manager.getAllProviders();
            for (String provider : providers) {
                // The returned locations are discarded; the loop runs only so that a denied
                // provider throws.
                manager.getLastKnownLocation(provider);
            }
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }
}
