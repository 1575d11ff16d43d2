/*
 * Finishes the activity that a framework message refers to. The first hook reads the token field
 * of the message's record, and the other three read arg1 of its argument holder. finish then hands
 * that token to the activity manager's finishActivity through reflection. Any exception is printed
 * and swallowed, so a failed recovery leaves the activity as it was.
 */
package recovery;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * API 24-25: the launch message carries an ActivityClientRecord, the resume/pause/stop messages a
 * SomeArgs whose arg1 is the activity token. ActivityManagerNative finishes the activity.
 */
public class Android24MessageRecovery implements MessageRecovery {

    @Override
    public void recoverFirst(Message msg) {
        try {
            Object record = msg.obj;
            Field tokenField = record.getClass().getDeclaredField("token");
            // setAccessible lets get read the field even when it is not public.
            tokenField.setAccessible(true);
            finish((IBinder) tokenField.get(record));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void recoverSecond(Message msg) {
        finishSomeArgs(msg);
    }

    @Override
    public void recoverThird(Message msg) {
        finishSomeArgs(msg);
    }

    @Override
    public void recoverFourth(Message msg) {
        finishSomeArgs(msg);
    }

    protected void finishSomeArgs(Message msg) {
        try {
            Object someArgs = msg.obj;
            Field arg1Field = someArgs.getClass().getDeclaredField("arg1");
            arg1Field.setAccessible(true);
            finish((IBinder) arg1Field.get(someArgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Object getActivityManager() throws Exception {
        Class<?> nativeClass = Class.forName("android.app.ActivityManagerNative");
        Method getDefault = nativeClass.getDeclaredMethod("getDefault");
        // The method is static, so invoke gets a null receiver.
        return getDefault.invoke(null);
    }

    protected void finish(IBinder token) throws Exception {
        Object activityManager = getActivityManager();
        // Looks the method up on the runtime class of the returned manager by its exact
        // four-parameter signature; if no such method exists, it throws and the caller's catch
        // prints the error.
        Method finishActivity = activityManager.getClass().getDeclaredMethod("finishActivity",
                IBinder.class, int.class, Intent.class, int.class);
        // 0: Activity.DONT_FINISH_TASK_WITH_ACTIVITY
        finishActivity.invoke(activityManager, token, Activity.RESULT_CANCELED, null, 0);
    }
}
