/*
 * Sets up the UMeng analytics SDK from manifest meta-data and forwards page pause and resume
 * events to it. initUmeng must run before the pause and resume helpers report anything meaningful.
 * Inside it, preInit comes first, then the privacy grant and the disabled device-identifier
 * collection are applied before the full init call.
 */
package app.analytics;

import android.content.Context;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import lib.core.utils.AppUtil;

public final class UmengAnalytics {

    /** UMeng统计 */
    public static void initUmeng(boolean crashAnalytics) {
        Context context = AppUtil.getAppContext();
        String umengChannel = AppUtil.getInstance().getMetaData("UMENG_CHANNEL");
        String umengAppKey = AppUtil.getInstance().getMetaData("UMENG_APPKEY");

        // Channel and app key come from the manifest meta-data entries read above.
        UMConfigure.preInit(context, umengAppKey, umengChannel);

        //提交隐私政策授权结果
        UMConfigure.submitPolicyGrantResult(context, true);
        //禁止IMSI采集
        UMConfigure.enableImsiCollection(false);
        //禁止ICCID采集
        UMConfigure.enableIccidCollection(false);
        //禁止IMEI采集
        UMConfigure.enableImeiCollection(false);
        //禁止WiFiMac采集
        UMConfigure.enableWiFiMacCollection(false);
        UMConfigure.init(context, umengAppKey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, null);

        // SDK logging is switched on only in debug builds.
        if (FNBuildConfig.DEBUG) {
            UMConfigure.setLogEnabled(true);
        }

        // The caller decides whether uncaught exceptions are captured for crash reporting.
        MobclickAgent.setCatchUncaughtExceptions(crashAnalytics);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }
}
