package com.lib.map;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 坐标转换请求参数。
 *
 * 该类通过 {@link Builder} 构建，包含源坐标系类型、经纬度以及跨厂商调用时可覆盖的请求级参数。
 * 坐标为纯数值经纬度，不依赖 Android Location。
 *
 * 构造约束：
 * - 源坐标系：{@code sourceType} 表示输入坐标所属的坐标系。
 */
public class ExCoordinateConvertRequest {
    private final double latitude;
    private final double longitude;
    private final Boolean fallbackEnabledOverride;

    private final List<ExProvider> providerOrderOverride;
    private final String requestId;
    private final ExCoordinateSourceType sourceType;

    /**
     * 获取一个坐标转换请求的构造器。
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
     * 取待转换坐标的纬度。
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 取待转换坐标的经度。
     */
    public double getLongitude() {
        return longitude;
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

    /**
     * 返回输入坐标的坐标系类型。
     */
    public ExCoordinateSourceType getSourceType() {
        return sourceType;
    }

    private ExCoordinateConvertRequest(Builder builder) {
        // Only null triggers a generated id, so an empty string passed to requestId() is kept.
        // Each build() without an id gets a new random UUID, so two requests from one Builder have
        // different ids.
        this.requestId = builder.requestId == null ? UUID.randomUUID().toString() : builder.requestId;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.sourceType = builder.sourceType;
        // The list was already copied in providerOrder(), so it is stored as is. Requests built
        // from the same Builder share this one list.
        this.providerOrderOverride = builder.providerOrderOverride;
        this.fallbackEnabledOverride = builder.fallbackEnabledOverride;
    }

    /**
     * {@link ExCoordinateConvertRequest} 的构造器。
     *
     * 使用约束：
     * - {@link #providerOrder(List)} 会复制外部传入的 Provider 列表，避免外部修改影响请求；
     * - {@code fallbackEnabledOverride} 为空时，请求继承 ExMapConfig 的默认 fallback 策略。
     */
    public static class Builder {
        /**
         * Both stay 0.0 when coordinate() is never called, and no range check is made on either
         * value.
         */
        private double latitude;
        private double longitude;
        private Boolean fallbackEnabledOverride;

        private List<ExProvider> providerOrderOverride;
        private String requestId;
        /**
         * Has no default, so build() passes null through when sourceType() is not called.
         */
        private ExCoordinateSourceType sourceType;

        /**
         * 构造坐标转换请求对象。
         */
        public ExCoordinateConvertRequest build() {
            return new ExCoordinateConvertRequest(this);
        }

        /**
         * 设置待转换坐标。
         *
         * @param latitude 纬度。
         * @param longitude 经度。
         * @return Builder 自身，便于链式调用。
         */
        public Builder coordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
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
            // Copying here keeps later changes to the caller's list out of the request. Null
            // clears the override. An empty list is kept, and the client treats it like null and
            // uses the configured order.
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
         * 设置输入坐标的坐标系类型。
         *
         * @param sourceType 输入坐标所属的坐标系。
         * @return Builder 自身，便于链式调用。
         */
        public Builder sourceType(ExCoordinateSourceType sourceType) {
            this.sourceType = sourceType;
            return this;
        }
    }
}
