package id;

/**
 * Receives each step of a provider chain.
 */
public interface ProviderEventListener {
    void onProviderEvent(ProviderEvent event);
}
