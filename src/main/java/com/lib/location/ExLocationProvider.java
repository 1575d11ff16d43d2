/*
 * Contract that each location provider implements: initialize it with a context and config before
 * starting requests, then run single or continuous requests, stop the continuous one, and call
 * destroy to release SDK clients. Results and errors come back through the callbacks passed in.
 */
package com.lib.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lib.provider.ExProvider;

import provider.chain.OperationCallback;

/**
 * Location provider capability.
 */
public interface ExLocationProvider {

    void destroy();

    @NonNull
    ExProvider getProvider();

    void initialize(@NonNull Context context, @NonNull ExLocationProviderConfig config);

    void startContinuousLocation(
            @NonNull ExContinuousLocationRequest request,
            @NonNull ExContinuousLocationCallback callback
    );

    void startSingleLocation(
            @NonNull ExSingleLocationRequest request,
            @NonNull OperationCallback<ExLocationInfo> callback
    );

    void stopContinuousLocation();
}
