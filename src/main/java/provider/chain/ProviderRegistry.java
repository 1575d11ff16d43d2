/*
 * Holds one instance per provider and runs a shared initializer on each instance, lazily, the
 * first time it is needed. Success is remembered in a set, and a failure's exception is remembered
 * in a map. Later calls therefore return at once with no further initializer runs. destroyAll
 * tears down only successfully initialised instances and forgets both kinds of result, so the next
 * initializeProvider call retries them.
 */
package provider.chain;

import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;
import com.lib.provider.ExProviderStage;

import id.ProviderFailure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ProviderRegistry<T> {
    /**
     * 提供者参数实例池
     */
    private final Map<ExProvider, T> instances = new LinkedHashMap<>();
    /**
     * 已初始化的提供者集合
     */
    private final Set<ExProvider> initializedProviders = new HashSet<>();
    /**
     * 初始化错误
     */
    private final Map<ExProvider, Throwable> initErrors = new HashMap<>();
    /**
     * 初始化器
     */
    private ProviderInitializer<T> initializer;

    /**
     * 注册到对应提供者实例池中
     *
     * @param provider 提供者
     * @param instance 提供者实例
     * @return ProviderRegistry<T>
     */
    public ProviderRegistry<T> register(ExProvider provider, T instance) {
        // A null provider or null instance is silently ignored. Registering the same provider
        // again replaces its instance.
        if (provider != null && instance != null) {
            instances.put(provider, instance);
        }
        return this;
    }

    /**
     * 获取提供者实例
     *
     * @param provider 提供者
     * @return T
     */
    public T getInstance(ExProvider provider) {
        // Returns null for an unregistered provider, which ProviderChain treats as unavailable.
        return instances.get(provider);
    }

    /**
     * 设置初始化器
     *
     * @param initializer 初始化器
     */
    public synchronized void setInitializer(ProviderInitializer<T> initializer) {
        this.initializer = initializer;
    }

    /**
     * 处理失败
     *
     * @param provider   提供者
     * @param capability 提供能力
     * @param throwable  错误项
     * @return 返回初始化失败
     */
    private ProviderFailure buildFailure(
            final ExProvider provider,
            final ExProviderCapability capability,
            final Throwable throwable) {

        // Example: a message of "timeout" yields "Provider initialization failed: timeout"; a null
        // message leaves off the colon. The code is always "UNKNOWN".
        final String message = throwable.getMessage();
        final ProviderFailure failure = new ProviderFailure(provider, capability
                , "UNKNOWN", "Provider initialization failed" + (message == null ? "" : ": " + message)
                , throwable);
        return failure;
    }

    /**
     * 分发初始化事件
     *
     * @param listener   初始化事件监听
     * @param provider   提供者
     * @param capability 提供能力
     * @param stage      阶段
     * @param elapsedMs  耗时
     * @param failure    失败项
     */
    private void dispatchInitEvent(InitEventListener listener,
                                   final ExProvider provider,
                                   final ExProviderCapability capability,
                                   final ExProviderStage stage,
                                   final long elapsedMs,
                                   final ProviderFailure failure) {
        if (listener != null) {
            listener.onInitializationEvent(provider, capability, stage, elapsedMs, failure);
        }
    }

    /**
     * The set is copied before looping so that destroy callbacks cannot disturb the iteration.
     * Instances stay registered, so they can be initialised again afterwards.
     */
    public synchronized void destroyAll() {
        if (initializer != null) {
            for (final ExProvider provider : new ArrayList<>(initializedProviders)) {
                final T instance = instances.get(provider);
                if (instance != null) {
                    initializer.destroy(instance);
                }
            }
        }
        initializedProviders.clear();
        initErrors.clear();
    }

    /**
     * 初始化提供者
     *
     * @param provider   提供者对象
     * @param capability 提供能力
     * @param listener   初始化事件监听
     */
    public synchronized ProviderFailure initializeProvider(
            final ExProvider provider,
            final ExProviderCapability capability,
            InitEventListener listener) {
        // With no initializer set, every provider counts as ready. An already initialised provider
        // returns null without sending any events.
        if (initializer == null || initializedProviders.contains(provider)) {
            return null;
        }
        final Throwable throwable = initErrors.get(provider);
        // A cached error builds a fresh failure from the stored throwable without running the
        // initializer or sending init events.
        if (throwable != null) {
            return buildFailure(provider, capability, throwable);
        }
        final T instance = instances.get(provider);
        // An unregistered provider reports no failure here; ProviderChain handles that case by
        // checking getInstance first.
        if (instance == null) {
            return null;
        }
        final long startTime = System.currentTimeMillis();
        dispatchInitEvent(listener, provider, capability, ExProviderStage.INITIALIZATION_START, 0L, null);
        try {
            // initialize runs while the registry lock is held, so other initializeProvider and
            // destroyAll calls wait for it.
            initializer.initialize(instance);
            // A provider is marked initialised only after initialize returns normally.
            initializedProviders.add(provider);
            dispatchInitEvent(listener, provider, capability, ExProviderStage.INITIALIZATION_SUCCESS
                    , System.currentTimeMillis() - startTime, null);
            return null;
        } catch (Exception exception) {
            initErrors.put(provider, exception);
            final ProviderFailure failure = buildFailure(provider, capability, exception);
            dispatchInitEvent(listener, provider, capability, ExProviderStage.INITIALIZATION_FAILURE
                    , System.currentTimeMillis() - startTime, failure);
            return failure;
        }
    }
}
