/*
 * Lazily resolves one process-wide application Context and offers small app helpers on top of it:
 * dialing, showing and hiding the keyboard, package name, manifest meta-data and version name.
 * getAppContext fills the static appContext on its first call by asking the framework, through
 * reflection, for the current Application. Most other methods read through getAppContext, so they
 * depend on it returning non-null. init fills appContext only while it is still null, so it must
 * run before the first successful getAppContext call to have any effect. Failures are printed and
 * turned into an empty or default result rather than thrown.
 */
package lib.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

public class AppUtil {
    /**
     * Shared by every caller. Once non-null, neither getAppContext nor init replaces it.
     */
    private static Context appContext = null;

    /**
     * 获取ApplicationContext
     */
    public static final Context getAppContext() {
        // Reflection runs only while nothing is cached. A failed lookup leaves the field null, so
        // the next call tries again.
        if (appContext == null) {
            try {
                Method method = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication");
                appContext = (Application) method.invoke(null, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Second lookup path, tried only when the first one threw or returned null.
            if (appContext == null) {
                try {
                        Method method = Class.forName("android.app.AppGlobals")
                                .getMethod("getInitialApplication");
                    appContext = (Application) method.invoke(null, (Object[]) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return appContext;
    }

    /**
     * 特殊情境下手动初始化
     */
    public void init(Context context) {
        // The given context is stored as passed, with no getApplicationContext call. It is ignored
        // when a context is already cached.
        if (appContext == null) {
            appContext = context;
        }
    }

    public static final AppUtil getInstance() {
        return AppUtilHolder.instance;
    }

    private AppUtil() {
    }

    /**
     * Holder idiom: the nested class is initialized on the first getInstance call, so the instance
     * is created lazily and only once under JVM class-init locking.
     */
    private static class AppUtilHolder {
        private static final AppUtil instance = new AppUtil();
    }

    /**
     * 拨打电话
     */
    public final void dialPhone(final Activity context, final String phone) {
        // A null activity or an empty number returns silently. If no app handles the dial intent,
        // the exception is printed and swallowed.
        if (context == null || StringUtils.isEmpty(phone))
            return;
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在主线程
     */
    public final boolean isMainThread() {
        // True only on the thread bound to the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final String getPackageName() {
        try {
            // Any failure, including a null context from getAppContext, yields an empty string
            // instead of null.
            return StringUtils.nullToEmpty(getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @category 打开键盘
     * @param "et"输入框
     */
    public final void showSoftInput(View et) {
        try {
            InputMethodManager imm = (InputMethodManager) getAppContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            // Flags value 0 asks for no special show behaviour.
            imm.showSoftInput(et, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏软键盘
     */
    public final void hideSoftInput(Activity context) {

        try {
            if (context != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Uses the decor view's token, so the keyboard is hidden for the whole window
                // whichever view holds focus.
                imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(),
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @category 隐藏键盘
     * @param "et"输入框
     */
    public final void hideSoftInputFromView(View et) {
        try {
            if (et != null) {
                InputMethodManager imm = (InputMethodManager) getAppContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The view's own window token ties the hide request to the window that view is
                // attached to.
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取metaData
     *
     * @param key metaData的key
     * @return metaData的value
     */
    public final String getMetaData(String key) {
        // A null or empty key returns an empty string without touching the package manager.
        if (StringUtils.isEmpty(key)) {
            return "";
        }

        try {
            // Looks the app up by its own package name with GET_META_DATA so metaData is filled. A
            // missing bundle, a missing key or a non-string value all end as an empty string.
            ApplicationInfo applicationInfo = DeviceUtil.getInstance().getPackageManager()
                    .getApplicationInfo(AppUtil.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo != null ? applicationInfo.metaData : null;
            String value = bundle != null ? bundle.getString(key) : null;
            value = StringUtils.nullToEmpty(value);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * version name
     */
    public final String getVersionName() {
        // The default stays "0" only when the lookup throws. A null versionName from the package
        // info is returned as it is.
        String name = "0";
        try {
            name = getAppContext().getPackageManager().getPackageInfo(
                    getAppContext().getPackageName(), PackageManager.GET_SIGNATURES).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

}
