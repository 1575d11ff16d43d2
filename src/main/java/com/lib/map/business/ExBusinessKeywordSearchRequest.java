/*
 * Describes one keyword place search: city, keyword, page number and size, and an optional page
 * context, with the request id and provider-order and fallback overrides kept by the base class.
 * It is built only through the nested Builder, whose setters return the builder for chaining, and
 * its fields are final. ExMapBusinessTool reads the overrides and page context to choose
 * providers, then passes the request as is to each provider's searchKeywordCandidates.
 */
package com.lib.map.business;

import com.lib.map.bean.ExPoiPageContext;
import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;

public class ExBusinessKeywordSearchRequest extends ExBusinessRequest {

    private final String city;
    private final String keyword;
    /**
     * When present, ExMapBusinessTool sends the search only to the provider this context reports,
     * with fallback off.
     */
    private final ExPoiPageContext pageContext;
    private final int pageNum;
    private final int pageSize;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * No value is checked here; a null requestId is replaced by a random UUID in the base
     * constructor.
     */
    private ExBusinessKeywordSearchRequest(Builder builder) {
        super(builder.requestId, builder.providerOrder, builder.fallbackEnabled);
        keyword = builder.keyword;
        city = builder.city;
        pageContext = builder.pageContext;
        pageNum = builder.pageNum;
        pageSize = builder.pageSize;
    }

    public String getCity() {
        return city;
    }

    public String getKeyword() {
        return keyword;
    }

    public ExPoiPageContext getPageContext() {
        return pageContext;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public static class Builder {
        private String keyword;
        private String city;
        private ExPoiPageContext pageContext;
        /**
         * Page 1 of 20 results unless set.
         */
        private int pageNum = 1;
        private int pageSize = 20;
        private String requestId;
        private List<ExProvider> providerOrder;
        /**
         * Null means no override, so the tool takes the fallback setting from configuration.
         */
        private Boolean fallbackEnabled;

        public ExBusinessKeywordSearchRequest build() {
            return new ExBusinessKeywordSearchRequest(this);
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder fallbackEnabled(Boolean fallbackEnabled) {
            this.fallbackEnabled = fallbackEnabled;
            return this;
        }

        public Builder keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder pageContext(ExPoiPageContext pageContext) {
            this.pageContext = pageContext;
            return this;
        }

        public Builder pageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Builder pageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder providerOrder(List<ExProvider> providerOrder) {
            this.providerOrder = providerOrder == null ? null : new ArrayList<>(providerOrder);
            return this;
        }

        public Builder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }
    }
}
