/*
 * Supplies an installation ID, cached in memory and persisted under the preference key
 * "INSTALLATION". getInstallId reads the stored value first. If none is stored, it derives an ID
 * from the Android ID or a random UUID and stores that.
 */
package app.task;

import java.util.UUID;

import lib.core.utils.DeviceUtil;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;

public class InstallationId {

    private static String cachedId;
    private static String fallbackUuid;

    private static String loadInstallId() {
        String temp = PreferenceStore.getInstance().getString("INSTALLATION");
        if (!StringUtils.isEmpty(temp)) {
            cachedId = temp;
            return temp;
        }
        cachedId = getFallbackId();
        PreferenceStore.getInstance().putString("INSTALLATION", cachedId);
        return cachedId;
    }

    private static synchronized String generateUuid() {
        String androidId = DeviceUtil.getInstance().getAndroidId();
        // The Android ID is used only if it is longer than 15 characters and is not one fixed
        // rejected value; otherwise a random UUID is made.
        if (androidId != null && androidId.length() > 15 && !"9774d56d682e549c".equals(androidId)) {
            try {
                // Appends four reordered four-character slices, so "0123456789abcdef" becomes
                // "0123456789abcdef-4567-0123-cdef-89ab".
                cachedId = androidId + "-" + androidId.substring(4, 8) + "-" + androidId.substring(0, 4)
                        + "-" + androidId.substring(12, 16) + "-" + androidId.substring(8, 12);
            } catch (Exception e) {
                e.printStackTrace();
                cachedId = androidId;
            }
        } else {
            // The UUID is kept in fallbackUuid so that getFallbackId reuses it within this
            // process.
            fallbackUuid = UUID.randomUUID().toString();
            return fallbackUuid;
        }
        return cachedId;
    }

    public static String getInstallId() {
        if (StringUtils.isEmpty(cachedId)) {
            return loadInstallId();
        }
        return cachedId;
    }

    private static String getFallbackId() {
        if (!StringUtils.isEmpty(fallbackUuid)) {
            return fallbackUuid;
        }
        return generateUuid();
    }
}
