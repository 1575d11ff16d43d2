/*
 * Holds one page of keyword search candidates, the provider that served them, whether another page
 * exists, and a page context.
 */
package com.lib.map.business;

import com.lib.map.bean.ExPoiPageContext;
import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;

public class ExBusinessPlaceSearchResult {

    private final boolean hasNextPage;
    private final List<ExBusinessPlaceCandidate> candidates;
    /**
     * A later request carrying this context is sent by ExMapBusinessTool only to the provider the
     * context reports, with fallback off.
     */
    private final ExPoiPageContext pageContext;
    private final ExProvider provider;

    public ExBusinessPlaceSearchResult(ExProvider provider, boolean hasNextPage,
                                       List<ExBusinessPlaceCandidate> candidates,
                                       ExPoiPageContext pageContext) {
        this.provider = provider;
        this.hasNextPage = hasNextPage;
        // Null becomes an empty list; this copy and the one in getCandidates keep the stored list
        // private.
        this.candidates = candidates == null ? new ArrayList<ExBusinessPlaceCandidate>()
                : new ArrayList<>(candidates);
        this.pageContext = pageContext;
    }

    public List<ExBusinessPlaceCandidate> getCandidates() {
        return new ArrayList<>(candidates);
    }

    public ExPoiPageContext getPageContext() {
        return pageContext;
    }

    public ExProvider getProvider() {
        return provider;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }
}
