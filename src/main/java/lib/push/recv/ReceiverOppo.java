/*
 * Acts as the OPPO push result callback for platform 5. The registration id is passed on as the
 * token, errors are logged under the lib.Push tag, and unregister and status results are ignored.
 */
package lib.push.recv;

import com.heytap.msp.push.callback.ICallBackResultService;

import lib.core.utils.DebugLog;

/**
 * <pre>
 *     explain: OPPO推送消息接收回调
 * </pre>
 */
public class ReceiverOppo implements ICallBackResultService {

    private ReceiverHelper helper = new ReceiverHelper(5);

    @Override
    public void onRegister(int responseCode, String registerId, String packageName, String miniProgramPkg) {
        // The response code is not checked, so the id is forwarded whatever the registration
        // result was.
        helper.onReceiveToken(registerId);
    }

    @Override
    public void onUnRegister(int responseCode, String registerId, String packageName) {
    }

    @Override
    public void onError(int errorCode, String message, String packageName, String miniProgramPkg) {
        DebugLog.logErrorWithTag("lib.Push", "OPPO-onError-errorCode:" + errorCode + ";message:" + message
                + ";packageName:" + packageName + ";miniProgramPkg:" + miniProgramPkg);
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
    }

}
