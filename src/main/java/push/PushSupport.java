package push;

import android.os.Build;

/**
 * Whether the device's maker runs its own push service, read from the build's manufacturer and
 * brand.
 */
public final class PushSupport {

    private static boolean isMaker(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuaweiSupported() {
        return isMaker("huawei");
    }

    public static boolean isXiaomiSupported() {
        return isMaker("xiaomi", "redmi");
    }

    public static boolean isMeizuSupported() {
        return isMaker("meizu");
    }

    public static boolean isVivoSupported() {
        return isMaker("vivo", "iqoo");
    }

    public static boolean isOppoSupported() {
        return isMaker("oppo", "realme", "oneplus");
    }

    /**
     * Whether any maker's push service is there.
     */
    public static boolean isAvailable() {
        return isHuaweiSupported() || isXiaomiSupported() || isMeizuSupported()
                || isVivoSupported() || isOppoSupported();
    }
}
