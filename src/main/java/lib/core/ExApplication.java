/*
 * Application base class that sets up shared app state when the app starts. onCreate installs the
 * crash listener and stores the application context, then stops for any process whose name differs
 * from the package name. The main process goes on to create the storage directories, start cookie
 * syncing, register the network receiver and count started activities. Subclasses supply crash
 * options through createOptions and may change the app language with setLocale.
 */
package lib.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import java.io.File;
import java.util.Locale;

import app.crash.CrashHandler;
import app.crash.CrashListener;
import lib.core.receiver.ExNetReceiver;
import lib.core.utils.AppUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

import me.weishu.reflection.Reflection;

public abstract class ExApplication extends Application {

    /**
     * 应用上下文
     */
    private static Context appContext;
    /**
     * SDK配置
     */
    public static CrashHandler sdkConfig;

    /**
     * 初始化工具类
     */
    public static void initUtils() {
        AppUtil.getInstance().init(appContext);
    }

    /**
     * Goes up on each activity start and down on each stop, so it is the number of started
     * activities: two started and one stopped leaves 1, and 0 means none is started.
     */
    public static int activeActivityCount;

    /**
     * 初始化各种目录
     */
    protected void initDirectories() {
        //缓存目录优先SD卡目录
        File cacheDir = AppUtil.getAppContext().getExternalCacheDir();
        // The files-dir paths below are set whether or not the external cache dir exists, so only
        // defaultPath depends on it.
        if (!StringUtils.isNull(cacheDir)) {
            StoragePaths.defaultPath = cacheDir.getAbsolutePath() + "/check.tmp";
        }

        File cache = null;
        File imgCache = null;
        File temp = null;
        File files = null;
        File filesSub = null;

        //1.根目录
        String dir = AppUtil.getAppContext().getFilesDir().getAbsolutePath();
        // For a files dir D, the paths set below are D, D/img, D/http, D/log and D/download.
        cache = new File(dir);

        //2.图片目录
        imgCache = new File(dir + File.separator + "img");

        //3.http缓存
        temp = new File(dir + File.separator + "http");

        //4.日志目录
        files = new File(dir + File.separator + "log");

        //5.下载目录
        filesSub = new File(dir + File.separator + "download");

        //目录绑定
        StoragePaths.setCachePath(cache.getAbsolutePath());
        StoragePaths.setImageCachePath(imgCache.getAbsolutePath());
        StoragePaths.setTempCachePath(temp.getAbsolutePath());
        StoragePaths.setFilesPath(files.getAbsolutePath());
        StoragePaths.setFilesSubPath(filesSub.getAbsolutePath());

        //目录创建
        if (!cache.exists()) cache.mkdirs();
        // Each folder is created after its path is registered, and creation happens only if the
        // folder is missing; a failed mkdirs is not checked.
        if (!imgCache.exists()) imgCache.mkdirs();
        if (!temp.exists()) temp.mkdirs();
        if (!files.exists()) files.mkdirs();
        if (!filesSub.exists()) filesSub.mkdirs();
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // The unseal call runs only on API 28 and up, and any Throwable is printed and swallowed
        // so startup still continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Reflection.unseal(base);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建SDK配置属性
     */
    protected CrashListener createOptions() {
        // By default this returns null, and onCreate passes that to CrashHandler.setListener;
        // subclasses override it to supply a listener.
        return null;
    }

    /**
     * 主进程初始化
     */
    protected void initMainProcess() {
        //初始化各种目录
        initDirectories();

        CookieSyncManager.createInstance(this);

        //注册网络广播
        ExNetReceiver.getInstance().register();

        //activity监控
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Runs again on every activity creation, re-initialising AppUtil with the context
                // stored in onCreate.
                ExApplication.initUtils();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activeActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 设置APP语言
     */
    protected void setLocale(Locale locale) {
        // A null locale leaves both the default locale and the resources unchanged.
        if (locale == null) {
            return;
        }

        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Only the locale is set on a fresh Configuration before it is applied to the application
        // resources.
        getApplicationContext().getResources().updateConfiguration(config, null);
    }

    /**
     * 应用初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // This runs before appContext is set, so createOptions cannot rely on it.
        sdkConfig = CrashHandler.setListener(createOptions());

        appContext = getApplicationContext();

        // This must run before initMainProcess, because initDirectories reads the context back
        // through AppUtil.
        initUtils();

        //判断进程
        String processName = DeviceUtil.getInstance().getProcessName(this);
        String packageName = this.getPackageName();
        // A secondary process, such as "pkg:remote" for package "pkg", stops here with only the
        // crash handler and utilities set up.
        if (!packageName.equals(processName)) {
            return;
        }

        //主进程
        initMainProcess();
    }
}
