/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which no registry serves.
 * WeChat can't be reached here, so the handle answers as on a device without WeChat installed:
 * nothing is registered or sent. A test may put WeChat on the device with setInstalled(true); the
 * requests then sent to it are kept, in order, for the test to read (sentRequests).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

    /** the SDK level that an installed WeChat reports (a current version, able to share to the timeline) */
    private static final int INSTALLED_API_LEVEL = 0x28000000;

    private static volatile boolean installed;
    private static final List<BaseReq> sent = new CopyOnWriteArrayList<>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new DeviceApi();
    }

    /**
     * For tests: whether WeChat is on the device from now on; false (the start) also forgets the
     * requests sent so far.
     */
    public static void setInstalled(boolean value) {
        installed = value;
        if (!value) {
            sent.clear();
        }
    }

    /**
     * For tests: the requests that reached WeChat while it was installed, oldest first.
     */
    public static List<BaseReq> sentRequests() {
        return sent;
    }

    private static final class DeviceApi implements IWXAPI {

        private String registeredAppId;

        @Override
        public boolean registerApp(String appId) {
            if (!installed || appId == null || appId.isEmpty()) {
                return false;
            }
            registeredAppId = appId;
            return true;
        }

        @Override
        public void unregisterApp() {
            registeredAppId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public int getWXAppSupportAPI() {
            return installed ? INSTALLED_API_LEVEL : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed || registeredAppId == null || req == null) {
                return false;
            }
            sent.add(req);
            return true;
        }
    }
}
