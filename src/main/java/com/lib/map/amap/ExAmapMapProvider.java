/*
 * Adapts the AMap maps and search SDKs to the library's provider interfaces: reverse geocoding,
 * keyword and nearby POI search, input tips, coordinate conversion, straight-line distance and
 * static map URLs, plus two business searches built on top of them. initialize must run first,
 * because it stores the application context used to build the search and conversion SDK objects.
 * It also records the privacy consent, diagnostic logging flag and billing listener that later
 * calls read. Most operations check consent, open a diagnostic trace and issue an SDK request.
 * When the reply arrives they log the outcome, convert AMap objects into ExMapPoi or ExInputTip,
 * raise a billing event on success and then complete the callback. Failures reach
 * callback.onFailure with the SDK code, a fixed code string or the caught exception.
 */
package com.lib.map.amap;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.amap.api.services.poisearch.VisualSearchResult;
import com.lib.map.ExCoordinateConvertRequest;
import com.lib.map.ExCoordinateSourceType;
import com.lib.map.ExDistanceRequest;
import com.lib.map.ExInputTipsRequest;
import com.lib.map.ExMapProvider;
import com.lib.map.ExMapProviderConfig;
import com.lib.map.ExMapViewDelegate;
import com.lib.map.ExNearbySearchRequest;
import com.lib.map.ExPoiSearchRequest;
import com.lib.map.ExReverseGeocodeRequest;
import com.lib.map.ExStaticMapRequest;
import com.lib.map.amap.map.ExAmapMapViewDelegate;
import com.lib.map.bean.ExCoordinateConvertResult;
import com.lib.map.bean.ExDistanceResult;
import com.lib.map.bean.ExInputTip;
import com.lib.map.bean.ExInputTipsResult;
import com.lib.map.bean.ExMapPoi;
import com.lib.map.bean.ExMapPoiNormalizer;
import com.lib.map.bean.ExMapResultDiagnostics;
import com.lib.map.bean.ExPoiPageContext;
import com.lib.map.bean.ExPoiSearchResult;
import com.lib.map.bean.ExStaticMapResult;
import com.lib.map.business.ExBusinessCandidateSource;
import com.lib.map.business.ExBusinessKeywordSearchRequest;
import com.lib.map.business.ExBusinessNearbyResult;
import com.lib.map.business.ExBusinessNearbyWithAddressRequest;
import com.lib.map.business.ExBusinessPlaceCandidate;
import com.lib.map.business.ExBusinessPlaceSearchResult;
import com.lib.map.business.ExMapBusinessProvider;
import com.lib.provider.ExBillingOperation;
import com.lib.provider.ExCoordinateType;
import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;

import id.BillingEvent;
import id.BillingEventListener;
import id.DiagnosticLog;
import id.BillingDescriptor;
import id.ProviderFailure;

import java.util.ArrayList;
import java.util.List;

import provider.chain.OperationCallback;

/**
 * Implements both the generic map provider contract and the business search contract. The business
 * methods reuse poiSearch, reverseGeocode and searchPoi, so they inherit the privacy check,
 * tracing and billing of those calls.
 */
public class ExAmapMapProvider implements ExMapProvider, ExMapBusinessProvider {

    /**
     * Web service key for static map URLs. A null or empty key makes staticMap fail with
     * MISSING_KEY.
     */
    private final String staticMapWebKey;
    /**
     * Application context set by initialize; it stays null until initialize runs.
     */
    private Context context;
    /**
     * Consent flag taken from the config, false when the config is null. While it is false, every
     * call guarded by checkPrivacy fails with PRIVACY_NOT_AGREED.
     */
    private boolean privacyAgreed;
    /**
     * Passed into each DiagnosticLog call made by this provider.
     */
    private boolean diagnosticLoggingEnabled;
    /**
     * Receives billing events after successful operations. It may be null, in which case
     * notifyBilling does nothing.
     */
    private BillingEventListener billingEventListener;

    /**
     * Builds a provider with no static map key, so staticMap always fails with MISSING_KEY for it.
     */
    public ExAmapMapProvider() {
        this(null);
    }

    public ExAmapMapProvider(String staticMapWebKey) {
        this.staticMapWebKey = staticMapWebKey;
    }

    @Override
    public ExProvider getProvider() {
        return ExProvider.AMAP;
    }

