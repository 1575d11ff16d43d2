/*
 * Runs each map capability through a ProviderChain built fresh for every call over the config's
 * registry, that capability and the config's event listener, then reports the outcome to an
 * optional listener. The constructor installs a registry initializer so each provider is set up
 * with this client's application context and a provider config taken from ExMapConfig. Every
 * public operation first resolves a ProviderSelection from the request's overrides or the config
 * defaults. It wraps the provider call in a ProviderOperation, logs a success or failure
 * diagnostic and forwards the result. POI search, nearby search and reverse geocoding share
 * execute, which can attach a page context, and destroy releases providers through the registry.
 */
package com.lib.map;

import android.content.Context;

import com.lib.map.bean.ExCoordinateConvertListener;
import com.lib.map.bean.ExCoordinateConvertResult;
import com.lib.map.bean.ExDistanceListener;
import com.lib.map.bean.ExDistanceResult;
import com.lib.map.bean.ExInputTipsListener;
import com.lib.map.bean.ExInputTipsResult;
import com.lib.map.bean.ExMapResultDiagnostics;
import com.lib.map.bean.ExPoiPageContext;
import com.lib.map.bean.ExPoiResponseListener;
import com.lib.map.bean.ExPoiSearchResult;
import com.lib.map.bean.ExStaticMapListener;
import com.lib.map.bean.ExStaticMapResult;
import com.lib.map.business.ExMapBusinessTool;
import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;

import id.ProviderException;
import id.ProviderFailure;
import id.DiagnosticLog;

import java.util.Arrays;
import java.util.List;

import provider.chain.OperationCallback;
import provider.chain.ProviderChain;
import provider.chain.ProviderInitializer;
import provider.chain.ProviderOperation;
import provider.chain.ProviderSelection;

/**
 * 地图能力门面，按请求解析 Provider 顺序与 fallback 开关，经 Provider 调用链执行各项能力，
 * 输出成功/失败诊断日志并回调监听器。
 *
 * POI 搜索结果缺少分页上下文时，门面以返回结果的 Provider 补全分页上下文。
 */
public class ExMapClient {
    /**
     * Holds the application context, never the caller's own context, so providers cannot keep an
     * Activity alive through this client.
     */
    private final Context context;
    private final ExMapConfig config;
    private final ExMapBusinessTool businessTool;

    ExMapClient(Context context, ExMapConfig config) {
        // Converts again here, so a client built directly with an Activity context still keeps
        // only the application context.
        this.context = context.getApplicationContext();
        this.config = config;
        // Reads privacy consent, diagnostic logging and the billing listener once, at
        // construction. Every provider initialized by this client then shares this single
        // snapshot.
        final ExMapProviderConfig providerConfig = new ExMapProviderConfig(
                config.isPrivacyAgreed(),
                config.isDiagnosticLoggingEnabled(),
                config.getBillingEventListener());
        // The registry lives in the config, so this hook is attached to the config's registry
        // rather than to anything this client owns. initialize passes the stored application
        // context and the shared providerConfig, and destroy hands off to the provider's own
        // destroy.
        config.getRegistry().setInitializer(new ProviderInitializer<ExMapProvider>() {
            @Override
            public void destroy(ExMapProvider provider) {
                provider.destroy();
            }

            @Override
            public void initialize(ExMapProvider provider) {
                // Qualified with ExMapClient.this so the outer field is used, the application
                // context set just above, and not some other context in scope.
                provider.initialize(ExMapClient.this.context, providerConfig);
            }
        });
        // Built from the same config as the client, so the business tool and atomic calls see the
        // same registry and settings.
        businessTool = new ExMapBusinessTool(config);
    }

