/*
 * Adapts the Tencent map and search SDKs to the library's ExMapProvider and ExMapBusinessProvider
 * contracts. initialize must run first: it stores the application context, the privacy and logging
 * flags and the billing listener, and it resolves the static map credentials. Each SDK search
 * passes checkReady, builds an SDK parameter object, opens a DiagnosticLog trace and calls a fresh
 * TencentSearch. On success it converts the SDK records, logs a summary, fires a billing event and
 * then calls the callback. The business methods reuse inputTips and reverseGeocode, while
 * staticMap and distance are worked out locally.
 */
package com.lib.map.tencent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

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
import com.lib.map.tencent.map.ExTencentMapViewDelegate;
import com.lib.provider.ExBillingOperation;
import com.lib.provider.ExCoordinateType;
import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.ExploreParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.param.TranslateParam;
import com.tencent.lbssearch.object.result.ExploreResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.lbssearch.object.result.TranslateResultObject;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import id.BillingEvent;
import id.BillingEventListener;
import id.BillingDescriptor;
import id.DiagnosticLog;
import id.ProviderFailure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import provider.chain.OperationCallback;
import provider.signing.RequestSigner;

/**
 * One instance serves both interfaces. The business methods are thin adapters over the map
 * methods, so the same privacy checks, key checks, tracing and billing apply to both.
 */
public class ExTencentMapProvider implements ExMapProvider, ExMapBusinessProvider {

    /**
     * Manifest meta-data name read by readTencentMapSdkKey. Its value becomes the map key for map
     * views and the fallback static map key.
     */
    private static final String TENCENT_MAP_SDK_META_DATA_KEY = "TencentMapSDK";

    /**
     * Passed to every TencentSearch instance. An empty or null value makes checkReady reject every
     * SDK search with MISSING_KEY. It is also the static map signing secret when no override pair
     * is given.
     */
    private final String sdkWebServiceSecretKey;
    /**
     * Static map key and secret supplied to the constructor. Both must be non-empty or both empty,
     * as resolveStaticMapCredentials checks.
     */
    private final String staticMapWebServiceKeyOverride;
    private final String staticMapWebServiceSecretKeyOverride;
    /**
     * Application context captured by initialize. search() hands it to each TencentSearch, so it
     * stays null until initialize has run.
     */
    private Context context;
    /**
     * Set only in initialize and false by default, so every SDK search is refused until initialize
     * receives a config that agrees.
     */
    private boolean privacyAgreed;
    private boolean diagnosticLoggingEnabled;
    /**
     * Optional. When it is null, notifyBilling does nothing.
     */
    private BillingEventListener billingEventListener;
    /**
     * Effective static map credentials chosen by resolveStaticMapCredentials: either the override
     * pair, or the manifest key plus sdkWebServiceSecretKey.
     */
    private String staticMapWebServiceKey;
    private String staticMapWebServiceSecretKey;
    /**
     * Non-null when exactly one of the two overrides was given. staticMap then fails with
     * INVALID_STATIC_MAP_CREDENTIALS before it looks at the keys.
     */
    private String staticMapCredentialsError;

    /**
     * Passes no static map overrides, so static map credentials fall back to the manifest
     * meta-data key and the web service secret.
     */
    public ExTencentMapProvider(String sdkWebServiceSecretKey) {
        this(sdkWebServiceSecretKey, null, null);
    }

    public ExTencentMapProvider(String sdkWebServiceSecretKey,
                                String staticMapWebServiceKey,
                                String staticMapWebServiceSecretKey) {
        this.sdkWebServiceSecretKey = sdkWebServiceSecretKey;
        this.staticMapWebServiceKeyOverride = staticMapWebServiceKey;
        this.staticMapWebServiceSecretKeyOverride = staticMapWebServiceSecretKey;
    }

    @Override
    public ExProvider getProvider() {
        return ExProvider.TENCENT;
    }

    @Override
    public void initialize(Context context, ExMapProviderConfig config) {
        // Keeps the application context rather than the caller's, because the provider holds it
        // for its whole lifetime and reuses it for every later search.
        this.context = context.getApplicationContext();
        // Resolved before the config is read, since it depends only on constructor values and the
        // manifest.
        resolveStaticMapCredentials(this.context);
        // A null config turns privacy, logging and billing all off, so every later SDK search
        // fails in checkReady.
        this.privacyAgreed = config != null && config.isPrivacyAgreed();
        this.diagnosticLoggingEnabled = config != null && config.isDiagnosticLoggingEnabled();
        this.billingEventListener = config == null ? null : config.getBillingEventListener();
        // The SDK is told of privacy agreement and started only here. Without agreement, this
        // provider never starts it.
        if (privacyAgreed) {
            TencentMapInitializer.setAgreePrivacy(this.context, true);
            TencentMapInitializer.start(this.context);
        }
    }

    @Override
    public ExMapViewDelegate createMapViewDelegate(Context context) {
        // Agreement is set again for the context passed here, which may differ from the
        // application context given to initialize.
        if (privacyAgreed) {
            TencentMapInitializer.setAgreePrivacy(context, true);
        }

        String mapSdkKey = readTencentMapSdkKey(context);
        // Without a manifest key, the delegate is built with its default constructor. Otherwise
        // the key is set explicitly through TencentMapOptions.
        if (isEmpty(mapSdkKey)) {
            return new ExTencentMapViewDelegate(context);
        }

        TencentMapOptions mapOptions = new TencentMapOptions()
                .setMapKey(mapSdkKey);
        return new ExTencentMapViewDelegate(context, mapOptions);
    }