    @Override
    public void initialize(Context context, ExMapProviderConfig config) {
        // Keeps the application context instead of the caller's, so a long-lived provider does not
        // hold a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
        // A null config leaves consent, diagnostic logging and billing all off.
        this.privacyAgreed = config != null && config.isPrivacyAgreed();
        this.diagnosticLoggingEnabled = config != null && config.isDiagnosticLoggingEnabled();
        this.billingEventListener = config == null ? null : config.getBillingEventListener();
        // Both the maps module (MapsInitializer) and the search services module (ServiceSettings)
        // receive the privacy display and agreement flags. Without consent nothing is sent to the
        // SDK, and checkPrivacy rejects later requests.
        if (privacyAgreed) {
            MapsInitializer.updatePrivacyShow(this.context, true, true);
            MapsInitializer.updatePrivacyAgree(this.context, true);
            ServiceSettings.updatePrivacyShow(this.context, true, true);
            ServiceSettings.updatePrivacyAgree(this.context, true);
        }
    }

    @Override
    public ExMapViewDelegate createMapViewDelegate(Context context) {
        // Uses the context given here, not the stored application context, and needs neither
        // initialize nor consent.
        return new ExAmapMapViewDelegate(context);
    }

    @Override
    public void reverseGeocode(ExReverseGeocodeRequest request, OperationCallback<ExPoiSearchResult> callback) {
        ExProviderCapability capability = ExProviderCapability.REVERSE_GEOCODING;
        if (!checkPrivacy(request.getRequestId(), callback, capability)) {
            return;
        }
        // The trace is opened before the request, so its requested, succeed, fail and thrown
        // events all share one request id and SDK method name.
        DiagnosticLog.Trace trace = trace(capability, request.getRequestId(), "GeocodeSearch.getFromLocationAsyn",
                "latitude=" + request.getLatitude() + ",longitude=" + request.getLongitude() + ",radius="
                        + request.getRadius() + ",poiSearchEnabled=" + request.isPoiSearchEnabled());
        // Radii outside 0..3000 only add a trace event; the value is still sent to the SDK
        // unchanged.
        warnRadiusOutOfRange(trace, request.getRadius(), 0, 3000);
        try {
            // A new GeocodeSearch and listener are built for each call, so concurrent requests do
            // not share listener state.
            GeocodeSearch geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int sdkCode) {
                    // 1000 is the AMap SDK success code
                    if (sdkCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
                        trace.succeed("sdkCode=" + sdkCode + ",addressPresent=true");
                    } else {
                        trace.fail("sdkCode=" + sdkCode + ",addressPresent=false", null);
                    }
                    // These null-guarded reads let the result log run for both outcomes, including
                    // a null result.
                    RegeocodeAddress address = result == null ? null : result.getRegeocodeAddress();
                    // Only the first POI is converted here, and only for the log. The full list is
                    // converted further down, and only on success.
                    PoiItem firstPoi = address != null && address.getPois() != null && !address.getPois().isEmpty()
                            ? address.getPois().get(0) : null;
                    DiagnosticLog.logResult(diagnosticLoggingEnabled, getProvider(), "REVERSE_GEOCODING", DiagnosticLog.fields(
                            "sdkCode", sdkCode,
                            "addressPresent", address != null,
                            "formatAddress", address == null ? null : address.getFormatAddress(),
                            "province", address == null ? null : address.getProvince(),
                            "city", address == null ? null : address.getCity(),
                            "district", address == null ? null : address.getDistrict(),
                            "adCode", address == null ? null : address.getAdCode(),
                            "poiCount", address == null || address.getPois() == null ? 0 : address.getPois().size(),
                            "firstPoi", ExMapResultDiagnostics.poiFields(firstPoi == null ? null : fromAmap(firstPoi))));
                    // Same test as the trace branch above: success needs code 1000 and a non-null
                    // address.
                    if (sdkCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
                        RegeocodeAddress amapAddress = result.getRegeocodeAddress();
                        // The reverse POI keeps the requested coordinates rather than reading any
                        // from the reply.
                        ExMapPoi reversePoi = fromAmap(amapAddress, request.getLatitude(), request.getLongitude());
                        List<ExMapPoi> pois = new ArrayList<>();
                        // Nearby POIs are returned only when the request asked for them. Otherwise
                        // the list stays empty even if the SDK sent some.
                        if (request.isPoiSearchEnabled() && amapAddress.getPois() != null) {
                            for (PoiItem item : amapAddress.getPois()) {
                                pois.add(fromAmap(item));
                            }
                        }
                        // Billing is raised before onSuccess and only on the success path.
                        notifyBilling(request.getRequestId(), ExProviderCapability.REVERSE_GEOCODING, ExBillingOperation.REVERSE_GEOCODING);
                        // Reverse geocoding does not page: hasNextPage is false and there is no
                        // page context.
                        callback.onSuccess(new ExPoiSearchResult(getProvider(), false, pois, reversePoi, null));
                    } else {
                        // The SDK code, turned into a string, becomes the failure code, so callers
                        // can tell SDK errors apart.
                        callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.REVERSE_GEOCODING,
                                String.valueOf(sdkCode), "AMap reverse geocode failed"));
                    }
                }

                // Forward geocoding is never requested here, so this callback stays empty.
                @Override
                public void onGeocodeSearched(GeocodeResult result, int sdkCode) {
                }
            });
            // The last argument declares the input point as AMap coordinates, which matches the
            // GCJ02 tag set on results.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(request.getLatitude(), request.getLongitude()),
                    request.getRadius(), "autonavi");
            // "all" asks the SDK for POIs along with the address and "base" for the address only.
            // The choice follows the same flag that filters POIs in the listener.
            query.setExtensions(request.isPoiSearchEnabled() ? "all" : "base");
            // Returns at once; the listener above fires later with the reply.
            geocodeSearch.getFromLocationAsyn(query);
            // Marked as requested only after the send returns without throwing.
            trace.requested();
        } catch (Exception e) {
            // Any exception while building or sending the query is reported as UNKNOWN with its
            // message.
            trace.thrown(e);
            callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.REVERSE_GEOCODING,
                    "UNKNOWN", e.getMessage(), e));
        }
    }

    @Override
    public void poiSearch(ExPoiSearchRequest request, OperationCallback<ExPoiSearchResult> callback) {
        ExProviderCapability capability = ExProviderCapability.POI_SEARCH;
        if (!checkPrivacy(request.getRequestId(), callback, capability)) {
            return;
        }
        // Keyword search sets no POI type and no bound (radius 0, coordinates -1.0) and passes no
        // reverse POI. searchPoi limits the results to the given city.
        searchPoi(request.getKeyword(), request.getCity(), "", request.getPageNum(), request.getPageSize(),
                0, -1.0, -1.0, null, callback, capability, request.getRequestId());
    }

    @Override
    public void nearbySearch(ExNearbySearchRequest request, OperationCallback<ExPoiSearchResult> callback) {
        ExProviderCapability capability = ExProviderCapability.NEARBY_SEARCH;
        if (!checkPrivacy(request.getRequestId(), callback, capability)) {
            return;
        }
        // Nearby search passes an empty city and relies on the circle built from the point and
        // bound radius.
        searchPoi(request.getKeyword(), "", "", request.getPageNum(), request.getPageSize(),
                request.getBoundRadius(), request.getLatitude(), request.getLongitude(), null, callback,
                capability, request.getRequestId());
    }

    @Override
    public void inputTips(ExInputTipsRequest request, OperationCallback<ExInputTipsResult> callback) {
        ExProviderCapability capability = ExProviderCapability.INPUT_TIPS;
        if (!checkPrivacy(request.getRequestId(), callback, capability)) {
            return;
        }
        // Only the keyword length is logged, not the keyword text.
        DiagnosticLog.Trace trace = trace(capability, request.getRequestId(), "Inputtips.requestInputtipsAsyn",
                "keywordLength=" + lengthOf(request.getKeyword()) + ",city=" + request.getCity()
                        + ",pageNum=" + request.getPageNum() + ",pageSize=" + request.getPageSize());
        try {
            InputtipsQuery query = new InputtipsQuery(request.getKeyword(), request.getCity());
            // Keeps tips inside the requested city.
            query.setCityLimit(true);
            Inputtips inputtips = new Inputtips(context, query);
            // Diagnostics run before the code check, so failed replies are logged too.
            inputtips.setInputtipsListener((tips, sdkCode) -> {
                if (sdkCode == 1000) {
                    trace.succeed("sdkCode=" + sdkCode + ",resultCount=" + (tips == null ? 0 : tips.size()));
                } else {
                    trace.fail("sdkCode=" + sdkCode + ",resultCount=" + (tips == null ? 0 : tips.size()), null);
                }
                Tip firstTip = tips == null || tips.isEmpty() ? null : tips.get(0);
                DiagnosticLog.logResult(diagnosticLoggingEnabled, getProvider(), "INPUT_TIPS", DiagnosticLog.fields(
                        "sdkCode", sdkCode,
                        "resultCount", tips == null ? 0 : tips.size(),
                        "firstTip", ExMapResultDiagnostics.inputTipFields(firstTip == null ? null : fromAmap(firstTip))));
                // A failure returns right after logging, so no billing event is raised for it.
                if (sdkCode != 1000) {
                    callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.INPUT_TIPS,
                            String.valueOf(sdkCode), "AMap input tips failed"));
                    return;
                }
                List<ExInputTip> items = new ArrayList<>();
                // A successful reply with a null tip list gives an empty result.
                if (tips != null) {
                    for (Tip tip : tips) {
                        items.add(fromAmap(tip));
                    }
                }
                notifyBilling(request.getRequestId(), ExProviderCapability.INPUT_TIPS, ExBillingOperation.INPUT_TIPS);
                callback.onSuccess(new ExInputTipsResult(getProvider(), items, false));
            });
            inputtips.requestInputtipsAsyn();
            trace.requested();
        } catch (Exception e) {
            trace.thrown(e);
            callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.INPUT_TIPS,
                    "UNKNOWN", e.getMessage(), e));
        }
    }

    @Override
    public void coordinateConvert(ExCoordinateConvertRequest request,
                                  OperationCallback<ExCoordinateConvertResult> callback) {
        ExProviderCapability capability = ExProviderCapability.COORDINATE_CONVERSION;
        if (!checkPrivacy(request.getRequestId(), callback, capability)) {
            return;
        }
        // Only WGS84, BD09 and MAPBAR map to SDK types. Any other source, or null, fails with
        // UNSUPPORTED before a trace is opened.
        CoordinateConverter.CoordType coordType = toAmapCoordinateType(request.getSourceType());
        if (coordType == null) {
            callback.onFailure(new ProviderFailure(getProvider(), capability,
                    "UNSUPPORTED", "Unsupported coordinate source type"));
            return;
        }
        DiagnosticLog.Trace trace = trace(capability, request.getRequestId(),
                "CoordinateConverter.convert", "latitude=" + request.getLatitude()
                        + ",longitude=" + request.getLongitude() + ",sourceType=" + request.getSourceType());
        try {
            // Conversion runs synchronously, so the callback is completed before this method
            // returns.
            LatLng result = new CoordinateConverter(context)
                    .from(coordType)
                    .coord(new LatLng(request.getLatitude(), request.getLongitude()))
                    .convert();
            // A null result is traced as a degrade but reported to the caller as an UNKNOWN
            // failure.
            if (result == null) {
                trace.degrade("AMap coordinate conversion returned no result");
                callback.onFailure(new ProviderFailure(getProvider(), capability,
                        "UNKNOWN", "AMap coordinate conversion returned no result"));
                return;
            }
            trace.succeed("latitude=" + result.latitude + ",longitude=" + result.longitude);
            // Billing is raised only after a non-null result.
            notifyBilling(request.getRequestId(), capability, ExBillingOperation.COORDINATE_CONVERSION);
            callback.onSuccess(new ExCoordinateConvertResult(getProvider(), result.latitude, result.longitude));
        } catch (Exception e) {
            trace.thrown(e);
            callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.COORDINATE_CONVERSION,
                    "UNKNOWN", e.getMessage(), e));
        }
    }

    @Override
    public void distance(ExDistanceRequest request, OperationCallback<ExDistanceResult> callback) {
        // Needs no consent, context or trace and raises no billing event.
        // AMapUtils.calculateLineDistance gives the straight-line distance in meters.
        LatLng start = new LatLng(request.getLatitude1(), request.getLongitude1());
        LatLng end = new LatLng(request.getLatitude2(), request.getLongitude2());
        callback.onSuccess(new ExDistanceResult(getProvider(), AMapUtils.calculateLineDistance(start, end)));
    }

    @Override
    public void staticMap(ExStaticMapRequest request, OperationCallback<ExStaticMapResult> callback) {
        // This method does not go through checkPrivacy. The key check comes first, so a missing
        // key fails before a URL is built or billing is raised.
        if (isEmpty(staticMapWebKey)) {
            callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.STATIC_MAP,
                    "MISSING_KEY", "AMap static map web key is missing"));
            return;
        }
        // Clamps zoom to 4..17: a request of 2 becomes 4, 20 becomes 17, and 10 stays 10.
        int zoom = Math.max(4, Math.min(request.getZoom(), 17));
        // Location is written longitude first, then latitude. Size is written as width*height, so
        // a 400 by 300 map gives 400*300.
        String url = String.format("https://restapi.amap.com/v3/staticmap?key=%s&location=%s&zoom=%s&size=%s",
                staticMapWebKey,
                request.getLongitude() + "," + request.getLatitude(),
                zoom,
                request.getMapWidth() + "*" + request.getMapHeight());
        if (request.hasMarker()) {
            // The marker uses the same longitude,latitude order. mid, an empty color slot and A
            // set its size, color and label in the static map marker syntax.
            url += "&markers=mid,,A:" + request.getMarkerLongitude() + "," + request.getMarkerLatitude();
        }
        // Billing is raised as soon as the URL exists; no network request is made here.
        notifyBilling(request.getRequestId(), ExProviderCapability.STATIC_MAP, ExBillingOperation.STATIC_MAP);
        callback.onSuccess(new ExStaticMapResult(getProvider(), url));
    }

    @Override
    public void searchKeywordCandidates(ExBusinessKeywordSearchRequest request,
                                        OperationCallback<ExBusinessPlaceSearchResult> callback) {
        // Delegates to poiSearch, so consent, tracing and billing happen there, and failures pass
        // through unchanged.
        poiSearch(ExPoiSearchRequest.builder()
                        .requestId(request.getRequestId())
                        .keyword(request.getKeyword())
                        .city(request.getCity())
                        .pageNum(request.getPageNum())
                        .pageSize(request.getPageSize())
                        .build(),
                new OperationCallback<ExPoiSearchResult>() {
                    @Override
                    public void onSuccess(ExPoiSearchResult result) {
                        List<ExBusinessPlaceCandidate> candidates = new ArrayList<>();
                        // Every POI becomes a FORMAL_POI candidate, in reply order.
                        for (ExMapPoi poi : result.getPoiList()) {
                            candidates.add(new ExBusinessPlaceCandidate(poi, ExBusinessCandidateSource.FORMAL_POI));
                        }
                        // Paging state is copied as is, and the page context already holds the
                        // next page number.
                        callback.onSuccess(new ExBusinessPlaceSearchResult(
                                ExAmapMapProvider.this.getProvider(), result.hasNextPage(), candidates,
                                result.getPageContext()));
                    }

                    @Override
                    public void onFailure(ProviderFailure error) {
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * Chains two SDK calls, so a full success raises two billing events: one for reverse geocoding
     * and one for nearby search. Either step can fail the callback on its own.
     */
    @Override
    public void searchNearbyWithAddress(ExBusinessNearbyWithAddressRequest request,
                                        OperationCallback<ExBusinessNearbyResult> callback) {
        // Step one reverse geocodes the point with radius 100 and no POIs, only to learn the
        // address and city.
        reverseGeocode(ExReverseGeocodeRequest.builder()
                        .requestId(request.getRequestId())
                        .latitude(request.getLatitude())
                        .longitude(request.getLongitude())
                        .radius(100)
                        .poiSearchEnabled(false)
                        .build(),
                new OperationCallback<ExPoiSearchResult>() {
                    @Override
                    public void onSuccess(ExPoiSearchResult address) {
                        // Step two runs a nearby search by POI type in the reverse-geocoded city,
                        // around the same point. A missing reverse POI leaves the city empty.
                        searchBusinessNearby(request.getRequestId(),
                                address.getReversePoi() == null ? "" : address.getReversePoi().city,
                                request.getPoiType(), request.getPageSize(), request.getBoundRadius(),
                                request.getLatitude(), request.getLongitude(), address.getReversePoi(),
                                new OperationCallback<ExPoiSearchResult>() {
                                    @Override
                                    public void onSuccess(ExPoiSearchResult result) {
                                        // The reverse POI from step one is attached to the nearby
                                        // result.
                                        callback.onSuccess(toBusinessNearby(result, address.getReversePoi()));
                                    }

                                    @Override
                                    public void onFailure(ProviderFailure error) {
                                        callback.onFailure(error);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(ProviderFailure error) {
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * No SDK objects are kept between calls, so nothing is released here.
     */
    @Override
    public void destroy() {
    }

    /**
     * Always asks for page 1 with an empty keyword, so results come only from the POI type, city
     * and bound. Consent is checked again here before the search starts.
     */
    private void searchBusinessNearby(String requestId, String city, String poiType, int pageSize, int boundRadius,
                                      double latitude, double longitude, ExMapPoi reversePoi,
                                      OperationCallback<ExPoiSearchResult> callback) {
        ExProviderCapability capability = ExProviderCapability.NEARBY_SEARCH;
        if (!checkPrivacy(requestId, callback, capability)) return;
        searchPoi("", city, poiType, 1, pageSize, boundRadius, latitude, longitude, reversePoi,
                callback, capability, requestId);
    }

    // A latitude/longitude of -1.0 means no search bound
    private void searchPoi(String keyword, String city, String poiType, int pageNum, int pageSize, int boundRadius,
                           double latitude, double longitude, ExMapPoi reversePoi,
                           OperationCallback<ExPoiSearchResult> callback, ExProviderCapability capability, String requestId) {
        PoiSearchV2.Query query = new PoiSearchV2.Query(keyword, poiType, city);
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        // Keeps results inside the given city.
        query.setCityLimit(true);
        DiagnosticLog.Trace trace = trace(capability, requestId, "PoiSearchV2.searchPOIAsyn",
                "keywordLength=" + lengthOf(keyword) + ",city=" + city + ",poiType=" + poiType
                        + ",pageNum=" + pageNum + ",pageSize=" + pageSize + ",latitude=" + latitude
                        + ",longitude=" + longitude + ",radius=" + boundRadius);
        // The radius warning applies only to bounded nearby searches; keyword searches pass radius
        // 0 and no bound.
        if (capability == ExProviderCapability.NEARBY_SEARCH && latitude != -1.0 && longitude != -1.0) {
            warnRadiusOutOfRange(trace, boundRadius, 0, 50000);
        }
        try {
            PoiSearchV2 poiSearch = new PoiSearchV2(context, query);
            // Both coordinates must differ from -1.0 for a bound to be set. The circle is centred
            // on the point with boundRadius in meters, and the true flag asks the SDK to sort by
            // distance.
            if (latitude != -1.0 && longitude != -1.0) {
                poiSearch.setBound(new PoiSearchV2.SearchBound(new LatLonPoint(latitude, longitude), boundRadius, true));
            }
            poiSearch.setOnPoiSearchListener(new PoiSearchV2.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResultV2 result, int sdkCode) {
                    if (sdkCode == 1000 && result != null) {
                        trace.succeed("sdkCode=" + sdkCode + ",resultCount=" + result.getCount());
                    } else {
                        trace.fail("sdkCode=" + sdkCode + ",resultPresent=" + (result != null), null);
                    }
                    // Only the first POI is converted here, and only for the log.
                    PoiItemV2 firstPoi = result == null || result.getPois() == null || result.getPois().isEmpty()
                            ? null : result.getPois().get(0);
                    // The log tag is the capability name, so keyword and nearby searches are
                    // logged under different tags.
                    DiagnosticLog.logResult(diagnosticLoggingEnabled, getProvider(), capability.name(), DiagnosticLog.fields(
                            "sdkCode", sdkCode,
                            "resultPresent", result != null,
                            "resultCount", result == null ? 0 : result.getCount(),
                            "firstPoi", ExMapResultDiagnostics.poiFields(firstPoi == null ? null : fromAmap(firstPoi))));
                    // A null result counts as a failure even when the code is 1000.
                    if (sdkCode != 1000 || result == null) {
                        callback.onFailure(new ProviderFailure(getProvider(), capability,
                                String.valueOf(sdkCode), "AMap POI search failed"));
                        return;
                    }
                    List<ExMapPoi> pois = new ArrayList<>();
                    if (result.getPois() != null) {
                        for (PoiItemV2 item : result.getPois()) {
                            pois.add(fromAmap(item));
                        }
                    }
                    // Treats pageNum as counting from 1. With 45 results and page size 20, page 2
                    // gives 45 > 40, so more pages exist; page 3 gives 45 > 60, so none remain.
                    boolean hasNextPage = result.getCount() > pageNum * pageSize;
                    // The billing operation follows the capability: NEARBY_SEARCH for nearby and
                    // business searches, POI_SEARCH otherwise.
                    notifyBilling(requestId, capability, capability == ExProviderCapability.NEARBY_SEARCH
                            ? ExBillingOperation.NEARBY_SEARCH : ExBillingOperation.POI_SEARCH);
                    // The page context holds the next page number, pageNum + 1. reversePoi is null
                    // except in the business nearby search.
                    callback.onSuccess(new ExPoiSearchResult(getProvider(), hasNextPage, pois, reversePoi,
                            new ExPoiPageContext(getProvider(), pageNum + 1)));
                }

                // Single-item and visual searches are never issued, so these callbacks stay empty.
                @Override
                public void onPoiItemSearched(PoiItemV2 poiItem, int sdkCode) {
                }

                @Override
                public void onVisualSearched(VisualSearchResult visualSearchResult, int sdkCode) {
                }
            });
            poiSearch.searchPOIAsyn();
            trace.requested();
        } catch (AMapException e) {
            trace.thrown(e);
            callback.onFailure(new ProviderFailure(getProvider(), capability,
                    String.valueOf(e.getErrorCode()), e.getErrorMessage(), e));
        }
    }

    /**
     * Returns true when consent was given. Otherwise it logs a rejection, fails the callback with
     * PRIVACY_NOT_AGREED and returns false, and callers then return without touching the callback
     * again.
     */
    private boolean checkPrivacy(String requestId, OperationCallback<?> callback, ExProviderCapability capability) {
        if (privacyAgreed) {
            return true;
        }
        DiagnosticLog.logRejected(diagnosticLoggingEnabled, getProvider(), capability, requestId, "PRIVACY_NOT_AGREED");
        callback.onFailure(new ProviderFailure(getProvider(), capability, "PRIVACY_NOT_AGREED",
                "Privacy agreement is required before initializing AMap map SDK"));
        return false;
    }

    /**
     * Returns null for a null or unlisted source type, which coordinateConvert reports as
     * UNSUPPORTED.
     */
    private CoordinateConverter.CoordType toAmapCoordinateType(ExCoordinateSourceType sourceType) {
        if (sourceType == null) {
            return null;
        }
        switch (sourceType) {
            case WGS84:
                return CoordinateConverter.CoordType.GPS;
            case BD09:
                return CoordinateConverter.CoordType.BAIDU;
            case MAPBAR:
                return CoordinateConverter.CoordType.MAPBAR;
            default:
                return null;
        }
    }

    /**
     * Results are tagged GCJ02, the coordinate system AMap uses. Text fields pass through
     * ExMapPoiNormalizer.text, and fullAddressMap is composed from province, city, district name
     * and snippet.
     */
    private ExMapPoi fromAmap(PoiItemV2 item) {
        ExMapPoi poi = new ExMapPoi();
        poi.provider = getProvider();
        poi.coordinateType = ExCoordinateType.GCJ02;
        poi.latitude = item.getLatLonPoint().getLatitude();
        poi.longitude = item.getLatLonPoint().getLongitude();
        poi.adCode = ExMapPoiNormalizer.text(item.getAdCode());
        poi.province = ExMapPoiNormalizer.text(item.getProvinceName());
        poi.city = ExMapPoiNormalizer.text(item.getCityName());
        poi.adName = ExMapPoiNormalizer.text(item.getAdName());
        poi.snippet = ExMapPoiNormalizer.text(item.getSnippet());
        poi.shortTitle = ExMapPoiNormalizer.text(item.getTitle());
        poi.fullAddressMap = ExMapPoiNormalizer.fullAddress(poi.province, poi.city, poi.adName, poi.snippet);
        return poi;
    }

    /**
     * Same mapping for the PoiItem type found in reverse geocode replies. A missing location point
     * leaves latitude and longitude at their defaults.
     */
    private ExMapPoi fromAmap(PoiItem item) {
        ExMapPoi poi = new ExMapPoi();
        poi.provider = getProvider();
        poi.coordinateType = ExCoordinateType.GCJ02;
        if (item.getLatLonPoint() != null) {
            poi.latitude = item.getLatLonPoint().getLatitude();
            poi.longitude = item.getLatLonPoint().getLongitude();
        }
        poi.adCode = ExMapPoiNormalizer.text(item.getAdCode());
        poi.province = ExMapPoiNormalizer.text(item.getProvinceName());
        poi.city = ExMapPoiNormalizer.text(item.getCityName());
        poi.adName = ExMapPoiNormalizer.text(item.getAdName());
        poi.snippet = ExMapPoiNormalizer.text(item.getSnippet());
        poi.shortTitle = ExMapPoiNormalizer.text(item.getTitle());
        poi.fullAddressMap = ExMapPoiNormalizer.fullAddress(poi.province, poi.city, poi.adName, poi.snippet);
        return poi;
    }

    /**
     * Builds the reverse POI from the address reply, taking the requested coordinates. District
     * maps to adName and the formatted address to snippet.
     */
    private ExMapPoi fromAmap(RegeocodeAddress address, double lat, double lon) {
        ExMapPoi poi = new ExMapPoi();
        poi.provider = getProvider();
        poi.coordinateType = ExCoordinateType.GCJ02;
        poi.latitude = lat;
        poi.longitude = lon;
        poi.province = ExMapPoiNormalizer.text(address.getProvince());
        poi.city = ExMapPoiNormalizer.text(address.getCity());
        poi.adName = ExMapPoiNormalizer.text(address.getDistrict());
        poi.adCode = ExMapPoiNormalizer.text(address.getAdCode());
        poi.snippet = ExMapPoiNormalizer.text(address.getFormatAddress());
        // Prefers the SDK's formatted address; when it is empty, the address is composed from
        // province, city and district with no snippet. isEmpty is called on snippet, so text must
        // return a non-null string.
        poi.fullAddressMap = poi.snippet.isEmpty()
                ? ExMapPoiNormalizer.fullAddress(poi.province, poi.city, poi.adName, "")
                : poi.snippet;
        return poi;
    }

    /**
     * Maps an input tip. A tip without a point keeps default coordinates, and no coordinate type
     * is set on it.
     */
    private ExInputTip fromAmap(Tip tip) {
        ExInputTip input = new ExInputTip();
        input.provider = getProvider();
        if (tip.getPoint() != null) {
            input.latitude = tip.getPoint().getLatitude();
            input.longitude = tip.getPoint().getLongitude();
        }
        input.name = ExMapPoiNormalizer.text(tip.getName());
        input.address = ExMapPoiNormalizer.text(tip.getAddress());
        input.adCode = ExMapPoiNormalizer.text(tip.getAdcode());
        return input;
    }

    /**
     * Copies the paging flag and POI list and attaches the reverse POI.
     */
    private ExBusinessNearbyResult toBusinessNearby(ExPoiSearchResult result, ExMapPoi reversePoi) {
        return new ExBusinessNearbyResult(getProvider(), result.hasNextPage(), result.getPoiList(), reversePoi);
    }

    /**
     * Maps each billing operation to a fixed descriptor naming the SDK call or endpoint.
     * Operations without a case get empty strings.
     */
    private BillingDescriptor billingDescriptor(ExBillingOperation operation) {
        switch (operation) {
            case REVERSE_GEOCODING:
                return new BillingDescriptor("geocoderSearch.getFromLocationAsyn", "7", "1", null);
            case POI_SEARCH:
                return new BillingDescriptor("poiSearch.setOnPoiSearchListener", "14", "3", null);
            case NEARBY_SEARCH:
                return new BillingDescriptor("poiSearchV2.searchPOIAsyn.SearchBound", "15", "3", null);
            case INPUT_TIPS:
                return new BillingDescriptor("inputTips.requestInputtipsAsyn", "18", "3", null);
            case COORDINATE_CONVERSION:
                return new BillingDescriptor("CoordinateConverter.convert", "8", "1", null);
            case STATIC_MAP:
                return new BillingDescriptor("restapi.amap.com/v3/staticmap", "11", "1", null);
            default:
                return new BillingDescriptor("", "", "", null);
        }
    }

    private void notifyBilling(String requestId, ExProviderCapability capability, ExBillingOperation operation) {
        // Reads the field once, so the null check and the call use the same listener.
        BillingEventListener listener = this.billingEventListener;
        if (listener != null) {
            listener.onBillingEvent(new BillingEvent(
                    requestId, getProvider(), capability, operation, billingDescriptor(operation)));
        }
    }

    /**
     * Shared helper so every trace carries this provider and the logging flag.
     */
    private DiagnosticLog.Trace trace(ExProviderCapability capability, String requestId,
                                      String sdkMethod, String details) {
        return DiagnosticLog.startTrace(diagnosticLoggingEnabled, getProvider(), capability,
                requestId, sdkMethod, details);
    }

    /**
     * Only records a trace event; the radius is neither changed nor rejected.
     */
    private void warnRadiusOutOfRange(DiagnosticLog.Trace trace, int radius, int min, int max) {
        if (radius < min || radius > max) {
            trace.event("SDK_REQUEST_PARAMETER_OUT_OF_RANGE",
                    "parameter=radius,requested=" + radius + ",allowedRange=" + min + ".." + max + ",forwarded=true");
        }
    }

    /**
     * Null counts as length 0, so keywords can be logged by length without printing them.
     */
    private int lengthOf(String value) {
        return value == null ? 0 : value.length();
    }

    /**
     * Null and an empty string are treated alike.
     */
    private boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
