package provider.chain;

import com.lib.provider.ExProvider;

import id.ProviderFailure;

/**
 * One attempt of a capability against a single provider.
 */
public interface ProviderOperation<T, P> {
    /**
     * 执行
     *
     * @param provider 提供者
     * @param instance 提供者实例
     * @param callback 回调
     */
    void start(ExProvider provider, P instance, OperationCallback<T> callback);

    /**
     * 提供者不可用时的失败项
     *
     * @param provider 提供者
     * @return 失败项
     */
    ProviderFailure unavailable(ExProvider provider);
}