    /**
     * Shared path for the three capabilities that return ExPoiSearchResult. pageNum matters only
     * when capability is POI_SEARCH, where it seeds the next page number of the page context added
     * on success.
     */
    private void execute(
            String requestId,
            ExProviderCapability capability,
            ProviderSelection selection,
            int pageNum,
            ProviderOperation<ExPoiSearchResult, ExMapProvider> operation,
            ExPoiResponseListener listener
    ) {
        // A new chain is built on every call, so no chain state carries over between requests;
        // registry and event listener come from the config each time.
        new ProviderChain<>(
                config.getRegistry(),
                capability,
                config.getEventListener()
        ).execute(requestId, selection, operation, (provider, result) -> {
            // Starts as the provider's result and is replaced only when a POI_SEARCH result comes
            // back without a page context.
            ExPoiSearchResult externalResult = result;
            // 补全 POI 搜索结果缺少的分页上下文
            if (capability == ExProviderCapability.POI_SEARCH && externalResult.getPageContext() == null) {
                // Only POI_SEARCH gets a page context here. Nearby and reverse-geocoding results
                // pass through unchanged even without one. The new context is bound to the
                // provider that answered, so poiSearch sends a follow-up page request only to that
                // provider, and asks for the page after the request's pageNum.
                externalResult = new ExPoiSearchResult(
                        provider,
                        externalResult.hasNextPage(),
                        externalResult.getPoiList(),
                        externalResult.getReversePoi(),
                        new ExPoiPageContext(provider, pageNum + 1)
                );
            }
            // Logs the possibly rebuilt result, so the success diagnostic shows the page context
            // the listener is about to receive.
            DiagnosticLog.logResult(
                    config.isDiagnosticLoggingEnabled(),
                    provider,
                    "ATOMIC_" + capability + "_SUCCESS",
                    ExMapResultDiagnostics.poiResult(externalResult)
            );
            // A null listener is allowed: the provider call and diagnostics still run, and the
            // result is then dropped.
            if (listener != null) {
                listener.onSucceed(externalResult);
            }
        }, failure -> {
            // The failure log goes out before the listener runs, so the diagnostic is written even
            // if the listener throws.
            logAtomicFailure(capability.name(), failure);
            if (listener != null) {
                listener.onFailed(failure);
            }
        });
    }

    /**
     * Only the first ProviderFailure is detailed, together with the total count. If two providers
     * fail during fallback, errorCount is 2 and provider, capability, code and message come from
     * get(0). An empty failure list logs a count of 0 with every detail field null.
     */
    private void logAtomicFailure(String capabilityName, ProviderException failure) {
        ProviderFailure error = failure.getFailures().isEmpty() ? null : failure.getFailures().get(0);
        DiagnosticLog.logResult(
                config.isDiagnosticLoggingEnabled(),
                error == null ? null : error.getProvider(),
                "ATOMIC_" + capabilityName + "_FAILURE",
                DiagnosticLog.fields(
                        "errorCount", failure.getFailures().size(),
                        "provider", error == null ? null : error.getProvider(),
                        "capability", error == null ? null : error.getCapability(),
                        "code", error == null ? null : error.getCode(),
                        "message", error == null ? null : error.getMessage()
                )
        );
    }

    /**
     * The request's overrides win over config defaults, each one on its own terms. An empty
     * override list counts as unset, just like null. Example: an empty list with
     * fallbackEnabledOverride FALSE uses config.getProviderOrder() but turns fallback off.
     */
    private ProviderSelection resolvePlan(List<ExProvider> providerOrderOverride, Boolean fallbackEnabledOverride) {
        List<ExProvider> order = providerOrderOverride == null || providerOrderOverride.isEmpty()
                ? config.getProviderOrder()
                : providerOrderOverride;
        // A non-null override is unboxed as it stands, so an explicit FALSE turns fallback off
        // even when the config enables it.
        boolean fallback = fallbackEnabledOverride == null ? config.isFallbackEnabled() : fallbackEnabledOverride;
        return new ProviderSelection(order, fallback);
    }

    /**
     * Builds the failure the chain reports for a provider in the selected order that has no
     * registered implementation. It carries the code PROVIDER_UNAVAILABLE and the capability given
     * by each operation.
     */
    private ProviderFailure unavailableError(ExProvider provider, ExProviderCapability capability) {
        return new ProviderFailure(
                provider,
                capability,
                "PROVIDER_UNAVAILABLE",
                "Provider is not registered: " + provider
        );
    }

    /**
     * 返回业务工具。
     *
     * @return 使用当前 ExMapConfig 构造的 {@link ExMapBusinessTool}。
     */
    public ExMapBusinessTool business() {
        // Returns the single instance made in the constructor, not a new tool per call.
        return businessTool;
    }

