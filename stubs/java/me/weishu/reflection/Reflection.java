/*
 * Stand-in for FreeReflection (me.weishu:free_reflection), which no registry serves.
 * Only Reflection.unseal, the one member the app calls, is given: it asks the runtime to exempt
 * every hidden API, reaching VMRuntime through reflection as the library does.
 */
package me.weishu.reflection;

import android.content.Context;

import java.lang.reflect.Method;

public class Reflection {

    private static final int ERROR_EXEMPT_FAILED = -21;

    private Reflection() {
    }

    /**
     * @return 0 when the exemption was set, a negative code when the runtime refused it
     */
    public static int unseal(Context context) {
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
            Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass,
                    "setHiddenApiExemptions", new Class[]{String[].class});
            Object runtime = getRuntime.invoke(null);
            setHiddenApiExemptions.invoke(runtime, new Object[]{new String[]{"L"}});
            return 0;
        } catch (Throwable e) {
            return ERROR_EXEMPT_FAILED;
        }
    }
}
