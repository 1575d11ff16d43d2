package provider.chain;

import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;
import com.lib.provider.ExProviderStage;

import id.ProviderFailure;

/**
 * 提供者初始化事件
 */
public interface InitEventListener {
    /**
     * 提供者初始化
     *
     * @param provider       提供者
     * @param capability     提供能力
     * @param stage          阶段
     * @param elapsedMs      耗时
     * @param providerFailure 失败报告
     */
    void onInitializationEvent(final ExProvider provider,
                               final ExProviderCapability capability,
                               final ExProviderStage stage,
                               final long elapsedMs,
                               final ProviderFailure providerFailure);
}
