package com.lib.location;

import androidx.annotation.Nullable;

import id.BillingEventListener;

/**
 * Provider-neutral location configuration.
 */
public class ExLocationProviderConfig {

    /**
     * Immutable once built; every value is fixed by the constructor.
     */
    private final boolean privacyAgreed;
    private final boolean diagnosticLoggingEnabled;
    @Nullable
    private final BillingEventListener billingEventListener;

    public ExLocationProviderConfig(boolean privacyAgreed) {
        // The shorter constructors turn diagnostic logging off and set no billing listener.
        this(privacyAgreed, false);
    }

    public ExLocationProviderConfig(boolean privacyAgreed, boolean diagnosticLoggingEnabled) {
        this(privacyAgreed, diagnosticLoggingEnabled, null);
    }

    public ExLocationProviderConfig(
            boolean privacyAgreed,
            boolean diagnosticLoggingEnabled,
            @Nullable BillingEventListener billingEventListener
    ) {
        this.privacyAgreed = privacyAgreed;
        this.diagnosticLoggingEnabled = diagnosticLoggingEnabled;
        this.billingEventListener = billingEventListener;
    }

    /**
     * @return {@code true} when diagnostic logging is enabled.
     */
    public boolean isDiagnosticLoggingEnabled() {
        return diagnosticLoggingEnabled;
    }

    /**
     * @return {@code true} when the app has agreed to the location SDK privacy notice
     * required before the provider SDK may be initialized.
     */
    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    /**
     * When this is null, providers skip billing notifications entirely.
     */
    @Nullable
    public BillingEventListener getBillingEventListener() {
        return billingEventListener;
    }
}