    /**
     * 执行坐标转换请求，聚合 Provider 调用链路与 fallback 行为。
     *
     * @param request 坐标转换请求参数。
     * @param listener 分发回调；null 时仅触发 Provider 调用，静默忽略结果。
     */
    public void coordinateConvert(ExCoordinateConvertRequest request, ExCoordinateConvertListener listener) {
        // Coordinate conversion goes straight through ProviderChain, not execute, because its
        // result type is ExCoordinateConvertResult, not ExPoiSearchResult.
        ProviderSelection selection = resolvePlan(request.getProviderOrderOverride(), request.getFallbackEnabledOverride());
        new ProviderChain<>(
                config.getRegistry(),
                ExProviderCapability.COORDINATE_CONVERSION,
                config.getEventListener()
        ).execute(request.getRequestId(), selection, new ProviderOperation<ExCoordinateConvertResult, ExMapProvider>() {
            @Override
            public ProviderFailure unavailable(ExProvider provider) {
                return unavailableError(provider, ExProviderCapability.COORDINATE_CONVERSION);
            }

            @Override
            public void start(ExProvider provider, ExMapProvider impl, OperationCallback<ExCoordinateConvertResult> callback) {
                // The provider gets the whole request, source coordinate type included, and
                // answers through the callback the chain supplies.
                impl.coordinateConvert(request, callback);
            }
        }, (provider, result) -> {
            // Success diagnostics are summarized by ExMapResultDiagnostics.coordinateConvert, not
            // the POI summary used in execute.
            DiagnosticLog.logResult(
                    config.isDiagnosticLoggingEnabled(),
                    provider,
                    "ATOMIC_COORDINATE_CONVERSION_SUCCESS",
                    ExMapResultDiagnostics.coordinateConvert(result)
            );
            if (listener != null) {
                listener.onSucceed(result);
            }
        }, failure -> {
            logAtomicFailure("COORDINATE_CONVERSION", failure);
            if (listener != null) {
                listener.onFailed(failure);
            }
        });
    }

    /**
     * 释放门面持有的 Provider 实例及生命周期资源。
     */
    public void destroy() {
        // Releases providers only through the config's registry. businessTool and config stay
        // referenced by this object.
        config.getRegistry().destroyAll();
    }

    /**
     * 执行距离计算请求，聚合 Provider 调用链路与 fallback 行为。
     *
     * @param request 距离计算请求参数。
     * @param listener 分发回调；null 时仅触发 Provider 调用，静默忽略结果。
     */
    public void distance(ExDistanceRequest request, ExDistanceListener listener) {
        // Same routing as coordinate conversion. Start and end points travel inside the request
        // the provider receives.
        ProviderSelection selection = resolvePlan(request.getProviderOrderOverride(), request.getFallbackEnabledOverride());
        new ProviderChain<>(
                config.getRegistry(),
                ExProviderCapability.DISTANCE,
                config.getEventListener()
        ).execute(request.getRequestId(), selection, new ProviderOperation<ExDistanceResult, ExMapProvider>() {
            @Override
            public ProviderFailure unavailable(ExProvider provider) {
                return unavailableError(provider, ExProviderCapability.DISTANCE);
            }

            @Override
            public void start(ExProvider provider, ExMapProvider impl, OperationCallback<ExDistanceResult> callback) {
                impl.distance(request, callback);
            }
        }, (provider, result) -> {
            DiagnosticLog.logResult(
                    config.isDiagnosticLoggingEnabled(),
                    provider,
                    "ATOMIC_DISTANCE_SUCCESS",
                    ExMapResultDiagnostics.distance(result)
            );
            if (listener != null) {
                listener.onSucceed(result);
            }
        }, failure -> {
            logAtomicFailure("DISTANCE", failure);
            if (listener != null) {
                listener.onFailed(failure);
            }
        });
    }

    /**
     * 返回创建本客户端时使用的运行时配置。
     */
    public ExMapConfig getConfig() {
        return config;
    }

