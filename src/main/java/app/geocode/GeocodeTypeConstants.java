package app.geocode;

import com.lib.provider.ExProvider;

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
}
