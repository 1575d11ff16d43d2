/*
 * Sets up the application process in two parts. A crash listener with two callbacks shows the
 * error message as a toast and prints the stack trace, but only when EnvSelector does not report
 * the online environment. Main-process start-up first runs the ExApplication set-up, then writes
 * fixed build values into FNBuildConfig, the locale and the preference file name. After that it
 * calls the router, user-status, share, certificate and Realm initializers in turn.
 */
package com.fn.b2b.application;

import android.content.Context;

import com.fn.b2b.base.config.bean.FNBuildConfig;

import app.crash.CrashListener;

import envconfig.EnvSelector;

import java.util.Locale;

import lib.core.ExApplication;
import lib.core.utils.AppUtil;
import lib.core.utils.PreferenceStore;
import lib.core.utils.ToastUtils;

import app.request.AppInitializer;

import app.flags.FlagController;

import app.userstatus.UserStatusManager;

import cert.NetCertManager;

import share.wx.ShareManager;

import com.fn.b2b.storage.FNModules;
import com.fn.lib.core.realm.RealmUtil;

public class FNApplication extends ExApplication {
    
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    protected CrashListener createOptions() {
        // Both callbacks stay silent in the online environment, and a null throwable is skipped in
        // every environment.
        return new CrashListener() {
            @Override
            public void onCrash(Throwable ex) {
                if (!EnvSelector.INSTANCE.isOnline()) {
                    if (ex != null) {
                        ToastUtils.showShortToastText(ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onUncaught(Thread t, Throwable e) {
                if (!EnvSelector.INSTANCE.isOnline()) {
                    if (e != null) {
                        ToastUtils.showShortToastText(e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    protected void initMainProcess() {
        // ExApplication's own main-process set-up runs before configureBuild, so anything it reads
        // from FNBuildConfig still holds the field defaults.
        super.initMainProcess();
        // Has to come before the initializers below, so that the build values and the preference
        // file name are already set when they run.
        configureBuild();//配置构建特征
        AppInitializer.getInstance().registerRouter();
        UserStatusManager.getInstance().init(this);//审核状态浮标
        ShareManager.setAppId(AppUtil.getInstance().getMetaData("WXAPI_AppID"));//微信分享
        NetCertManager.INSTANCE.init(this);
        //Realm缓存
        RealmUtil.getInstance().init(this, null, 1L, null, new FNModules());
    }

    /**
     * Overwrites static fields on every call; FNBuildConfig's fields stay null, 0 or false until
     * this runs.
     */
    private void configureBuild() {
        FlagController.setGlobalFlag(false);
        setLocale(Locale.CHINA);

        PreferenceStore.prefsFileName = "FNB2B";
        FNBuildConfig.DEBUG = false;
        FNBuildConfig.APPLICATION_ID = "com.calmebex.b2b";
        FNBuildConfig.BUILD_TYPE = "release";
        FNBuildConfig.FLAVOR = "B2BMerchants";
        FNBuildConfig.VERSION_CODE = 1070000;
        FNBuildConfig.VERSION_NAME = "1.7.0";
        FNBuildConfig.apiConfigOfEnv = "Online";
        FNBuildConfig.apiVersion = "1.6.7";
        FNBuildConfig.scheme = "fne68";
    }
}
