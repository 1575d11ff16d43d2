package id;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The end of a provider chain that found no result: the failures of its attempts, in the order
 * they were made.
 */
public class ProviderException extends Exception {

    private final List<ProviderFailure> failures;

    public ProviderException(List<ProviderFailure> failures) {
        super(failures == null || failures.isEmpty() ? "no provider answered" : String.valueOf(failures.get(failures.size() - 1)));
        this.failures = Collections.unmodifiableList(new ArrayList<>(failures == null
                ? Collections.<ProviderFailure>emptyList() : failures));
    }

    public List<ProviderFailure> getFailures() {
        return failures;
    }
}
