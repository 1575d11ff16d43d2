/*
 * Holds an immutable, ordered provider list together with a flag that tells ProviderChain whether
 * to move on after a failed or skipped provider.
 */
package provider.chain;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProviderSelection {
    private final List<ExProvider> providers;
    private final boolean fallbackAllowed;

    /**
     * Cons
     *
     * @param providers       提供者链
     * @param fallbackAllowed 是否允许回退
     */
    public ProviderSelection(List<ExProvider> providers, boolean fallbackAllowed) {
        // A null or empty input is replaced by a fixed two-provider default. The list is copied,
        // so later changes to the caller's list have no effect.
        final List<ExProvider> providerList = providers == null || providers.isEmpty()
                ? Arrays.asList(ExProvider.AMAP, ExProvider.TENCENT)
                : providers;
        this.providers = Collections.unmodifiableList(new ArrayList<>(providerList));
        this.fallbackAllowed = fallbackAllowed;
    }

    /**
     * @return 返回提供者列表
     */
    public List<ExProvider> getProviders() {
        return providers;
    }

    /**
     * @return 是否允许回退
     */
    public boolean isFallbackAllowed() {
        return fallbackAllowed;
    }
}
