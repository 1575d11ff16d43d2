/*
 * Runs the two business searches over the registered map providers through a ProviderChain and
 * logs each outcome. Each public search turns its request into a provider selection, via
 * resolvePlan and resolveFallbackEnabled, and an operation that checks the provider implements
 * ExMapBusinessProvider before delegating to it. execute wires these into the chain, logs success
 * or failure as diagnostics, then forwards the outcome to the caller's listener. Settings follow a
 * fixed precedence: request, then business config, then map config.
 */
package com.lib.map.business;

import com.lib.map.ExMapConfig;
import com.lib.map.ExMapProvider;
import com.lib.map.bean.ExMapResultDiagnostics;
import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;

import id.ProviderException;
import id.DiagnosticLog;
import id.ProviderFailure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import provider.chain.OperationCallback;
import provider.chain.ProviderChain;
import provider.chain.ProviderOperation;
import provider.chain.ProviderSelection;

public class ExMapBusinessTool {

    /**
     * Taken from mapConfig once at construction and reused for every search.
     */
    private final ExMapBusinessConfig businessConfig;
    private final ExMapConfig mapConfig;

    public ExMapBusinessTool(ExMapConfig mapConfig) {
        this.mapConfig = mapConfig;
        this.businessConfig = mapConfig.getBusinessConfig();
    }

    /**
     * Builds a new ProviderChain per call from the map config's registry and event listener,
     * wrapping the caller's callbacks so logging happens first; either callback may be null, in
     * which case only the log entry is produced.
     */
    private <T> void execute(String requestId,
                             ExMapBusinessCapability capability,
                             final ExProviderCapability providerCapability,
                             List<ExProvider> providerOrderOverride,
                             Boolean fallbackEnabledOverride,
                             ProviderOperation<T, ExMapProvider> operation,
                             ProviderChain.ResultCallback<T> resultCallback,
                             ProviderChain.FailureCallback failureCallback) {
        new ProviderChain<>(
                mapConfig.getRegistry(),
                providerCapability,
                mapConfig.getEventListener()).execute(
                requestId,
                resolvePlan(capability, providerOrderOverride, fallbackEnabledOverride),
                operation,
                new ProviderChain.ResultCallback<T>() {
                    @Override
                    public void deliver(ExProvider selectedProvider, T result) {
                        // The log summary is chosen by result type, and the event name joins the
                        // capability, as in BUSINESS_NEARBY_WITH_ADDRESS_SUCCESS. A result of
                        // neither type is delivered without a log entry.
                        if (result instanceof ExBusinessNearbyResult) {
                            DiagnosticLog.logResult(mapConfig.isDiagnosticLoggingEnabled(), selectedProvider,
                                    "BUSINESS_" + capability + "_SUCCESS",
                                    ExMapResultDiagnostics.businessNearby((ExBusinessNearbyResult) result));
                        }
                        if (result instanceof ExBusinessPlaceSearchResult) {
                            DiagnosticLog.logResult(mapConfig.isDiagnosticLoggingEnabled(), selectedProvider,
                                    "BUSINESS_" + capability + "_SUCCESS",
                                    ExMapResultDiagnostics.businessPlaces((ExBusinessPlaceSearchResult) result));
                        }
                        if (resultCallback != null) {
                            resultCallback.deliver(selectedProvider, result);
                        }
                    }
                },
                new ProviderChain.FailureCallback() {
                    @Override
                    public void deliverFailures(ProviderException failure) {
                        // Only the first failure is logged in detail, while errorCount gives the
                        // total. With no recorded failures, provider, code and message are logged
                        // as null.
                        ProviderFailure error = failure.getFailures().isEmpty() ? null : failure.getFailures().get(0);
                        DiagnosticLog.logResult(mapConfig.isDiagnosticLoggingEnabled(),
                                error == null ? null : error.getProvider(),
                                "BUSINESS_" + capability + "_FAILURE",
                                DiagnosticLog.fields("errorCount", failure.getFailures().size(),
                                        "code", error == null ? null : error.getCode(),
                                        "message", error == null ? null : error.getMessage()));
                        if (failureCallback != null) {
                            failureCallback.deliverFailures(failure);
                        }
                    }
                });
    }

    /**
     * Picks the first non-null of the request override, the business config flag and the map
     * config flag. Example: request null, business FALSE, map true gives false.
     */
    private boolean resolveFallbackEnabled(Boolean fallbackEnabledOverride) {
        if (fallbackEnabledOverride != null) {
            return fallbackEnabledOverride;
        }
        Boolean businessOverride = businessConfig.getFallbackEnabledOverride();
        return businessOverride == null ? mapConfig.isFallbackEnabled() : businessOverride;
    }

    /**
     * Uses the first non-empty list among the request override, the capability priority, the
     * business order and the map provider order. Example: override empty and KEYWORD_CANDIDATES
     * priority set to [A, B], so [A, B] is used and the business order is ignored.
     */
    private ProviderSelection resolvePlan(ExMapBusinessCapability capability,
                                          List<ExProvider> providerOrderOverride,
                                          Boolean fallbackEnabledOverride) {
        List<ExProvider> providerOrder = providerOrderOverride;
        if (providerOrder == null || providerOrder.isEmpty()) {
            providerOrder = businessConfig.getProviderPriority(capability);
        }
        if (providerOrder == null || providerOrder.isEmpty()) {
            providerOrder = businessConfig.getBusinessProviderOrder();
        }
        if (providerOrder == null || providerOrder.isEmpty()) {
            providerOrder = mapConfig.getProviderOrder();
        }
        return new ProviderSelection(
                unique(providerOrder),
                resolveFallbackEnabled(fallbackEnabledOverride));
    }

