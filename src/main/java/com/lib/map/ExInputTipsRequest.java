package com.lib.map;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 输入联想词请求参数。
 *
 * 该类通过 {@link Builder} 构建，包含输入关键字以及跨厂商调用时可覆盖的请求级参数。
 *
 * 构造约束：
 * - 固定输入：{@code keyword} 由调用方传入用户已输入的关键字；{@code city} 可选，
 *   用于限定联想候选的城市。
 * - 分页参数：{@code pageNum} 与 {@code pageSize} 由 {@link Builder} 填入默认值，
 *   由构造对象接收。
 */
public class ExInputTipsRequest {
    private final String requestId;
    private final String keyword;
    private final String city;
    private final int pageNum;
    private final int pageSize;
    private final List<ExProvider> providerOrderOverride;
    private final Boolean fallbackEnabledOverride;

    /**
     * 获取一个输入联想词请求的构造器。
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 获取限定联想候选的城市。
     */
    public String getCity() {
        return city;
    }

    /**
     * 返回请求级 fallback 开关覆盖值。
     *
     * @return 非空时使用该值，为空时继承 ExMapConfig 的默认值。
     */
    public Boolean getFallbackEnabledOverride() {
        return fallbackEnabledOverride;
    }

    /**
     * 获取联想关键字。
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * 获取分页页码。
     */
    public int getPageNum() {
        return pageNum;
    }

    /**
     * 获取每页结果数量。
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 返回请求级 Provider 顺序覆盖值。
     *
     * @return 非空时使用该顺序，为空时继承 ExMapConfig 的默认顺序。
     */
    public List<ExProvider> getProviderOrderOverride() {
        return providerOrderOverride;
    }

    /**
     * 获取请求唯一标识。
     */
    public String getRequestId() {
        return requestId;
    }

    private ExInputTipsRequest(Builder builder) {
        // Only null triggers a generated id, so an empty string is kept. Each build() without an
        // id gets a fresh random UUID.
        this.requestId = builder.requestId == null ? UUID.randomUUID().toString() : builder.requestId;
        // keyword and city are stored without null or blank checks.
        this.keyword = builder.keyword;
        this.city = builder.city;
        this.pageNum = builder.pageNum;
        this.pageSize = builder.pageSize;
        // Already copied in providerOrder(). Requests built from the same Builder share this list.
        this.providerOrderOverride = builder.providerOrderOverride;
        this.fallbackEnabledOverride = builder.fallbackEnabledOverride;
    }

    /**
     * {@link ExInputTipsRequest} 的构造器。
     *
     * 使用约束：
     * - {@link #providerOrder(List)} 会复制外部传入的 Provider 列表，避免外部修改影响请求；
     * - {@code fallbackEnabledOverride} 为空时，请求继承 ExMapConfig 的默认 fallback 策略。
     */
    public static class Builder {
        private String keyword;
        private String city;
        /**
         * These defaults apply when pageNum() or pageSize() is not called: page 1 with 20 results.
         * The setters accept any int, including zero and negative values.
         */
        private int pageNum = 1;
        private int pageSize = 20;

        private List<ExProvider> providerOrderOverride;
        private String requestId;
        private Boolean fallbackEnabledOverride;

        /**
         * 构造输入联想词请求对象。
         */
        public ExInputTipsRequest build() {
            return new ExInputTipsRequest(this);
        }

        /**
         * 设置限定联想候选的城市。
         *
         * @param city 城市。
         * @return Builder 自身，便于链式调用。
         */
        public Builder city(String city) {
            this.city = city;
            return this;
        }

        /**
         * 设置请求级 fallback 开关。
         *
         * @param fallbackEnabledOverride null 表示继承 ExMapConfig。
         * @return Builder 自身，便于链式调用。
         */
        public Builder fallbackEnabled(Boolean fallbackEnabledOverride) {
            this.fallbackEnabledOverride = fallbackEnabledOverride;
            return this;
        }

        /**
         * 设置联想关键字。
         *
         * @param keyword 关键字。
         * @return Builder 自身，便于链式调用。
         */
        public Builder keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        /**
         * 设置分页页码。
         *
         * @param pageNum 页码。
         * @return Builder 自身，便于链式调用。
         */
        public Builder pageNum(int pageNum) {
            // No lower bound is enforced, so a value below 1 reaches the provider unchanged.
            this.pageNum = pageNum;
            return this;
        }

        /**
         * 设置每页结果数量。
         *
         * @param pageSize 每页结果数量。
         * @return Builder 自身，便于链式调用。
         */
        public Builder pageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        /**
         * 设置请求级 Provider 调用顺序。
         *
         * @param providerOrder 第一个 Provider 为主调用厂商。
         * @return Builder 自身，便于链式调用。
         */
        public Builder providerOrder(List<ExProvider> providerOrder) {
            // Copying keeps later edits to the caller's list out of the request. Null clears the
            // override. An empty list is kept, and the client then uses the configured order.
            this.providerOrderOverride = providerOrder == null ? null : new ArrayList<>(providerOrder);
            return this;
        }

        /**
         * 设置请求标识。
         *
         * @param requestId 传入后用于日志关联；不传时由构造的请求对象自动创建。
         * @return Builder 自身，便于链式调用。
         */
        public Builder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }
    }
}
