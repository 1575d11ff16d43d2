package recovery;

import java.lang.reflect.Method;

/**
 * API 26-27: the messages look as on API 24, but the activity manager is had from
 * ActivityManager.getService().
 */
public class Android26MessageRecovery extends Android24MessageRecovery {

    @Override
    protected Object getActivityManager() throws Exception {
        Class<?> managerClass = Class.forName("android.app.ActivityManager");
        Method getService = managerClass.getDeclaredMethod("getService");
        getService.setAccessible(true);
        return getService.invoke(null);
    }
}
