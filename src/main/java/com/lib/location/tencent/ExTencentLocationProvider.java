/*
 * Connects the Tencent location SDK to the library's ExLocationProvider contract. initialize must
 * run first: it keeps the application context, the privacy, logging and billing settings, and
 * creates the SDK manager only once privacy is agreed, so both start methods otherwise fail at
 * once with PRIVACY_NOT_AGREED. A single request registers a one-shot listener on the main looper
 * and succeeds only for code 0 with a location and a non-empty address. Continuous mode keeps one
 * listener and one trace in fields, replaces any earlier session, and reports bad callbacks as
 * recoverable errors. Each accepted fix goes through fromTencent into a GCJ02 ExLocationInfo, and
 * is logged and billed before the caller's callback runs.
 */
package com.lib.location.tencent;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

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
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import id.BillingDescriptor;
import id.BillingEvent;
import id.BillingEventListener;
import id.DiagnosticLog;
import id.ProviderFailure;

import java.util.Map;

import provider.chain.OperationCallback;

public class ExTencentLocationProvider implements ExLocationProvider {
    private Context context;
    /**
     * Stays null until initialize runs with privacy agreed, and both start methods check it.
     */
    private TencentLocationManager manager;
    /**
     * Non-null only while a continuous session is registered with the manager;
     * stopContinuousLocation clears it together with continuousTrace.
     */
    private TencentLocationListener continuousListener;
    private DiagnosticLog.Trace continuousTrace;
    private BillingEventListener billingEventListener;
    private boolean diagnosticLoggingEnabled;
    private boolean privacyAgreed;

    @Override
    public ExProvider getProvider() {
        return ExProvider.TENCENT;
    }

    @Override
    public void initialize(Context context, ExLocationProviderConfig config) {
        // Keeping the application context avoids holding on to a shorter-lived context passed in
        // by the caller.
        this.context = context.getApplicationContext();
        // A null config leaves privacy, logging and billing all off, so the manager is never
        // created.
        this.privacyAgreed = config != null && config.isPrivacyAgreed();
        this.diagnosticLoggingEnabled = config != null && config.isDiagnosticLoggingEnabled();
        this.billingEventListener = config == null ? null : config.getBillingEventListener();
        if (privacyAgreed) {
            // Consent is given to the SDK before getInstance, so the manager is only obtained
            // after consent is recorded.
            TencentLocationManager.setUserAgreePrivacy(true);
            manager = TencentLocationManager.getInstance(this.context);
        }
    }

