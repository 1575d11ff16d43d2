/*
 * Process-wide startup helper. registerRouter initializes the router with the app context, initApp
 * starts analytics, tracking, location and the map, and registerPushOnce registers push. The two
 * flags are read and set only inside synchronized methods, so concurrent callers run each setup at
 * most once per process.
 */
package app.request;

import android.app.Activity;
import android.app.Application;

import app.analytics.UmengAnalytics;
import app.location.LocationProvider;
import app.map.MapInitializer;
import app.push.PushManager2;
import app.task.InstallationId;
import app.tracking.AppTrackInfo;
import app.tracking.TrackConfig;
import app.tracking.TrackManager;
import app.tracking.TrackUploader;

import lib.core.utils.AppUtil;

import router.Router;

/**
 * 应用启动时的初始化。路由在进程启动时注册；统计、埋点等需要用户同意隐私政策后才初始化，
 * 每个进程只做一次。
 */
public class AppInitializer {

    private static final AppInitializer instance = new AppInitializer();

    private boolean appInitialized = false;
    private boolean pushRegistered = false;

    public static AppInitializer getInstance() {
        return instance;
    }

    private AppInitializer() {
    }

    /**
     * 注册页面路由，Application 创建时调用
     */
    public void registerRouter() {
        Router.getInstance().init(AppUtil.getAppContext());
    }

    /**
     * 同意隐私政策后初始化统计与埋点、地图服务，并开始定位；重复调用只生效一次。
     */
    public synchronized void initApp(Activity activity) {
        if (appInitialized) {
            return;
        }
        // The flag is set before the setup calls, so if one of them throws, later calls still
        // return early and the setup is not retried.
        appInitialized = true;
        UmengAnalytics.initUmeng(false);
        TrackManager.init(new TrackConfig.Builder()
                .setUdid(InstallationId.getInstallId())
                .setClientType("4") // 安卓应用固定值
                .setListener(new AppTrackInfo())
                .setCallback(new TrackUploader())
                .build());
        LocationProvider.getInstance().startLocation(activity);
        MapInitializer.init(activity);
    }

    /**
     * 应用从任一入口启动时调用（首页、推送打开），未初始化时补做初始化。
     */
    public void onAppStart(Activity activity) {
        // Delegates to initApp, so every start after the first is a no-op.
        initApp(activity);
    }

    /**
     * 注册推送，每个进程只注册一次
     */
    public synchronized void registerPushOnce(Activity activity) {
        if (pushRegistered) {
            return;
        }
        pushRegistered = true;
        // Casts the activity's application context to Application; any other context type would
        // throw ClassCastException.
        PushManager2.getInstance().register((Application) activity.getApplicationContext());
    }
}