    /**
     * 执行输入联想词请求，聚合 Provider 调用链路与 fallback 行为。
     *
     * @param request 输入联想词请求参数。
     * @param listener 分发回调；null 时仅触发 Provider 调用，静默忽略结果。
     */
    public void inputTips(ExInputTipsRequest request, ExInputTipsListener listener) {
        // Paging values from the request reach the provider only inside the request; the facade
        // does not add a page context for input tips.
        ProviderSelection selection = resolvePlan(request.getProviderOrderOverride(), request.getFallbackEnabledOverride());
        new ProviderChain<>(
                config.getRegistry(),
                ExProviderCapability.INPUT_TIPS,
                config.getEventListener()
        ).execute(request.getRequestId(), selection, new ProviderOperation<ExInputTipsResult, ExMapProvider>() {
            @Override
            public ProviderFailure unavailable(ExProvider provider) {
                return unavailableError(provider, ExProviderCapability.INPUT_TIPS);
            }

            @Override
            public void start(ExProvider provider, ExMapProvider impl, OperationCallback<ExInputTipsResult> callback) {
                impl.inputTips(request, callback);
            }
        }, (provider, result) -> {
            DiagnosticLog.logResult(
                    config.isDiagnosticLoggingEnabled(),
                    provider,
                    "ATOMIC_INPUT_TIPS_SUCCESS",
                    ExMapResultDiagnostics.inputTips(result)
            );
            if (listener != null) {
                listener.onSucceed(result);
            }
        }, failure -> {
            // Repeats the logic of logAtomicFailure inline: the first failure's details plus the
            // total count, with the tag ATOMIC_INPUT_TIPS_FAILURE.
            ProviderFailure error = failure.getFailures().isEmpty() ? null : failure.getFailures().get(0);
            DiagnosticLog.logResult(
                    config.isDiagnosticLoggingEnabled(),
                    error == null ? null : error.getProvider(),
                    "ATOMIC_INPUT_TIPS_FAILURE",
                    DiagnosticLog.fields(
                            "errorCount", failure.getFailures().size(),
                            "provider", error == null ? null : error.getProvider(),
                            "capability", error == null ? null : error.getCapability(),
                            "code", error == null ? null : error.getCode(),
                            "message", error == null ? null : error.getMessage()
                    )
            );
            if (listener != null) {
                listener.onFailed(failure);
            }
        });
    }

    /**
     * 执行周边搜索请求，聚合 Provider 调用链路与 fallback 行为。
     */
    public void nearbySearch(ExNearbySearchRequest request, ExPoiResponseListener listener) {
        // Nearby search always uses the request's overrides, even though it shares execute with
        // POI search.
        ProviderSelection selection = resolvePlan(
                request.getProviderOrderOverride(),
                request.getFallbackEnabledOverride()
        );
        // request.getPageNum() is passed, but execute adds a page context only for POI_SEARCH, so
        // here it does not change the result.
        execute(
                request.getRequestId(),
                ExProviderCapability.NEARBY_SEARCH,
                selection,
                request.getPageNum(),
                new ProviderOperation<ExPoiSearchResult, ExMapProvider>() {
                    @Override
                    public ProviderFailure unavailable(ExProvider provider) {
                        return unavailableError(provider, ExProviderCapability.NEARBY_SEARCH);
                    }

                    @Override
                    public void start(
                            ExProvider provider,
                            ExMapProvider impl,
                            OperationCallback<ExPoiSearchResult> callback
                    ) {
                        impl.nearbySearch(request, callback);
                    }
                },
                listener
        );
    }

    /**
     * 执行 POI 搜索请求，聚合 Provider 调用链路与分页续查时的 Provider 绑定。
     *
     * @param request POI 搜索请求参数。
     * @param listener 分发回调；null 时仅触发 Provider 调用，静默忽略结果。
     */
    public void poiSearch(ExPoiSearchRequest request, ExPoiResponseListener listener) {
        // A request with a page context continues a previous page; without one, it is a first
        // search.
        ExProvider pageProvider = request.getPageContext() == null ? null : request.getPageContext().getProvider();
        // 分页续查固定使用上一页的 Provider，且不 fallback
        ProviderSelection selection = pageProvider == null
                ? resolvePlan(request.getProviderOrderOverride(), request.getFallbackEnabledOverride())
                : new ProviderSelection(Arrays.asList(pageProvider), false);
        // The request's pageNum is given to execute so the next context points one page further.
        // Example: asking for page 2 from provider X yields a result whose context is (X, 3) when
        // the provider did not set one.
        execute(request.getRequestId(), ExProviderCapability.POI_SEARCH, selection, request.getPageNum(), new ProviderOperation<ExPoiSearchResult, ExMapProvider>() {
            @Override
            public ProviderFailure unavailable(ExProvider provider) {
                return unavailableError(provider, ExProviderCapability.POI_SEARCH);
            }

            @Override
            public void start(ExProvider provider, ExMapProvider impl, OperationCallback<ExPoiSearchResult> callback) {
                // The provider receives the request with its page context, so it can continue from
                // the previous page.
                impl.poiSearch(request, callback);
            }
        }, listener);
    }