    @Override
    public void startSingleLocation(ExSingleLocationRequest request, OperationCallback<ExLocationInfo> callback) {
        if (!privacyAgreed || manager == null) {
            DiagnosticLog.logRejected(diagnosticLoggingEnabled, getProvider(), ExProviderCapability.SINGLE_LOCATION, request.getRequestId(), "PRIVACY_NOT_AGREED_OR_MANAGER_UNAVAILABLE");
            callback.onFailure(privacyError(ExProviderCapability.SINGLE_LOCATION));
            return;
        }
        // The trace is created before the SDK call so the anonymous listener below can report its
        // outcome on it.
        final DiagnosticLog.Trace trace = trace(
                ExProviderCapability.SINGLE_LOCATION,
                request.getRequestId(),
                "TencentLocationManager.requestSingleFreshLocation",
                "requestLevel=POI,locMode=HIGH_ACCURACY_MODE,looper=main"
        );
        try {
            TencentLocationRequest tencentRequest = TencentLocationRequest.create();
            // POI request level
            tencentRequest.setRequestLevel(4);
            // high accuracy mode
            tencentRequest.setLocMode(10);
            manager.requestSingleFreshLocation(tencentRequest, new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation location, int code, String reason) {
                    ExLocationInfo info = location == null ? null : fromTencent(location);
                    boolean hasAddress = info != null && !isEmpty(info.getAddress());
                    // Example: code 0 with a location that has no POIs and whose province, city,
                    // district and street are all null gives an address of "", so the trace is
                    // degraded and the caller gets a failure whose code is "0".
                    if (code != 0 || location == null || !hasAddress) {
                        if (code != 0 || location == null) {
                            trace.fail("sdkCode=" + code + ",sdkMessage=" + reason + ",locationPresent=" + (location != null), null);
                        } else {
                            trace.degrade("sdkCode=" + code + ",reason=EMPTY_ADDRESS");
                        }
                        // The result fields are logged on both the failure and the success path,
                        // so every callback leaves a log entry.
                        DiagnosticLog.logResult(diagnosticLoggingEnabled, getProvider(), "SINGLE_LOCATION", locationFields(location, code, reason));
                        callback.onFailure(error(ExProviderCapability.SINGLE_LOCATION, code, reason));
                        return;
                    }
                    trace.succeed("sdkCode=" + code + ",sdkMessage=" + reason + ",addressPresent=true");
                    DiagnosticLog.logResult(diagnosticLoggingEnabled, getProvider(), "SINGLE_LOCATION", locationFields(location, code, reason));
                    // Billing is reported only for a fix that has an address, and always before
                    // the caller's onSuccess.
                    notifyBilling(request.getRequestId(), ExProviderCapability.SINGLE_LOCATION, ExBillingOperation.SINGLE_LOCATION,
                            new BillingDescriptor("TencentLocationManager.requestSingleFreshLocation", "19", "1", code));
                    callback.onSuccess(info);
                }

                @Override
                public void onStatusUpdate(String name, int status, String reason) {
                    trace.event("SDK_STATUS_UPDATE", "name=" + name + ",status=" + status + ",desc=" + reason);
                }
            }, Looper.getMainLooper());
            trace.requested();
        } catch (Exception e) {
            trace.thrown(e);
            callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.SINGLE_LOCATION, "UNKNOWN", e.getMessage(), e));
        }
    }

    @Override
    public void startContinuousLocation(ExContinuousLocationRequest request, ExContinuousLocationCallback callback) {
        if (!privacyAgreed || manager == null) {
            DiagnosticLog.logRejected(diagnosticLoggingEnabled, getProvider(), ExProviderCapability.CONTINUOUS_LOCATION, request.getRequestId(), "PRIVACY_NOT_AGREED_OR_MANAGER_UNAVAILABLE");
            callback.onUnrecoverableError(privacyError(ExProviderCapability.CONTINUOUS_LOCATION));
            return;
        }
        // Ending any running session first keeps at most one listener registered, and the old
        // trace gets its SESSION_STOP event before it is replaced.
        stopContinuousLocation();
        final DiagnosticLog.Trace trace = trace(
                ExProviderCapability.CONTINUOUS_LOCATION,
                request.getRequestId(),
                "TencentLocationManager.requestLocationUpdates",
                "intervalMs=" + request.getInterval() + ",requestLevel=POI,locMode=HIGH_ACCURACY_MODE"
        );
        // Stored so stopContinuousLocation can mark the end of this session on the same trace.
        continuousTrace = trace;
        try {
            TencentLocationRequest tencentRequest = TencentLocationRequest.create();
            // The caller's interval is passed through unchanged.
            tencentRequest.setInterval(request.getInterval());
            // POI request level
            tencentRequest.setRequestLevel(4);
            // high accuracy mode
            tencentRequest.setLocMode(10);
            continuousListener = new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation location, int code, String reason) {
                    // Each successful callback calls succeed on the shared trace, not only the
                    // first one.
                    if (code != 0 || location == null) {
                        trace.event("SDK_CALLBACK_FAILURE", "sdkCode=" + code + ",sdkMessage=" + reason + ",locationPresent=" + (location != null));
                    } else {
                        trace.succeed("sdkCode=" + code + ",sdkMessage=" + reason + ",firstCallback=true");
                    }
                    DiagnosticLog.logResult(diagnosticLoggingEnabled, getProvider(), "CONTINUOUS_LOCATION", locationFields(location, code, reason));
                    // Bad callbacks are recoverable, so the listener stays registered and later
                    // fixes still arrive. Unlike single location, no address is required here.
                    if (code != 0 || location == null) {
                        callback.onRecoverableError(error(ExProviderCapability.CONTINUOUS_LOCATION, code, reason));
                        return;
                    }
                    notifyBilling(request.getRequestId(), ExProviderCapability.CONTINUOUS_LOCATION, ExBillingOperation.CONTINUOUS_LOCATION,
                            new BillingDescriptor("TencentLocationManager.requestLocationUpdates", "19", "1", code));
                    callback.onLocationChanged(fromTencent(location));
                }

                @Override
                public void onStatusUpdate(String name, int status, String reason) {
                    trace.event("SDK_STATUS_UPDATE", "name=" + name + ",status=" + status + ",desc=" + reason);
                }
            };
            // No looper is given here, unlike the single request.
            manager.requestLocationUpdates(tencentRequest, continuousListener);
            trace.requested();
        } catch (Exception e) {
            trace.thrown(e);
            // A failure to start the session is reported as unrecoverable, so the caller gets no
            // location callbacks for this request.
            callback.onUnrecoverableError(new ProviderFailure(getProvider(), ExProviderCapability.CONTINUOUS_LOCATION, "UNKNOWN", e.getMessage(), e));
        }
    }

    @Override
    public void stopContinuousLocation() {
        // Does nothing when no session is active or the manager was never created, so it can be
        // called repeatedly.
        if (manager != null && continuousListener != null) {
            if (continuousTrace != null) {
                continuousTrace.event("SESSION_STOP", "reason=stopContinuousLocation");
            }
            manager.removeUpdates(continuousListener);
            continuousListener = null;
            continuousTrace = null;
        }
    }

    @Override
    public void destroy() {
        // Only the continuous session is ended; the manager and the settings from initialize stay
        // in place.
        stopContinuousLocation();
    }

    /**
     * Copies the SDK fields into an ExLocationInfo and builds a display address from the first POI
     * when there is one, or otherwise from the administrative parts.
     */
    private ExLocationInfo fromTencent(TencentLocation location) {
        ExLocationInfo info = new ExLocationInfo();
        info.setLatitude(location.getLatitude());
        info.setLongitude(location.getLongitude());
        info.setProvince(location.getProvince());
        info.setCity(location.getCity());
        info.setDistrict(location.getDistrict());
        info.setCityCode(location.getCityPhoneCode());
        info.setAdCode(location.getadCode());
        info.setCountry(location.getNation());
        if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
            TencentPoi poi = location.getPoiList().get(0);
            info.setPoiName(poi.getName());
            // Example: POI address "X Road" and name "Y Mall" give "X RoadY Mall", with no
            // separator between them.
            info.setAddress(safe(poi.getAddress()) + safe(poi.getName()));
        } else {
            // Province, city and district are only checked for null, while the street also goes
            // through safe, which drops the strings "null" and "Unknown".
            info.setAddress((info.getProvince() == null ? "" : info.getProvince())
                    + (info.getCity() == null ? "" : info.getCity())
                    + (info.getDistrict() == null ? "" : info.getDistrict())
                    + safe(location.getStreet()));
        }
        info.setAccuracy(location.getAccuracy());
        info.setDirection(location.getDirection());
        // Mirrors the fix as a plain Android Location; the direction is narrowed to a float
        // bearing.
        Location androidLocation = new Location("TencentLocationProvider");
        androidLocation.setLatitude(location.getLatitude());
        androidLocation.setLongitude(location.getLongitude());
        androidLocation.setAccuracy(location.getAccuracy());
        androidLocation.setBearing((float) location.getDirection());
        info.setAndroidLocation(androidLocation);
        // The coordinate type is set to GCJ02 for every fix this provider produces.
        info.setCoordinateType(ExCoordinateType.GCJ02);
        return info;
    }

    private String safe(String value) {
        // Treats null, the literal text "null" and "Unknown" as empty, so these never show up in
        // the built address.
        return value == null || "null".equals(value) || "Unknown".equals(value) ? "" : value;
    }

    private boolean isEmpty(String value) {
        // Does not trim, so an address made only of spaces still counts as present.
        return value == null || value.length() == 0;
    }

    private ProviderFailure privacyError(ExProviderCapability capability) {
        return new ProviderFailure(getProvider(), capability, "PRIVACY_NOT_AGREED", "Privacy agreement is required before initializing Tencent location SDK");
    }

    private ProviderFailure error(ExProviderCapability capability, int code, String reason) {
        // The numeric SDK code becomes the failure code as text, for example 0 becomes "0".
        return new ProviderFailure(getProvider(), capability, String.valueOf(code), reason);
    }

    private void notifyBilling(String flowId, ExProviderCapability capability, ExBillingOperation operation, BillingDescriptor operationDetail) {
        // Billing is optional; with no listener in the config, events are dropped.
        if (billingEventListener == null) {
            return;
        }
        billingEventListener.onBillingEvent(new BillingEvent(flowId, getProvider(), capability, operation, operationDetail));
    }

    private DiagnosticLog.Trace trace(ExProviderCapability capability, String flowId, String api, String params) {
        // Every trace follows the logging flag from initialize, so traces are built the same way
        // whether logging is on or off.
        return DiagnosticLog.startTrace(diagnosticLoggingEnabled, getProvider(), capability, flowId, api, params);
    }

    private Map<String, Object> locationFields(TencentLocation location, int code, String reason) {
        // Only the first POI is logged in detail, while poiCount gives the full list size.
        TencentPoi poi = location != null && location.getPoiList() != null && !location.getPoiList().isEmpty() ? location.getPoiList().get(0) : null;
        return DiagnosticLog.fields(
                "sdkCode", code,
                "sdkMessage", reason,
                "locationPresent", location != null,
                "latitude", location == null ? null : location.getLatitude(),
                "longitude", location == null ? null : location.getLongitude(),
                "accuracy", location == null ? null : location.getAccuracy(),
                "province", location == null ? null : location.getProvince(),
                "city", location == null ? null : location.getCity(),
                "district", location == null ? null : location.getDistrict(),
                "cityCode", location == null ? null : location.getCityPhoneCode(),
                "adCode", location == null ? null : location.getadCode(),
                "country", location == null ? null : location.getNation(),
                "street", location == null ? null : location.getStreet(),
                "direction", location == null ? null : location.getDirection(),
                "poiCount", location == null || location.getPoiList() == null ? 0 : location.getPoiList().size(),
                "firstPoi", DiagnosticLog.fields(
                        "present", poi != null,
                        "name", poi == null ? null : poi.getName(),
                        "address", poi == null ? null : poi.getAddress()));
    }
}
