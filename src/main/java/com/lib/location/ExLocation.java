package com.lib.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;

import id.LocationFailure;
import id.ProviderFailure;

import provider.chain.OperationCallback;
import provider.chain.ProviderChain;
import provider.chain.ProviderInitializer;
import provider.chain.ProviderOperation;
import provider.chain.ProviderSelection;

/**
 * 定位能力的应用级入口，维护进程内单例客户端：先 {@link #init(Context, ExLocationConfig)}，再通过
 * {@link #client()} 定位。单次定位按请求给出的提供者顺序逐个尝试，失败时按请求决定是否换下一个。
 */
public final class ExLocation {

    private static ExLocation client;

    private final ExLocationConfig config;

    private ExLocation(final Context context, ExLocationConfig config) {
        this.config = config;
        // Every provider is initialised on its first use with the application context and the
        // config's privacy consent.
        final ExLocationProviderConfig providerConfig = new ExLocationProviderConfig(config.isPrivacyAgreed());
        config.getRegistry().setInitializer(new ProviderInitializer<ExLocationProvider>() {
            @Override
            public void initialize(ExLocationProvider provider) {
                provider.initialize(context, providerConfig);
            }

            @Override
            public void destroy(ExLocationProvider provider) {
                provider.destroy();
            }
        });
    }

    /**
     * @throws IllegalStateException before {@link #init(Context, ExLocationConfig)}
     */
    public static synchronized ExLocation client() {
        if (client == null) {
            throw new IllegalStateException("ExLocation.init must be called before client()");
        }
        return client;
    }

    /**
     * Creates the client; calling it again replaces the client.
     */
    public static synchronized void init(@NonNull Context context, @NonNull ExLocationConfig config) {
        client = new ExLocation(context.getApplicationContext(), config);
    }

    /**
     * One location from the first provider that answers. Without an order in the request AMap is
     * tried before Tencent, and without a fallback setting the next provider is tried after a
     * failure.
     */
    public void startSingleLocation(@NonNull final ExSingleLocationRequest request,
                                    @NonNull final ExLocationListener listener) {
        Boolean fallback = request.getFallbackEnabledOverride();
        ProviderSelection selection = new ProviderSelection(request.getProviderOrderOverride(),
                fallback == null || fallback);
        new ProviderChain<ExLocationProvider>(config.getRegistry(), ExProviderCapability.SINGLE_LOCATION, null)
                .execute(request.getRequestId(), selection, new ProviderOperation<ExLocationInfo, ExLocationProvider>() {
                    @Override
                    public void start(ExProvider provider, ExLocationProvider instance,
                                      OperationCallback<ExLocationInfo> callback) {
                        instance.startSingleLocation(request, callback);
                    }

                    @Override
                    public ProviderFailure unavailable(ExProvider provider) {
                        return new ProviderFailure(provider, ExProviderCapability.SINGLE_LOCATION,
                                "PROVIDER_UNAVAILABLE", "Location provider " + provider + " is not registered");
                    }
                }, (provider, info) -> listener.onLocationSuccess(new ExLocationResult(provider, request.getType(), info)),
                        failure -> listener.onLocationFailure(new LocationFailure(failure.getFailures())));
    }
}
