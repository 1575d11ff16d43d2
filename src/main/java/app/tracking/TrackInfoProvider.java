package app.tracking;

/**
 * Gives each new Track the values that come from the app: user, device, location and network.
 */
public interface TrackInfoProvider {

    String getMerchantType();

    String getGps();

    String getAreaCode();

    String getMemGuid();

    /**
     * The device's id (udid).
     */
    String getAppID();

    String getSessionId();

    String getNetwork();

    /**
     * Remarks every track starts with, as a JSON object text; empty for none.
     */
    String getCommonRemarks();
}
