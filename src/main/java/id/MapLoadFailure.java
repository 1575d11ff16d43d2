package id;

import java.util.List;

/**
 * A map view that no provider could load: the failures of the providers tried, in order.
 */
public class MapLoadFailure extends ProviderException {
    public MapLoadFailure(List<ProviderFailure> failures) {
        super(failures);
    }
}
