/*
 * Immutable value object for one POI keyword search, holding the keyword, city, page number and
 * size, an optional page context, and per-request provider order and fallback overrides. Callers
 * chain Builder setters and then call build(), which passes the builder to the constructor. The
 * constructor copies each field once and replaces a missing request id with a random UUID. Unset
 * fields stay null, except page number and size, which start at 1 and 20.
 */
package com.lib.map;

import com.lib.map.bean.ExPoiPageContext;
import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * POI 搜索请求。
 *
 * <p>
 * 未指定请求标识时，构建时会生成一个随机 UUID 作为请求标识。
 * </p>
 */
public class ExPoiSearchRequest {

    /**
     * Never null after construction. A null from the builder becomes a fresh random UUID string,
     * so two builds from the same unconfigured builder get different ids. An empty string is kept
     * as given.
     */
    private final String requestId;

    /**
     * 搜索关键字。
     */
    private final String keyword;

    /**
     * 当前搜索请求携带的城市。
     */
    private final String city;

    /**
     * 调用方传给聚合层的页码。
     */
    private final int pageNum;

    /**
     * 调用方传给聚合层的页大小。
     * 它和 {@link #pageNum} 一起构成本次请求的分页输入。
     */
    private final int pageSize;

    /**
     * 分页上下文。
     */
    private final ExPoiPageContext pageContext;

    /**
     * 请求级的服务商顺序覆盖。
     */
    private final List<ExProvider> providerOrderOverride;

    /**
     * 可选的请求级故障转移开关覆盖。
     */
    private final Boolean fallbackEnabledOverride;

    /**
     * Protected rather than private, so a subclass can also be built from a Builder. Page number
     * and size are stored unchanged, with no range check here.
     */
    protected ExPoiSearchRequest(final Builder builder) {
        this.requestId = builder.requestId == null ? UUID.randomUUID().toString() : builder.requestId;
        this.keyword = builder.keyword;
        this.city = builder.city;
        this.pageNum = builder.pageNum;
        this.pageSize = builder.pageSize;
        this.pageContext = builder.pageContext;
        this.providerOrderOverride = builder.providerOrderOverride;
        this.fallbackEnabledOverride = builder.fallbackEnabledOverride;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getCity() {
        return city;
    }

    public Boolean getFallbackEnabledOverride() {
        return fallbackEnabledOverride;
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

    public List<ExProvider> getProviderOrderOverride() {
        return providerOrderOverride;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * The builder is mutable and can be reused. build() reads its current fields, so setters
     * called after one build affect only later builds.
     */
    public static class Builder {

        private String requestId;
        private String keyword;
        private String city;
        private int pageNum = 1;
        private int pageSize = 20;
        private ExPoiPageContext pageContext;
        private List<ExProvider> providerOrderOverride;
        private Boolean fallbackEnabledOverride;

        public ExPoiSearchRequest build() {
            return new ExPoiSearchRequest(this);
        }

        public Builder city(final String city) {
            this.city = city;
            return this;
        }

        public Builder fallbackEnabled(final Boolean fallbackEnabledOverride) {
            this.fallbackEnabledOverride = fallbackEnabledOverride;
            return this;
        }

        public Builder keyword(final String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder pageContext(final ExPoiPageContext pageContext) {
            this.pageContext = pageContext;
            return this;
        }

        public Builder pageNum(final int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Builder pageSize(final int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder providerOrder(final List<ExProvider> providerOrder) {
            // Stores a copy, so adding to or clearing the caller's list afterwards does not change
            // this request. Passing null clears any earlier order.
            this.providerOrderOverride = providerOrder == null ? null : new ArrayList<>(providerOrder);
            return this;
        }

        public Builder requestId(final String requestId) {
            this.requestId = requestId;
            return this;
        }
    }
}
