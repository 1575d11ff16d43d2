/*
 * Adapts the AMap location SDK to the provider contract. initialize records privacy consent,
 * logging and billing settings, and both start methods refuse to run until consent has been given.
 * A single request builds a fresh AMapLocationClient that destroys itself on its first callback,
 * while continuous requests reuse one long-lived client until destroy. Every SDK callback is
 * traced and logged through DiagnosticLog, converted to ExLocationInfo by fromAmap, and reported
 * to the billing listener when its location type has a billing descriptor. Failures become
 * ProviderFailure values passed to the caller's callback.
 */
package com.lib.location.amap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.lib.location.ExContinuousLocationCallback;
import com.lib.location.ExContinuousLocationRequest;
import com.lib.location.ExLocationInfo;
import com.lib.location.ExLocationProvider;
import com.lib.location.ExLocationProviderConfig;
import com.lib.location.ExSingleLocationRequest;
import com.lib.provider.ExBillingOperation;
import com.lib.provider.ExCoordinateType;
import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;

import id.BillingDescriptor;
import id.BillingEvent;
import id.BillingEventListener;
import id.DiagnosticLog;
import id.ProviderFailure;

import java.util.Map;

import provider.chain.OperationCallback;

/**
 * AMap implementation of the provider contract.
 */
public class ExAmapLocationProvider implements ExLocationProvider {

    /**
     * Kept across start and stop calls so continuous sessions reuse one client; only destroy
     * releases it.
     */
    @Nullable
    private AMapLocationClient continuousClient;
    /**
     * Client of the latest single request. It is cleared by that request's own callback, by
     * stopSingle or by destroy.
     */
    @Nullable
    private AMapLocationClient singleClient;
    /**
     * Application context captured by initialize; clients are created with it.
     */
    @Nullable
    private Context context;
    @Nullable
    private BillingEventListener billingEventListener;
    /**
     * Trace of the current continuous session, kept so stopContinuousLocation can log a stop event
     * on it.
     */
    @Nullable
    private DiagnosticLog.Trace continuousTrace;
    /**
     * False until initialize sees consent, so starts made before initialize are rejected with
     * PRIVACY_NOT_AGREED.
     */
    private boolean privacyAgreed;
    private boolean diagnosticLoggingEnabled;

    /**
     * Maps an AMap location type to its billing descriptor; other location types are not billed.
     */
    @Nullable
    static BillingDescriptor billingDescriptor(final int locationType) {
        // Location types 1 and 11 share one descriptor, and types 5 and 6 share another. Any other
        // type returns null, and the fix is then delivered without a billing event.
        switch (locationType) {
            case 1:
            case 11:
                return new BillingDescriptor(
                        "LocationClient.startLocation",
                        "7",
                        "2",
                        locationType
                );
            case 5:
            case 6:
                return new BillingDescriptor(
                        "LocationClient.startLocation",
                        "13",
                        "2",
                        locationType
                );
            default:
                return null;
        }
    }

