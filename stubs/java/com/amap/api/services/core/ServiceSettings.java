/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves and whose
 * searches run on its vendor's servers: only the members the app calls. Searches and reverse
 * geocoding answer from the small table of places in stubs (standin.Places, standin.DeviceLocation),
 * on the main thread, with the SDK's success code 1000.
 */
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    public static final int HTTP = 1;
    public static final int HTTPS = 2;

    private static final ServiceSettings instance = new ServiceSettings();
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private int protocol = HTTP;

    public static ServiceSettings getInstance() {
        return instance;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /**
     * Every search object refuses to be made until the privacy policy was shown and agreed (used
     * by the stand-in's search classes).
     */
    public static void requirePrivacy() throws AMapException {
        if (!privacyShown || !privacyAgreed) {
            throw new AMapException("隐私合规校验失败", AMapException.CODE_AMAP_CLIENT_PRIVACY_NOT_AGREED);
        }
    }
}
