/*
 * Records one billed provider call as five fixed fields: the id of the request that made it, the
 * provider, the capability, the billing operation and the BillingDescriptor.
 */
package id;

import com.lib.provider.ExBillingOperation;
import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;

/**
 * One billed provider call, under the id of the request that made it.
 */
public class BillingEvent {

    private final String requestId;
    private final ExProvider provider;
    private final ExProviderCapability capability;
    private final ExBillingOperation operation;
    private final BillingDescriptor descriptor;

    public BillingEvent(String requestId, ExProvider provider, ExProviderCapability capability,
                        ExBillingOperation operation, BillingDescriptor descriptor) {
        this.requestId = requestId;
        this.provider = provider;
        this.capability = capability;
        this.operation = operation;
        this.descriptor = descriptor;
    }

    @Override
    public String toString() {
        // Fields are joined by single spaces in constructor order, and a null field prints as
        // "null".
        return requestId + " " + provider + " " + capability + " " + operation + " " + descriptor;
    }
}
