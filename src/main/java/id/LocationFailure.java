package id;

import java.util.List;

/**
 * A location request that no provider could answer.
 */
public class LocationFailure extends ProviderException {

    public LocationFailure(List<ProviderFailure> failures) {
        super(failures);
    }

    /**
     * The failure of the last provider tried, or null when none was tried.
     */
    public ProviderFailure getLastFailure() {
        List<ProviderFailure> failures = getFailures();
        return failures.isEmpty() ? null : failures.get(failures.size() - 1);
    }
}
