/*
 * Receives the end of a location request: either a typed failure or a result tagged with its
 * provider.
 */
package com.lib.location;

import androidx.annotation.NonNull;

import id.LocationFailure;

public interface ExLocationListener {

    void onLocationFailure(@NonNull LocationFailure failure);

    void onLocationSuccess(@NonNull ExLocationResult result);
}
