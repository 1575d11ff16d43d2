package com.heytap.msp.push.callback;

/**
 * Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push), which no package registry serves.
 */
public interface ICallBackResultService {

    void onRegister(int responseCode, String registerId, String packageName, String miniProgramPkg);

    void onUnRegister(int responseCode, String registerId, String packageName);

    void onGetPushStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int errorCode, String message, String packageName, String miniProgramPkg);
}
