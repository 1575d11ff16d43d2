/*
 * Turns keyword and nearby place searches into ExMap requests and passes the answers to
 * SearchCallback. Each search method builds a request with a provider order and the config's
 * fallback flag, sends it through ExMap.client(), and hands it a listener from the shared factory.
 * That listener flattens each reply into a PoiResult. An IllegalStateException thrown while the
 * request is built or sent becomes onError(-1, -1, message) and does not propagate.
 */
package app.map;

import com.brivono.map.bean.FMMapPoi;
import com.lib.map.ExMap;
import com.lib.map.ExNearbySearchRequest;
import com.lib.map.ExPoiSearchRequest;
import com.lib.map.ExReverseGeocodeRequest;
import com.lib.map.bean.ExMapPoi;
import com.lib.map.bean.ExPoiResponseListener;
import com.lib.map.bean.ExPoiSearchResult;

import java.util.ArrayList;
import java.util.List;

import app.geocode.GeocodeTypeConstants;
import app.map.config.SearchConfig;
import app.map.search.PoiResult;
import app.map.search.SearchCallback;
import id.ProviderException;
import id.ProviderFailure;

/**
 * 地点搜索：按关键字在城市内搜索，或在某点周边搜索，经地图服务（ExMap）完成。
 */
public final class MapSearchManager {

    /**
     * 关键字搜索所用的地图服务（结果的 statusCode 为它时，下一页仍按关键字搜索）
     */
    public static final int TYPE_SEARCH = GeocodeTypeConstants.TYPE_PRIMARY;
    /**
     * 定位结果的请求标识
     */
    public static final int TYPE_LOCATE = 1001;

    private MapSearchManager() {
    }

    /**
     * The holder creates the single instance once, on the first call, through JVM class
     * initialization.
     */
    public static MapSearchManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final MapSearchManager INSTANCE = new MapSearchManager();
    }

    /**
     * Searches the keyword in the city, one page of pageSize. keywordType puts the keyword-search
     * service (TYPE_SEARCH) first; otherwise the other one is asked first.
     */
    public void searchNearby(boolean keywordType, String keyword, String city, int page, int pageSize,
                             SearchCallback callback, SearchConfig config) {
        try {
            // getProviderOrder takes secondaryFirst, so the flag is inverted: keywordType true
            // puts the primary provider, the one TYPE_SEARCH names, first.
            ExPoiSearchRequest request = ExPoiSearchRequest.builder()
                    .keyword(keyword)
                    .city(city)
                    .pageNum(page)
                    .pageSize(pageSize)
                    .providerOrder(GeocodeTypeConstants.getProviderOrder(!keywordType))
                    .fallbackEnabled(config.fallbackEnabled())
                    .build();
            ExMap.client().poiSearch(request, listener(callback));
        } catch (IllegalStateException e) {
            // requestId and statusCode are both -1 because no provider code is known for this
            // failure.
            callback.onError(-1, -1, e.getMessage());
        }
    }

    /**
     * Searches around the point within radius metres, count places at most: with geocodeType by
     * reverse geocoding (the address of the point first), otherwise by a nearby search for the
     * keyword.
     */
    public void exploreSearch(boolean geocodeType, int count, int radius, String keyword, double lat, double lng,
                              SearchCallback callback, SearchConfig config) {
        try {
            // Reverse geocoding always asks the primary provider first. Nearby places are
            // requested only when count > 1, so count 1 asks for just the point's own address.
            if (geocodeType) {
                ExReverseGeocodeRequest request = ExReverseGeocodeRequest.builder()
                        .latitude(lat)
                        .longitude(lng)
                        .radius(radius)
                        .poiSearchEnabled(count > 1)
                        .providerOrder(GeocodeTypeConstants.getProviderOrder(false))
                        .fallbackEnabled(config.fallbackEnabled())
                        .build();
                ExMap.client().reverseGeocode(request, listener(callback));
            } else {
                // Nearby search asks the secondary provider first and always fetches page 1 with
                // up to count places.
                ExNearbySearchRequest request = new ExNearbySearchRequest.Builder()
                        .keyword(keyword)
                        .latitude(lat)
                        .longitude(lng)
                        .boundRadius(radius)
                        .pageNum(1)
                        .pageSize(count)
                        .providerOrder(GeocodeTypeConstants.getProviderOrder(true))
                        .fallbackEnabled(config.fallbackEnabled())
                        .build();
                ExMap.client().nearbySearch(request, listener(callback));
            }
        } catch (IllegalStateException e) {
            callback.onError(-1, -1, e.getMessage());
        }
    }

    /**
     * Builds the success and failure handlers for one callback; both search paths use it.
     */
    private static ExPoiResponseListener listener(SearchCallback callback) {
        return new ExPoiResponseListener() {
            @Override
            public void onSucceed(ExPoiSearchResult result) {
                // The reverse-geocoded address, when present, goes first, so firstTip is the
                // point's own address; the found places follow in the provider's order.
                List<FMMapPoi> pois = new ArrayList<>();
                if (result.getReversePoi() != null) {
                    pois.add(FMMapPoi.from(result.getReversePoi()));
                }
                if (result.getPoiList() != null) {
                    for (ExMapPoi poi : result.getPoiList()) {
                        pois.add(FMMapPoi.from(poi));
                    }
                }
                PoiResult page = new PoiResult(pois);
                page.hasNextPage = result.hasNextPage();
                // statusCode is the legacy code of the provider named in the result, and firstTip
                // is null for an empty page.
                callback.onResult(GeocodeTypeConstants.toProviderCode(result.getProvider()), page,
                        pois.isEmpty() ? null : pois.get(0));
            }

            @Override
            public void onFailed(ProviderException failure) {
                List<ProviderFailure> failures = failure.getFailures();
                // Only the last recorded failure names the provider. For example, failures
                // [primary, secondary] give statusCode TYPE_SECONDARY (2), and no failures give
                // -1.
                ProviderFailure last = failures.isEmpty() ? null : failures.get(failures.size() - 1);
                callback.onError(-1, last == null ? -1 : GeocodeTypeConstants.toProviderCode(last.getProvider()),
                        failure.getMessage());
            }
        };
    }
}
