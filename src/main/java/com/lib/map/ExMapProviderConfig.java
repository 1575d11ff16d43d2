/*
 * Immutable values handed to a provider's initialize call: whether privacy terms were agreed,
 * whether diagnostic logging is on, and an optional billing listener. The shorter constructors
 * chain to the full one, leaving logging off and the billing listener null when they are omitted.
 */
package com.lib.map;

import id.BillingEventListener;

/** Configuration passed to a map provider on initialization. */
public class ExMapProviderConfig {

    private final boolean privacyAgreed;
    private final boolean diagnosticLoggingEnabled;
    /**
     * Null when either shorter constructor is used, so readers of getBillingEventListener must
     * allow for null.
     */
    private final BillingEventListener billingEventListener;

    public ExMapProviderConfig(boolean privacyAgreed) {
        this(privacyAgreed, false);
    }

    public ExMapProviderConfig(boolean privacyAgreed, boolean diagnosticLoggingEnabled) {
        this(privacyAgreed, diagnosticLoggingEnabled, null);
    }

    public ExMapProviderConfig(
            boolean privacyAgreed,
            boolean diagnosticLoggingEnabled,
            BillingEventListener billingEventListener) {
        this.privacyAgreed = privacyAgreed;
        this.diagnosticLoggingEnabled = diagnosticLoggingEnabled;
        this.billingEventListener = billingEventListener;
    }

    public BillingEventListener getBillingEventListener() {
        return billingEventListener;
    }

    public boolean isDiagnosticLoggingEnabled() {
        return diagnosticLoggingEnabled;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }


}
