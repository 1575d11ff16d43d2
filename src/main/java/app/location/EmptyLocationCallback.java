/*
 * Location callback whose result and error methods both do nothing, for callers that must pass a
 * callback but need no result.
 */
package app.location;

import com.lib.location.ExLocationInfo;

import app.common.LocationManager2;

class EmptyLocationCallback implements LocationManager2.LocationCallback {
    @Override
    public void onLocationResult(int locationType, int locationResult, ExLocationInfo exLocationInfo) {
    }

    @Override
    public void onLocationError(int locationType, int locationResult, ExLocationInfo errorInfo) {
    }
}
