package id;

import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;
import com.lib.provider.ExProviderStage;

/**
 * One step of a provider chain: an attempt started, succeeded, failed or was skipped, a provider
 * was initialised, the chain fell back or failed as a whole.
 */
public class ProviderEvent {

    private final String capabilityName;
    private final ExProvider provider;
    private final ExProviderCapability capability;
    private final ExProviderStage stage;
    private final long elapsedMs;
    private final boolean fallbackAllowed;
    private final ProviderFailure failure;

    public ProviderEvent(String capabilityName, ExProvider provider, ExProviderCapability capability,
                         ExProviderStage stage, long elapsedMs, boolean fallbackAllowed, ProviderFailure failure) {
        this.capabilityName = capabilityName;
        this.provider = provider;
        this.capability = capability;
        this.stage = stage;
        this.elapsedMs = elapsedMs;
        this.fallbackAllowed = fallbackAllowed;
        this.failure = failure;
    }

    public ExProvider getProvider() {
        return provider;
    }

    @Override
    public String toString() {
        return capabilityName + " " + capability + " " + provider + " " + stage + " " + elapsedMs + "ms"
                + (fallbackAllowed ? " fallback" : "") + (failure == null ? "" : " " + failure);
    }
}