    /**
     * Returns the TencentMapSDK application meta-data as text. It returns null when the context,
     * package manager, application info or meta-data is missing, or when the lookup throws.
     * toString also accepts a value the manifest stores as a non-string type.
     */
    private String readTencentMapSdkKey(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (applicationInfo == null || applicationInfo.metaData == null) {
                return null;
            }
            Object value = applicationInfo.metaData.get(TENCENT_MAP_SDK_META_DATA_KEY);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
            return null;
        }
    }

    @Override
    public void poiSearch(final ExPoiSearchRequest request,
                          final OperationCallback<ExPoiSearchResult> callback) {
        // When checkReady returns false it has already sent the failure to the callback, so this
        // method just stops.
        if (!checkReady(request.getRequestId(), callback, ExProviderCapability.POI_SEARCH)) {
            return;
        }
        // autoExtend(false) is set on the city region. The page index and size are forwarded as
        // given, with no validation here.
        SearchParam param = new SearchParam(
                request.getKeyword(),
                new SearchParam.Region(request.getCity()).autoExtend(false))
                .pageIndex(request.getPageNum())
                .pageSize(request.getPageSize());
        // Only the keyword length goes into the trace, not the keyword text.
        DiagnosticLog.Trace trace = trace(ExProviderCapability.POI_SEARCH,
                request.getRequestId(), "TencentSearch.search", "keywordLength=" + lengthOf(request.getKeyword())
                        + ",city=" + request.getCity() + ",pageNum=" + request.getPageNum()
                        + ",pageSize=" + request.getPageSize());
        try {
            // The listener is typed to BaseObject, and the result is cast to SearchResultObject on
            // success.
            search().search(param, new HttpResponseListener<BaseObject>() {
                @Override
                public void onSuccess(int statusCode, BaseObject result) {
                    trace.succeed("sdkCode=" + statusCode + ",responseType=" + className(result));
                    SearchResultObject object = (SearchResultObject) result;
                    // The first record is converted separately only for the diagnostic summary;
                    // the full list is converted again below.
                    ExMapPoi firstPoi = object.data == null || object.data.isEmpty()
                            ? null
                            : fromTencent(object.data.get(0));
                    DiagnosticLog.logResult(diagnosticLoggingEnabled, getProvider(),
                            ExProviderCapability.POI_SEARCH.name(), DiagnosticLog.fields(new Object[]{
                            "sdkCode", statusCode,
                            "resultCount", object.data == null ? 0 : object.data.size(),
                            "totalCount", object.count,
                            "firstPoi", ExMapResultDiagnostics.poiFields(firstPoi)}));
                    List<ExMapPoi> poiList = new ArrayList<>();
                    if (object.data != null) {
                        for (SearchResultObject.SearchResultData data : object.data) {
                            poiList.add(fromTencent(data));
                        }
                    }
                    // Example: count 45, pageNum 2 and pageSize 20 give 45 > 40, so another page
                    // is reported. With pageNum 3 it becomes 45 > 60, which is false. The page
                    // context then points at pageNum + 1.
                    boolean hasNextPage = object.count > request.getPageNum() * request.getPageSize();
                    // Billing fires only on success, after the list is built and before the
                    // callback. Failures and checkReady rejections are never billed.
                    notifyBilling(request.getRequestId(), ExProviderCapability.POI_SEARCH, ExBillingOperation.POI_SEARCH);
                    callback.onSuccess(new ExPoiSearchResult(getProvider(), hasNextPage, poiList, null,
                            new ExPoiPageContext(getProvider(), request.getPageNum() + 1)));
                }

                @Override
                public void onFailure(int statusCode, String message, Throwable throwable) {
                    // The SDK status code becomes the failure code as a string, so callers see the
                    // SDK's own code.
                    trace.fail("sdkCode=" + statusCode + ",sdkMessage=" + message, throwable);
                    callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.POI_SEARCH,
                            String.valueOf(statusCode), message, throwable));
                }
            });
            // Marked as requested only after the SDK call has returned without throwing.
            trace.requested();
        } catch (Exception e) {
            // An exception thrown synchronously while the client is built or the call is issued
            // becomes an UNKNOWN failure that carries the exception message.
            trace.thrown(e);
            callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.POI_SEARCH,
                    "UNKNOWN", e.getMessage(), e));
        }
    }

    @Override
    public void searchKeywordCandidates(ExBusinessKeywordSearchRequest request,
                                        final OperationCallback<ExBusinessPlaceSearchResult> callback) {
        // Runs inputTips with the same request fields. The privacy check, key check, tracing and
        // INPUT_TIPS billing of inputTips therefore apply here as well.
        inputTips(ExInputTipsRequest.builder()
                        .requestId(request.getRequestId())
                        .keyword(request.getKeyword())
                        .city(request.getCity())
                        .pageNum(request.getPageNum())
                        .pageSize(request.getPageSize())
                        .build(),
                new OperationCallback<ExInputTipsResult>() {
                    @Override
                    public void onSuccess(ExInputTipsResult result) {
                        List<ExBusinessPlaceCandidate> candidates = new ArrayList<>();
                        // Each tip becomes a candidate tagged INPUT_TIP, and toMapPoi delegates
                        // the tip-to-POI mapping to ExMapPoiNormalizer.
                        for (ExInputTip tip : result.getTips()) {
                            candidates.add(new ExBusinessPlaceCandidate(
                                    toMapPoi(tip), ExBusinessCandidateSource.INPUT_TIP));
                        }
                        // The next page context is this request's pageNum + 1, whether or not
                        // hasNextPage is true.
                        callback.onSuccess(new ExBusinessPlaceSearchResult(
                                getProvider(),
                                result.hasNextPage(),
                                candidates,
                                new ExPoiPageContext(getProvider(), request.getPageNum() + 1)));
                    }

                    @Override
                    public void onFailure(ProviderFailure error) {
                        callback.onFailure(error);
                    }
                });
    }

    @Override
    public void searchNearbyWithAddress(ExBusinessNearbyWithAddressRequest request,
                                        final OperationCallback<ExBusinessNearbyResult> callback) {
        // A nearby business search is a reverse geocode with POI listing forced on and the bound
        // radius used as the POI radius. The results never report a next page, because geo2address
        // sets that flag to false.
        reverseGeocode(ExReverseGeocodeRequest.builder()
                        .requestId(request.getRequestId())
                        .latitude(request.getLatitude())
                        .longitude(request.getLongitude())
                        .radius(request.getBoundRadius())
                        .poiSearchEnabled(true)
                        .build(),
                new OperationCallback<ExPoiSearchResult>() {
                    @Override
                    public void onSuccess(ExPoiSearchResult result) {
                        // toBusinessNearby copies the POI list, the next-page flag and the reverse
                        // address unchanged.
                        callback.onSuccess(toBusinessNearby(result));
                    }

                    @Override
                    public void onFailure(ProviderFailure error) {
                        callback.onFailure(error);
                    }
                });
    }

    @Override
    public void nearbySearch(final ExNearbySearchRequest request,
                             final OperationCallback<ExPoiSearchResult> callback) {
        if (!checkReady(request.getRequestId(), callback, ExProviderCapability.NEARBY_SEARCH)) {
            return;
        }
        // ExploreParam.Nearby centres the search on the request point with the bound radius.
        // Unlike reverseGeocode, no range check is made on the radius here.
        ExploreParam param = new ExploreParam(new ExploreParam.Nearby(
                new LatLng(request.getLatitude(), request.getLongitude()), request.getBoundRadius()))
                .pageIndex(request.getPageNum())
                .pageSize(request.getPageSize());
        DiagnosticLog.Trace trace = trace(ExProviderCapability.NEARBY_SEARCH,
                request.getRequestId(), "TencentSearch.explore", "latitude=" + request.getLatitude()
                        + ",longitude=" + request.getLongitude() + ",radius=" + request.getBoundRadius()
                        + ",pageNum=" + request.getPageNum() + ",pageSize=" + request.getPageSize());
        try {
            // The explore listener is typed to ExploreResultObject, so no cast is needed, unlike
            // the other SDK calls.
            search().explore(param, new HttpResponseListener<ExploreResultObject>() {
                @Override
                public void onSuccess(int statusCode, ExploreResultObject result) {
                    trace.succeed("sdkCode=" + statusCode + ",responseType=" + className(result));
                    ExMapPoi firstPoi = result.data == null || result.data.isEmpty()
                            ? null
                            : fromTencent(result.data.get(0));
                    DiagnosticLog.logResult(diagnosticLoggingEnabled, getProvider(),
                            ExProviderCapability.NEARBY_SEARCH.name(), DiagnosticLog.fields(new Object[]{
                            "sdkCode", statusCode,
                            "resultCount", result.data == null ? 0 : result.data.size(),
                            "totalCount", result.count,
                            "firstPoi", ExMapResultDiagnostics.poiFields(firstPoi)}));
                    List<ExMapPoi> poiList = new ArrayList<>();
                    if (result.data != null) {
                        for (ExploreResultObject.SearchResultData data : result.data) {
                            poiList.add(fromTencent(data));
                        }
                    }
                    // Uses the same paging rule as poiSearch: further pages exist when the total
                    // count exceeds pageNum times pageSize.
                    boolean hasNextPage = result.count > request.getPageNum() * request.getPageSize();
                    notifyBilling(request.getRequestId(), ExProviderCapability.NEARBY_SEARCH, ExBillingOperation.NEARBY_SEARCH);
                    callback.onSuccess(new ExPoiSearchResult(getProvider(), hasNextPage, poiList, null,
                            new ExPoiPageContext(getProvider(), request.getPageNum() + 1)));
                }

                @Override
                public void onFailure(int statusCode, String message, Throwable throwable) {
                    trace.fail("sdkCode=" + statusCode + ",sdkMessage=" + message, throwable);
                    callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.NEARBY_SEARCH,
                            String.valueOf(statusCode), message, throwable));
                }
            });
            trace.requested();
        } catch (Exception e) {
            trace.thrown(e);
            callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.NEARBY_SEARCH,
                    "UNKNOWN", e.getMessage(), e));
        }
    }

    @Override
    public void reverseGeocode(ExReverseGeocodeRequest request,
                               OperationCallback<ExPoiSearchResult> callback) {
        if (!checkReady(request.getRequestId(), callback, ExProviderCapability.REVERSE_GEOCODING)) {
            return;
        }
        // Out-of-range radius is only reported; the request is still forwarded unchanged.
        String invalidParameter = null;
        // The range is checked only when POIs are requested; with POI search off, any radius
        // passes. Example: radius 0 with POIs on yields
        // requested=0,allowedRange=1..5000,forwarded=true, which geo2address logs as an event.
        if (request.isPoiSearchEnabled() && (request.getRadius() < 1 || request.getRadius() > 5000)) {
            invalidParameter = "parameter=radius,requested=" + request.getRadius()
                    + ",allowedRange=1..5000,forwarded=true";
        }
        // The POI options, meaning the radius and the short address format, are always set, even
        // when getPoi is false.
        Geo2AddressParam param = new Geo2AddressParam(new LatLng(request.getLatitude(), request.getLongitude()))
                .getPoi(request.isPoiSearchEnabled())
                .setPoiOptions(new Geo2AddressParam.PoiOptions()
                        .setRadius(request.getRadius())
                        .setAddressFormat("short"));
        // geo2address receives the capability, so the trace, logs, billing event and failures are
        // all tagged REVERSE_GEOCODING.
        geo2address(param, ExProviderCapability.REVERSE_GEOCODING, request.getRequestId(), callback, invalidParameter);
    }

    /**
     * Runs the SDK geo2address call. The address info becomes the reverse POI, and each listed POI
     * becomes a list entry. There is no paging, so hasNextPage is false and the page context is
     * null.
     */
    private void geo2address(Geo2AddressParam param,
                             final ExProviderCapability capability,
                             final String requestId,
                             final OperationCallback<ExPoiSearchResult> callback,
                             String invalidParameter) {
        // The string form of the whole parameter object is used as the trace detail.
        final DiagnosticLog.Trace trace = trace(capability, requestId,
                "TencentSearch.geo2address", String.valueOf(param));
        // An out-of-range report is logged as a trace event before the call but does not stop it.
        if (invalidParameter != null) {
            trace.event("SDK_REQUEST_PARAMETER_OUT_OF_RANGE", invalidParameter);
        }
        try {
            search().geo2address(param, new HttpResponseListener<BaseObject>() {
                @Override
                public void onSuccess(int statusCode, BaseObject result) {
                    trace.succeed("sdkCode=" + statusCode + ",responseType=" + className(result));
                    Geo2AddressResultObject object = (Geo2AddressResultObject) result;
                    // result and result.pois may each be null, so the first POI and the counts are
                    // guarded at each level.
                    Poi firstPoi = object.result != null && object.result.pois != null && !object.result.pois.isEmpty()
                            ? object.result.pois.get(0)
                            : null;
                    DiagnosticLog.logResult(diagnosticLoggingEnabled, getProvider(),
                            capability.name(), DiagnosticLog.fields(new Object[]{
                            "sdkCode", statusCode,
                            "addressPresent", object.result != null,
                            "poiCount", object.result == null || object.result.pois == null
                                    ? 0 : object.result.pois.size(),
                            "reversePoi", ExMapResultDiagnostics.poiFields(object.result == null
                                    ? null : fromTencent(object.result.ad_info)),
                            "firstPoi", ExMapResultDiagnostics.poiFields(firstPoi == null ? null : fromTencent(firstPoi))}));
                    List<ExMapPoi> poiList = new ArrayList<>();
                    if (object.result != null && object.result.pois != null) {
                        for (Poi poi : object.result.pois) {
                            poiList.add(fromTencent(poi));
                        }
                    }
                    // reverseAddress is null when the response has no result. fromTencent(AdInfo)
                    // also returns null when the address info is missing.
                    ExMapPoi reverseAddress = object.result == null ? null : fromTencent(object.result.ad_info);
                    // Always billed as REVERSE_GEOCODING, even though the capability tag comes
                    // from the caller.
                    notifyBilling(requestId, capability, ExBillingOperation.REVERSE_GEOCODING);
                    callback.onSuccess(new ExPoiSearchResult(getProvider(), false, poiList, reverseAddress, null));
                }

                @Override
                public void onFailure(int statusCode, String message, Throwable throwable) {
                    trace.fail("sdkCode=" + statusCode + ",sdkMessage=" + message, throwable);
                    callback.onFailure(new ProviderFailure(getProvider(), capability,
                            String.valueOf(statusCode), message, throwable));
                }
            });
            trace.requested();
        } catch (Exception e) {
            trace.thrown(e);
            callback.onFailure(new ProviderFailure(getProvider(), capability,
                    "UNKNOWN", e.getMessage(), e));
        }
    }

    @Override
    public void inputTips(final ExInputTipsRequest request,
                          final OperationCallback<ExInputTipsResult> callback) {
        if (!checkReady(request.getRequestId(), callback, ExProviderCapability.INPUT_TIPS)) {
            return;
        }
        // Keyword, region, regionFix, paging and the short address format are set on the
        // suggestion parameter one call at a time.
        SuggestionParam param = new SuggestionParam();
        param.keyword(request.getKeyword());
        param.region(request.getCity());
        param.regionFix(true);
        param.pageIndex(request.getPageNum());
        param.pageSize(request.getPageSize());
        param.addressFormat(SuggestionParam.AddressFormat.SHORT);
        DiagnosticLog.Trace trace = trace(ExProviderCapability.INPUT_TIPS,
                request.getRequestId(), "TencentSearch.suggestion", "keywordLength=" + lengthOf(request.getKeyword())
                        + ",city=" + request.getCity() + ",pageNum=" + request.getPageNum()
                        + ",pageSize=" + request.getPageSize());
        try {
            search().suggestion(param, new HttpResponseListener<BaseObject>() {
                @Override
                public void onSuccess(int statusCode, BaseObject result) {
                    trace.succeed("sdkCode=" + statusCode + ",responseType=" + className(result));
                    SuggestionResultObject object = (SuggestionResultObject) result;
                    // The first suggestion is converted through fromTencentTip only for the
                    // diagnostic summary.
                    SuggestionResultObject.SuggestionData firstTip = object.data == null || object.data.isEmpty()
                            ? null
                            : object.data.get(0);
                    DiagnosticLog.logResult(diagnosticLoggingEnabled, getProvider(),
                            ExProviderCapability.INPUT_TIPS.name(), DiagnosticLog.fields(new Object[]{
                            "sdkCode", statusCode,
                            "resultCount", object.data == null ? 0 : object.data.size(),
                            "totalCount", object.count,
                            "firstTip", ExMapResultDiagnostics.inputTipFields(firstTip == null ? null : fromTencentTip(firstTip))}));
                    List<ExInputTip> tips = new ArrayList<>();
                    if (object.data != null) {
                        for (SuggestionResultObject.SuggestionData data : object.data) {
                            tips.add(fromTencentTip(data));
                        }
                    }
                    // Paging follows the same count > pageNum × pageSize rule as the POI searches.
                    boolean hasNextPage = object.count > request.getPageNum() * request.getPageSize();
                    notifyBilling(request.getRequestId(), ExProviderCapability.INPUT_TIPS, ExBillingOperation.INPUT_TIPS);
                    callback.onSuccess(new ExInputTipsResult(getProvider(), tips, hasNextPage));
                }

                @Override
                public void onFailure(int statusCode, String message, Throwable throwable) {
                    trace.fail("sdkCode=" + statusCode + ",sdkMessage=" + message, throwable);
                    callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.INPUT_TIPS,
                            String.valueOf(statusCode), message, throwable));
                }
            });
            trace.requested();
        } catch (Exception e) {
            trace.thrown(e);
            callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.INPUT_TIPS,
                    "UNKNOWN", e.getMessage(), e));
        }
    }

    @Override
    public void coordinateConvert(final ExCoordinateConvertRequest request,
                                  final OperationCallback<ExCoordinateConvertResult> callback) {
        if (!checkReady(request.getRequestId(), callback, ExProviderCapability.COORDINATE_CONVERSION)) {
            return;
        }
        // Only WGS84, BD09 and MAPBAR sources map to an SDK type. Any other value, or null, fails
        // with UNSUPPORTED before any trace is opened or the SDK is called.
        TranslateParam.CoordType coordType = toTencentCoordinateType(request.getSourceType());
        if (coordType == null) {
            callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.COORDINATE_CONVERSION,
                    "UNSUPPORTED", "Unsupported coordinate source type"));
            return;
        }
        // Exactly one point is sent, so only the first returned coordinate is used.
        TranslateParam param = new TranslateParam()
                .addLocation(new LatLng(request.getLatitude(), request.getLongitude()))
                .coordType(coordType);
        DiagnosticLog.Trace trace = trace(ExProviderCapability.COORDINATE_CONVERSION,
                request.getRequestId(), "TencentSearch.translate", "latitude=" + request.getLatitude()
                        + ",longitude=" + request.getLongitude() + ",sourceType=" + request.getSourceType());
        try {
            search().translate(param, new HttpResponseListener<BaseObject>() {
                @Override
                public void onSuccess(int statusCode, BaseObject result) {
                    trace.succeed("sdkCode=" + statusCode + ",responseType=" + className(result));
                    TranslateResultObject object = (TranslateResultObject) result;
                    DiagnosticLog.logResult(diagnosticLoggingEnabled, getProvider(),
                            ExProviderCapability.COORDINATE_CONVERSION.name(), DiagnosticLog.fields(new Object[]{
                            "sdkCode", statusCode,
                            "resultCount", object.latLngs == null ? 0 : object.latLngs.size(),
                            "convertedLatitude", object.latLngs != null && !object.latLngs.isEmpty()
                                    ? Double.valueOf(object.latLngs.get(0).latitude) : null,
                            "convertedLongitude", object.latLngs != null && !object.latLngs.isEmpty()
                                    ? Double.valueOf(object.latLngs.get(0).longitude) : null}));
                    // Success and billing happen only when at least one coordinate came back.
                    if (object.latLngs != null && !object.latLngs.isEmpty()) {
                        LatLng latLng = object.latLngs.get(0);
                        notifyBilling(request.getRequestId(), ExProviderCapability.COORDINATE_CONVERSION, ExBillingOperation.COORDINATE_CONVERSION);
                        callback.onSuccess(new ExCoordinateConvertResult(getProvider(), latLng.latitude, latLng.longitude));
                        return;
                    }
                    // A missing or empty latLngs list is reported as a degraded trace and an
                    // UNKNOWN failure, not as a success without coordinates.
                    trace.degrade("Tencent coordinate conversion returned no result");
                    callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.COORDINATE_CONVERSION,
                            "UNKNOWN", "Tencent coordinate conversion returned no result"));
                }

                @Override
                public void onFailure(int statusCode, String message, Throwable throwable) {
                    trace.fail("sdkCode=" + statusCode + ",sdkMessage=" + message, throwable);
                    callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.COORDINATE_CONVERSION,
                            String.valueOf(statusCode), message, throwable));
                }
            });
            trace.requested();
        } catch (Exception e) {
            trace.thrown(e);
            callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.COORDINATE_CONVERSION,
                    "UNKNOWN", e.getMessage(), e));
        }
    }

    @Override
    public void staticMap(ExStaticMapRequest request,
                          OperationCallback<ExStaticMapResult> callback) {
        // The credential error is checked first. A half-configured override pair is therefore
        // reported as INVALID_STATIC_MAP_CREDENTIALS, not as MISSING_KEY.
        if (staticMapCredentialsError != null) {
            callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.STATIC_MAP,
                    "INVALID_STATIC_MAP_CREDENTIALS", staticMapCredentialsError));
            return;
        }
        // Reached when initialize has not run, or when no overrides were given and either the
        // manifest key or the web service secret is empty.
        if (isEmpty(staticMapWebServiceKey) || isEmpty(staticMapWebServiceSecretKey)) {
            callback.onFailure(new ProviderFailure(getProvider(), ExProviderCapability.STATIC_MAP,
                    "MISSING_KEY", "Tencent static map web service key or secret is missing"));
            return;
        }

        // Below 4 maps to 4, otherwise the zoom is shifted up by one and capped at 18.
        int requestZoom = request.getZoom();
        // Examples: zoom 2 gives 4, zoom 4 gives 5, zoom 17 gives 18, and zoom 20 gives 18.
        int mappedZoom = 4;
        if (requestZoom >= 4) {
            mappedZoom = 18;
            if (requestZoom < 18) {
                mappedZoom = requestZoom + 1;
            }
        }
        // The path is built and signed locally with no SDK call. checkReady is not called, so
        // privacy agreement and sdkWebServiceSecretKey are not checked on this path.
        String path = buildStaticMapPath(request, mappedZoom, staticMapWebServiceKey);
        // The signature covers the request path followed by the secret key.
        String sign = RequestSigner.sign(path + staticMapWebServiceSecretKey);
        // Billing is counted when the URL is produced, not when it is fetched.
        notifyBilling(request.getRequestId(), ExProviderCapability.STATIC_MAP, ExBillingOperation.STATIC_MAP);
        // The signature is appended last as sig, after the sorted query it covers.
        callback.onSuccess(new ExStaticMapResult(getProvider(), "https://apis.map.qq.com" + path + "&sig=" + sign));
    }

    @Override
    public void distance(ExDistanceRequest request, OperationCallback<ExDistanceResult> callback) {
        // Distance is computed locally by TencentLocationUtils, with no readiness check, trace or
        // billing. The double result is narrowed to float metres.
        float distanceMeters = (float) TencentLocationUtils.distanceBetween(
                request.getLatitude1(), request.getLongitude1(),
                request.getLatitude2(), request.getLongitude2());
        callback.onSuccess(new ExDistanceResult(getProvider(), distanceMeters));
    }

    /**
     * Releases nothing. Each SDK search builds its own TencentSearch, and the provider holds only
     * configuration.
     */
    @Override
    public void destroy() {
    }

    /**
     * Guards every SDK search. Privacy is checked before the secret, so a call missing both
     * reports PRIVACY_NOT_AGREED. On rejection it logs, sends the failure to the callback itself
     * and returns false. The caller must then return without calling the callback again.
     */
    private boolean checkReady(String requestId, OperationCallback<?> callback, ExProviderCapability capability) {
        if (!privacyAgreed) {
            DiagnosticLog.logRejected(diagnosticLoggingEnabled, getProvider(),
                    capability, requestId, "PRIVACY_NOT_AGREED");
            callback.onFailure(new ProviderFailure(getProvider(), capability, "PRIVACY_NOT_AGREED",
                    "Privacy agreement is required before initializing Tencent map SDK"));
            return false;
        }
        if (isEmpty(sdkWebServiceSecretKey)) {
            DiagnosticLog.logRejected(diagnosticLoggingEnabled, getProvider(),
                    capability, requestId, "MISSING_WEB_SERVICE_SECRET");
            callback.onFailure(new ProviderFailure(getProvider(), capability, "MISSING_KEY",
                    "Tencent web service key is missing"));
            return false;
        }
        return true;
    }

    /**
     * Chooses the static map key pair on each initialize. If both overrides are set, they are
     * used. If exactly one is set, an error is recorded. If neither is set, the manifest key and
     * the web service secret are used.
     */
    private void resolveStaticMapCredentials(Context context) {
        // Cleared first so that a repeated initialize does not keep an earlier error.
        staticMapCredentialsError = null;

        boolean hasStaticMapKey = !isEmpty(staticMapWebServiceKeyOverride);
        boolean hasStaticMapSecret = !isEmpty(staticMapWebServiceSecretKeyOverride);

        if (hasStaticMapKey || hasStaticMapSecret) {
            if (hasStaticMapKey && hasStaticMapSecret) {
                staticMapWebServiceKey = staticMapWebServiceKeyOverride;
                staticMapWebServiceSecretKey = staticMapWebServiceSecretKeyOverride;
                return;
            }
            staticMapCredentialsError = "Tencent static map web service key and secret must be configured together";
            // The effective keys are not assigned on this path, so they keep values from an
            // earlier initialize or stay null.
            return;
        }

        staticMapWebServiceKey = readTencentMapSdkKey(context);
        staticMapWebServiceSecretKey = sdkWebServiceSecretKey;
    }

    /**
     * Builds a new client for each call from the stored context. Before initialize, that context
     * is null.
     */
    private TencentSearch search() {
        return new TencentSearch(context, sdkWebServiceSecretKey);
    }

    private ExBusinessNearbyResult toBusinessNearby(ExPoiSearchResult result) {
        return new ExBusinessNearbyResult(getProvider(), result.hasNextPage(),
                result.getPoiList(), result.getReversePoi());
    }

    private ExMapPoi toMapPoi(ExInputTip tip) {
        return ExMapPoiNormalizer.toMapPoi(tip);
    }

    /**
     * Maps each billable operation to its fixed descriptor. Any other operation gets a descriptor
     * made of empty strings.
     */
    private BillingDescriptor billingDescriptor(ExBillingOperation operation) {
        switch (operation) {
            case POI_SEARCH:
                return new BillingDescriptor("tencentSearch.search", "3", "1", null);
            case REVERSE_GEOCODING:
                return new BillingDescriptor("tencentSearch.geo2address", "1", "1", null);
            case INPUT_TIPS:
                return new BillingDescriptor("tencentSearch.suggestion", "7", "1", null);
            case NEARBY_SEARCH:
                return new BillingDescriptor("tencentSearch.explore", "6", "1", null);
            case COORDINATE_CONVERSION:
                return new BillingDescriptor("tencentSearch.translate", "23", "1", null);
            case STATIC_MAP:
                return new BillingDescriptor("apis.map.qq.com/ws/staticmap/v2", "22", "1", null);
            default:
                return new BillingDescriptor("", "", "", null);
        }
    }

    /**
     * Sends one BillingEvent per successful billable call, and nothing when no listener was
     * configured.
     */
    private void notifyBilling(String requestId, ExProviderCapability capability, ExBillingOperation operation) {
        if (billingEventListener != null) {
            billingEventListener.onBillingEvent(new BillingEvent(requestId, getProvider(), capability,
                    operation, billingDescriptor(operation)));
        }
    }

    /**
     * Starts a trace that uses the diagnostic flag fixed at initialize. Every SDK search opens one
     * before issuing its request.
     */
    private DiagnosticLog.Trace trace(ExProviderCapability capability,
                                                      String requestId,
                                                      String operation,
                                                      String details) {
        return DiagnosticLog.startTrace(diagnosticLoggingEnabled, getProvider(), capability,
                requestId, operation, details);
    }

    /**
     * Used in success traces to name the concrete response type, or "null" when the SDK passes
     * null.
     */
    private String className(Object object) {
        return object == null ? "null" : object.getClass().getSimpleName();
    }

    /**
     * Gives the keyword length for traces in place of the keyword itself; null counts as 0.
     */
    private int lengthOf(String value) {
        return value == null ? 0 : value.length();
    }

    /**
     * Builds a POI from a suggestion record. An empty address makes the district name the snippet.
     * The full address joins province, city, district and snippet through ExMapPoiNormalizer.
     */
    private ExMapPoi fromTencent(SuggestionResultObject.SuggestionData data) {
        ExMapPoi poi = newPoi();
        fillLatLng(poi, data.latLng);
        poi.adCode = ExMapPoiNormalizer.text(data.adcode);
        poi.province = ExMapPoiNormalizer.text(data.province);
        poi.city = ExMapPoiNormalizer.text(data.city);
        poi.adName = ExMapPoiNormalizer.text(data.district);
        poi.shortTitle = ExMapPoiNormalizer.text(data.title);
        poi.snippet = ExMapPoiNormalizer.text(data.address);
        // The check runs on the normalized address, and an empty one falls back to the district.
        if (poi.snippet.isEmpty()) {
            poi.snippet = poi.adName;
        }
        poi.fullAddressMap = ExMapPoiNormalizer.fullAddress(poi.province, poi.city,
                poi.adName, poi.snippet);
        return poi;
    }

    /**
     * The tip copies latitude and longitude only when latLng is present; otherwise its coordinates
     * keep their defaults.
     */
    private ExInputTip fromTencentTip(SuggestionResultObject.SuggestionData data) {
        ExInputTip tip = new ExInputTip();
        tip.provider = getProvider();
        if (data.latLng != null) {
            tip.latitude = data.latLng.latitude;
            tip.longitude = data.latLng.longitude;
        }
        tip.name = ExMapPoiNormalizer.text(data.title);
        tip.address = ExMapPoiNormalizer.text(data.address);
        tip.province = ExMapPoiNormalizer.text(data.province);
        tip.city = ExMapPoiNormalizer.text(data.city);
        tip.adName = ExMapPoiNormalizer.text(data.district);
        tip.adCode = ExMapPoiNormalizer.text(data.adcode);
        return tip;
    }

    /**
     * Explore records supply only adcode and city from ad_info, so province and district stay
     * unset and the full address is just the address text.
     */
    private ExMapPoi fromTencent(ExploreResultObject.SearchResultData data) {
        ExMapPoi poi = newPoi();
        fillLatLng(poi, data.latLng);
        poi.adCode = ExMapPoiNormalizer.text(data.ad_info == null ? "" : data.ad_info.adcode);
        poi.city = ExMapPoiNormalizer.text(data.ad_info == null ? "" : data.ad_info.city);
        poi.shortTitle = ExMapPoiNormalizer.text(data.title);
        poi.snippet = ExMapPoiNormalizer.text(data.address);
        poi.fullAddressMap = poi.snippet;
        return poi;
    }

    /**
     * Keyword search records are mapped the same way as explore records: no province or district,
     * and the address text is the full address.
     */
    private ExMapPoi fromTencent(SearchResultObject.SearchResultData data) {
        ExMapPoi poi = newPoi();
        fillLatLng(poi, data.latLng);
        poi.adCode = ExMapPoiNormalizer.text(data.ad_info == null ? "" : data.ad_info.adcode);
        poi.city = ExMapPoiNormalizer.text(data.ad_info == null ? "" : data.ad_info.city);
        poi.shortTitle = ExMapPoiNormalizer.text(data.title);
        poi.snippet = ExMapPoiNormalizer.text(data.address);
        poi.fullAddressMap = poi.snippet;
        return poi;
    }

    /**
     * Turns reverse geocode address info into a POI named after adInfo.name, with no snippet. The
     * full address is built from province, city and district with an empty detail part. Returns
     * null when no address info came back.
     */
    private ExMapPoi fromTencent(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        ExMapPoi poi = newPoi();
        fillLatLng(poi, adInfo.latLng);
        poi.adCode = ExMapPoiNormalizer.text(adInfo.adcode);
        poi.province = ExMapPoiNormalizer.text(adInfo.province);
        poi.city = ExMapPoiNormalizer.text(adInfo.city);
        poi.adName = ExMapPoiNormalizer.text(adInfo.district);
        poi.shortTitle = ExMapPoiNormalizer.text(adInfo.name);
        poi.fullAddressMap = ExMapPoiNormalizer.fullAddress(poi.province, poi.city,
                poi.adName, "");
        return poi;
    }

    /**
     * POIs from reverse geocoding fill every administrative field from ad_info, using empty text
     * when ad_info is missing. An empty address falls back to the district, as for suggestions.
     */
    private ExMapPoi fromTencent(Poi poi) {
        ExMapPoi mapPoi = newPoi();
        fillLatLng(mapPoi, poi.latLng);
        mapPoi.adCode = ExMapPoiNormalizer.text(poi.ad_info == null ? "" : poi.ad_info.adcode);
        mapPoi.province = ExMapPoiNormalizer.text(poi.ad_info == null ? "" : poi.ad_info.province);
        mapPoi.city = ExMapPoiNormalizer.text(poi.ad_info == null ? "" : poi.ad_info.city);
        mapPoi.adName = ExMapPoiNormalizer.text(poi.ad_info == null ? "" : poi.ad_info.district);
        mapPoi.shortTitle = ExMapPoiNormalizer.text(poi.title);
        mapPoi.snippet = ExMapPoiNormalizer.text(poi.address);
        if (mapPoi.snippet.isEmpty()) {
            mapPoi.snippet = mapPoi.adName;
        }
        mapPoi.fullAddressMap = ExMapPoiNormalizer.fullAddress(mapPoi.province, mapPoi.city,
                mapPoi.adName, mapPoi.snippet);
        return mapPoi;
    }

    /**
     * Every POI built by these converters is tagged with this provider and GCJ02 coordinates.
     */
    private ExMapPoi newPoi() {
        ExMapPoi poi = new ExMapPoi();
        poi.provider = getProvider();
        poi.coordinateType = ExCoordinateType.GCJ02;
        return poi;
    }

    /**
     * A null latLng leaves the POI's coordinates at their defaults instead of throwing.
     */
    private void fillLatLng(ExMapPoi poi, LatLng latLng) {
        if (latLng == null) {
            return;
        }
        poi.latitude = latLng.latitude;
        poi.longitude = latLng.longitude;
    }

    /**
     * Builds the unsigned path and query with the resolved key. Example: center 39.9,116.4, size
     * 400 by 300, zoom 12 and no marker give
     * /ws/staticmap/v2/?center=39.9,116.4&key=K&size=400*300&zoom=12.
     */
    private String buildStaticMapPath(ExStaticMapRequest request, int zoom, String key) {
        // Sorted parameters keep the signed path stable.
        Map<String, String> queryParams = new TreeMap<>();
        queryParams.put("center", request.getLatitude() + "," + request.getLongitude());
        queryParams.put("key", key);
        queryParams.put("size", request.getMapWidth() + "*" + request.getMapHeight());
        queryParams.put("zoom", String.valueOf(zoom));
        // A marker adds markers=color:red|lat,lng, which sorts between key and size.
        if (request.hasMarker()) {
            queryParams.put("markers", "color:red|" + request.getMarkerLatitude()
                    + "," + request.getMarkerLongitude());
        }

        StringBuilder path = new StringBuilder("/ws/staticmap/v2/?");
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            // The first entry follows the '?' directly, and every later entry is preceded by '&'.
            if (path.charAt(path.length() - 1) != '?') {
                path.append('&');
            }
            path.append(entry.getKey())
                    .append('=')
                    .append(entry.getValue());
        }
        return path.toString();
    }

    /**
     * Returns null for a null source or for any type without a mapping, which coordinateConvert
     * reports as UNSUPPORTED.
     */
    private TranslateParam.CoordType toTencentCoordinateType(ExCoordinateSourceType sourceType) {
        if (sourceType == null) {
            return null;
        }
        switch (sourceType) {
            case WGS84:
                return TranslateParam.CoordType.GPS;
            case BD09:
                return TranslateParam.CoordType.BAIDU;
            case MAPBAR:
                return TranslateParam.CoordType.MAPBAR;
            default:
                return null;
        }
    }

    /**
     * Treats null and "" alike in every key and address check in this class.
     */
    private boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
