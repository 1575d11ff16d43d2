/*
 * Keeps the location-confirmation flag both in a static field for direct reads and in
 * PreferenceStore under app_location_need_confirm.
 */
package app.home;

import lib.core.utils.PreferenceStore;

public class LocationPrefs {
    public static boolean locationNeedConfirm;

    /**
     * 定位结果是否需要用户确认
     *
     * @param isNeed 是否需要确认
     */
    public static void setLocationNeedConfirm(boolean isNeed) {
        locationNeedConfirm = isNeed;
        PreferenceStore.getInstance().putBoolean("app_location_need_confirm", isNeed);
    }
}
