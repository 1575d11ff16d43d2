/*
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), which no registry serves
 * and which renders maps from its vendor's servers: only the members the app calls. The map draws
 * nothing; it keeps its camera, markers and overlays and reports loading and camera changes on the
 * main thread as the SDK does.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;

public final class TencentMapInitializer {
    private static boolean privacyAgreed;
    private static boolean started;

    private TencentMapInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }

    /** Starts the SDK; it starts only after the user agreed to the privacy policy. */
    public static void start(Context context) {
        started = privacyAgreed;
    }
}
