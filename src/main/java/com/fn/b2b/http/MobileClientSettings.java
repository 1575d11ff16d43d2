/*
 * Lazily built singleton that caches client facts sent with requests: app version, OS and SDK
 * version, device id, screen size and the API environment level. Each getter loads its value on
 * first call and returns the cached copy afterwards, so later changes in the system are not seen.
 * The api level prefers a stored preference and otherwise depends on the build's version string.
 */
package com.fn.b2b.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fn.b2b.R;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.properties.PreferencesUtil;
import com.fn.lib.core.xutils.x;

/**
 * Mobile Client Settings 可手动选择测试环境
 */
public class MobileClientSettings {

    /**
     * Created on first call to the synchronized get and kept for the life of the process.
     */
    private static MobileClientSettings instance = null;

    /**
     * Boxed types let null mean not loaded yet for every cached field.
     */
    private String versionName;
    private Integer versionCode;
    private String osVersion;
    private Integer sdkVersion;
    private String deviceId;
    private String apiLevel;
    private String viewSize;

    private MobileClientSettings() {
    }

    public static synchronized MobileClientSettings get() {
        if (instance == null) {
            instance = new MobileClientSettings();
        }

        return instance;
    }

    /**
     * 安卓环境选择
     * 手动选择优先，否则按版本自动判断
     */
    public String getApiLevel() {
        // A blank or missing PREFERENCES_API preference falls back to the build: a version
        // resource equal to develop gives Beta, and anything else gives Online.
        if (apiLevel == null) {
            String API = PreferencesUtil.readString("PREFERENCES_API");
            if (StringUtils.isNotBlank(API)) {
                apiLevel = API;
            } else {
                if (StringUtils.equals(x.app().getString(R.string.version), "develop")) {
                    apiLevel = "Beta";
                } else {
                    apiLevel = "Online";
                }
            }
        }
        return apiLevel;
    }

    /**
     * Replaces the cached level in memory only; nothing in this class writes the preference.
     */
    public void setApiLevel(String level) {
        this.apiLevel = level;
    }

    public String getVersionName() {
        if (versionName == null) {
            versionName = getPackageInfo(x.app()).versionName;
        }
        return versionName;
    }

    public int getVersionCode() {
        if (versionCode == null) {
            versionCode = getPackageInfo(x.app()).versionCode;
        }
        // The cached Integer is auto-unboxed into the int return value.
        return versionCode;
    }

    public String getOSVersion() {
        if (osVersion == null) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public String getDeviceId() {
        if (deviceId == null) {
            deviceId = Build.SERIAL;
        }
        return deviceId;
    }

    public int getSDKVersion() {
        if (sdkVersion == null) {
            sdkVersion = Build.VERSION.SDK_INT;
        }
        return sdkVersion;
    }

    public String getViewSize() {
        if (viewSize == null) {
            // Built from the display metrics as width x height in pixels, for example 1080x1920.
            viewSize = x.app().getResources().getDisplayMetrics().widthPixels + "x" +
                    x.app().getResources().getDisplayMetrics().heightPixels;
        }
        return viewSize;
    }

    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            // Only versionName and versionCode are read from the result; on any lookup exception
            // the stack trace is printed and null is returned.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
}
