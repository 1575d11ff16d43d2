package provider.chain;

/**
 * 提供者初始化
 *
 * @param <T> 初始类型
 */
public interface ProviderInitializer<T> {
    /**
     * 初始化
     *
     * @param instance 实例对象
     * @throws Exception 初始化期间发生的错误
     */
    void initialize(T instance) throws Exception;

    /**
     * 销毁实例
     *
     * @param instance 销毁的实例
     */
    void destroy(T instance);
}
