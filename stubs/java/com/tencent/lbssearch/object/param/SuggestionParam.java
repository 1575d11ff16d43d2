/*
 * Stand-in for the Tencent location service SDK (com.tencent.lbssearch), which no registry serves
 * and whose searches run on its vendor's servers: only the members the app calls. Searches,
 * suggestions and reverse geocoding answer from the small table of places in stubs (standin.Places,
 * standin.DeviceLocation), on the main thread.
 */
package com.tencent.lbssearch.object.param;

/**
 * Suggestions for a keyword (what is typed so far), in a region; pages count from 1.
 */
public class SuggestionParam {

    public enum AddressFormat {
        SHORT
    }

    public String keyword;
    public String region;
    public boolean regionFix;
    public int pageIndex = 1;
    public int pageSize = 10;
    public AddressFormat addressFormat;

    public SuggestionParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionParam region(String region) {
        this.region = region;
        return this;
    }

    /** true keeps the suggestions to the region. */
    public SuggestionParam regionFix(boolean regionFix) {
        this.regionFix = regionFix;
        return this;
    }

    public SuggestionParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SuggestionParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SuggestionParam addressFormat(AddressFormat addressFormat) {
        this.addressFormat = addressFormat;
        return this;
    }
}
