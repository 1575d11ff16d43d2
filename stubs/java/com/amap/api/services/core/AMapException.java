/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves and whose
 * searches run on its vendor's servers: only the members the app calls. Searches and reverse
 * geocoding answer from the small table of places in stubs (standin.Places, standin.DeviceLocation),
 * on the main thread, with the SDK's success code 1000.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** The SDK's code when a search is made before the user agreed to the privacy policy. */
    public static final int CODE_AMAP_CLIENT_PRIVACY_NOT_AGREED = 555570;

    private final int errorCode;

    public AMapException(String errorMessage, int errorCode) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
