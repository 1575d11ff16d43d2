/*
 * Collects device, process, screen and network facts through a holder-based singleton, pulling
 * system services from AppUtil's application context. Several answers are cached once a usable
 * value appears: the process name and screen size in static fields, and the status bar height,
 * telephony manager, package manager and Android ID in instance fields. Later calls then skip the
 * lookups. The process-name and status-bar lookups try a chain of sources in order, moving on only
 * when the previous source produced nothing. Navigation-bar detection combines a framework
 * resource, a system property and manufacturer-specific settings.
 */
package lib.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.lang.reflect.Method;
import java.util.List;

import lib.utils.R;

/**
 * 设备信息处理类
 */
public class DeviceUtil {

    /**
     * Zero means not yet measured, so getStatusBarHeight recomputes until it gets a non-zero
     * value.
     */
    private float statusBarHeight;
    private TelephonyManager telephonyManager;
    private PackageManager packageManager;
    private String androidId;

    private DeviceUtil() {
    }

    /**
     * Static, so it is shared by all callers. A null or empty value makes getProcessName run the
     * full lookup chain again.
     */
    private static String processNameCache;

    public static String getProcessNameByPid(Context context) {
        if (context == null) {
            return null;
        }
        // Matches this process's pid against the running app process list. Returns null when the
        // service or the list is unavailable or when no entry matches.
        final int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                    .getRunningAppProcesses();
            if (appProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : appProcesses) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        }
        return null;
    }

    public static String getCurrentProcessName() {
        String processName = null;
        // ActivityThread
        try {
            // Reflective call to the framework's static currentProcessName. initialize=false
            // avoids running the class's static initializer just for this lookup. Any Throwable,
            // including a missing method, leaves null.
            Method declaredMethod = Class.forName("android.app.ActivityThread", false,
                    Application.class.getClassLoader()).
                    getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static String getAppProcessName() {
        // android P以后可以直接获取
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    public final String getProcessName(Context context) {
        // The order is the public API, then the reflective call, then the pid scan. Each result
        // overwrites the cache, so a null from one step is replaced by the next attempt.
        if (!TextUtils.isEmpty(processNameCache)) {
            return processNameCache;
        }
        processNameCache = getAppProcessName();
        if (!TextUtils.isEmpty(processNameCache)) {
            return processNameCache;
        }
        processNameCache = getCurrentProcessName();
        if (!TextUtils.isEmpty(processNameCache)) {
            return processNameCache;
        }
        // The pid scan is the last source. Its result is cached and returned even when it is null.
        processNameCache = getProcessNameByPid(context);
        return processNameCache;
    }

    public static final DeviceUtil getInstance() {
        return DeviceUtilHolder.instance;
    }

    private static class DeviceUtilHolder {
        private static final DeviceUtil instance = new DeviceUtil();
    }

    /**
     * 通过名称获取系统dimen尺寸
     *
     * @param name dimen名称
     */
    private int getDimenFromResource(Context context, String name) {
        int result = 0;
        try {
            Resources resources = Resources.getSystem();
            // Looks up the framework dimen by name and converts its pixel size from this context's
            // density to the system density. For example, 72px read at context density 3.0 becomes
            // 72*2.75/3.0=66 at system density 2.75.
            int resId = resources.getIdentifier(name, "dimen", "android");
            if (resId > 0) {
                final float scaledDensity = context.getResources().getDisplayMetrics().density;
                final float systemScaledDensity = Resources.getSystem().getDisplayMetrics().density;

                final int scaledDimen = context.getResources().getDimensionPixelSize(resId);
                final float toDimen = scaledDimen * systemScaledDensity / scaledDensity;
                // Rounds half away from zero for both positive and negative sizes.
                result = (int) (toDimen >= 0 ? toDimen + 0.5f : toDimen - 0.5f);

                final int dimen = Resources.getSystem().getDimensionPixelSize(resId);
                // Below API 29, the pixel size read directly from system resources replaces the
                // converted value whenever it is at least the context's own pixel size.
                if (dimen >= scaledDimen && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                    result = dimen;
                }
            }
        } catch (Resources.NotFoundException e) {
        }
        // An unknown name or a NotFoundException leaves 0, which getStatusBarHeight treats as no
        // value.
        return result;
    }

    public final String getSimOperatorName() {
        // Reads the SIM operator code, not a name. Only the four codes listed map to localized
        // strings, and any other code yields an empty string.
        String operator = getTelephonyManager().getSimOperator();
        if (operator == null) {
            return "";
        }
        String operatorName = "";
        if (operator.equals("46000") || operator.equals("46002")) {
            operatorName = AppUtil.getAppContext().getString(R.string.ex_yidong);
        } else if (operator.equals("46001")) {
            operatorName = AppUtil.getAppContext().getString(R.string.ex_liantong);
        } else if (operator.equals("46003")) {
            operatorName = AppUtil.getAppContext().getString(R.string.ex_dianxin);
        }
        return operatorName;
    }

    /**
     * 获取屏幕分辨率
     */
    private static String screenSizeCache;

    public final String getScreenSize() {
        // Computed once from the default display's width and height, giving a string such as
        // "1080x2340". On failure the cache stays null, null is returned, and the next call
        // retries.
        if (StringUtils.isEmpty(screenSizeCache)) {
            try {
                WindowManager wm = (WindowManager) AppUtil.getAppContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                screenSizeCache = display.getWidth() + "x" + display.getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return screenSizeCache;
    }

    /**
     * 获取SDK版本
     */
    public final int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 当前联网类型
     */
    public final String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppUtil.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives "offline". Mobile connections report the network's extra info,
        // which may be null; other types report their type name, such as "WIFI".
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "offline";
        }
        return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                ? networkInfo.getExtraInfo() : networkInfo.getTypeName();
    }

    /**
     * 获取状态栏高度
     */
    public final float getStatusBarHeight(Activity activity) {
        // A non-zero cached height returns at once. If every source yields zero, zero is stored
        // and the full chain runs again next time.
        if (!StringUtils.isZero(statusBarHeight)) {
            return statusBarHeight;
        }

        // On API 30 and above, reads the top inset of the status bars and display cutout from the
        // current window metrics. Visibility is ignored, so a hidden status bar still counts.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowManager windowManager = (WindowManager)
                    AppUtil.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.statusBars() | WindowInsets.Type.displayCutout());
            statusBarHeight = insets.top;

            if (!StringUtils.isZero(statusBarHeight)) {
                return statusBarHeight;
            }
        }

        // Otherwise uses the top of the decor view's visible frame. The activity must be non-null
        // here. A zero top sends the code on to the framework status_bar_height dimen.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        if (StringUtils.isZero(statusBarHeight)) {
            statusBarHeight = getDimenFromResource(activity, "status_bar_height");
        }
        return statusBarHeight;
    }

    /**
     * 判断设备是否联网
     */
    public static boolean isNetworkConnected() {
        // A missing service, no active network, an unconnected network or any exception all report
        // false.
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppUtil.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取Telephony管理
     */
    public final TelephonyManager getTelephonyManager() {
        // Cached only once obtained. A failure leaves the field null, and the next call retries.
        if (telephonyManager == null) {
            try {
                telephonyManager = (TelephonyManager)
                        AppUtil.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return telephonyManager;
    }

    /**
     * 获取PackageManager
     */
    public final PackageManager getPackageManager() {
        if (packageManager == null) {
            // Needs a non-null application context. The manager is cached after the first
            // successful call.
            packageManager = AppUtil.getAppContext().getPackageManager();
        }
        return packageManager;
    }

    /**
     * 获取网络状态
     */
    public final int getNetworkStatus() {
        // Returns 1 when Wi-Fi is connected or connecting, otherwise 2 when mobile is connected or
        // connecting, otherwise 0. A null NetworkInfo for either type throws inside the try block,
        // which also yields 0.
        int result = 0;
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) AppUtil.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // wifi接入情况
            NetworkInfo.State wifiState = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                // 无线网络接入:wifi
                result = 1;
            } else {
                // gprs接入情况
                NetworkInfo.State gprsState = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (gprsState == NetworkInfo.State.CONNECTED || gprsState == NetworkInfo.State.CONNECTING) {
                    // sim卡,3g网:moblie
                    result = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取设备标识：以小写字母表示
     */
    public final String getAndroidId() {
        // Read once and cached in lower case. Later calls return the cached value while it is
        // non-empty.
        if (StringUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(AppUtil.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID).toLowerCase();
        }
        return androidId;
    }

    /**
     * 手机型号
     */
    public final String getDeviceModel() {
        String result = "";
        try {
            result = StringUtils.nullToEmpty(android.os.Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取屏幕高度
     */
    public final float getScreenHeight() {
        float result = 0F;
        try {
            WindowManager wm = (WindowManager) AppUtil.getAppContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            // API 30 and above use the maximum window bounds. For example, top 0 and bottom 2340
            // give 2340. Older levels use heightPixels from the default display's metrics.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                Rect bounds = wm.getMaximumWindowMetrics().getBounds();
                result = bounds.bottom - bounds.top;
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                result = metrics.heightPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取屏幕宽度
     */
    public final float getScreenWidth() {
        float result = 0F;
        try {
            WindowManager wm = (WindowManager) AppUtil.getAppContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            // Same split as getScreenHeight, but for width. For example, left 0 and right 1080
            // give 1080.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                Rect bounds = wm.getMaximumWindowMetrics().getBounds();
                result = bounds.right - bounds.left;
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                result = metrics.widthPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final boolean hasNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        boolean hasNavigationBar = false;
        try {
            Resources rs = context.getResources();
            // Starts from the framework's config_showNavigationBar resource. The qemu.hw.mainkeys
            // system property then overrides it: "1" forces false, "0" forces true, and any other
            // value keeps the resource result.
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            // SystemProperties is read through reflection. Any failure silently keeps the value
            // computed so far.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }


        // For the first manufacturer matched, the generic result stands. For the second it is
        // replaced by isNavBarNormal, and for the third by isGestureNavEnabled, which discards the
        // resource and property checks.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            // 华为保持上面的结果
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            hasNavigationBar = isNavBarNormal(context);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            hasNavigationBar = isGestureNavEnabled(context);
        }

        return hasNavigationBar;
    }

    public static boolean isNavBarNormal(Context context) {
        // True when the global setting force_fsg_nav_bar is 0 or absent.
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
    }

    public static boolean isGestureNavEnabled(Context context) {
        // True when the secure setting navigation_gesture_on holds any non-zero value. An absent
        // setting counts as 0.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0;
    }

    public final int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        // Takes the height from the framework navigation_bar_height dimen, but only when
        // hasNavigationBar also agrees. Otherwise returns 0.
        return id > 0 && hasNavigationBar(context) ? rs.getDimensionPixelSize(id) : 0;
    }



    public void setSecureWindow(Window window) {
        if (window == null) {
            return;
        }
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

}
