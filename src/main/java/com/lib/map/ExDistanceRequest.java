package com.lib.map;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 距离计算请求参数。
 *
 * 该类通过 {@link Builder} 构建，包含起点经纬度、终点经纬度以及跨厂商调用时可覆盖的
 * 请求级参数。坐标为纯数值经纬度，不依赖 Android Location。
 */
public class ExDistanceRequest {
    /**
     * Fields ending in 1 hold the start point, set by start(). Fields ending in 2 hold the end
     * point, set by end().
     */
    private final double latitude1;
    private final double longitude1;
    private final double latitude2;
    private final double longitude2;
    private final Boolean fallbackEnabledOverride;

    private final List<ExProvider> providerOrderOverride;
    private final String requestId;

    /**
     * 获取一个距离计算请求的构造器。
     */
    public static Builder builder() {
        return new Builder();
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
     * 取起点纬度。
     */
    public double getLatitude1() {
        return latitude1;
    }

    /**
     * 取终点纬度。
     */
    public double getLatitude2() {
        return latitude2;
    }

    /**
     * 取起点经度。
     */
    public double getLongitude1() {
        return longitude1;
    }

    /**
     * 取终点经度。
     */
    public double getLongitude2() {
        return longitude2;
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

    private ExDistanceRequest(Builder builder) {
        // Only null triggers a generated id, so an empty string is kept. Each build() without an
        // id gets a fresh random UUID.
        this.requestId = builder.requestId == null ? UUID.randomUUID().toString() : builder.requestId;
        this.latitude1 = builder.latitude1;
        this.longitude1 = builder.longitude1;
        this.latitude2 = builder.latitude2;
        this.longitude2 = builder.longitude2;
        // Already copied in providerOrder(). Requests built from the same Builder share this list.
        this.providerOrderOverride = builder.providerOrderOverride;
        this.fallbackEnabledOverride = builder.fallbackEnabledOverride;
    }

    /**
     * {@link ExDistanceRequest} 的构造器。
     *
     * 使用约束：
     * - {@link #providerOrder(List)} 会复制外部传入的 Provider 列表，避免外部修改影响请求；
     * - {@code fallbackEnabledOverride} 为空时，请求继承 ExMapConfig 的默认 fallback 策略。
     */
    public static class Builder {
        /**
         * A point whose setter is never called stays at 0.0, 0.0. Nothing checks that both start()
         * and end() were called, or that the values are in range.
         */
        private double latitude1;
        private double longitude1;
        private double latitude2;
        private double longitude2;
        private Boolean fallbackEnabledOverride;

        private List<ExProvider> providerOrderOverride;
        private String requestId;

        /**
         * 构造距离计算请求对象。
         */
        public ExDistanceRequest build() {
            return new ExDistanceRequest(this);
        }

        /**
         * 设置终点坐标。
         *
         * @param latitude 终点纬度。
         * @param longitude 终点经度。
         * @return Builder 自身，便于链式调用。
         */
        public Builder end(double latitude, double longitude) {
            this.latitude2 = latitude;
            this.longitude2 = longitude;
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

        /**
         * 设置起点坐标。
         *
         * @param latitude 起点纬度。
         * @param longitude 起点经度。
         * @return Builder 自身，便于链式调用。
         */
        public Builder start(double latitude, double longitude) {
            this.latitude1 = latitude;
            this.longitude1 = longitude;
            return this;
        }
    }
}
