package provider.chain;

import id.ProviderFailure;

/**
 * Each call ends the current attempt. onFailure may move the chain to the next provider.
 */
public interface OperationCallback<T> {
    /**
     * 成功回调
     *
     * @param result 结果
     */
    void onSuccess(T result);

    /**
     * 失败回调
     *
     * @param failure 失败项
     */
    void onFailure(ProviderFailure failure);
}
