/*
 * Finishes the activity behind a failed main-thread message on API 23 and lower by taking its
 * token from the message and asking the activity manager to finish it with RESULT_CANCELED. Launch
 * messages go through recoverFirst, which reads the token field of the record in msg.obj. Resume,
 * pause and stop messages carry the token as msg.obj itself and share finishToken. Exceptions on
 * either path are printed and swallowed.
 */
package recovery;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Up to API 23: the launch message carries an ActivityClientRecord, the other messages carry the
 * activity token itself. ActivityManagerNative finishes the activity.
 */
public class LegacyMessageRecovery implements MessageRecovery {

    @Override
    public void recoverFirst(Message msg) {
        try {
            Object record = msg.obj;
            // getDeclaredField looks only at the record's own class, so the token field must be
            // declared there and not inherited.
            Field tokenField = record.getClass().getDeclaredField("token");
            tokenField.setAccessible(true);
            finish((IBinder) tokenField.get(record));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void recoverSecond(Message msg) {
        finishToken(msg);
    }

    @Override
    public void recoverThird(Message msg) {
        finishToken(msg);
    }

    @Override
    public void recoverFourth(Message msg) {
        finishToken(msg);
    }

    /**
     * A payload that is not an IBinder throws ClassCastException, which is caught and printed like
     * any other failure.
     */
    private void finishToken(Message msg) {
        try {
            finish((IBinder) msg.obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the activity manager through ActivityManagerNative.getDefault by reflection. It tries
     * the four-argument finishActivity first and falls back to the three-argument one when that
     * signature is not declared.
     */
    private void finish(IBinder token) throws Exception {
        Class<?> nativeClass = Class.forName("android.app.ActivityManagerNative");
        Method getDefault = nativeClass.getDeclaredMethod("getDefault");
        Object activityManager = getDefault.invoke(null);
        try {
            // API 21-23
            Method finishActivity = activityManager.getClass().getDeclaredMethod("finishActivity",
                    IBinder.class, int.class, Intent.class, boolean.class);
            // The result Intent is null and the boolean argument is false; only the result code
            // tells the caller the activity was cancelled.
            finishActivity.invoke(activityManager, token, Activity.RESULT_CANCELED, null, false);
        } catch (NoSuchMethodException e) {
            // API 20 and lower
            Method finishActivity = activityManager.getClass().getDeclaredMethod("finishActivity",
                    IBinder.class, int.class, Intent.class);
            finishActivity.invoke(activityManager, token, Activity.RESULT_CANCELED, null);
        }
    }
}
