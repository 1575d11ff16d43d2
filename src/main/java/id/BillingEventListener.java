package id;

/**
 * Receives the provider calls that the provider bills for.
 */
public interface BillingEventListener {
    void onBillingEvent(BillingEvent event);
}