    /**
     * An immutable one-element list, which resolvePlan uses as is since it is non-empty.
     */
    private List<ExProvider> singleProvider(ExProvider provider) {
        return Collections.singletonList(provider);
    }

    /**
     * Builds the PROVIDER_UNAVAILABLE failure that each operation's unavailable hook returns.
     */
    private ProviderFailure unavailable(ExProvider provider, ExProviderCapability capability) {
        return new ProviderFailure(provider, capability, "PROVIDER_UNAVAILABLE",
                "Provider is not registered: " + provider);
    }

    /**
     * Keeps the first position of each provider: [A, B, A] becomes [A, B].
     */
    private List<ExProvider> unique(List<ExProvider> providerOrder) {
        return new ArrayList<>(new LinkedHashSet<>(providerOrder));
    }

    /**
     * Builds the UNSUPPORTED failure given when a provider does not implement
     * ExMapBusinessProvider.
     */
    private ProviderFailure unsupported(ExProvider provider, ExProviderCapability capability) {
        return new ProviderFailure(provider, capability, "UNSUPPORTED",
                "Provider does not implement map business operations: " + provider);
    }

    /**
     * Searches for keyword candidates and reports to the listener; the request's own overrides
     * apply only when no page context names a provider.
     */
    public void searchKeywordCandidates(final ExBusinessKeywordSearchRequest request,
                                        final ExBusinessPlaceSearchListener listener) {
        // A page context pins the search to the provider that produced it, without fallback.
        ExProvider pageProvider = request.getPageContext() == null ? null
                : request.getPageContext().getProvider();

        // A pinned list is non-empty, so resolvePlan uses it directly, and Boolean.FALSE wins over
        // every configured fallback flag.
        execute(
                request.getRequestId(),
                ExMapBusinessCapability.KEYWORD_CANDIDATES,
                ExProviderCapability.BUSINESS_KEYWORD_CANDIDATES,
                pageProvider == null ? request.getProviderOrderOverride() : singleProvider(pageProvider),
                pageProvider == null ? request.getFallbackEnabledOverride() : Boolean.FALSE,
                new ProviderOperation<ExBusinessPlaceSearchResult, ExMapProvider>() {
                    @Override
                    public ProviderFailure unavailable(ExProvider provider) {
                        // The qualifier is needed because this anonymous class declares its own
                        // one-argument unavailable, which hides the outer two-argument helper by
                        // name.
                        return ExMapBusinessTool.this.unavailable(provider, ExProviderCapability.BUSINESS_KEYWORD_CANDIDATES);
                    }

                    @Override
                    public void start(ExProvider provider, ExMapProvider mapProvider,
                                      OperationCallback<ExBusinessPlaceSearchResult> callback) {
                        // A provider without the business interface fails this attempt through the
                        // callback rather than with a ClassCastException.
                        if (!(mapProvider instanceof ExMapBusinessProvider)) {
                            callback.onFailure(ExMapBusinessTool.this.unsupported(provider, ExProviderCapability.BUSINESS_KEYWORD_CANDIDATES));
                            return;
                        }
                        ((ExMapBusinessProvider) mapProvider).searchKeywordCandidates(request, callback);
                    }
                },
                listener == null ? null : new ProviderChain.ResultCallback<ExBusinessPlaceSearchResult>() {
                    @Override
                    public void deliver(ExProvider selectedProvider, ExBusinessPlaceSearchResult result) {
                        listener.onSucceed(result);
                    }
                },
                listener == null ? null : new ProviderChain.FailureCallback() {
                    @Override
                    public void deliverFailures(ProviderException failure) {
                        listener.onFailed(failure);
                    }
                });
    }

    /**
     * Searches nearby POIs; unlike the keyword search there is no page pinning, so the request's
     * overrides always go to resolvePlan.
     */
    public void searchNearbyWithAddress(final ExBusinessNearbyWithAddressRequest request,
                                        final ExBusinessNearbyListener listener) {
        execute(
                request.getRequestId(),
                ExMapBusinessCapability.NEARBY_WITH_ADDRESS,
                ExProviderCapability.BUSINESS_NEARBY_WITH_ADDRESS,
                request.getProviderOrderOverride(),
                request.getFallbackEnabledOverride(),
                new ProviderOperation<ExBusinessNearbyResult, ExMapProvider>() {
                    @Override
                    public ProviderFailure unavailable(ExProvider provider) {
                        return ExMapBusinessTool.this.unavailable(provider, ExProviderCapability.BUSINESS_NEARBY_WITH_ADDRESS);
                    }

                    @Override
                    public void start(ExProvider provider, ExMapProvider mapProvider,
                                      OperationCallback<ExBusinessNearbyResult> callback) {
                        // Same check as the keyword search, reported with the nearby capability.
                        if (!(mapProvider instanceof ExMapBusinessProvider)) {
                            callback.onFailure(ExMapBusinessTool.this.unsupported(provider, ExProviderCapability.BUSINESS_NEARBY_WITH_ADDRESS));
                            return;
                        }
                        ((ExMapBusinessProvider) mapProvider).searchNearbyWithAddress(request, callback);
                    }
                },
                listener == null ? null : new ProviderChain.ResultCallback<ExBusinessNearbyResult>() {
                    @Override
                    public void deliver(ExProvider selectedProvider, ExBusinessNearbyResult result) {
                        listener.onSucceed(result);
                    }
                },
                listener == null ? null : new ProviderChain.FailureCallback() {
                    @Override
                    public void deliverFailures(ProviderException failure) {
                        listener.onFailed(failure);
                    }
                });
    }
}
