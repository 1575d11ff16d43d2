/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves and whose
 * searches run on its vendor's servers: only the members the app calls. Searches and reverse
 * geocoding answer from the small table of places in stubs (standin.Places, standin.DeviceLocation),
 * on the main thread, with the SDK's success code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.core.ServiceSettings;

import java.util.ArrayList;
import java.util.List;

import standin.Places;

public class PoiSearchV2 {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int code);

        void onPoiItemSearched(PoiItemV2 item, int code);

        void onVisualSearched(VisualSearchResult result, int code);
    }

    /**
     * keyword, category and city of a search; pages count from 1.
     */
    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageSize = 20;
        int pageNum = 1;
        boolean cityLimit;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    /**
     * A circle around a point; with it the search finds the places in the circle, nearest first.
     */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearchV2(Context context, Query query) throws AMapException {
        ServiceSettings.requirePrivacy();
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Searches the places (by keyword and category, in the city with the city limit or in the
     * bound) and answers the query's page on the main thread.
     */
    public void searchPOIAsyn() {
        List<Places> found = bound == null
                ? Places.search(query.keyword, query.cityLimit ? query.city : "")
                : Places.nearby(query.keyword, bound.center.getLatitude(), bound.center.getLongitude(), bound.radius);
        List<Places> matching = new ArrayList<>();
        for (Places place : found) {
            if (query.type == null || query.type.isEmpty() || place.type.equals(query.type)) {
                matching.add(place);
            }
        }
        ArrayList<PoiItemV2> page = new ArrayList<>();
        for (Places place : Places.page(matching, query.pageNum, query.pageSize)) {
            page.add(new PoiItemV2(place));
        }
        PoiResultV2 result = new PoiResultV2(matching.size(), page);
        OnPoiSearchListener target = listener;
        handler.post(() -> {
            if (target != null) {
                target.onPoiSearched(result, 1000);
            }
        });
    }
}
