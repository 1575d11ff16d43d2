package id;

import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;

/**
 * One provider's failure in a capability: its provider, the capability, a code (the SDK's code as
 * text, or a fixed one such as "PRIVACY_NOT_AGREED" or "UNKNOWN") and a message.
 */
public class ProviderFailure {

    private final ExProvider provider;
    private final ExProviderCapability capability;
    private final String code;
    private final String message;
    private final Throwable cause;

    public ProviderFailure(ExProvider provider, ExProviderCapability capability, String code, String message) {
        this(provider, capability, code, message, null);
    }

    public ProviderFailure(ExProvider provider, ExProviderCapability capability, String code, String message,
                           Throwable cause) {
        this.provider = provider;
        this.capability = capability;
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public ExProvider getProvider() {
        return provider;
    }

    public ExProviderCapability getCapability() {
        return capability;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return provider + "/" + capability + " " + code + ": " + message + (cause == null ? "" : " (" + cause + ")");
    }
}
