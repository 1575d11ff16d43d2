package app.geocode;

import com.lib.provider.ExProvider;

import java.util.Arrays;
import java.util.List;

/**
 * Codes shared by the location and geocoding parts: whether a server-side geocoding scene is on,
 * and which location provider answered (primary: Tencent, secondary: AMap; the providers' legacy
 * type numbers).
 */
public final class GeocodeTypeConstants {

    public static final int DISABLED = 0;
    public static final int ENABLED = 1;

    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    public static int toProviderCode(ExProvider provider) {
        return provider.getLegacyType();
    }

    /**
     * The order in which location providers are tried: the primary (Tencent) first, or the
     * secondary (AMap) first.
     */
    public static List<ExProvider> getProviderOrder(boolean secondaryFirst) {
        return secondaryFirst ? Arrays.asList(ExProvider.AMAP, ExProvider.TENCENT)
                : Arrays.asList(ExProvider.TENCENT, ExProvider.AMAP);
    }
}
