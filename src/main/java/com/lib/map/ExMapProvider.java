/*
 * Declares what each map backend must supply: an initialize step taking a context and
 * ExMapProviderConfig, and asynchronous search, geocoding, static map, distance and coordinate
 * operations that report through an OperationCallback. It also requires a factory for the map view
 * delegate, the provider's own key and a destroy step. ExMapView calls createMapViewDelegate only
 * after the registry's initializeProvider returns no failure, and ExMapConfig.Builder stores each
 * implementation under its getProvider() key.
 */
package com.lib.map;

import android.content.Context;

import com.lib.map.bean.ExCoordinateConvertResult;
import com.lib.map.bean.ExDistanceResult;
import com.lib.map.bean.ExInputTipsResult;
import com.lib.map.bean.ExPoiSearchResult;
import com.lib.map.bean.ExStaticMapResult;
import com.lib.provider.ExProvider;

import provider.chain.OperationCallback;

/** Map provider capability surface. */
public interface ExMapProvider {
    void initialize(Context context, ExMapProviderConfig config);

    void inputTips(ExInputTipsRequest request, OperationCallback<ExInputTipsResult> callback);

    void poiSearch(ExPoiSearchRequest request, OperationCallback<ExPoiSearchResult> callback);

    void nearbySearch(ExNearbySearchRequest request, OperationCallback<ExPoiSearchResult> callback);

    void reverseGeocode(ExReverseGeocodeRequest request, OperationCallback<ExPoiSearchResult> callback);

    void staticMap(ExStaticMapRequest request, OperationCallback<ExStaticMapResult> callback);

    void distance(ExDistanceRequest request, OperationCallback<ExDistanceResult> callback);

    void coordinateConvert(ExCoordinateConvertRequest request, OperationCallback<ExCoordinateConvertResult> callback);

    ExMapViewDelegate createMapViewDelegate(Context context);

    ExProvider getProvider();

    void destroy();
}
