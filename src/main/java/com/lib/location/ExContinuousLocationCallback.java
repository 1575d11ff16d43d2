package com.lib.location;

import androidx.annotation.NonNull;

import id.ProviderFailure;

/**
 * Receives a continuous session's fixes; a recoverable error leaves the session running, an
 * unrecoverable one ends it.
 */
public interface ExContinuousLocationCallback {

    void onLocationChanged(@NonNull ExLocationInfo locationInfo);

    void onRecoverableError(@NonNull ProviderFailure error);

    void onUnrecoverableError(@NonNull ProviderFailure error);
}