    @NonNull
    private AMapLocationClientOption createOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Shared base settings for both request kinds: address lookup on, Wi-Fi scanning and mock
        // locations off. Callers then add either an interval or once-location mode.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setWifiScan(false);
        option.setMockEnable(false);
        return option;
    }

    @NonNull
    private ProviderFailure error(@NonNull ExProviderCapability capability, @Nullable AMapLocation location) {
        // A null fix has no SDK code, so the failure carries UNKNOWN. Otherwise the SDK code is
        // turned into text; for example, a single fix with code 0 but no address yields code "0".
        if (location == null) {
            return new ProviderFailure(
                    getProvider(),
                    capability,
                    "UNKNOWN",
                    "AMap location is null"
            );
        }
        return new ProviderFailure(
                getProvider(),
                capability,
                String.valueOf(location.getErrorCode()),
                location.getErrorInfo()
        );
    }

    @NonNull
    private ExLocationInfo fromAmap(@NonNull AMapLocation location) {
        ExLocationInfo info = new ExLocationInfo();
        info.setLatitude(location.getLatitude());
        info.setLongitude(location.getLongitude());
        info.setProvince(location.getProvince());
        info.setCity(location.getCity());
        info.setDistrict(location.getDistrict());
        info.setCityCode(location.getCityCode());
        info.setAdCode(location.getAdCode());
        // When the SDK gives no address, one is built from the already filtered province, city and
        // district plus the street and street number. For example, province "P", city "C",
        // district "D", street null and number "12" give "PCD12". If every part is empty, the
        // address stays empty and a single request fails.
        String address = location.getAddress();
        if (isEmpty(address)) {
            address = info.getProvince() + info.getCity() + info.getDistrict()
                    + safe(location.getStreet()) + safe(location.getStreetNum());
        }
        info.setAddress(address);
        info.setCountry(location.getCountry());
        info.setPoiName(location.getPoiName());
        info.setAccuracy(location.getAccuracy());
        info.setDirection(location.getBearing());
        info.setErrorCode(location.getErrorCode());
        info.setErrorInfo(location.getErrorInfo());
        // The AMap fix itself is stored as the platform Location, so getAndroidLocation exposes
        // the SDK object.
        info.setAndroidLocation(location);
        // Set explicitly, although it matches the class default.
        info.setCoordinateType(ExCoordinateType.GCJ02);
        return info;
    }

    private static boolean isEmpty(@Nullable String value) {
        return value == null || value.length() == 0;
    }

    @NonNull
    private Map<String, Object> locationFields(@Nullable AMapLocation location) {
        // Builds the logging fields from alternating key and value entries. Each value is null and
        // addressPresent is false when the fix is null, so logging never dereferences a null fix.
        return DiagnosticLog.fields(new Object[]{
                "sdkCode", location == null ? null : location.getErrorCode(),
                "sdkMessage", location == null ? null : location.getErrorInfo(),
                "locationPresent", location != null,
                "locationType", location == null ? null : location.getLocationType(),
                "latitude", location == null ? null : location.getLatitude(),
                "longitude", location == null ? null : location.getLongitude(),
                "accuracy", location == null ? null : location.getAccuracy(),
                "province", location == null ? null : location.getProvince(),
                "city", location == null ? null : location.getCity(),
                "district", location == null ? null : location.getDistrict(),
                "cityCode", location == null ? null : location.getCityCode(),
                "adCode", location == null ? null : location.getAdCode(),
                "country", location == null ? null : location.getCountry(),
                "street", location == null ? null : location.getStreet(),
                "streetNumber", location == null ? null : location.getStreetNum(),
                "poiName", location == null ? null : location.getPoiName(),
                "address", location == null ? null : location.getAddress(),
                "bearing", location == null ? null : location.getBearing(),
                "addressPresent", location != null && !isEmpty(location.getAddress())
        });
    }

    private void notifyBilling(
            @NonNull String requestId,
            @NonNull ExProviderCapability capability,
            @NonNull ExBillingOperation operation,
            @NonNull BillingDescriptor descriptor
    ) {
        // Billing is silently skipped when the config supplied no listener.
        if (billingEventListener != null) {
            billingEventListener.onBillingEvent(new BillingEvent(
                    requestId,
                    getProvider(),
                    capability,
                    operation,
                    descriptor
            ));
        }
    }

    @NonNull
    private ProviderFailure privacyError(@NonNull ExProviderCapability capability) {
        return new ProviderFailure(
                getProvider(),
                capability,
                "PRIVACY_NOT_AGREED",
                "Privacy agreement is required before initializing AMap location SDK"
        );
    }

    private static String safe(@Nullable String value) {
        return value == null || "null".equals(value) || "Unknown".equals(value) ? "" : value;
    }

    private void stopSingle() {
        // Stops and destroys the pending single client, if any, and drops the reference.
        if (singleClient != null) {
            singleClient.stopLocation();
            singleClient.onDestroy();
            singleClient = null;
        }
    }

    @NonNull
    private DiagnosticLog.Trace trace(
            @NonNull ExProviderCapability capability,
            @NonNull String requestId,
            @NonNull String operation,
            @NonNull String safeParameters
    ) {
        return DiagnosticLog.startTrace(
                diagnosticLoggingEnabled,
                getProvider(),
                capability,
                requestId,
                operation,
                safeParameters
        );
    }

    @Override
    public void destroy() {
        // Releases the single client and then the continuous one; after this, a continuous start
        // builds a new client.
        stopSingle();
        if (continuousClient != null) {
            continuousClient.onDestroy();
            continuousClient = null;
        }
    }

    @Override
    @NonNull
    public ExProvider getProvider() {
        return ExProvider.AMAP;
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull ExLocationProviderConfig config) {
        // Keeps the application context rather than the one passed in, so the provider does not
        // hold on to a shorter-lived context.
        this.context = context.getApplicationContext();
        // A null config is tolerated despite the annotation and treated as no consent, no logging
        // and no billing.
        this.privacyAgreed = config != null && config.isPrivacyAgreed();
        this.diagnosticLoggingEnabled = config != null && config.isDiagnosticLoggingEnabled();
        this.billingEventListener = config == null ? null : config.getBillingEventListener();
        // The SDK consent calls are only made when consent was given; without them, every start is
        // rejected before it touches the SDK.
        if (privacyAgreed) {
            AMapLocationClient.updatePrivacyShow(this.context, true, true);
            AMapLocationClient.updatePrivacyAgree(this.context, true);
        }
    }

    @Override
    public void startContinuousLocation(
            @NonNull ExContinuousLocationRequest request,
            @NonNull final ExContinuousLocationCallback callback
    ) {
        // Without consent, the request logs a rejection and ends at once through
        // onUnrecoverableError, and no client is created.
        if (!privacyAgreed) {
            DiagnosticLog.logRejected(
                    diagnosticLoggingEnabled,
                    getProvider(),
                    ExProviderCapability.CONTINUOUS_LOCATION,
                    request.getRequestId(),
                    "PRIVACY_NOT_AGREED"
            );
            callback.onUnrecoverableError(privacyError(ExProviderCapability.CONTINUOUS_LOCATION));
            return;
        }

        final DiagnosticLog.Trace trace = trace(
                ExProviderCapability.CONTINUOUS_LOCATION,
                request.getRequestId(),
                "AMapLocationClient.startLocation",
                "intervalMs=" + request.getInterval()
                        + ",mode=Hight_Accuracy,needAddress=true,wifiScan=false,mock=false"
        );
        // Replaces any earlier session's trace, so a later stop logs against the newest session.
        continuousTrace = trace;
        try {
            // The client is made once and reused; a second start replaces the option and listener
            // on the same client.
            if (continuousClient == null) {
                continuousClient = new AMapLocationClient(context);
            }

            AMapLocationClientOption option = createOption();
            option.setInterval(request.getInterval());
            continuousClient.setLocationOption(option);

            // Runs for every fix the SDK delivers. A failed fix is traced as an event and reported
            // through onRecoverableError, which leaves the session running. A good fix is traced
            // as a success, may trigger a billing event for its location type, and is passed on
            // after conversion by fromAmap.
            continuousClient.setLocationListener(location -> {
                if (location == null || location.getErrorCode() != 0) {
                    trace.event(
                            "SDK_CALLBACK_FAILURE",
                            "sdkCode=" + (location == null ? null : location.getErrorCode())
                                    + ",sdkMessage=" + (location == null ? null : location.getErrorInfo())
                    );
                } else {
                    trace.succeed(
                            "sdkCode=" + location.getErrorCode()
                                    + ",locationType=" + location.getLocationType()
                                    + ",firstCallback=true"
                    );
                }
                DiagnosticLog.logResult(
                        diagnosticLoggingEnabled,
                        getProvider(),
                        "CONTINUOUS_LOCATION",
                        locationFields(location)
                );
                // Billing is notified before the callback, once per successful fix, so a long
                // session can produce many billing events.
                if (location != null && location.getErrorCode() == 0) {
                    BillingDescriptor descriptor = billingDescriptor(location.getLocationType());
                    if (descriptor != null) {
                        notifyBilling(
                                request.getRequestId(),
                                ExProviderCapability.CONTINUOUS_LOCATION,
                                ExBillingOperation.CONTINUOUS_LOCATION,
                                descriptor
                        );
                    }
                    callback.onLocationChanged(fromAmap(location));
                } else {
                    callback.onRecoverableError(error(ExProviderCapability.CONTINUOUS_LOCATION, location));
                }
            });
            // requested is only traced once startLocation returns; if anything above throws, the
            // catch reports it as unrecoverable instead.
            continuousClient.startLocation();
            trace.requested();
        } catch (Exception e) {
            trace.thrown(e);
            callback.onUnrecoverableError(new ProviderFailure(
                    getProvider(),
                    ExProviderCapability.CONTINUOUS_LOCATION,
                    "UNKNOWN",
                    e.getMessage(),
                    e
            ));
        }
    }

    @Override
    public void startSingleLocation(
            @NonNull ExSingleLocationRequest request,
            @NonNull final OperationCallback<ExLocationInfo> callback
    ) {
        // Same consent gate as the continuous path, but the failure goes through onFailure.
        if (!privacyAgreed) {
            DiagnosticLog.logRejected(
                    diagnosticLoggingEnabled,
                    getProvider(),
                    ExProviderCapability.SINGLE_LOCATION,
                    request.getRequestId(),
                    "PRIVACY_NOT_AGREED"
            );
            callback.onFailure(privacyError(ExProviderCapability.SINGLE_LOCATION));
            return;
        }

        final DiagnosticLog.Trace trace = trace(
                ExProviderCapability.SINGLE_LOCATION,
                request.getRequestId(),
                "AMapLocationClient.startLocation",
                "onceLocation=true,mode=Hight_Accuracy,needAddress=true,wifiScan=false,mock=false"
        );
        try {
            // Each single request gets a new client, held in a local so its listener cleans up
            // that client even if singleClient has since moved on to a newer request.
            final AMapLocationClient client = new AMapLocationClient(context);
            singleClient = client;
            AMapLocationClientOption option = createOption();
            option.setOnceLocation(true);
            singleClient.setLocationOption(option);

            // Fires once per request. It first stops and destroys its client, then classifies the
            // fix as a success, an empty address or an SDK failure for tracing, and finally
            // reports through onSuccess or onFailure.
            singleClient.setLocationListener(location -> {
                client.stopLocation();
                client.onDestroy();
                // Clears the field only if no newer single request has replaced it, so that newer
                // client is not lost.
                if (singleClient == client) {
                    singleClient = null;
                }
                ExLocationInfo result = location == null ? null : fromAmap(location);
                // A single location only succeeds when the SDK reports no error and an address is present
                boolean success = location != null && location.getErrorCode() == 0
                        && result != null && !isEmpty(result.getAddress());
                // Code 0 with an empty address is traced as degraded rather than failed, yet the
                // caller still gets onFailure with code "0".
                if (success) {
                    trace.succeed(
                            "sdkCode=" + location.getErrorCode()
                                    + ",locationType=" + location.getLocationType()
                                    + ",addressPresent=true"
                    );
                } else if (location != null && location.getErrorCode() == 0) {
                    trace.degrade("sdkCode=" + location.getErrorCode() + ",reason=EMPTY_ADDRESS");
                } else {
                    trace.fail(
                            "sdkCode=" + (location == null ? null : location.getErrorCode())
                                    + ",sdkMessage=" + (location == null ? null : location.getErrorInfo()),
                            null
                    );
                }
                DiagnosticLog.logResult(
                        diagnosticLoggingEnabled,
                        getProvider(),
                        "SINGLE_LOCATION",
                        locationFields(location)
                );
                // Billing is only reported for a successful fix with a billed location type, and
                // it happens before onSuccess.
                if (success) {
                    BillingDescriptor descriptor = billingDescriptor(location.getLocationType());
                    if (descriptor != null) {
                        notifyBilling(
                                request.getRequestId(),
                                ExProviderCapability.SINGLE_LOCATION,
                                ExBillingOperation.SINGLE_LOCATION,
                                descriptor
                        );
                    }
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(error(ExProviderCapability.SINGLE_LOCATION, location));
                }
            });
            singleClient.startLocation();
            trace.requested();
        } catch (Exception e) {
            trace.thrown(e);
            callback.onFailure(new ProviderFailure(
                    getProvider(),
                    ExProviderCapability.SINGLE_LOCATION,
                    "UNKNOWN",
                    e.getMessage(),
                    e
            ));
        }
    }

    @Override
    public void stopContinuousLocation() {
        // Stops updates but keeps the client, so a later start reuses it. The session trace gets
        // one SESSION_STOP event and is then dropped, so repeated stops log nothing more.
        if (continuousClient != null) {
            if (continuousTrace != null) {
                continuousTrace.event("SESSION_STOP", "reason=stopContinuousLocation");
                continuousTrace = null;
            }
            continuousClient.stopLocation();
        }
    }
}