    /**
     * 执行逆地理编码请求，聚合 Provider 调用链路与 fallback 行为。
     *
     * @param request 逆地理编码请求参数。
     * @param listener 分发回调；null 时仅触发 Provider 调用，静默忽略结果。
     */
    public void reverseGeocode(ExReverseGeocodeRequest request, ExPoiResponseListener listener) {
        ProviderSelection selection = resolvePlan(request.getProviderOrderOverride(), request.getFallbackEnabledOverride());
        // The literal 1 fills execute's pageNum slot; it has no effect, since reverse geocoding is
        // not POI_SEARCH.
        execute(request.getRequestId(), ExProviderCapability.REVERSE_GEOCODING, selection, 1, new ProviderOperation<ExPoiSearchResult, ExMapProvider>() {
            @Override
            public ProviderFailure unavailable(ExProvider provider) {
                return unavailableError(provider, ExProviderCapability.REVERSE_GEOCODING);
            }

            @Override
            public void start(ExProvider provider, ExMapProvider impl, OperationCallback<ExPoiSearchResult> callback) {
                // Results come back as ExPoiSearchResult, so the success log uses the POI summary
                // in execute.
                impl.reverseGeocode(request, callback);
            }
        }, listener);
    }

    /**
     * 执行静态地图请求，聚合 Provider 调用链路与 fallback 行为。
     *
     * @param request 静态地图请求参数。
     * @param listener 分发回调；null 时仅触发 Provider 调用，静默忽略结果。
     */
    public void staticMap(ExStaticMapRequest request, ExStaticMapListener listener) {
        // Static map goes through ProviderChain directly, with its own success and failure
        // handling below.
        ProviderSelection selection = resolvePlan(request.getProviderOrderOverride(), request.getFallbackEnabledOverride());
        new ProviderChain<>(
                config.getRegistry(),
                ExProviderCapability.STATIC_MAP,
                config.getEventListener()
        ).execute(request.getRequestId(), selection, new ProviderOperation<ExStaticMapResult, ExMapProvider>() {
            @Override
            public ProviderFailure unavailable(ExProvider provider) {
                return unavailableError(provider, ExProviderCapability.STATIC_MAP);
            }

            @Override
            public void start(ExProvider provider, ExMapProvider impl, OperationCallback<ExStaticMapResult> callback) {
                impl.staticMap(request, callback);
            }
        }, (provider, result) -> {
            DiagnosticLog.logResult(
                    config.isDiagnosticLoggingEnabled(),
                    provider,
                    "ATOMIC_STATIC_MAP_SUCCESS",
                    ExMapResultDiagnostics.staticMap(result)
            );
            if (listener != null) {
                listener.onSucceed(result);
            }
        }, failure -> {
            // Unlike the other failure logs, the fields omit provider and capability. The first
            // failure's provider is still passed as the log's provider argument.
            ProviderFailure error = failure.getFailures().isEmpty() ? null : failure.getFailures().get(0);
            DiagnosticLog.logResult(
                    config.isDiagnosticLoggingEnabled(),
                    error == null ? null : error.getProvider(),
                    "ATOMIC_STATIC_MAP_FAILURE",
                    DiagnosticLog.fields(
                            "errorCount", failure.getFailures().size(),
                            "code", error == null ? null : error.getCode(),
                            "message", error == null ? null : error.getMessage()
                    )
            );
            // Runs after the failure is logged, the same order used by every other capability.
            if (listener != null) {
                listener.onFailed(failure);
            }
        });
    }

}
